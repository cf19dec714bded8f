package unnamed;

/**
 * The editor's screen: the level scene, then the tool bar along the top with the preview of what
 * the current mode places and the selected tile, shape and sprite.
 */
public final class EditorBackdrop extends ScreenAction {

	@Override
	public final void handle(final Renderer display) {
		// Flushing around the scene keeps its batch apart from the tool bar, which is drawn on top
		// afterwards.
		display.flush();
		GameApp.instance.sceneManager.render(display);
		display.flush();
		final Editor editor = Editor.getInstance();
		Cursor2.getInstance().draw(display);
		editor.getBlockSelector().draw(display);
		editor.getCubeSelector().draw(display);
		editor.getTextureSelector().draw(display);
		display.flush();
	}
}
