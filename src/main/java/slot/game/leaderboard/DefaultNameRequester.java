/*
 * Asks the user for a player name in a dialog that cannot be cancelled and is prefilled with any
 * stored name. The OK button is rebound after the dialog shows. A blank entry then leaves the
 * dialog open with a toast, while a non-blank entry is stored, the continuation runs, and the
 * dialog closes.
 */
package slot.game.leaderboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.superthree.slot.R;

import slot.game.engine.PersistentStateManager;

public class DefaultNameRequester implements NameRequester
{
	private PersistentStateManager persistentStateManager;
	private Activity context;

	public DefaultNameRequester(PersistentStateManager persistentStateManager, Activity context)
	{
		this.persistentStateManager = persistentStateManager;
		this.context = context;
	}

	@Override
	public void RequestName(Runnable after)
	{
		initializeNamedDialog(after).show();
	}

	private AlertDialog initializeNamedDialog(final Runnable after)
	{
		final View view = View.inflate(context, R.layout.name_dialog, null);
		((EditText) view.findViewById(R.id.nameTextField)).setText(persistentStateManager.GetName());
		final AlertDialog res = new AlertDialog.Builder(context)
				.setTitle("Enter Name")
				.setView(view)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					// Placeholder listener. The real handling is installed in onShow, because the
					// default handling would dismiss the dialog even on a blank name.
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				})
				.setCancelable(false)
				.create();
		// the positive button is rebound so the dialog stays open until a name is entered
		res.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				// The dialog's button is fetched only once the dialog is showing, which is why the
				// rebinding happens in the show listener.
				res.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						EditText edit = (EditText) view.findViewById(R.id.nameTextField);
						// Whitespace-only input counts as empty. For example, "   " trims to
						// length 0 and is rejected.
						if (edit.getText() == null || edit.getText().toString().trim().length() == 0)
							Toast.makeText(context, "You Must Enter A Name", 2000).show();
						else
						{
							// The untrimmed text is stored, so any spaces around the name are
							// kept.
							persistentStateManager.SetName(edit.getText().toString());
							// The continuation may be null. When it is present, it runs before the
							// dialog is dismissed.
							if (after != null)
								after.run();
							res.dismiss();
						}

					}
				});
			}
		});
		return res;
	}
}
