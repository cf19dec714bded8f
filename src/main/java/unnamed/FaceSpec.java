/*
 * Pairs a view direction with the mirrored projection flag for drawCube.
 */
package unnamed;

public final class FaceSpec {
	public Direction direction;
	public boolean mirrored;
	
	public FaceSpec(Direction d, boolean mirr) {
		this.direction = d;
		this.mirrored = mirr;
	}
}
