package unnamed;

/**
 * \class TileSprite
 * \brief Draws a single tile.
 */
@SuppressWarnings("unused")
public abstract class TileSprite extends Element3 {

	/** initial bitmap */
	private Bitmap baseImage;
	/** sprite shown while selected */
	private Bitmap alternateImage;
	/** sprite to overiew */
	public Bitmap overlayImage;
	/** offset of the overlay from the tile */
	public GridPoint offset2;

	/**
	 * Ctor
	 */
	public TileSprite(final Element3 parent) {
		super(parent);
		focusable = true;
	}

	/** renderer color */
	public PooledColor color2 = null;
	/** renderer alpha */
	public float alpha = 1.0f;

	@Override
	public void paint(final Renderer renderer) {
		final short x = getOffset().posX, y = getOffset().posY;

		if (selected) {
			// With no alternate image, the base image is used from then on.
			if (alternateImage == null)
				alternateImage = baseImage;
			renderer.drawImageAt(alternateImage, x, y);
		} else
			renderer.drawImageAt(baseImage, x, y);

		// setting the overlay :
		if (overlayImage != null) {
			// Color and alpha are only set for the overlay, and the renderer is flushed after it.
			if (color2 != null)
				renderer.setColor(color2);
			if (alpha < 1.0f)
				renderer.setAlpha(alpha);
			renderer.drawImageAt(overlayImage, offset2.posX + x, offset2.posY
					+ y);
			renderer.flush();
		}

		drawText(renderer);
	}

	/**
	 * Setting the main image
	 */
	public void setBaseImage(final Bitmap baseImage) {
		this.baseImage = baseImage;
		// Size follows the base image, so baseImage must not be null.
		size = new Size(baseImage.getWidth(), baseImage.getHeight());
	}

	/**
	 * Setting an alternate image
	 */
	public void setAlternateImage(final Bitmap alternateImage) {
		this.alternateImage = alternateImage;
	}

}
