/*
 * Parses a leaderboard reply into LeaderboardInfo with the JSON adapter and hands it to the
 * presenter for display.
 */
package slot.game.leaderboard;

public class GetBoardInfoResponseHandler implements ResponseHandler
{
	private SlotMachineJsonAdapter jsonAdapter;
	private LeaderboardPresenter presenter;

	public GetBoardInfoResponseHandler(SlotMachineJsonAdapter jsonAdapter, LeaderboardPresenter presenter)
	{
		this.jsonAdapter = jsonAdapter;
		this.presenter = presenter;
	}

	@Override
	public void HandleResponse(String responseContent)
	{
		// Any parse or display failure is only printed, so a bad reply shows nothing to the user.
		try
		{
			presenter.ShowLeaderboard(jsonAdapter.GetBoardInfo(responseContent));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
