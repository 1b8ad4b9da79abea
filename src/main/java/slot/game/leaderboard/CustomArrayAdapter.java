/*
 * Renders each leaderboard entry, a name paired with a score, as a list row that shows its
 * one-based place, the name and the score.
 */
package slot.game.leaderboard;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.superthree.slot.R;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<Pair<String, Integer>>
{

	public CustomArrayAdapter(Context context, int textViewResourceId, List<Pair<String, Integer>> objects)
	{
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Pair<String, Integer> item = getItem(position);
		View res;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The convertView argument is not used, so every call inflates a new row from the layout.
		res = layoutInflater.inflate(R.layout.leaderboard_item, null);
		((TextView) res.findViewById(R.id.itemName)).setText(item.first);
		((TextView) res.findViewById(R.id.itemScore)).setText("" + item.second);
		((TextView) res.findViewById(R.id.number)).setText(position + 1 + "");
		return res;
	}

}
