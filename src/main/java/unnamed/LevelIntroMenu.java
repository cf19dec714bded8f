/*
 * The text bundle's NPC entries are filtered by comparing gridX, gridY and gridZ with the loaded
 * level's episode, its levelId and the gridZ argument, then sorted by their natural order. The
 * index field picks the entry being painted. NextButton advances the index and schedules the
 * following screen after the last entry. With no matching entries no button is added, and the
 * first paint schedules the level-end screen instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Dialog window showing NPC messages one after another
 */
public final class LevelIntroMenu extends DialogWindow {

    /**
     * Sorted matching NpcEntry objects; NextButton reads their count and each entry's talker
     * message.
     */
    final ArrayList entries;
    /**
     * The entry being shown, from 0 to entries.size() - 1. It is -1 when there are no entries and
     * the end screen is still to be scheduled, and -2 once that has been done.
     */
    int index = 0;

    public LevelIntroMenu(int gridZ) {
        // Starting the shared click time here makes NextButton ignore clicks and stay unpainted
        // for the dialog's first second.
        lastClickTime = System.currentTimeMillis();
        FontRenderer.instance.style.shadow = true;
        setBackground(DialogWindow.getDialogWindowImage());
        setText(SnormsGame.getText("menu_dialog"));
        centerOnScreen();
        LevelInfo lvl = SnormsGame.instance2.options.saveSlotData;
        TextBundle npcRegistry = SnormsGame.instance2.getTextBundle();
        int level = lvl.episode;
        int episodeId = lvl.levelId;
        ArrayList result = new ArrayList();
        Map map = npcRegistry.npcs;
        java.util.Iterator iterator = map.entrySet().iterator();
        do{
            if(!iterator.hasNext())
                break;
            Map.Entry entry = (Map.Entry)iterator.next();
            NpcEntry i = (NpcEntry)entry.getValue();
            if(i.gridX == level && i.gridY == episodeId && i.gridZ == gridZ)
                result.add(i);
        } while(true);
        Collections.sort(result);
        entries = result;
        // An empty list leaves index at -1 and returns before the button is added, so nothing can
        // advance this dialog.
        if(entries.isEmpty()) {
            index = -1;
            return;
        }
        NextButton nextButton = new NextButton(this, GridPoint.obtain(getSize().width - ButtonWidget.buttonWidth - 15, getSize().height - ButtonWidget.buttonHeight - 10), this);
        addChild(nextButton);
        move(1);
    }

    private void centerOnScreen() {
        setOffset(GridPoint.obtain((GameApp.getInstance().sceneManager.getBounds().width - getSize().width) / 2, (GameApp.getInstance().sceneManager.getBounds().height - getSize().height) / 2));
    }

    @Override
    public final void invalidateCache() {
        super.invalidateCache();
        centerOnScreen();
    }

    private static final PooledColor highlightColor = PooledColor.obtainRgbInt(96, 94, 75);
    /**
     * Shared with NextButton: the time of the last accepted click, or of the dialog opening.
     */
    static long lastClickTime = 0L;

    @Override
    public final void paint(Renderer renderer) {
        super.paint(renderer);
        FontRenderer.instance.style.shadow = true;
        // The -1 state schedules the end screen exactly once; switching to -2 stops it being
        // scheduled again and skips all drawing on later paints.
        if(index == -1) {
            GameApp.getInstance().scheduler.action = new GameScreen(new LevelEndScreen(), true);
            index = -2;
        }
        if(index == -2)
            return;
        NpcEntry npcEntry = (NpcEntry)entries.get(index);
        int textOfsX;
        int x;
        int y;
        textOfsX = 30;
        renderer.flush();
        // A "player" entry puts the portrait at the left with text from x 90; any other kind puts
        // it 70 pixels in from the right edge with text from x 30.
        if(npcEntry.kind.equals("player")) {
            x = getOffset().posX + 25;
            y = getOffset().posY + 40;
            textOfsX = 90;
        } else {
            x = getOffset().posX + getSize().width - 70;
            y = getOffset().posY + 40;
        }
        renderer.setColor(PooledColor.BLACK);
        // A 50-pixel black outline one pixel outside a 48-pixel filled square, with the portrait
        // drawn over the square from the same corner.
        renderer.drawRect(x - 1, y - 1, 50, 50);
        renderer.setColor(highlightColor);
        renderer.fillRect(x, y, 48, 48);
        renderer.flush();
        Bitmap bitmap = npcEntry.getImage();
        renderer.drawImageAt(bitmap, x, y);
        renderer.setColor(PooledColor.BLACK);
        renderer.setColorBlended(PooledColor.obtainRgbInt(180, 156, 55), true);
        // This local list hides the entries field. It holds the localized name wrapped by wrapText
        // with 32, with the upper-cased talker message and " :" inserted as its first line.
        ArrayList entries = FontRenderer.wrapText(npcEntry.getLocalizedName(), 32);
        entries.add(0, npcEntry.getTalkerMessage().toUpperCase()+" :");
        int linesHeight = 0;
        int entriesSize = entries.size();
        for(int i = 0; i < entriesSize; i++) {
            String str = (String)entries.get(i);
            FontRenderer.instance.drawText(str, getOffset().posX + textOfsX, getOffset().posY + 42 + linesHeight, renderer);
            // Each line moves down by FontRenderer.instance.begin() plus 3 pixels.
            linesHeight += (FontRenderer.instance.begin() + 3);
        }

    }
}
