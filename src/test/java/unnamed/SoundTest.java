package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.lwjgl.openal.AL10;
import org.newdawn.slick.openal.SoundStore;

/**
 * Sound through slick's OpenAL store (OpenAL from the system; ALSOFT_DRIVERS=null where there is
 * no sound device): a menu button's click plays, then a level's music.
 */
public class SoundTest {

	@Test(timeout = 120000)
	public void menuClickAndLevelMusicPlay() throws Exception {
		GameBoot.start();
		GameBoot.click((Menu) GameBoot.root(), "DifficultyButton2");
		SoundStore store = SoundStore.get();
		// If OpenAL could not open, no source can play and the checks below mean nothing.
		assertTrue("OpenAL opened", store.soundWorks());
		boolean clickPlaying = false;
		for (int i = 1; i < store.getSourceCount(); i++)
			clickPlaying |= AL10.alGetSourcei(store.getSource(i), AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING;
		assertTrue("the click sound plays", clickPlaying);
		GameBoot.playLevel("music", "");
		// There is no bound of its own; the 120-second timeout fails the test if music never
		// starts.
		while (!store.isMusicPlaying())
			Thread.sleep(50);
	}
}
