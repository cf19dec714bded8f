/*
 * Moves a sprite by simple physics. Forces queued with addForce are folded into velocity when a
 * step does work. step then runs subSteps passes that add gravity, friction and the current
 * material's slowdown, each adding a capped displacement to a target point. moveAlongPath walks
 * that point cell by cell through a voxel ray trace, stopping at the last free cell and zeroing
 * the blocked velocity axis. dispose makes step return at once and isFinished report true, and a
 * stuck sprite discards its forces and no longer moves.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public  class ForcedSprite
extends Creature2
implements Effect
{
	/*
	 * Simply set pendingForces.  They'll be applied to velocity
	 * on the next step.
	 */
	
	public ForcedSprite( String name , ModelHolder model )
	{
		super( name , model );
	}
	
	protected boolean gravityEnabled = true;
	/**
	 * Multiplier on Force.GRAVITY, applied together with dt in each sub-step.
	 */
	protected float gravity = 4;
	/**
	 * Used twice: step does work only when the accumulated elapsed is a multiple of this value,
	 * and then integrates this many sub-steps.
	 */
	protected int subSteps = 6;
	/**
	 * Each sub-step removes (1-friction)*dt of the velocity; with dt 1 that leaves 98.75%.
	 */
	protected float friction = 0.9875f;
	/**
	 * Once true, step clears pending forces and returns without moving; in this class only
	 * stopOnBlock sets it.
	 */
	protected boolean stuck = false;
	protected boolean stopOnBlock = false;
	
	protected float elapsed = 0;
	private boolean disposed = false;
	protected Vector32 velocity = Vector32.of( 0 , 0 , 0 );
	/**
	 * Static, so shared by every instance as a temporary for the gravity and friction vectors.
	 */
	private static Vector32 scratch = Vector32.of( 0 , 0 , 0 );
	
	protected LinkedList pendingForces = new LinkedList();

	/**
	 * Reported by isAlive; while it is true, dispose only marks the sprite as disposed and does
	 * not call finish.
	 */
	protected boolean collidable = true;

	@Override
	public final boolean isAlive(){
		return collidable; }
	
	/*
	 * Don't override this
	 */
	public final void dispose(){
		disposed = true;
		if( ! collidable )
			finish(); }
	
	@Override
	public final void finish(){
		DrawableRegistry.instance.remove( this );
		ChunkCache.instance.removeEntity( this ); }
	
	/**
	 * High forces are only logged; they are still queued.
	 */
	public void addForce( Force force ){
		if( force.getPower() > 1 ){
			( "High force " + force + " on " + this ).toString();
			Log.print(); }
		pendingForces.add( force ); }
	
	public final void clearForces(){
		pendingForces.clear(); }
	
	public final void resetVelocity(){
		velocity.x = velocity.y = velocity.z = 0; }
	
	
	/**
	 * Hook for subclasses: returning false makes step return in the middle of the loop, so the
	 * sprite does not move that step.
	 */
	public boolean canEnter( Material blockType , Tile3 floor ){
		return true; }

	private final Vector32 stepVector = Vector32.zero();

	@Override
	public void step( float elapsed ){
		final float dt = (float) elapsed;
		
		if( disposed )
			return;
		
		this.elapsed += elapsed;
		if( wasRemoved )
			ObjectList.toArrayList();
		// Forces that arrive while the sprite is stuck or unplaced are discarded, not kept for
		// later.
		if( stuck || position == null ){
			if( ! pendingForces.isEmpty() ){
				pendingForces.clear(); }
			return; }
		// Example: with subSteps 6 and an elapsed of 1 per call, only every sixth call does work.
		if( this.elapsed % subSteps != 0 )
			return;
		final Vector32 
			pos = position.duplicate()
			;
		// Compute starting forces
		while( ! pendingForces.isEmpty() ){
			final Force force = (Force) pendingForces.pop();
			velocity.add( force.computeForce() );
			force.dispose(); }
		

		
		for( int qq = 0 ; qq < subSteps ; qq++ ){
			// Gravity applies only while the sprite cannot stand and no object below blocks
			// everyone or the player.
			if( gravityEnabled && ! canStand() ){
				if( ! hasObjectBelow() || (
						objectBelow.blockMode != BlockMode.BlockEveryone
						&& objectBelow.blockMode != BlockMode.BlockPlayer )){
					scratch.set( Force.GRAVITY.computeForce() );
					scratch.scale( gravity * dt );
					velocity.add( scratch ); }}
				
			if( (friction > 0) && velocity.lengthSquared() > 0 ){
				
				scratch.set( velocity );
				scratch.scale( -1 );
				scratch.scale( (1-friction) * dt );
				velocity.add( scratch ); }
			
			Tile3 tile;
			if( 
					( tile = getStandingTile() ) == null )
				tile = ChunkCache.instance.getChunkIfLoadedAt( getPositionCopy() );
			final Material mat;
			if( tile != null ){
				mat = tile.getBlockType(); }
			else
				mat = GameApp.instance.hud.getMaterial( "air" );
			// Returning here skips moveAlongPath, so the velocity has changed but the sprite has
			// not moved.
			if( ! canEnter( mat , tile ) )
				return;
			// Slow down according to the material
			stepVector.set( velocity )
				.scale( -1 )
				.scale( (1-mat.slowDown)*dt );
			// Example: a slowDown of 0.9 with dt 1 leaves 90% of the velocity.
			velocity.add( stepVector );
			
			// Compute speed
			stepVector.set( velocity );
			stepVector.scale( dt );
			// The displacement is capped at length 10: a velocity of (30,40,0) with dt 1 becomes
			// (6,8,0).
			if( stepVector.length() > 10 ){
				( "Speed vector is too powerful, reducing it " + stepVector + " / " + this ).toString();
				Log.warn();
				stepVector.normalize().scale( 10 ); }
			pos.add( stepVector ); }
		
		
		// Drop negligible velocity
		if( velocity.lengthSquared() < 0.0001f )
			velocity.set( 0 , 0 , 0 );
		
		// Compute position
		moveAlongPath( pos );
		// With stopOnBlock set, the sprite becomes stuck after this move if it can stand, or after
		// any move when gravity is off.
		if( stopOnBlock && (
				canStand()
				|| ! gravityEnabled ))
			stuck = true; }

	
	/**
	 * Walks the integer cells from the current position to newPos and moves to newPos, unless a
	 * cell blocks, in which case it stops at the last cell it entered. It frees both origin and
	 * newPos.
	 */
	private void moveAlongPath( Vector32 newPos ){
		// find ray path
		Vector32 origin = position.duplicate();
		// Equal endpoints skip both the trace and the lock.
		if( ! origin.isEqualTo( newPos ) )
		synchronized( VoxelRayTracer.lock ){
			ShortVector3 pos = origin.toIntVector();
			if( newPos.distanceTo( origin ) > 80 ){
				( "High projection from " + origin + " to " + newPos ).toString();
				Log.print(); }
			
			PooledList list = VoxelRayTracer.traceLineCells( pos , ShortVector3.ZERO.obtainRounded( newPos ) , true );
			boolean abortMove = false;
			for( int qq = 0 ; qq < list.size ; qq++ ){
				final ShortVector3 step = (ShortVector3) list.items[qq];
				boolean blocked = false;
				final Tile3 tile;
				List nearby;
				
				// A tile that passes these four checks blocks. The zeroed axis is Z if the cell
				// changed height, otherwise Y and/or X; for example, going from (3,4,5) to (3,5,5)
				// zeroes velocity.y.
				if( 
						( tile = findSolidTileAt( step ) ) != null
						&& ! tile.isTransparent()
						&& tile.isTranslucent()
						&& findFreeSpace( step ) != null ){
					if( pos.posZ != step.posZ ){
						velocity.z = 0; }
					else{
						if( pos.posY != step.posY ){
							velocity.y = 0; }
						if( pos.posX != step.posX ){
							velocity.x = 0; }}
					blocked = true; }
				else	
					blocked = ( nearby = getNearbyObjects( step ) ) != null
						&& ! nearby.isEmpty() 
						&& stopIfBlocked( nearby , step , pos )
						|| canPassBetween( step , pos );
				
				if( blocked ){
					abortMove = true;
					break; }
				// pos is pooled: the previous cell is freed before pos moves on to a copy of this
				// one.
				pos.free();
				pos = step.copy3(); }
			if( abortMove ){
				standable = null;
				super.setExactPosition( Vector32.ZERO.set( pos ));
				}
			else
				super.setExactPosition( newPos );
			pos.free();
			}
		origin.free();
		newPos.free(); }
	
	public boolean canPassBetween( ShortVector3 step , ShortVector3 previous )
		{
		return false; }
	
	/**
	 * Returns false, letting the sprite pass, when every nearby object is Pickable; otherwise it
	 * zeroes the crossed velocity axis and blocks.
	 */
	private boolean stopIfBlocked( List triens , ShortVector3 nextStep , ShortVector3 previous ){

		boolean pickOnly = true;
		for( int qq = 0 , max = triens.size() ; qq < max ; qq++ ){
			final Creature2 sp = (Creature2) triens.get( qq );
			if( sp.blockMode != BlockMode.Pickable ){
				pickOnly = false;
				break; }}
		if( pickOnly )
			return false;
		// previous is compared unscaled, as in the tile branch of moveAlongPath.
		if( previous.posZ != nextStep.posZ ){
			velocity.z = 0; }
		else{
			if( previous.posY != nextStep.posY ){
				velocity.y = 0; }
			if( previous.posX != nextStep.posX ){
				velocity.x = 0; }}
		return true; }
	
	@Override
	public final boolean isFinished(){
		return disposed; }

	public final Vector32 getVelocity(){
		return velocity; }

	@Override
	public final void onRemoved(){
		super.onRemoved();
		// Removal from the world also disposes, so step does nothing further and isFinished
		// becomes true.
		dispose(); }
	
}
