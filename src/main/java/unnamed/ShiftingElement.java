/*
 * Element that moves its own children vertically. shiftChildren sets GameApp.instance.pauseDepth
 * and finds the nearest Menu up the parent chain. It then shifts each entry in that menu's flat
 * children list whose parent is this element.
 */
package unnamed;

import java.util.List;

public abstract class ShiftingElement extends Element3 {

    public ShiftingElement(Element3 parent) {
        super(parent);
        this.focusable = false;
    }

    public final void shiftChildren(int delta) {
        GameApp.instance.pauseDepth = 6;

        // Walk up to the enclosing menu
        Element3 element = this;
        Menu rootMenu = null;

        while (true) {
            if (element instanceof Menu) {
                rootMenu = (Menu) element;
                break;
            }
            if (element.parent == null) {
                break;
            } else {
                element = element.parent;
            }
        }

        List children = rootMenu.children;

        for (int i = 0, childrenSize = children.size(); i < childrenSize; i++) {
            Element3 child = (Element3) children.get(i);

            if (child.parent == this) {
                child.offset.posY += delta;
                // Refreshes the child's bounds buffer in place, which in the base class is also
                // its cached bounds.
                child.computeBounds();
            }
        }

    }
}
