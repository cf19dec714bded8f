package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ShieldUnit extends Projectile
{
	protected List entities = new ArrayList();
	
	public final List getEntities()
	{
		return entities;
	}
	
	/** Shot settings that the subclasses and spawners set; nothing in the shot reads them. */
	protected float fuse = 0;
	protected boolean hasTrail = false;
	protected boolean rotates = false;
	protected int minSpeed = 0;
	protected float trackingRange = 0;
	protected String team = null;
	
	public final void setStartDelay(float value)
	{
		fuse = value;
	}
	
	public final void setMinSpeed(int value)
	{
		minSpeed = value;
	}
	
	public final void setTrackingRange(float value)
	{
		trackingRange = value;
	}
	
	public final void setTeam(String value)
	{
		team = value;
	}
	
	/**
	 * Restarts the life from lifetime, after the settings fields were changed directly.
	 */
	public final void applySettings()
	{
		setLifetime(lifetime);
	}
	
	/**
	 * Stops and detaches the attached emitter, such as a trail, so it ends with the shot.
	 */
	protected final void clearEffects()
	{
		if (emitter != null)
		{
			emitter.active = false;
			emitter.expired = true;
			emitter = null;
		}
	}
	
	public void initEmitter()
	{
		Emitter emitter = new Emitter(SparkEffect.class, true);
		emitter.opacityRange = new RandomFloat(40, 3);
		emitter.rate = 100;
		emitter.startTime = 0;	
		emitter.setAccel(Vector32.ZERO.set(0.025f, 0.025f, 0.025f));
		emitter.sizeRange = new RandomFloat(0.25f, 0.1f);
		emitter.addForce(new Force(Vector32.of(0, 0, 1), 0.05f));
		GameApp.instance.listB.add(emitter);
		setEmitter(emitter);
	}
	
	/**
	 * A stunned creature other than the target makes the unit bounce back toward the player
	 * instead of taking the normal collision.
	 */
	@Override
	public CollisionResult onCollide(ObjectList objects, ShortVector3 pec, ShortVector3 pos)
	{
		boolean found = false;
		Creature2 entity = null;
		for (int x = 0, count = objects.size; x < count; x++)
		{
			entity = (Creature2)objects.items[x];
			if (entity instanceof Creature)
			{
				final Creature creature = (Creature)entity;
				if (creature != target && creature.isStunned()) found = true;
			}
		}
		
		if (found) // Revert direction
		{
			getVelocity().scale(-1);
			// The owner is swapped only when one is already set.
			if (owner != null) owner = target;
			target = Player.current;
			return new CollisionResult(true, false);
		}
		else return super.onCollide(objects, pec, pos);
	}
	
	@Override
	public void step(float dt)
	{
		super.step(dt);
		
		// Slow down when close to the player while not targeting it, as long as the player's Matrix
		// power-up lasts
		if (target != Player.current && Player.current != null && Player.current.slowingShots)
		{
			// This is a squared distance, so 180 means a radius of about 13.4 units.
			float dist = position.distanceSquaredTo(Player.current.getPosition());
			if (dist < 180)
			{
				// The speed is cut by 20% on every step while in range, so it quickly falls toward
				// zero.
				getVelocity().scale(0.8f);
				if (!isPaused()) setPaused(true);
			}
		}
	}
	
	@Override
	public final void place(Renderer renderer, int fx, int fy)
	{
		// Opacity comes from computeSpeedScale of the position and is set before the parent draws.
		float opac = Particle.computeSpeedScale(position);
		renderer.setScale(opac);
		super.place(renderer, fx, fy);
		renderer.flush();
	}
}
