/*
 * Button that replaces the GameScreen root with a new StatisticsScreen when clicked.
 */
package unnamed;

final class OpenScreenAButton extends OfflineButtonA
{
	OpenScreenAButton(final Element3 parent, final String title, final Bitmap icon, GridPoint offset)
	{
		super(parent,title,icon,offset);
	}

	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new StatisticsScreen());
	}
}
