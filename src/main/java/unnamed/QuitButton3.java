/*
 * Disposes the game instance and then ends the JVM with status 0.
 */
package unnamed;

final class QuitButton3 extends QuitButton
{
	QuitButton3(Element3 parent, String text, GridPoint position)
	{
		super(parent, text, position);
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.dispose();
		System.exit(0);
	}
}
