package unnamed;

import java.util.Date;

/**
 * Pointer event with the screen position, the pressed button and the action.
 */
public final class MouseInput
{
  public MouseButton buttonType;
  public MouseAction action = null;
  public GridPoint point;
  public int clickCount = 0;
  private static final GridPoint origin = GridPoint.obtainOrigin();

  static
  {
    ShortVector3.obtainZero();
  }

  public MouseInput(GridPoint p)
  {
    new Date().getTime();
    this.buttonType = null;
    this.action = null;
    this.point = p;
    this.clickCount = 0;
  }
  
  public final MouseButton getButton()
  {
    return this.buttonType;
  }
  
  public final MouseAction getAction()
  {
    return this.action;
  }
  public final GridPoint getPoint()
  {
    return this.point;
  }
  
  public final int getClickCount()
  {
    return this.clickCount;
  }
  
  @Override
  public final String toString()
  {
   return "";
  }
  

  /**
   * Position scaled by the scene scale.
   * @return the scaled position
   */
  public final GridPoint getScaledPosition()
  {

    // At scale 1 the original point object is returned, not a copy.
    if(GameApp.instance.sceneManager.getZoom() == 1)
      return point;
    else
    return GridPoint.obtain((int) (point.posX * GameApp.instance.sceneManager.getZoom()),(int)(point.posY * GameApp.instance.sceneManager.getZoom()));
  }
  
  /**
   * Tile under the pointer on the given layer.
   * @param zl layer number
   * @return the tiled position
   */
  public final ShortVector3 getTileAt(int zl) 
  {
    return MouseInput.toTile(this.getPixelPosition(), zl);
  }

  /**
   * Translate painted location to 3d vector.
   * @param location absolute screen pixel position
   * @param layer height
   * @return tile location
   */
  public static ShortVector3 toTile(final GridPoint location, int layer) 
  {
    // In engine-thread mode each layer shifts the screen point down 8 pixels, and the fixed
    // offsets 23 and 11 are subtracted before the isometric conversion.
    final ShortVector3 result = ShortVector3.obtainZero();
    final GridPoint p = GridPoint.obtainCopy(location);
    if (GameApp.instance.shouldUseEngineThread()) {
      p.posY += layer << 3; // shift by current layer
      p.posX -= 23;
      p.posY -= 11;
    }
    IsoCoords.screenToTileInto(p, result);
    // The copy is released after use; the returned vector is the caller's.
    p.release();
    result.setZ(layer);
    return result;
  }

  public final GridPoint getPixelPosition()
  {
    // This writes into a shared static point, so every call overwrites the result of the previous
    // one.
    final GridPoint pt = MouseInput.origin.assign(getScaledPosition());
    pt.posX += GameApp.instance.sceneManager.getViewRect().x;
    pt.posY += GameApp.instance.sceneManager.getViewRect().y;
    return pt;
  }
  
  public final ObjectList getMapRegion()
  {
    return SpriteManager.getObjectsInHitBox(this.getPixelPosition());
  }
  
  public static ObjectList getRegionAt(GridPoint point)
  {
    return SpriteManager.getObjectsInHitBox(point);
  }
}
