/*
 * Steps through a transition sequence. Each click moves to the next numbered image of the sequence
 * named by levelName. When that image is missing, the sequence ends by starting map loading or
 * showing the level-end screen. The button is hidden for 2 seconds after
 * TransitionScreen2.lastShownTime, and each click sets TransitionScreen2.completionText the same
 * way the screen's constructor does.
 */
package unnamed;

public final class TransitionNextButton extends ButtonThree {
    @Override
    public void paint(final Renderer renderer) {
        if (System.currentTimeMillis() - TransitionScreen2.lastShownTime < 2000L) {
            return;
        }
        super.paint(renderer);
    }
    
    @Override
    public void onClick() {
        ++this.episode;
        // Clicking at episode 1 of "transition_middle" looks for "transition_middle_2.png"; the
        // ep3 end sequence looks for the "_good" variant when averageLife is at least 100.
        String s = this.levelName + "_" + this.episode + ".png";
        if (this.levelName.equalsIgnoreCase("transition_ep3_end")) {
            if (SnormsGame.instance2.options.currentSlot.averageLife() >= 100) {
                s = this.levelName + "_" + this.episode + "_good.png";
            }
        }
        s.equals("transition_end_5.png");
        if (s.equals("transition_ep3_end_4.png")) {
            TransitionScreen2.completionText = "Completion: " + SnormsGame.instance2.options.currentSlot.averageLife() + "%";
        }
        else {
            TransitionScreen2.completionText = null;
        }
        // The stream only tests whether the next frame exists; if it does, a new TransitionScreen2
        // is scheduled for that frame number.
        final java.io.InputStream asset = GameApp.getInstance().storage.openStream("offline", "transitions", s);
        if (asset != null) {
            SnormsGame.instance2.scheduler.action = new TransitionScreen(new TransitionScreen2(this.levelName, this.episode));
            return;
        }
        // Sequences whose names contain "start" or "ep3_middle2" go on to map loading behind a
        // LoadingBox overlay; any other sequence ends at the level-end screen.
        if (this.levelName.contains("start")) {
            SnormsGame.instance2.openMenu();
            SnormsGame.instance2.menu.setOverlay(new LoadingBox());
            MapLoadingScreen.start();
        }
        else if (this.levelName.contains("ep3_middle2")) {
            SnormsGame.instance2.openMenu();
            SnormsGame.instance2.menu.setOverlay(new LoadingBox());
            MapLoadingScreen.start();
        }
        else {
            GameApp.getInstance().scheduler.action = new GameScreen(new LevelEndScreen(), true);
        }
    }
    
    public TransitionNextButton(final Element3 element3, final String s, final Bitmap bitmap, final GridPoint gridPoint, final String levelName, final int episode) {
        super(element3, s, bitmap, gridPoint);
        this.levelName = levelName;
        this.episode = episode;
    }
    
    private final String levelName;
    private int episode;
}
