/*
 * Each test builds its vectors with a zero z and skips Unspecified when walking the facings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Facings: the nearest facing of a movement vector and the turns between facings. */
public class DirectionTest {

	private static Direction of(float x, float y) {
		return Direction.fromVector(new Vector32().set(x, y, 0));
	}

	@Test
	public void vectorGivesTheNearestFacing() {
		for (Direction d : Direction.values()) {
			if (d == Direction.Unspecified) continue;
			Vector32 v = d.getVector();
			// Tripling each facing's vector shows that only its direction, not its length, picks
			// the facing.
			assertEquals(d, of(v.x * 3, v.y * 3));
		}
		// (3,-1) is about 18 degrees off the x axis, inside East's 22.5-degree half-sector;
		// (3,-2), at about 34 degrees, falls to NorthEast.
		assertEquals(Direction.East, of(3, -1));
		assertEquals(Direction.NorthEast, of(3, -2));
		// A tiny y on either side of zero still gives West.
		assertEquals(Direction.West, of(-5, 0.1f));
		assertEquals(Direction.West, of(-5, -0.1f));
	}

	@Test
	public void zeroVectorHasNoFacing() {
		// A nonzero z with zero x and y still has no facing.
		assertEquals(Direction.Unspecified, Direction.fromVector(new Vector32().set(0, 0, 4)));
	}

	@Test
	public void turnsGoRoundTheEightFacings() {
		assertEquals(Direction.NorthEast, Direction.North.rotate45());
		assertEquals(Direction.NorthWest, Direction.North.rotated());
		for (Direction d : Direction.values()) {
			if (d == Direction.Unspecified) continue;
			// rotated undoes rotate45, so it turns one step the other way.
			assertEquals(d, d.rotate45().rotated());
			assertEquals(-d.getVector().x, d.opposite().getVector().x, 0f);
			assertEquals(-d.getVector().y, d.opposite().getVector().y, 0f);
		}
		// Unspecified is its own opposite.
		assertEquals(Direction.Unspecified, Direction.Unspecified.opposite());
	}
}
