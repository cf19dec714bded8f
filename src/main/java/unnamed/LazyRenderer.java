/*
 * Creates one Renderer on the first getInstance call, sized from Tile2's height limits, and reuses
 * it afterwards.
 */
package unnamed;

public final class LazyRenderer {

	boolean
			loaded = false;

	Renderer
				instance = null;


	public final Renderer getInstance ()
	{
		if ( this .instance == null )
		{
			this .instance =
				Renderer.createSized(
					Tile2.getHeightLimitWide(),
					Tile2.getHeightLimit()
				);

		}
		return this .instance;
	}

}
