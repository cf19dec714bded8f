/*
 * Lets the player choose top-down or isometric view. Two preview images with centred captions sit
 * side by side, each above a button that stores the choice and opens MainMenu. All positions come
 * from a 220-pixel selection width and 30 pixels of side spacing.
 */
package unnamed;

public final class ViewSelectionMenu extends DialogWindow
{
	public ViewSelectionMenu()
	{
		this.setBackground(getMainWindowImage());
		this.centerOnScreen();
		FontRenderer.instance.style.shadow = true;
		this.setText(SnormsGame.getText("menu_options_viewselection"));
		int selectionSize = 220;
		int selectionSideSpacing = 30;
		int topPos = selectionSideSpacing;
		// The right column starts 250 px from the right edge, so a width of 600 gives 350.
		int isoPos = this.getSize().width - selectionSize - selectionSideSpacing;
		// The preview images are loaded from storage on every construction, unlike MainMenu's
		// images, which are held in static fields.
		this.addChild(new ImageWidget(this, Bitmap.fromLoader(ImageBuffer.create().load(SnormsGame.instance2.storage.openStream("offline", "ui", "options_view_top.png"))), false, GridPoint.obtain(topPos + 20, 50)));
		this.addChild(new ImageWidget(this, Bitmap.fromLoader(ImageBuffer.create().load(SnormsGame.instance2.storage.openStream("offline", "ui", "options_view_iso.png"))), false, GridPoint.obtain(isoPos + 20, 50)));
		OverridableLabel label = new OverridableLabel(this, SnormsGame.getText("menu_options_viewtop"), GridPoint.obtain(topPos, 255));
		// Each caption is 200 wide with centred text, starting at its column's left edge.
		label.size = new Size(200, 10);
		label.hAlign = HAlign.Center;
		this.addChild(label);
		OverridableLabel label2 = new OverridableLabel(this, SnormsGame.getText("menu_options_viewiso"), GridPoint.obtain(isoPos, 255));
		label2.size = new Size(200, 10);
		label2.hAlign = HAlign.Center;
		this.addChild(label2);
		// The buttons sit 15 px right of each column start, while the images sit 20 px right of
		// it.
		this.addChild(new TopViewButton(this, SnormsGame.getText("menu_selection_top"), getIcon("icon_empty"), GridPoint.obtain(topPos + 15, 325)));
		this.addChild(new IsometricViewButton(this, SnormsGame.getText("menu_selection_isometric"), getIcon("icon_empty"), GridPoint.obtain(isoPos + 15, 325)));
	}

	private void centerOnScreen()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerOnScreen();
	}
}
