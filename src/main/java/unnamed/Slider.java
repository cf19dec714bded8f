/*
 * Focusable element whose value runs from 0 to maxValue. It draws a track and a handle placed
 * along the padded width, using the on textures when selected, and labels the value under the
 * handle. Left and right keys add or subtract one step. Pointer input maps an x position to a
 * value rounded to the nearest step.
 */
package unnamed;

public class Slider extends Element3 {

    public Bitmap onTrack;
    public Bitmap onHandle;
    public Bitmap offTrack;
    public Bitmap offHandle;
    protected int startX = 0;
    protected int steps = 10;
    public float maxValue = 10;

    public Slider(Element3 parent) {
        super(parent);
        this.focusable = true;
    }

    @Override
    public final void paint(Renderer renderer) {
        if (this.getHandleTexture() == null) {
            return;
        }

        final Bitmap traceTexture = this.getTrackTexture();
        if (traceTexture == null) {
            return;
        }
        renderer.drawImageAt(traceTexture, this.getOffset().posX, this.getOffset().posY);

        int drawOffsetX = this.getOffset().posX + padding.left;
        // Calculate proportional offsets
        float barWidth = this.getSize().width - padding.left - padding.right - this.getHandleTexture().getWidth();
        // Width 110, padding 5 and 5 and a handle of 20 give an 80 px bar; value 5 of 10 puts the
        // handle 40 px past the left padding.
        float realProgressPx = (barWidth * value) / maxValue;
        float thisProgressPx = realProgressPx;

        int intProgressPx = (int) (thisProgressPx + drawOffsetX);

        renderer.drawImageAt(this.getHandleTexture(), intProgressPx + this.handleOffset.posX, this.getOffset().posY + this.handleOffset.posY);

        if (this.selected) {
            FontRenderer s = new FontRenderer();
            this.configureText(s);
            String text;
            // Whole-number steps show the value truncated to an int; otherwise it shows two
            // decimals.
            if ((int) this.step == this.step) {
                text = Integer.toString((int) this.value);
            } else {
                text = String.format("%.2f", this.value);
            }
            s.drawCentered(text, intProgressPx + this.handleOffset.posX + this.getHandleTexture().getWidth() / 2,
                    this.getOffset().posY + this.handleOffset.posY +
                            this.getHandleTexture().getHeight() + 2, renderer);
        }
    }

    public void configureText(FontRenderer s) {
        s.style.shadow = true;
    }
    /**
     * Key increment and the rounding unit for setValue.
     */
    private float step = 1;

    private Bitmap getTrackTexture() {
        if (this.selected) {
            return this.onTrack;
        }
        return this.offTrack;
    }

    private Bitmap getHandleTexture() {
        if (this.selected) {
            return this.onHandle;
        }
        return this.offHandle;
    }
    public float value = 0;

    public final void setValue(float value) {
        if (value >= maxValue) {
            this.value = maxValue;
            return;
        }
        if (value <= 0) {
            this.value = 0;
            return;
        }
        new StringBuilder("value=").append(value).toString();
        Log.flush();
        // Rounds to the nearest multiple of step, ties upward. With step 1, 3.4 gives st1 0.4 and
        // st2 0.6, so 3.0; 3.6 becomes 4.0; 3.5 becomes 4.0.
        float st1 = value % step;
        float st2 = (step - (value % step));
        new StringBuilder("st1=").append(st1).toString();
        Log.flush();
        new StringBuilder("st2=").append(st2).toString();
        Log.flush();
        if (st1 < st2) {
            this.value = value - st1;
        } else {
            this.value = value + st2;
        }
        new StringBuilder("this.value=").append(this.value).toString();
        Log.flush();
        if (this.value >= maxValue) {
            this.value = maxValue;
            return;
        }
        if (this.value <= 0) {
            this.value = 0;
            return;
        }
    }

    /**
     * Unlike setValue, adds the amount without rounding and only clamps to 0..maxValue.
     */
    private void adjustValue(float diff) {
        this.value += diff;
        if (this.value > maxValue) {
            this.value = maxValue;
        }
        if (this.value < 0) {
            this.value = 0;
        }
    }

    @Override
    public final void onKey(String key) {
        super.onKey(key);
        if (key.equals("right")) {
            this.adjustValue(this.step);
        }
        if (key.equals("left")) {
            this.adjustValue(-this.step);
        }
    }

    @Override
    public final void onPointer(GridPoint point) {
        super.onPointer(point);

        // The point is relative to the slider: startX 0, width 120, handle 20 and maxValue 10 turn
        // an x of 50 into 5.
        float p = 0 + ((point.posX - startX) * maxValue) / (this.getSize().width - this.getHandleTexture().getWidth());

        setValue(p);
    }
    public GridPoint handleOffset = GridPoint.obtain(0, 0);
}
