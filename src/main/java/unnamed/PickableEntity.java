/*
 * Powered tile for pickups. It is unlocked, not collidable, ignores gravity, is disabled and
 * cannot be selected, and its place method draws nothing.
 */
package unnamed;

public final class PickableEntity extends PoweredTile
{
  public PickableEntity(String type, String onModel, String vectorMode) 
  {
    super(type, onModel, vectorMode);
    
    this.locked = false;
    this.collidable = false;
    this.gravityEnabled = false;
    this.enabled = false;
    this.selectable = false;
    this.blockMode = BlockMode.Pickable;
  }

  @Override
  public final void place(Renderer renderer, int x, int y) 
  {
    // no-op
  }

}
