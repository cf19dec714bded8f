/*
 * Play-column button on MainMenu that opens DifficultyMenu to start a new game.
 */
package unnamed;

final class NewGameButton extends DifficultyButton
{
	NewGameButton(Element3 parent, String text, GridPoint position)
	{
		super(parent, text, position);
	}

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new DifficultyMenu());
	}
}
