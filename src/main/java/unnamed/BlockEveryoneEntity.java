/*
 * Powered tile with off and on models that blocks every mover. It is flagged and locked, ignores
 * gravity, runs a click script and has model bounds of 2 by 2 by 1.
 */
package unnamed;

public final class BlockEveryoneEntity extends PoweredTile
{
  public BlockEveryoneEntity(String type, String offModel, String onModel) 
  {
    super(type, new ModelHolder(offModel, onModel));
    
    this.blockMode = BlockMode.BlockEveryone;
    this.markFlagged();
    this.gravityEnabled = false;
    this.locked = true;
    this.hasClickScript = true;
    this.sprite.model.setBounds(ShortVector3.obtain(2, 2, 1));
  }
  
}
