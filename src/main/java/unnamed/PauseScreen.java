/*
 * Renders the pause screen: normally a centred pause-box image, but while SnormsGame.resetFlag is
 * set, a debug overlay with a labelled box next to objects of four kinds in the visible cells. The
 * image is loaded per instance in the constructor, and a load failure becomes a GameException. The
 * overlay walks each visible column and layer, skips cells whose chunk is not loaded, and reads
 * the objects in each remaining cell from SpriteManager.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

public final class PauseScreen extends Visitor
{
	private Bitmap image = null;
	
	public PauseScreen()
	{
		try
		{
			InputStream stream = GameApp.instance.storage.openStream("global", "ui", "pause_box.png");
			ImageBuffer buffer = ImageBuffer.create();
			image = Bitmap.fromLoader(buffer.load(stream));
		}
		catch (Exception e)
		{
			throw new GameException(e);
		}
	}
	
	private static void drawDebugBox(Renderer renderer, int bx, int by, int height, String[] lines)
	{
		// The box is always 170 pixels wide, and the caller picks a height to fit its lines, which
		// are drawn 10 pixels apart with a 2 pixel inset. With four lines, the last one starts at
		// by + 32 inside a 45-pixel box; with two, it starts at by + 12 inside a 25-pixel box.
		IntRect rect = new IntRect(bx, by, 170, height);
		renderer.setColor(PooledColor.WHITE);
		renderer.fillRect(rect.x, rect.y, rect.width, rect.height);
		
		renderer.setColor(PooledColor.BLACK);
		renderer.drawRect(rect.x, rect.y, rect.width, rect.height);
		for (int x = 0; x < lines.length; x++) FontRenderer.instance.drawText(lines[x], bx + 2, by + 2 + x * 10, renderer);
		
	}
	
	@Override
	public final void visit(Renderer renderer)
	{
		if (!SnormsGame.resetFlag)
		{
			renderer.drawImageAt(image, (GameApp.instance.sceneManager.getBounds().width - image.getWidth()) / 2, (GameApp.instance.sceneManager.getBounds().height - image.getHeight()) / 2);
		}
		else
		{		
			// Draw debug info of visible objects
			int range[] = GameApp.instance.sceneManager.getCellRange(0);
			// range holds x1, x2, y1 and y2 in that order. x and y stop before their upper bound,
			// while z runs from 0 up to and including the default height.
			int x1 = range[0];
			int x2 = range[1];
			int y1 = range[2];
			int y2 = range[3];
			
			for (int y = y1; y < y2; y++)
			{
				for (int x = x1; x < x2; x++)
				{
					for (int z = 0; z <= VoxelMap.getDefaultHeight(); z++)
					{
						Tile3 chunk = ChunkCache.instance.getChunkIfLoaded(x, y, z);
						if (chunk != null)
						{
							ObjectList objects = SpriteManager.getObjectsAt(x, y, z);
	        				List list = objects.toList();
	        				if (list != null)
		        			{
		        				int count = list.size();
		        				for (int i = 0; i < count; i++)
								{
									LevelObject targ = (LevelObject)list.get(i);
									
									// These type checks are separate ifs rather than else-ifs, so
									// an object matching several types gets one box per match, all
									// drawn at the same spot.
									if (targ instanceof WanderingMob)
									{
										WanderingMob pmob = (WanderingMob)targ;
										// Subtracting the view rectangle's origin from the world
										// position gives the screen position, so the box's
										// top-left corner lands on the object.
										int px = targ.getParticle().posX - GameApp.instance.sceneManager.getViewRect().x;
										int py = targ.getParticle().posY - GameApp.instance.sceneManager.getViewRect().y;
										
										drawDebugBox(renderer, px, py, 45, new String[]
       											{
       												"Action: " + pmob.getState(),
       												"Position: " + pmob.getPositionCopy(),
       												"Speed: " + pmob.getVelocity().format(true),
       												"Life: " + (int)pmob.getHealth()
       											});
									}
									
									if (targ instanceof Player)
									{
										final Player rmob = (Player)targ;
										int px = targ.getParticle().posX - GameApp.instance.sceneManager.getViewRect().x;
										int py = targ.getParticle().posY - GameApp.instance.sceneManager.getViewRect().y;
										
										// The player's speed goes through plain string conversion
										// rather than format(true).
										drawDebugBox(renderer, px, py, 25, new String[]
       											{
       												"Life: " + (int)rmob.getHealth(),
       												"Speed: " + rmob.getVelocity(),
       											});
									}
									
									if (targ instanceof Projectile)
									{
										Projectile projectile = (Projectile)targ;
										int px = targ.getParticle().posX - GameApp.instance.sceneManager.getViewRect().x;
										int py = targ.getParticle().posY - GameApp.instance.sceneManager.getViewRect().y;
										
										drawDebugBox(renderer, px, py, 25, new String[]
       											{
       												"Position: " + projectile.getPosition().format(true),
       												"Speed: " + projectile.getVelocity().format(true),
       											});
									}
									
									if (targ instanceof Particle)
									{
										Particle particle = (Particle)targ;
										int px = targ.getParticle().posX - GameApp.instance.sceneManager.getViewRect().x;
										int py = targ.getParticle().posY - GameApp.instance.sceneManager.getViewRect().y;
										
										drawDebugBox(renderer, px, py, 25, new String[]
       											{
       												"Position: " + particle.getPosition().format(true),
       												"Speed: " + particle.getVelocity().format(true),
       											});
									}
								}
		        			}
						}
					}
				}
			} 
		}
	}
}
