package unnamed;

/**
 * Framed area whose content scrolls: the elements placed in it (those that have it as parent)
 * are moved together by scroll, and only those lying wholly inside the frame are active, so
 * the others are neither drawn nor clickable.
 */
public abstract class ScrollBar extends Panel
{
	public ScrollBar(Element3 parent, IntRect frame)
	{
		super(parent);
		size = new Size(frame.width, frame.height);
		setOffset(GridPoint.obtain(frame.x, frame.y));
	}

	/**
	 * Moves the content by dy pixels, down for a positive dy. The content is found among the
	 * children of the window this area belongs to.
	 */
	public final void scroll(int dy)
	{
		// Only an area placed directly in a Menu can scroll; anywhere else nothing moves.
		if (!(parent instanceof Menu))
		{
			return;
		}
		Menu window = (Menu) parent;
		for (int i = 0; i < window.children.size(); i++)
		{
			Element3 element = (Element3) window.children.get(i);
			if (element.parent == this)
			{
				// Only x stays the same. With dy = -10, an element at y 40 moves to 30, and it may
				// leave the frame.
				element.setOffset(GridPoint.obtain(element.offset.posX, element.offset.posY + dy));
			}
		}
	}

	@Override
	public void paint(Renderer renderer)
	{
		// Flushing before and after keeps the 60% black oval apart from other draws.
		renderer.flush();
		renderer.setColor(PooledColor.BLACK);
		renderer.setAlpha(0.6f);
		renderer.drawOval(getOffset().posX, getOffset().posY, getSize().width, getSize().height);
		renderer.flush();
	}
}
