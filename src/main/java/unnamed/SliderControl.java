package unnamed;

/**
 * Slider of the options windows with its caption: the caption is added to the owner window as a
 * label at the given position, and the track sits on the same row, 200 pixels to the right. The
 * value runs from 0 to the given maximum in whole steps.
 */
public final class SliderControl extends Slider
{
	private static Bitmap trackImage = null;
	private static Bitmap trackHoverImage = null;
	private static Bitmap handleImage = null;
	private static Bitmap handleHoverImage = null;

	public SliderControl(Menu owner, Element3 parent, String caption, GridPoint position, float maxValue)
	{
		super(parent);
		// All four images load together on the first slider and are shared after that, so one null
		// check covers them all.
		if (trackImage == null)
		{
			trackImage = SnormsGame.loadAsset("offline", "ui", "slider.png");
			trackHoverImage = SnormsGame.loadAsset("offline", "ui", "slider_hover.png");
			handleImage = SnormsGame.loadAsset("offline", "ui", "slider_handle.png");
			handleHoverImage = SnormsGame.loadAsset("offline", "ui", "slider_handle_hover.png");
		}
		offTrack = trackImage;
		onTrack = trackHoverImage;
		offHandle = handleImage;
		onHandle = handleHoverImage;
		this.maxValue = maxValue;
		// The slider's size is the track image's size.
		size = new Size(trackImage.getWidth(), trackImage.getHeight());
		// The handle is centred on the track vertically.
		handleOffset = GridPoint.obtain(0, (trackImage.getHeight() - handleImage.getHeight()) / 2);

		// The caption goes to owner, not to parent. A caption at (40, 100) puts the track at (240,
		// 100).
		owner.addChild(new OverridableLabel(parent, caption, position));
		setOffset(GridPoint.obtain(position.posX + 200, position.posY));
	}
}
