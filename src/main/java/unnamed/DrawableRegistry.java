/*
 * Keeps Creature2 objects in a map keyed by id and in three public lists: all, drawables and
 * blockables. add puts an object into the map and all three lists. remove takes it out of all four
 * and then asks ChunkCache to drop it. removeInactive prunes only the drawables and blockables
 * lists, leaving the map and all untouched. add, clear, removeInactive and remove synchronize on
 * the lock object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DrawableRegistry
{

	/**
	 * Shared registry instance used through the static field; it is not final, so it can be
	 * reassigned.
	 */
	public static DrawableRegistry
								instance = new DrawableRegistry ();

	private final Map
								byName = new HashMap ();

	public final List
								all =
									new ArrayList (),
								drawables =
									new ArrayList (),
								blockables =
									new ArrayList ();

	/**
	 * A distinct Boolean made with new, so holding its monitor does not contend with code that
	 * locks the shared Boolean.TRUE.
	 */
	public final Boolean
								lock = new Boolean ( true  );




	/**
	 * Drops whatever is mapped under name, then add maps gameObj under its own getId() and appends
	 * it to all three lists; if name and the id differ, the map ends up keyed by the id.
	 */
	public final void replaceEntry (
										final Creature2 gameObj,
										final String name
									)
	{
		if ( this .byName .containsKey ( name ) )
			this .byName .remove ( name );


		this .add ( gameObj );
	}


	public final void add ( final Creature2 gameObj )
	{
		synchronized ( this .lock )
		{
			this .byName .put (
									gameObj .getId (),
									gameObj
								);

			this .all .add ( gameObj );

			this .
			drawables .
			add (
					gameObj
				);

			this .
			blockables .
			add (
					gameObj
				);
		}

	}

	public final void clear ()
	{
		synchronized ( this .lock )
		{
			this .byName.clear ();
			this .all.clear ();
			this .drawables.clear ();
			this .blockables.clear ();
		}
	}

	public final void removeInactive ()
	{

		synchronized ( this .lock )
		{

			(
				new StringBuilder (
									"Clean drawable before: "
								)
			).append (
						this .drawables.size ()
					)
			.toString ()
			;

			Log .flush ();

			// Iterator.remove is used so entries can be dropped during the walk without a
			// ConcurrentModificationException.
			Iterator
				iter = this .drawables .iterator ();

			while (
					iter .hasNext ()
					)
			{
				Creature2 el =
					(Creature2)
					iter .next ();

				// Creatures whose selectable flag is false leave drawables but stay in all and
				// byName.
				if ( !el .selectable )
				{
					iter .remove ();
				}
			}

			(
					new StringBuilder (
										"Clean drawable after: "
									)
				).append (
							this .drawables.size ()
						)
				.toString ()
				;

			Log .flush ();

			(
					new StringBuilder (
										"Clean blockable before: "
									)
				).append (
							this .blockables.size ()
						)
				.toString ()
				;

			Log .flush ();

			iter = this .blockables .iterator ();
			while (
						iter .hasNext ()
					)
			{
				Creature2 el =
					(Creature2)
					iter .next ();


				// Only NoBlock creatures leave blockables; every other block mode keeps the entry.
				if (
						el .blockMode ==
						BlockMode .NoBlock
					)
				{
					iter .remove ();
				}
			}

			(
					new StringBuilder (
										"Clean blockable after: "
									)
				).append (
							this .blockables .size ()
						)
				.toString ()
				;

			Log .flush ();

		}

	}

	public final Map getByName ()
	{
		return this .byName;
	}


	public final Creature2 get ( final String name )
	{
		// Returns null for an unknown name rather than failing the cast.
		if ( !this .byName .containsKey ( name ) )
			return null;

		return (Creature2) this .byName .get ( name );
	}

	public final void remove ( final Creature2 gameObj )
	{
		synchronized ( this .lock )
		{
			this .byName .remove ( gameObj .getId () );
			this .all .remove ( gameObj );
			this .drawables .remove ( gameObj );
			this .blockables .remove ( gameObj );
		}

		// Runs after the lock is released, so ChunkCache is told about the removal outside the
		// registry's critical section.
		ChunkCache
			.instance
			.removeEntity (
							gameObj
						);

	}

}
