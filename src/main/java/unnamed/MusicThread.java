/*
 * Thread that picks a music track and starts it. It uses the map's Music property if set, or
 * otherwise a random registry entry of kind music. If the player is not in a game, playback is
 * stopped right after starting; if they are, the controller is flagged to refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MusicThread extends Thread
{
  @Override
  public void run()
  {
    String musicId = "";
    
    if (VoxelMap.instance.getProperty("Music") != null)
    {
      musicId = VoxelMap.instance.getProperty("Music").toString();
    }

    // An empty or missing property falls back to a random music label.
    if (musicId.length() <= 0)
    {
      ArrayList files = new ArrayList();
      List list = GameApp.instance.soundRegistry.list();

      for (int i = 0, l = list.size(); i < l; i++)
      {
        SoundAsset asset = (SoundAsset)list.get(i);
        if (asset.kind.equals("music"))
        {
          files.add(asset.label);
        }
      }

      LcgRandom random = LcgRandom.shared;
      musicId = (String)files.get(LcgRandom.randomInt(files.size()));
    }
        
    try
    {
      SoundAsset activeSound = (SoundAsset)GameApp.instance.soundRegistry.get("music", musicId);
      
      // An unknown id yields null and nothing plays.
      if (activeSound != null)
      {
        GameApp.instance.getSoundPlayer().onPlay(activeSound);
        
        if (SnormsGame.isInGame())
        {
          GameController.needsRefresh = true;
        }
        else
        {
          GameApp.instance.getSoundPlayer().onStop();
        }
      }
    }
    catch(Exception e1) 
    {
      // An exception while starting playback is printed and the thread ends.
      e1.printStackTrace();
    }
  }
  
}
