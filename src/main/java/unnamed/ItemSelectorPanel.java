package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Content of a SelectionFrame: a row of groups ("All", then each kind of item) above a grid of
 * the items of the chosen group, each drawn with its picture and label. A click on a group shows
 * its items, a click on an item selects it in the model and hands the model to
 * Editor.onSelected (which loads a chosen level), and the arrow keys move the selection. Input is
 * taken only once ready is set.
 */
public final class ItemSelectorPanel extends JPanel
{
	/**
	 * Square cell size in pixels; the grid, the click mapping and the picture scaling all use it.
	 */
	private static final int CELL = 80;
	/**
	 * Height of the group row above the grid; clicks above it pick a group.
	 */
	private static final int GROUP_ROW = 20;

	/** Set by SelectionFrame once the frame is shown. */
	public boolean ready = false;

	private final JScrollPane scroller;
	private final SelectionFrame frame;
	private final ItemSelector model;
	private String group = "All";
	/**
	 * Keyed by item and never emptied, so each picture is kept for the panel's life.
	 */
	private final HashMap pictures = new HashMap();

	public ItemSelectorPanel(JScrollPane scroller, SelectionFrame frame, ItemSelector model)
	{
		this.scroller = scroller;
		this.frame = frame;
		this.model = model;
		setBackground(Color.DARK_GRAY);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Clicks made before the frame is shown are dropped.
				if (ready)
				{
					click(e.getX(), e.getY());
				}
			}
		});
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (!ready)
				{
					return;
				}
				int step = 0;
				switch (e.getKeyCode())
				{
				case KeyEvent.VK_LEFT: step = -1; break;
				case KeyEvent.VK_RIGHT: step = 1; break;
				// Up and down move a whole row at the current width.
				case KeyEvent.VK_UP: step = -getColumns(); break;
				case KeyEvent.VK_DOWN: step = getColumns(); break;
				// Other keys do nothing and do not repaint.
				default: return;
				}
				// Moves through the model's full list, so the group falls back to All to keep the
				// selection in view.
				ItemSelectorPanel.this.model.move(step, false);
				group = "All";
				repaint();
			}
		});
	}

	private int getColumns()
	{
		int width = this.scroller.getViewport().getWidth();
		// The viewport is 0 wide before layout; the frame's width stands in, and at least one
		// column is kept.
		if (width <= 0)
		{
			width = this.frame.getWidth();
		}
		// A width of 250 gives 3 columns.
		return Math.max(1, width / CELL);
	}

	/** Items of the chosen group, in model order. */
	private List getShown()
	{
		List items = this.model.getItems();
		if (group.equals("All"))
		{
			return items;
		}
		ArrayList shown = new ArrayList();
		for (int i = 0; i < items.size(); i++)
		{
			// Items whose kind is null never match a named group.
			if (group.equals(((Element2) items.get(i)).kind))
			{
				shown.add(items.get(i));
			}
		}
		return shown;
	}

	private void click(int x, int y)
	{
		if (y < GROUP_ROW)
		{
			List groups = this.model.getGroups();
			// One group per CELL-wide slot, as paintComponent lays them out.
			int index = x / CELL;
			if (index < groups.size())
			{
				group = (String) groups.get(index);
				// Revalidated because the row count, and so the preferred height, changes with the
				// group.
				revalidate();
			}
		}
		else
		{
			// Row times columns plus column: at 3 columns, a click at (170, 110) is row 1, column
			// 2, index 5.
			int index = (y - GROUP_ROW) / CELL * getColumns() + x / CELL;
			List shown = getShown();
			// The column test drops clicks right of the last full column, which would otherwise
			// map into the next row.
			if (x / CELL < getColumns() && index < shown.size())
			{
				this.model.setSelected((Element2) shown.get(index));
				Editor.getInstance().onSelected(this.model);
			}
		}
		repaint();
	}

	/** The item's shape as an AWT image, converted once per item. */
	private BufferedImage getPicture(Element2 item)
	{
		BufferedImage picture = (BufferedImage) pictures.get(item);
		if (picture == null)
		{
			Bitmap shape = item.createShape();
			// At least 1x1, since BufferedImage rejects a zero width or height.
			picture = new BufferedImage(Math.max(1, shape.getWidth()), Math.max(1, shape.getHeight()), BufferedImage.TYPE_INT_ARGB);
			for (int i = 0; i < shape.getWidth() * shape.getHeight(); i++)
			{
				// Pixels in row order: index i is column i % width, row i / width.
				picture.setRGB(i % shape.getWidth(), i / shape.getWidth(), shape.getPixel(i));
			}
			pictures.put(item, picture);
		}
		return picture;
	}

	@Override
	public Dimension getPreferredSize()
	{
		int columns = getColumns();
		// Rows rounded up: 7 items in 3 columns need 3 rows.
		int rows = (getShown().size() + columns - 1) / columns;
		// Wide enough for the group row even when there are more groups than columns.
		return new Dimension(Math.max(columns, this.model.getGroups().size()) * CELL, GROUP_ROW + rows * CELL);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		List groups = this.model.getGroups();
		for (int i = 0; i < groups.size(); i++)
		{
			g.setColor(groups.get(i).equals(group) ? Color.YELLOW : Color.LIGHT_GRAY);
			g.drawString((String) groups.get(i), i * CELL + 4, GROUP_ROW - 6);
		}
		List shown = getShown();
		Element2 selected = this.model.getSelected();
		int columns = getColumns();
		for (int i = 0; i < shown.size(); i++)
		{
			Element2 item = (Element2) shown.get(i);
			int x = i % columns * CELL;
			int y = GROUP_ROW + i / columns * CELL;
			BufferedImage picture = getPicture(item);
			// Scaled down to fit the cell above the label, never up.
			float scale = Math.min(1f, Math.min((CELL - 4) / (float) picture.getWidth(), (CELL - 18) / (float) picture.getHeight()));
			g.drawImage(picture, x + 2, y + 2, (int) (picture.getWidth() * scale), (int) (picture.getHeight() * scale), null);
			g.setColor(Color.WHITE);
			// A null label is drawn as empty text.
			g.drawString(item.label == null ? "" : item.label, x + 2, y + CELL - 4);
			// Identity check: only the model's selected object itself is outlined.
			if (item == selected)
			{
				g.setColor(Color.YELLOW);
				g.drawRect(x, y, CELL - 1, CELL - 1);
			}
		}
	}
}
