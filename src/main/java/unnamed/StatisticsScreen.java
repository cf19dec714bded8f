/*
 * Builds a read-only statistics dialog for the current save slot, which is written out first. It
 * formats play time as hours, minutes and seconds, and lists progress, health, combat and
 * inventory figures in one multi-line label. A button leads back to the main menu, and the dialog
 * recentres on cache invalidation.
 */
package unnamed;

public final class StatisticsScreen extends DialogWindow {

    public StatisticsScreen() {

        setBackground(DialogWindow.getMainWindowImage());
        centerOnScreen();

        FontRenderer.instance.style.shadow = true;

        SaveGame save = SnormsGame.instance2.options.currentSlot;
        SaveManager2.saveGame(save);

        setText("Statistics");

       // Statistics

        int playTimeHours = (int)(save.timePlayed / 60) / 60;
        // timePlayed is split as whole seconds. For 3725, hours = 62 / 60 = 1, minutes = 62 % 60 =
        // 2 and seconds = 3725 % 60 = 5.
        int playTimeMinutes = (int)(save.timePlayed / 60) % 60;
        int playTimeSeconds = (int)(save.timePlayed % 60);

        // Minutes and seconds are left-padded with 0 to two digits, while hours are not, so 3725
        // formats as 1:02:05.
        String timePlayed = playTimeHours + ":" + SaveManager.padLeftWithPattern(String.valueOf(playTimeMinutes), 2, "0") + ":" + SaveManager.padLeftWithPattern(String.valueOf(playTimeSeconds), 2, "0");

        StringBuffer buffer = new StringBuffer();
        // Each label is padded with spaces to 20 characters so the values start in one column, and
        // blank lines separate the groups.
        buffer.append("Level:              " + save.level);
        buffer.append("\n");
        buffer.append("Experience:         " + save.exp);
        buffer.append("\n");
        buffer.append("\n");
        buffer.append("Time played:        " + timePlayed);
        buffer.append("\n");
        buffer.append("Armor:              " + save.armor + "/" + save.getMaxArmor());
        buffer.append("\n");
        buffer.append("Life:               " + save.life + "/" + save.getMaxLife());
        buffer.append("\n");
        buffer.append("\n");
        buffer.append("Death:              " + save.dead);
        buffer.append("\n");
        buffer.append("Enemies killed:     " + save.monsterKilled);
        buffer.append("\n");
        buffer.append("Flawless victories: " + save.noDamage);
        buffer.append("\n");
        buffer.append("\n");
        buffer.append("Money:              " + save.money);
        buffer.append("\n");
        buffer.append("Pellets:            " + save.ammo1);
        buffer.append("\n");
        buffer.append("Explosive:          " + save.ammo2);
        buffer.append("\n");
        buffer.append("Energy cells:       " + save.ammo3);
        buffer.append("\n");
        // Mines and weapons are shown only as the sizes of their lists.
        buffer.append("Mines:              " + save.mines.size());
        buffer.append("\n");
        buffer.append("Weapons:            " + save.weapons.size());

        OverridableLabel stats = new OverridableLabel(this, buffer.toString(), GridPoint.obtain(20, 45));
        // The label is inset 20 pixels from each side and is 300 pixels tall.
        stats.size = new Size(getSize().width - 40, 300);

        addChild(stats);

        addChild(new BackToMenuButton2(this, SnormsGame.getText("menu_mainmenu"), DialogWindow.getIcon("icon_arrow_2w"), GridPoint.obtain((getSize().width - ButtonThree.button3Width) / 2, getSize().height - 45)));

        select(0);
    }

    private void centerOnScreen() {
        setOffset(GridPoint.obtain((GameApp.instance.sceneManager.getBounds().width - getSize().width) / 2, (GameApp.instance.sceneManager.getBounds().height - getSize().height) / 2));
    }

    @Override
    public void invalidateCache() {
        super.invalidateCache();

        centerOnScreen();
    }
}
