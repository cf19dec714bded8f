/*
 * Shows one frame of a transition sequence. The background is the "<levelName>_<episode>.png"
 * image from the transitions assets, with some names swapped for others, plus an optional
 * completion line. A TransitionNextButton moves on to the next frame. The static lastShownTime,
 * reset on construction, blocks taps and hides that button for 2 seconds.
 */
package unnamed;

public final class TransitionScreen2 extends DialogWindow {

    @Override
    public void onPointer(final GridPoint where) {
        // Taps in the first 2 seconds are dropped; an accepted tap restarts the window before
        // forwarding to the button, so a quick second tap is ignored.
        if (System.currentTimeMillis() - TransitionScreen2.lastShownTime > 2000L) {
            TransitionScreen2.lastShownTime = System.currentTimeMillis();
            this.nextButton.onClick();
        }
    }
    
    public TransitionScreen2(final String levelName, final int episode) {
        TransitionScreen2.lastShownTime = System.currentTimeMillis();
        // Level "transition_end" at episode 5 gives "transition_end_5.png", which is then replaced
        // by "transition_fullversion.png".
        String imgName = levelName + "_" + episode + ".png";
        if (levelName.equalsIgnoreCase("transition_ep3_end") && SnormsGame.instance2.options.currentSlot.averageLife() >= 100) {
            imgName = levelName + "_" + episode + "_good.png";
        }
        if (imgName.equals("transition_end_5.png")) {
            imgName = "transition_fullversion.png";
        }
        // The value is whole days since the epoch in UTC; on even-numbered days the good ep3 end
        // frame 6 uses its alternate image.
        if (imgName.equals("transition_ep3_end_6_good.png") && System.currentTimeMillis() / 1000L / 60L / 60L / 24L % 2L == 0L) {
            imgName = "transition_ep3_end_6_good2.png";
        }
        // Only ep3 end frame 4 shows the slot's averageLife as a percentage; the static text is
        // cleared on every other frame so it does not carry over.
        if (imgName.equals("transition_ep3_end_4.png")) {
            TransitionScreen2.completionText = "Completion: " + SnormsGame.instance2.options.currentSlot.averageLife() + "%";
        } else {
            TransitionScreen2.completionText = null;
        }
        this.setBackground(SnormsGame.loadAsset("offline", "transitions", imgName));
        this.setText("");
        this.centerOnScreen();
        this.nextButton = new TransitionNextButton(this, "Next", getIcon("icon_arrow_2e"), GridPoint.obtain(10, 20), levelName, episode);
        this.addChild(this.nextButton);
        this.move(1);
    }
    
    private void centerOnScreen() {
        this.setOffset(GridPoint.obtain((GameApp.getInstance().sceneManager.getBounds().width - this.getSize().width) / 2, (GameApp.getInstance().sceneManager.getBounds().height - this.getSize().height) / 2));
    }
    
    @Override
    public void invalidateCache() {
        super.invalidateCache();
        this.centerOnScreen();
    }
    
    @Override
    public void paint(final Renderer renderer) {
        super.paint(renderer);
        if (TransitionScreen2.completionText != null) {
            // Centred horizontally, 20 pixels below the window's top edge.
            FontRenderer.instance.drawCentered(TransitionScreen2.completionText, this.offset.posX + this.getSize().width / 2, this.offset.posY + 20, renderer);
        }
    }
    
    private final TransitionNextButton nextButton;
    static long lastShownTime = 0L;
    static String completionText = null;
}
