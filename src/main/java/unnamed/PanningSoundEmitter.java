/*
 * Turns a sound's offset from the listener into a smaller, rotated position before handing it to
 * MusicPlayer, and forwards pause, resume, stop and volume hooks to the music controls.
 */
package unnamed;

/**
 * \class PanningSoundEmitter
 * \brief Pans sounds to make them sound spatial
 */
public class PanningSoundEmitter extends SoundEmitter {

    @Override
    public final void playClip(final SoundAsset sound,
                               final Vector32 position) {
        final float distance = position.length();
        // repositioning the sound from the game to the screen position :
        if (distance > 0) {
            // Worked example: offset (30, 0, 0) has length 30; negating and scaling by 30 * 8 /
            // 240 gives (-1, 0, 0), and rotating by -45 degrees gives about (-0.707, -0.707, 0).
            // The z value is scaled but never rotated.
            final float angle = 45.0f * (float) Math.PI / 180.0f;
            final Vector32 position2 = position.duplicate().normalize()
                    .negatedCopy().scale(distance * 8.0f / 240.0f);
            final float x = position2.x, y = position2.y;
            // converting it again to the game's coordinate system :
            position2.x = (float) (x * Math.cos(-angle) + y * Math.sin(-angle));
            position2.y = (float) (-x * Math.sin(-angle) + y * Math.cos(-angle));
            // playing the sound :
            MusicPlayer.getInstance().playSound(sound, position2);
            position2.free();
        } else {
            // playing the sound :
            MusicPlayer.getInstance().playSound(sound, position);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPlay(final SoundAsset sound) {
        super.onPlay(sound);
        // A played clip is placed at the origin, so it takes the unrotated branch below.
        playClip(sound, Vector32.of(0, 0, 0));
    }

    @Override
    public final void onPause() {
        super.onPause();
        MusicPlayer.pauseMusic();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MusicPlayer.stopMusic();
    }

    @Override
    public final void onStop() {
        super.onStop();
        MusicPlayer.resumeMusic();
    }

    @Override
    public final void setVolume(final float volume) {
        super.setVolume(volume);
        MusicPlayer.setMusicVolume2(volume);
    }

}
