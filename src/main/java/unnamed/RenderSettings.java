/*
 * Text style for FontRenderer; shadow selects the doubled large font.
 */
package unnamed;

public final class RenderSettings {
	public boolean shadow = false;	
	public PooledColor color = PooledColor.WHITE;
	public float scale = 1f;
}
