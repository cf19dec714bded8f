/*
 * Abstract element base that never takes focus; subclasses must paint.
 */
package unnamed;

public abstract class Panel extends Element3 {

    public Panel(Element3 parent) {
        super(parent);
        this.focusable = false;
    }

}
