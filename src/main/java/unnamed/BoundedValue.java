/*
 * Tracks an integer value against a ceiling max and keeps in totalChange the net amount that
 * increase and decrease actually applied. Increases clamp at max, and a decrease is applied only
 * if the value would stay non-negative.
 */
package unnamed;

public abstract class BoundedValue {

    protected int max = 1;
    protected int value = 1;
    private int totalChange = 0;

    public final boolean hasAtLeast(int amount) {
        return (this.value - amount >= 0);
    }

    /**
     * The change is measured after clamping. With value 8 and max 10, increase(5) leaves value 10
     * and adds 2 to totalChange.
     */
    public final void increase(int amount) {

        int old = this.value;
        this.value += amount;

        if(this.value > this.max) {
            this.value = this.max;
        }

        int current = this.value;
        totalChange += current - old;
    }

    public final boolean isNotFull() {
        if(value < max) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * A request larger than the current value does nothing. With value 2, decrease(3) leaves both
     * value and totalChange unchanged.
     */
    public final void decrease(int amount) {
        if(hasAtLeast(amount)) {
            int old = this.value;
            this.value -= amount;
            int current = this.value;
            totalChange += current - old;
        }
    }

    public final int getValue() {
        if(this.value < 0) return 0;
        return this.value;
    }

    public final float getPercent() {

        if(max == 0) return 0;
        else return value * 100.0F / max;
    }

    /**
     * Clamps only from above and does not update totalChange.
     */
    public final void setValue(int value) {
        if(value > max) {
            this.value = max;
        }else{
            this.value = value;
        }
    }

    public final int getMax() {
        return max;
    }

    public final void setMax(int max) {
        this.max = max;
    }


}
