/*
 * Shows the current level in a small always-on-top AWT window, one pixel per map cell, and moves
 * the main cursor to a left-clicked cell. getInstance creates one window lazily and repaints it,
 * and the constructor starts a MiniMapRefresher that repaints it every second. Each paint rebuilds
 * the image from loaded chunks, adds border tick marks and marks the cursor. It then scales the
 * image into the window inside a 15-pixel margin at the left, right and bottom and a 35-pixel
 * margin at the top. processMouseEvent inverts that scaling, so the margins in both methods must
 * change together.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Automap window.
 */
public final class MiniMapWindow extends Frame
{
    private static MiniMapWindow instance = null;

    public static MiniMapWindow getInstance()
    {
        if (MiniMapWindow.instance == null)
        {
            MiniMapWindow.instance = new MiniMapWindow();
        }
        MiniMapWindow.instance.repaint();
        return MiniMapWindow.instance;
    }

    /**
     * Set after the first paint so the window is sized to the level only once, after which user
     * resizes are kept.
     */
    private boolean sized = false;
    public final void refresh()
    {
        this.repaint();
    }
    /**
     * Rebuilt on every paint; processMouseEvent reads its size, so a paint must have run before a
     * click is handled.
     */
    private ImageBuffer mapImage;
    /**
     * Package-visible so that MiniMapWindowListener can interrupt it when the window closes.
     */
    MiniMapRefresher refresher = null;
    public MiniMapWindow()
    {
        super();
        this.setSize(200, 200);
        this.setResizable(true);
        this.setAlwaysOnTop(true);
        this.setTitle("MiniMap");
        (this.refresher = new MiniMapRefresher(this)).start();
        this.addWindowListener(new MiniMapWindowListener(this));
        this.setFocusTraversalKeysEnabled(false);
        this.setVisible(true);
        // Enabling these event masks makes AWT deliver mouse events to processMouseEvent even
        // though no mouse listener is registered.
        this.enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
            | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }
    @Override
    public final void paint(final Graphics graphics)
    {
        // The image is two pixels larger than the level on each axis, which leaves a one-pixel
        // border for tick marks; cell (x,y) is drawn at pixel (x+1,y+1).
        this.mapImage = ImageUtils.createBuffer(GameApp.getInstance().getCurrentLevel().size.width + 2,
                GameApp.getInstance().getCurrentLevel().size.height + 2);
        for (int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; x++)
        {
            for (int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; y++)
            {
                // Scans each column downward from the level's default height and colours the pixel
                // from the first loaded, non-transparent Tile2 it finds; columns with none stay
                // unset.
                for (int z = GameApp.getInstance().getCurrentLevel().getDefaultHeight(); z >= 0; z--)
                {
                    Tile3 cc = ChunkCache.getInstance().getChunkIfLoaded(x, y, z);
                    if (cc != null && !cc.isTransparent() && cc instanceof Tile2)
                    {
                        // The colour comes from the first output of that Tile2.
                        Tile tile = (Tile) ((Tile2)cc).getOutputs().get(0);
                        PooledColor color = tile.getMainColor();
                        this.mapImage.setPixel(x + 1, y + 1, color);
                        break;
                    }
                }
            }
        } // dump direct map image .
        // border tick marks :
        for (int x = 0; x < 5; x++)
        {
            // Five ticks split the width into quarters; a width of 50 gives 1 + x*12.25 rounded,
            // that is pixels 1, 13, 26, 38 and 50.
            int xx = (int)Math.round(1 + x * ((GameApp.getInstance().getCurrentLevel().size.width - 1) / 4.0d));
            this.mapImage.setPixel(xx, 0, PooledColor.WHITE);
            this.mapImage.setPixel(xx, GameApp.getInstance().getCurrentLevel().size.height + 1, PooledColor.WHITE);
        }
        for (int y = 0; y < 5; y++)
        {
            int yy = (int)Math.round(1 + y * ((GameApp.getInstance().getCurrentLevel().size.height - 1) / 4.0d));
            this.mapImage.setPixel(0, yy, PooledColor.WHITE);
            this.mapImage.setPixel(GameApp.getInstance().getCurrentLevel().size.width + 1, yy, PooledColor.WHITE);
        }
        // highlight current cell :
        MainCursor tool = MainCursor.instance;
        ShortVector3 pos;
        // The cursor position is divided by 4 to get its cell, matching the shift by 2 in
        // processMouseEvent; the bounds are checked against the image size, which includes the
        // border.
        if (tool != null && (pos = tool.getPositionCopy().divide(4)).posX < this.mapImage.getWidth()
            && pos.posX >= 0 && pos.posY < this.mapImage.getHeight() && pos.posY >= 0)
        {
            // Lights the four pixels next to the cursor cell's pixel and leaves that pixel in its
            // map colour.
            if (pos.posX > 0)
            {
                this.mapImage.setPixel(pos.posX - 1 + 1, pos.posY + 1, PooledColor.WHITE);
            }
            if (pos.posY > 0)
            {
                this.mapImage.setPixel(pos.posX + 1, pos.posY - 1 + 1, PooledColor.WHITE);
            }
            if (pos.posY < this.mapImage.getHeight() - 1)
            {
                this.mapImage.setPixel(pos.posX + 1, pos.posY + 1 + 1, PooledColor.WHITE);
            }
            if (pos.posX < this.mapImage.getWidth() - 1)
            {
                this.mapImage.setPixel(pos.posX + 1 + 1, pos.posY + 1, PooledColor.WHITE);
            }
        }
        if (!this.sized)
        {
            // Sizes the window to twice the image plus the margins, so a 50x50 level gives 2*52+30
            // = 134 by 2*52+50 = 154.
            this.setSize(2 * (GameApp.getInstance().getCurrentLevel().size.width + 2) + 30,
                2 * (GameApp.getInstance().getCurrentLevel().size.height + 2) + 35 + 15);
            this.sized = true;
        }
        // Scales the whole image into the rectangle from (15,35) to (width-15, height-15).
        graphics.drawImage(((AwtImageBuffer)this.mapImage).getImage(), 15, 35, this.getWidth() - 15,
            this.getHeight() - 15, 0, 0, this.mapImage.getWidth(), this.mapImage.getHeight(), null);
    }
    @Override
    protected final void processMouseEvent(final MouseEvent event)
    {
        super.processMouseEvent(event);
        // Only a left-button press moves the cursor.
        if (event.getButton() == MouseEvent.BUTTON1 && event.getID() == MouseEvent.MOUSE_PRESSED)
        {
            int x = event.getX();
            int y = event.getY();
            x -= 15;
            // The click y offset matches the draw offset of 35.
            y -= 35;
            // Each axis scale is the ratio of drawn area to image size. The image includes the
            // one-pixel border, so a cell's index is its pixel less one.
            final float xScale = (float)(this.getWidth() - 15 - 15) / this.mapImage.getWidth();
            final float yScale = (float)(this.getHeight() - 15 - 35) / this.mapImage.getHeight();
            // Converts to an image pixel and then drops the border. With a 134-wide window and a
            // 52-pixel image, xScale = 104/52 = 2, so x=45 after the margin gives pixel 22, which
            // is cell 21.
            int selX = (int)(x / xScale) - 1;
            int selY = (int)(y / yScale) - 1;
			// Clamps the cell into the level, so a click on the border or in the margins picks the
			// nearest edge cell.
			if (selX < 0)
			{
				selX = 0;
			}
			if (selY < 0)
			{
				selY = 0;
			}
			if (selX > GameApp.getInstance().getCurrentLevel().size.width - 1)
			{
				selX = GameApp.getInstance().getCurrentLevel().size.width - 1;
			}
			if (selY > GameApp.getInstance().getCurrentLevel().size.height - 1)
			{
				selY = GameApp.getInstance().getCurrentLevel().size.height - 1;
			}
			MainCursor cursor;
			// Copies the cursor position so its z is kept; only x and y change, each cell spanning
			// 4 units (shift by 2).
			ShortVector3 pos = (cursor = MainCursor.getInstance()).getPositionCopy().copy3();
			pos.posX = (short)(selX << 2);
			pos.posY = (short)(selY << 2);
			cursor.setPosition(pos);
		}
	}
}
