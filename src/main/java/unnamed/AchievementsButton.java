package unnamed;

/**
 * Labeled as achievements, this button opens StatisticsScreen.
 */
final class AchievementsButton extends OfflineButtonA
{
	AchievementsButton(Element3 parent, String text, Bitmap image, GridPoint position)
	{
		super(parent, text, image, position);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new StatisticsScreen());
	}
}
