package unnamed;

/**
 * \class SoundEmitter
 * \brief Emits the internal sounds of the unit or the tile
 */
public abstract class SoundEmitter {

    public static boolean soundsEnabled = true;

    public static void initialize() {

    }

    public abstract void playClip(final SoundAsset sound,
                                  Vector32 position);

    public float volume = 1.0f;

    /**
     * start hook, does nothing by default
     */
    public void onStart() {
    }

    /**
     * play hook, does nothing by default
     */
    public void onPlay(final SoundAsset sound) {
    }

    /**
     * pause hook, does nothing by default
     */
    public void onPause() {
    }

    /**
     * resume hook, does nothing by default
     */
    public void onResume() {
    }

    /**
     * stop hook, does nothing by default
     */
    public void onStop() {
    }

    /**
     * play and annonces a sound
     */
    public final void playSoundByName(final String category, final String name) {
        try {
            // Sounds the app doesn't support are skipped quietly; other failures are only printed.
            if (!GameApp.instance.hasSoundSupport(category, name))
                return;
            if (category.equals("music"))
                playClip((SoundAsset) GameApp.instance.soundRegistry.get(
                        "music", name), Vector32.of(0, 0, 0));
            else
                playClip((SoundAsset) GameApp.instance.soundRegistry.get("ogg",
                        name), Vector32.of(0, 0, 0));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * plays a sound at the given position
     */
    public final void playSound(final String category, final String name,
                                final ShortVector3 position) {
        // The same as playSpatialSound.
        playSpatialSound(category, name, position);
    }

    /**
     * controlling the volume of the sound
     */
    public void setVolume(final float volume) {
    }

    /**
     * plying the spatial sound
     */
    public final void playSpatialSound(final String category,
                                       final String name, final ShortVector3 position) {
        // check if the sound is ignored :
        if (!GameApp.instance.hasSoundSupport(category, name))
            return;
        // position the sound according to the listener :
        final Vector32 position2 = position.toFloatVector();
        Vector32 listenerPosition = GameApp.instance.listener
                .getCenterPoint().duplicate();
        // When the renderer has a focus with a sprite, that sprite is the listener in place of the
        // listener position.
        if (GameApp.instance.renderer.getTarget() != null
                && GameApp.instance.renderer.getTarget().getSprite() != null)
            listenerPosition = GameApp.instance.renderer.getTarget().getSprite()
                    .toFloatVector();
        // This is listener minus source; the emitter flips it back.
        final Vector32 soundPosition = position2.negatedCopy().add(
                listenerPosition);
        listenerPosition.free();
        position2.free();
        // Sounds 120 units or more from the listener are not played.
        if (soundPosition.length() < 120.0f) {
            if (category.equals("music"))
                playClip((SoundAsset) GameApp.instance.soundRegistry.get(
                        "music", name), soundPosition);
            else
                playClip((SoundAsset) GameApp.instance.soundRegistry.get("ogg",
                        name), soundPosition);
        }
        soundPosition.free();
    }

}
