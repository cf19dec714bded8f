/*
 * Creates a DebugLabel for each spawn request and applies facing and user properties; any
 * exception is printed and not passed on.
 */
package unnamed;

import java.util.Map;

public final class EntityFactory extends Spawner {

   @Override
   public final void spawn(String entityType, String trigger, String reference, ShortVector3 pos, Direction direction, Map userParams) {
      try {
         DebugLabel s = new DebugLabel(entityType, trigger, reference, pos);
         s.getSprite2().setFacing(direction);
         s.setProperties(userParams);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

}
