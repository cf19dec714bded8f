/*
 * Supplies a sound's data as an in-memory stream read from app storage under "sounds". It also
 * reports a per-sound volume and stops the sound player on update.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SoundAsset extends Element2 {
	public final InputStream openStream() {
		if (getExtension().equals("ogg")) {
			try {
				String folder = "ogg";
				// Only the kind "music" reads from the music folder; every other kind reads from
				// the ogg folder.
				if (kind.equals("music"))
					folder = "music";
				byte[] data = SaveManager.readAllBytes(GameApp.instance.storage.openStream("sounds", folder, label + "." + getExtension()));
				ByteArrayInputStream result = new ByteArrayInputStream(data);
				return result;
			} catch (Exception ex) {
				System.out.println("Error on sound : " + kind + "/" + label);
				throw new GameException(ex);
			}
		} else {
			byte[] data = SaveManager.readAllBytes(GameApp.instance.storage.openStream("sounds", kind, label + "." + getExtension()));
			ByteArrayInputStream result = new ByteArrayInputStream(data);

			return result;
		}
	}

	@Override
	public final void update() {
		GameApp.instance.getSoundPlayer().onStop();
	}

	@Override
	public final Bitmap createShape() {
		return null;
	}

	/**
	 * -1 marks a volume that has not been computed yet.
	 */
	private float volume = -1;

	public final float getVolume() {
		if (volume == -1) {
			volume = 0.1f;

			// Labels containing "shoot" play at 0.3 and all others at 0.1; the result is cached
			// after the first call.
			if (label.contains("shoot"))
				volume = 0.3f;
		}
		return volume;
	}

	private String extension = "ogg";

	public final String getExtension() {

		// Reset on each call, so the result is always "ogg" whatever the kind.
		extension = "ogg";

		if (kind.contains("music"))
			extension = "ogg";
		return extension;
	}

}
