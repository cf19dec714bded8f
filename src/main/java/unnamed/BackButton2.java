/*
 * Button that returns to OptionsScreen while a game is running and to PlayOptionsMenu otherwise.
 */
package unnamed;

final class BackButton2 extends ButtonThree {
	BackButton2(Element3 parent, String text, Bitmap image, GridPoint position) {
		super(parent, text, image, position);
	}

	@Override
	public final void onClick() {
		GameScreen.getInstance().setRoot(SnormsGame.isInGame() ? new OptionsScreen() : new PlayOptionsMenu());
	}
}
