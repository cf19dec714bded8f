/*
 * Holds a Sprite looked up by path and namespace, plus a facing direction. It lazily derives a
 * size vector from the sprite and a GridPoint from that size. setBounds swaps in a new size and
 * releases the cached point, so the next getSprite builds a new one from the new bounds.
 */
package unnamed;

public final class ModelHolder {



	public	String				namespace,
								path;

	public Direction
						facing = Direction.North;

	private ShortVector3
						bounds = null;

	private GridPoint
						sprite = null;

	public Sprite
						resource = null ;


	public	ModelHolder (
							String path,
							String namespace
							)
	{
		super();

		this .namespace = namespace;
		this .path = path;

		this .resource =
			(Sprite)
			GameApp .
			instance .
			spriteRegistry
			.get ( path, namespace );

		// init runs once per holder, right after the registry lookup.
		this .resource .init ();
	}


	public final void setFacing (
									final Direction facing
									)
	{
		// A null facing is logged but still stored.
		if ( facing == null )
			Log .warn ();

		this .facing = facing;
	}


	public final ShortVector3 getBounds ()
	{
		if ( this .bounds == null )
		{
			this .bounds =
			ShortVector3 .obtainCopy (
									this .
									resource .
									getSize ()
								);
		}
		return this .bounds;
	}

	public final void setBounds (
									ShortVector3 bounds
									)
	{
		this .bounds = bounds;

		if ( sprite != null )
		{
			sprite .release ();
		}

		sprite = null;
	}

	public final GridPoint getSprite ()
	{
		if ( sprite == null )
		{
			// The x offset is 16 per posX unit and the y offset is 8 per posY plus 8 per posZ; for
			// example, bounds (2, 1, 3) give (32, 8 + 24) = (32, 32).
			sprite =
			GridPoint .obtain (
									(
										getBounds() .
										posX <<
										4
									),
									(
										(
											getBounds () .
											posY <<
											3
										) +
										(
											getBounds () .
											posZ <<
											3
										)
									)
								);
		}

		return sprite;
	}

}
