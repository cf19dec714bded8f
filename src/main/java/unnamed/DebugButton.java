/*
 * Button that replaces the screen root with a new DebugScreen when clicked.
 */
package unnamed;

final class DebugButton extends ButtonThree {
	DebugButton(Element3 parent, String text, Bitmap image, GridPoint position) {
		super(parent, text, image, position);
	}

	@Override
	public final void onClick() {
		GameScreen.getInstance().setRoot(new DebugScreen());
	}
}
