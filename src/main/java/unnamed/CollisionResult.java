/*
 * Two flags a collision check returns: wall hit, any hit.
 */
package unnamed;

public final class CollisionResult {

	public boolean hitAny;

	public boolean hitWall;

	public CollisionResult(boolean hitWall, boolean hitAny) {
		this.hitWall = hitWall;
		this.hitAny = hitAny;
	}
}
