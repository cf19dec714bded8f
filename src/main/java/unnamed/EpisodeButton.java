/*
 * Base for the episode buttons. On construction it averages the saved completion of every level
 * whose LevelInfo episode matches the given number. Each paint draws that average as a percentage
 * in the button's lower right corner, or the locked-demo text when the button is toggled.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public abstract class EpisodeButton extends ButtonBase {

    public EpisodeButton(Element3 _parent, String text, Bitmap image, GridPoint _offset, int episodeNumber) {
        super(_parent, text, image, _offset, false);
        SaveGame saveGame = SnormsGame.instance2.options.currentSlot;
        int totalCompletion = 0;
        int levelsFoundInEpisode = 0;
        Iterator iterator = LevelInfo.getAll().entrySet().iterator();
        do{
            if(!iterator.hasNext())
                break;
            Map.Entry entry = (Map.Entry)iterator.next();
            LevelInfo lvlInfo = (LevelInfo)entry.getValue();
            if(lvlInfo.episode == episodeNumber) {
                MapProgress saveGameSection = saveGame.getMap(lvlInfo.levelId);
                totalCompletion += saveGameSection.completion;
                levelsFoundInEpisode++;
            }
        } while(true);
        // The average uses integer division, so it truncates: completions 100, 50 and 0 give 150 /
        // 3 = 50. An episode with no levels keeps 0, and nothing is divided by zero.
        if(levelsFoundInEpisode > 0)
            completionPercent = totalCompletion / levelsFoundInEpisode;
    }

    /**
     * Field initializers run right after super() returns and before the rest of the constructor
     * body, so this 0 never overwrites the computed average.
     */
    private int completionPercent = 0;
    private PooledColor completionColor;

    {
        completionColor = Colors.baseColor;
    }

    @Override
    public final void paint(Renderer renderer) {
        int _x = getOffset().posX;
        int _y = getOffset().posY;
        super.paint(renderer);
        FontRenderer.instance.style.color = completionColor;
        // Shadow is switched off for this text only and set back to true afterwards, the state the
        // other screens leave it in.
        FontRenderer.instance.style.shadow = false;
        if(toggled) {
            FontRenderer.instance.drawRightAligned(SnormsGame.getText("menu_lockeddemo"), _x + getSize().width - 4, (_y + getSize().height) - FontRenderer.instance.begin() - 3, renderer);
        } else
        {
            // The text's right edge is 4 pixels inside the button, and its top is
            // FontRenderer.instance.begin() plus 3 pixels above the bottom.
            FontRenderer.instance.drawRightAligned(completionPercent+"%", _x + getSize().width - 4, (_y + getSize().height) - FontRenderer.instance.begin() - 3, renderer);
        }
        FontRenderer.instance.style.shadow = true;
    }
}
