/*
 * Steps an animation frame index once per advance() call through the model's frames. Each frame
 * lasts frameDurations[index] ticks, or fixedDuration ticks when that is non-negative. At the end
 * it wraps to frame 0 if loop is set; otherwise it stays on the last frame and sets finished.
 */
package unnamed;

public final class PlaybackCursor {
    public final ModelHolder model;
    private int tick = 0;
    public int index = 0;
    /**
     * The tick count at which index moves to the next frame.
     */
    private int threshold = 0;
    public boolean loop = true;
    public boolean finished = false;
    /**
     * -1, or any negative value, selects the per-frame durations.
     */
    public int fixedDuration = -1;

    public PlaybackCursor(ModelHolder model) {
        this.model = model;
    }
    public final void advance() {
        if (!finished) {
            tick++;
            // Tick 1 starts a cycle. With durations {3,2}, tick 1 sets threshold 4, tick 4 moves
            // to frame 1 with threshold 6, and tick 6 runs past the end.
            if (tick == 1) {
                index = 0;
                if (fixedDuration < 0) {
                    threshold = tick+ model.resource.frameDurations[index];
                } else {
                    threshold = tick+fixedDuration;
                }
            }
            if (tick >= threshold) {
                index++;
                if(index >= model.resource.frames.length){
                    if (loop){
                        index = 0;
                        // Resetting tick to 0 makes the next call hit the tick-1 branch again,
                        // which recomputes the threshold for frame 0.
                        tick = 0;
                    } else {
                        // Non-looping playback backs up to the last valid frame, and finished
                        // stops all further advance calls.
                        index--;
                        finished = true;
                    }
                }
                if (!finished){
                    if (fixedDuration < 0) {
                        threshold = tick + model.resource.frameDurations[index];
                    } else {
                        threshold = tick + fixedDuration;
                    }
                }
            }
        }
    }
}
