/*
 * Root element with no parent that owns a flat list of Element3 children, which can include
 * elements whose parent is another child. It paints an optional scaled background, then every
 * active non-Spacer child, then active Spacers on top. One selected index (-1 for none) moves
 * cyclically over focusable active children on keys, or is set by hit-testing pointer positions
 * against child bounds. Keys are then forwarded to the selected child.
 */
package unnamed;

import java.util.ArrayList;

public class Menu extends Element3 {

    public final ArrayList children = new ArrayList();

    private int selectedIndex = -1;

    public final void addChild(Element3 element) {
        this.children.add(element);
    }

    public final void insertChild(Element3 element, int index) {
        this.children.add(index, element);
    }

    @Override
    public void paint(Renderer renderer) {
        if (this.background != null) {
            renderer.setScale(scale);
            renderer.drawImageAt(this.background, getOffset().posX, getOffset().posY);
            renderer.flush();
        }
        for (int i = 0, size = children.size(); i < size; i++) {
            Element3 element = (Element3) children.get(i);
            if (!(element instanceof Spacer)) {
                if (element.isActive()) {
                    element.paint(renderer);
                }
            }
        }
        for (int i = 0, size = children.size(); i < size; i++) {
            Element3 element = (Element3) children.get(i);
            if (element instanceof Spacer) {
                if (element.isActive()) {
                    element.paint(renderer);
                }
            }
        }
    }

    public final void select(int i) {
        // Deselects the old child before storing the new index; i must be -1 or a valid position.
        if (selectedIndex != -1) {
            ((Element3) children.get(selectedIndex)).setSelected(false);
        }

        selectedIndex = i;
        if (selectedIndex != -1) {
            ((Element3) children.get(selectedIndex)).setSelected(true);
        }
    }

    public final void move(int direction) {
        int index = selectedIndex;
        // Takes at most children.size() steps, wrapping at both ends. With four children, none
        // selected and direction -1, the first try is index 3. If no child qualifies, the index
        // where the walk stops is still selected.
        for (int i = 0; i < children.size(); i++) {
            index += direction;
            if (index >= children.size()) {
                index = 0;
            }
            if (index < 0) {
                index = children.size() - 1;
            }

            if (((Element3) children.get(index)).focusable && ((Element3) children.get(index)).isActive()) {
                break;
            }
        }
        select(index);
    }

    @Override
    public void onKey(String key) {
        super.onKey(key);
        if (key.equals("down") || key.equals("right")) {
            move(1);
        }
        if (key.equals("up") || key.equals("left")) {
            move(-1);
        }

        if (key.equals("action")) {
            if (selectedIndex != -1) {
                ((Element3) children.get(selectedIndex)).activate();
            }
        }

        // Runs after any move above, so the key reaches the newly selected child.
        if (selectedIndex != -1) {
            ((Element3) children.get(selectedIndex)).onKey(key);
        }
    }

    public final void selectAt(GridPoint point) {
        for (int i = 0; i < children.size(); i++) {
            Element3 element = (Element3) children.get(i);
            if (element.focusable && element.isActive()) {
                // When bounds overlap, the first qualifying child in list order wins.
                if (element.getBounds().containsPoint(point)) {
                    select(i);
                    return;
                }
            }
        }
    }

    public void activateAt(GridPoint point) {
        for (int i = 0; i < children.size(); i++) {
            Element3 element = (Element3) children.get(i);
            if (element.focusable && element.isActive()) {
                if (element.getBounds().containsPoint(point)) {
                    select(i);
                    element.activate();
                    // Passes child-local coordinates: a point at (50,30) on a child whose bounds
                    // start at (40,20) arrives as (10,10).
                    element.onPointer(GridPoint.obtain(point.posX - element.getBounds().x, point.posY - element.getBounds().y));
                    return;
                }
            }
        }
    }

    /**
     * Runs once a frame, after GameScreen has passed on the input; screens that change over time
     * override it.
     */
    public void render() {
    }

    public float scale = 1;
    public Bitmap background;

    public final void setBackground(Bitmap icon) {
        this.background = icon;
        // Size follows the icon's dimensions, so the icon must not be null.
        this.size = new Size(icon.getWidth(), icon.getHeight());
    }

    @Override
    public void invalidateCache() {
        super.invalidateCache();
        // Clears every child's cached bounds too.
        for (int i = 0, childrenSize = this.children.size(); i < childrenSize; i++) {
            Element3 child = (Element3) this.children.get(i);
            child.invalidateCache();
        }
    }

    public Menu() {
        super(null);
        focusable = false;
    }
}
