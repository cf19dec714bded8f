package unnamed;

import java.util.Map;

public final class EntityFactory extends Spawner {

   @Override
   public final void spawn(String entityType, String trigger, String reference, ShortVector3 pos, Direction direction, Map userParams) {
      try {
         Sprite s = new Sprite(entityType, trigger, reference, pos);
         s.getTransform().setFacing(direction);
         s.applyParams(userParams);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

}
