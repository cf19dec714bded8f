/*
 * Right-aligned percentage label that counts from 0 up to a target in steps of 3. Repeated calls
 * to buildRect drive the count, and buildRect returns true once the target is reached. Sounds mark
 * progress. Ending at exactly 100 plays an impact sound and spawns a particle showing "$$$".
 */
package unnamed;

public final class ReloadCounter extends OverridableLabel {

    private int shotCount;
    private int reloadTarget;

    public ReloadCounter(Element3 _parent, int reloadTarget, GridPoint _offset) {
        super(_parent, "", _offset);
        shotCount = 0;
        new StringBuilder("position=").append(_offset).toString();
        Log.flush();
        this.reloadTarget = reloadTarget;
        color = LevelEndScreen.accentColor;
        hAlign = HAlign.Right;
        refreshLabel();
    }

    /**
     * Each call adds 3, and a shoot sound plays at the multiples of 12 below 100 (12, 24 up to
     * 96). With target 50 the label shows 3 through 48; the next call reaches 51, clamps to 50,
     * plays the reload sound and returns true.
     */
    public final boolean buildRect() {
        FontRenderer.instance.style.shadow = true;
        shotCount += 3;
        if(shotCount > 0 && (shotCount % 12) == 0 && shotCount < 100)
            GameApp.getInstance().getSoundPlayer().playSoundByName("wav", "sn_player_pistol_shoot");
        if(shotCount >= reloadTarget) {
            shotCount = reloadTarget;
            refreshLabel();
            if(shotCount == 100) {
                GameApp.getInstance().getSoundPlayer().playSoundByName("wav", "sn_player_missile_impact");
                OnScreenParticle particle = new OnScreenParticle();
                particle.setPositionFromBox(getOffset());
                particle.destX = 0.5f;
                particle.destY = 1.0f;
                FontRenderer.instance.style.shadow = true;
                FontRenderer.instance.style.color = PooledColor.WHITE;
                // The bitmap is three characters of end() + 2 pixels wide and begin() high, with
                // "$$$" drawn into it as the sprite of the particle headed for 0.5, 1.0.
                Bitmap bitmap = Bitmap.create(((FontRenderer.instance.end() + 2) * 3), FontRenderer.instance.begin());
                Renderer renderer = Renderer.createFor(bitmap);
                FontRenderer.instance.drawText("$$$", 0, 0, renderer);
                particle.sprite = bitmap;
            }
            else {
                GameApp.getInstance().getSoundPlayer().playSoundByName("wav", "sn_player_missile_reload");
            }
            return true;
        }
        else {
            refreshLabel();
            return false;
        }
    }

    private void refreshLabel() {
        // The count plus " %", passed through SaveManager.padLeft with width 15.
        String s = shotCount + " %";
        s = SaveManager.padLeft(s, 15);
        setText(s);
    }

    @Override
    public final void drawText(Renderer renderer) {
        super.drawText(renderer);
    }
}
