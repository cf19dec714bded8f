/*
 * Steps a LevelIntroMenu through its entries. Each accepted click moves the menu's index forward
 * and updates its title. A click on the last entry schedules either a transition sequence chosen
 * by the loaded level's levelId or the level-end screen. A click is accepted only a second after
 * the previous one, timed with LevelIntroMenu.lastClickTime, and the button is not painted during
 * that second.
 */
package unnamed;

public final class NextButton extends ButtonWidget {

    private final LevelIntroMenu parentMenu;

    public NextButton(Element3 _parent, GridPoint _offset, LevelIntroMenu parentMenu) {
        super(_parent, SnormsGame.getText("menu_next"), DialogWindow.getIcon("icon_arrow_1e"), _offset);
        this.parentMenu = parentMenu;
        super.invalidateCache();
        // Clicks still queued from the previous screen are dropped.
        GameApp.getInstance().callback.game.onReset();
    }

    @Override
    public final void onClick() {
        // Clicks within a second of the last one are ignored, and queued clicks are dropped.
        if(System.currentTimeMillis() - LevelIntroMenu.lastClickTime < 1000L) {
            GameApp.getInstance().callback.game.onReset();
            return;
        }
        LevelIntroMenu.lastClickTime = System.currentTimeMillis();
        // On the last entry, levels with levelId 5, 9, 29, 38 and 41 open frame 1 of their
        // transition sequence instead; every other level goes to the level-end screen.
        if(parentMenu.index == parentMenu.entries.size() - 1) {
            if(SnormsGame.instance2.options.saveSlotData.levelId == 5) {
                SnormsGame.instance2.scheduler.action = new TransitionScreen(
                        new TransitionScreen2("transition_middle", 1));
                return;
            }
            if(SnormsGame.instance2.options.saveSlotData.levelId == 9) {
                SnormsGame.instance2.scheduler.action = new TransitionScreen(
                        new TransitionScreen2("transition_end", 1));
                return;
            }
            if(SnormsGame.instance2.options.saveSlotData.levelId == 29) {
                SnormsGame.instance2.scheduler.action = new TransitionScreen(
                        new TransitionScreen2("transition_ep2_end", 1));
                return;
            }
            if(SnormsGame.instance2.options.saveSlotData.levelId == 38) {
                SnormsGame.instance2.scheduler.action = new TransitionScreen(
                        new TransitionScreen2("transition_ep3_middle", 1));
                return;
            }
            if(SnormsGame.instance2.options.saveSlotData.levelId == 41) {
                SnormsGame.instance2.scheduler.action = new TransitionScreen(
                        new TransitionScreen2("transition_ep3_end", 1));
                return;
            }
            GameApp.getInstance().scheduler.action = new GameScreen(new LevelEndScreen(), true);
        } 
        else
        {
            parentMenu.index++;
            // When the last entry is reached, the button label changes to the next-level text.
            if(parentMenu.index == parentMenu.entries.size() - 1) {
                setText(SnormsGame.getText("menu_nextlevel"));
            }
            // The window title becomes the new entry's talker message in upper case.
            parentMenu.setText(((NpcEntry)parentMenu.entries.get(parentMenu.index)).getTalkerMessage().toUpperCase());
        }
    }

    @Override
    public final void invalidateCache() {
        super.invalidateCache();
    }

    @Override
    public final void paint(Renderer renderer) {
        // Hidden for the same second in which clicks are ignored, so the button reappears just
        // when a click would be accepted.
        if(System.currentTimeMillis() - LevelIntroMenu.lastClickTime < 1000L)
            return;
        else
            super.paint(renderer);
    }
}
