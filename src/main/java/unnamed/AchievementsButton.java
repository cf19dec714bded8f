package unnamed;

/**
 * Labeled as achievements, this button opens InventoryScreen.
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
		GameScreen.getInstance().setScreen(new InventoryScreen());
	}
}
