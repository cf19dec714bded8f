/*
 * Plays one looping music track and one-shot sound effects through the Slick OpenAL classes, with
 * all playback state held in static fields shared by every caller. playSound either loads a music
 * asset as the current track or plays any other asset once at a position, and stopMusic,
 * pauseMusic, resumeMusic and setMusicVolume2 act on that current track. musicPending is set by a
 * stop or pause and cleared by a start or resume, so resumeMusic acts only after a stop or pause.
 */
package unnamed;

import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.openal.AudioLoader;
import org.newdawn.slick.openal.SoundStore;

/**
 * \class MusicPlayer
 * \brief Plying ambiant music and annoucing sounds
 */
public final class MusicPlayer {

    /**
     * Created lazily; every member is static, so the instance holds no state of its own.
     */
    private static MusicPlayer instance = null;

    /**
     * access the music player instance
     */
    public static MusicPlayer getInstance() {
        if (instance == null)
            instance = new MusicPlayer();
        return instance;
    }

    /**
     * changing the volume of the music
     */
    public static void setMusicVolume2(final float volume) {
        // The new volume takes effect by restarting the track: the position is read first, the
        // track is replayed looping at the new volume, then seeked back. A volume of zero or less
        // also turns the store's music off.
        musicVolume = volume;
        if (music != null && music.isPlaying()) {
            final float p = music.getPosition();
            music.stop();
            music.playAsMusic(1.0f, musicVolume, true);
            SoundStore.get().setMusicVolume(musicVolume);
            SoundStore.get().setMusicOn(musicVolume > 0.0f);
            music.setPosition(p);
        }
    }

    /**
     * Gain used each time the track is started or restarted.
     */
    private static float musicVolume = 0.5f;
    /**
     * Set only by pauseMusic; resumeMusic seeks here even after a plain stop, which leaves this
     * value unchanged.
     */
    private static float musicPosition = 0.0f;
    private static boolean musicPending = true;

    /**
     * stops the music
     */
    public static void stopMusic() {
        if (music != null) {
            music.stop();
            musicPending = true;
        }
    }

    /**
     * pause the music to resume it later
     */
    public static void pauseMusic() {
        if (music != null && music.isPlaying()) {
            Log.flush();
            musicPosition = music.getPosition();
            music.stop();
            musicPending = true;
        }
    }

    /**
     * resume the paused music
     */
    public static void resumeMusic() {
        if (musicPending && music != null) {
            Log.flush();
            musicPending = false;
            music.playAsMusic(1.0f, musicVolume, true);
            SoundStore.get().setMusicVolume(musicVolume);
            music.setPosition(musicPosition);
        }
    }

    /**
     * plying the music or the sound
     */
    public static void playSound(final SoundAsset sound, final Vector32 position) {
        initSoundStore();
        if (sound.kind.equals("music")) {
            try {
                // With no audible volume the request is dropped before stopMusic, so the current
                // track keeps playing.
                if (musicVolume <= 0.0f)
                    return;
                stopMusic();
                MusicPlayer.music = AudioLoader.getAudio("OGG", sound.openStream());
                music.playAsMusic(1.0f, musicVolume, true);
                SoundStore.get().setMusicVolume(musicVolume);
                musicPending = false;
            } catch (final Exception e) {
                throw new GameException(e);
            }
        } else {
            try {
                // The asset's volume sets the pitch spread: with 0.2 and a random value in [0, 1),
                // pitch lies between 0.8 and just under 1.0.
                final float pitch = 1.0f - sound.getVolume() + (float) (LcgRandom.randomDouble() * sound
                        .getVolume());
                final Audio sfx = AudioLoader.getAudio(sound.getExtension()
                        .toUpperCase(), sound.openStream());
                sfx.playAsSoundEffect(pitch,
                        GameApp.instance.getSoundPlayer().volume, false,
                        position.x, position.y, position.z);
            } catch (final Exception e) {
                e.printStackTrace();
                throw new GameException(e);
            }
        }
    }

    /**
     * Current track, replaced on each music request; null until the first one, so the control
     * methods do nothing before it.
     */
    private static Audio music = null;

    /**
     * The music thread and the game's thread both play sounds, so the first of them starts the
     * sound store while the other waits for it.
     */
    private static synchronized void initSoundStore() {
        SoundStore.get().init();
    }

}
