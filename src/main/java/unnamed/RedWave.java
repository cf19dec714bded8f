package unnamed;

/**
 * The enemies' energy wave: a GreenWave drawn in red.
 */
public final class RedWave extends GreenWave {
	private static ModelHolder redType = null;

	public RedWave() {
		// One model holder, made on first use, is shared by every red wave.
		if (redType == null) redType = new ModelHolder("missile", "redwave");
		model = redType;
	}
}
