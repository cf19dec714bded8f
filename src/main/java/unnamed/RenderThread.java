/*
 * Thread that drives GameApp.step. If the app is suspended when the thread starts, it steps
 * continuously without pacing, and only when the mode is Both or Engines and the app is running.
 * Otherwise it steps at most once per 33.33 ms (30 steps a second) while the backend is Gdx and
 * the app is running. It sleeps off the remaining time and ends on interruption or disposal.
 */
package unnamed;

public final class RenderThread extends Thread {

    public static boolean enabled;

    public static int frameCount = 0;

    private UpdateMode mode = UpdateMode.Both;

    public RenderThread(UpdateMode mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        long sleepTime = 0L;
        int yieldCounter = 0;
        long updateTime = System.nanoTime();
        if (GameApp.instance.isSuspended()) {
            while (!Thread.interrupted()) {
                if (mode == UpdateMode.Both || mode == UpdateMode.Engines) {
                    if (GameApp.instance.runState.running) {
                        GameApp.instance.step();
                    }
                }
            }
        } else {
            // Refresh rate (30 fps == 33.3333 ms/frame)
            while (!Thread.interrupted()) {
                if (GameApp.instance.disposed) {
                    return;
                }
                try {
                    if (GameApp.instance.getRenderMode() == Backend.Gdx &&
                            GameApp.instance.runState.running) {
                        updateCount++;
                        GameApp.instance.step();

                        long frameEnd = System.nanoTime();
                        long process = frameEnd - updateTime;
                        // Time left in the frame, minus the previous sleep's overshoot: 20 ms of
                        // work and 1 ms of overshoot leave 12.333 ms, slept as 12 ms plus 333333
                        // ns.
                        long block = 33333333L - process - sleepTime;
                        if (block > 0L) {
                            try {
                                long msecs = block / 1000000L;
                                int nsecs = (int) (block - msecs * 1000000L);
                                if (nsecs > 999999) {
                                    msecs = 999999L;
                                }
                                if (msecs > 1000) {
                                    msecs = 1000L;
                                }
                                Thread.sleep(msecs, nsecs);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // Records how far the sleep overran the request, so the next frame's
                            // budget is shortened by that much.
                            sleepTime = System.nanoTime() - frameEnd - block;
                        } else {
                            sleepTime = 0L;
                            int yieldCount = 16;
                            // With no time left, the overshoot is reset and the thread yields on
                            // every 16th such frame.
                            if (++yieldCounter >= yieldCount) {
                                Thread.yield();
                                yieldCounter = 0;
                            }
                        }

                        updateTime = System.nanoTime();
                    }
                } catch (Exception e) {
                    // Errors go to onError and the loop keeps running.
                    GameApp.instance.onError(e);
                } catch (Throwable e) {
                    GameApp.instance.onError(e);
                }
            }
        }
    }

    public static long startTime;
    private static long updateCount;

    static {
        System.currentTimeMillis();
        updateCount = 0L;
    }
}
