/*
 * Reads the numeric id from a registration reply and stores it through the persistent state
 * manager.
 */
package slot.game.leaderboard;

import org.json.JSONException;

import slot.game.engine.PersistentStateManager;

public class GetIdResponseHandler implements ResponseHandler
{
	private PersistentStateManager manager;
	private SlotMachineJsonAdapter adapter;

	public GetIdResponseHandler(PersistentStateManager manager, SlotMachineJsonAdapter adapter)
	{
		this.manager = manager;
		this.adapter = adapter;
	}

	@Override
	public void HandleResponse(String responseContent)
	{
		// A malformed reply is only printed and the stored id is left unchanged.
		// DefaultIdRequester still runs its continuation afterwards.
		try
		{
			manager.SetId(adapter.GetId(responseContent));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
