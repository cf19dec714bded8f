/*
 * A map button for an episode screen: on click it stores its LevelInfo in the options and
 * schedules the map loading screen. The caption sets its mode: the locked text disables it, and
 * the replay text adds bottom padding, reads the map's completion percentage, and makes paint draw
 * the level codename on the left and the percentage on the right under the caption.
 */
package unnamed;

public final class EpisodeButton2 extends ButtonThree
{
	private final LevelInfo	levelInfo;
	private boolean				replay		= false;
	private String				percentText	= "";

	public EpisodeButton2(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset, final LevelInfo levelInfo)
	{
		super(parent, caption, icon, offset, caption.equalsIgnoreCase(SnormsGame.getText("menu_locked")));
		this.levelInfo = levelInfo;

		if (caption.equals(SnormsGame.getText("menu_replay")))
		{
			this.replay = true;
		}

		if (this.replay)
		{
			this.padding.bottom = 10;
			// getMap must return a map here; EpisodeMenu2 uses the replay caption only for maps it
			// has already found non-null.
			this.percentText = SnormsGame.instance2.options.currentSlot.getMap(levelInfo.levelId).completion + "%";
		}
		else
		{
			this.padding.bottom = 0;
		}
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.options.saveSlotData = this.levelInfo;
		SnormsGame.instance2.scheduler.action = new MapLoadingScreen();
	}

	private PooledColor textColor = Colors.baseColor;

	@Override
	public final void paint(final Renderer renderer)
	{
		final short x = this.getOffset().posX;
		final short y = this.getOffset().posY;

		super.paint(renderer);

		if (this.replay)
		{
			FontRenderer.instance.style.color = this.textColor;
			// Shadow is turned off only for these two strings and set back to true afterwards,
			// because every widget shares the same font style.
			FontRenderer.instance.style.shadow = false;
			FontRenderer.instance.drawText(this.levelInfo.codename, x + 4, y + this.getSize().height - FontRenderer.instance.begin() - 3, renderer);
			FontRenderer.instance.drawRightAligned(this.percentText, x + this.getSize().width - 4, y + this.getSize().height - FontRenderer.instance.begin() - 3, renderer);
			FontRenderer.instance.style.shadow = true;
		}
	}
}
