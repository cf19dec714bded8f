/*
 * Help dialog for a named topic: a picture on the left, localised text to its right, and an OK
 * button that resumes the game session. The text comes from "help_both_<topic>", or from
 * "help_pc_<topic>" when getText returns the key unchanged, meaning there is no entry. The
 * "camera" topic builds nothing and resumes at once with the same steps as HelpOkButton. render
 * turns the OK button back on once more than a second has passed since the window was built.
 */
package unnamed;

public final class HelpMenu extends DialogWindow
{

	private ButtonWidget okButton;

	public HelpMenu(final String topic)
	{
		FontRenderer.instance.style.shadow = true;
		this.setBackground(DialogWindow.getDialogWindowImage());
		this.setText(SnormsGame.getText("menu_help"));
		this.centerWindow();

		String imageName = topic;

		if (topic.equals("camera"))
		{
			// Same resume sequence as HelpOkButton.onClick, then return before any child is added.
			GameApp.instance.callback.game.onReset();
			GameApp.instance.audio.setScreen(SnormsGame.instance2.menu);
			SnormsGame.instance2.scheduler.action = SnormsGame.instance2.session;
			GameController.instance.spawnTime = System.currentTimeMillis() + 1000;
			return;
		}

		if (topic.equals("changeweapon") || topic.equals("jump") || topic.equals("move") || topic.equals("shoot"))
		{
			// The basic-control topics and the first two maps share the generic picture; every
			// other topic loads help_<topic>.png.
			imageName = "generic";
		}

		if (topic.equals("e01m01") || topic.equals("e01m02"))
		{
			imageName = "generic";
		}

		final String bothKey = "help_both_" + topic;
		String txt = SnormsGame.getText(bothKey);
		if (txt.equals(bothKey))
		{
			txt = SnormsGame.getText("help_pc_" + topic);
		}

		this.addChild(new ImageWidget(this,
		        Bitmap.fromLoader(ImageBuffer.create().load(SnormsGame.instance2.storage.openStream("offline", "ui", "help_" + imageName + ".png"))),
		        false,
		        GridPoint.obtain(10, 40)));

		final OverridableLabel descriptionText = new OverridableLabel(this,
		        txt,
		        GridPoint.obtain(170, 40));
		descriptionText.size = new Size(350, 50);
		this.addChild(descriptionText);

		this.okButton = new HelpOkButton(this,
		        SnormsGame.getText("menu_ok"),
		        GridPoint.obtain((this.getSize().width - ButtonThree.button3Width) / 2, this.getSize().height - ButtonThree.button3Height - 10));
		this.addChild(this.okButton);
		this.move(1);
	}

	private void centerWindow()
	{
		this.setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - this.getSize().width) / 2,
		        (GameApp.instance.sceneManager.getBounds().height - this.getSize().height) / 2));
	}

	@Override
	public final void invalidateCache()
	{
		super.invalidateCache();
		this.centerWindow();
	}

	/**
	 * Field initialisers run before the constructor body, so this holds the time the window was
	 * built.
	 */
	private final long openedTime = System.currentTimeMillis();

	@Override
	public final void render()
	{
		super.render();

		if (System.currentTimeMillis() - this.openedTime > 1000)
		{
			this.okButton.setToggled(false);
		}
	}
}
