/*
 * Shows a parsed leaderboard in a dialog. The header gives the player's rank and credits and,
 * unless the player is first, the amount needed to reach the next rank. Below it,
 * CustomArrayAdapter draws the board entries as a list. A new dialog is built on every call, and
 * it has only a Close button.
 */
package slot.game.leaderboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.superthree.slot.R;

public class DefaultLeaderboardPresenter implements LeaderboardPresenter
{
	private Activity context;

	public DefaultLeaderboardPresenter(Activity context)
	{
		this.context = context;
	}

	@Override
	public void ShowLeaderboard(LeaderboardInfo boardInfo)
	{
		initializeLeaderBoardDialog(boardInfo).show();
	}

	private AlertDialog initializeLeaderBoardDialog(LeaderboardInfo boardInfo)
	{
		// The header puts the rank first and then the credits, so rank 3 with a score of 500 reads
		// "3 (500 credits)".
		final View view = View.inflate(context, R.layout.leaderboard, null);

		((TextView) view.findViewById(R.id.rank)).setText(boardInfo.getRank() + " (" + boardInfo.getScore() + " credits)");
		// Rank 1 has no higher rank to reach, so the whole rank row is removed from the root view,
		// which is cast to LinearLayout.
		if (boardInfo.getRank() != 1)
			((TextView) view.findViewById(R.id.toNextRank)).setText(boardInfo.getToNextRank() + "");
		else ((LinearLayout) view).removeView(view.findViewById(R.id.rankLayout));

		// The Close and list item listeners are empty. The negative button still dismisses the
		// dialog through the default AlertDialog behaviour.
		final AlertDialog res = new AlertDialog.Builder(context).setTitle("Leaderboard")
				.setView(view)
				.setIcon(R.drawable.ic_launcher)
				.setNegativeButton("Close", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				})
				.setAdapter(new CustomArrayAdapter(context, R.layout.leaderboard_item, boardInfo.getBoard()), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				})
				.create();
		// Ties the dialog to the activity that created it.
		res.setOwnerActivity(context);
		return res;
	}
}
