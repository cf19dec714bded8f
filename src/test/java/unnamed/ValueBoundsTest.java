/*
 * Checks the limits kept by game values: ammo and energy pools that cap additions and refuse
 * oversized withdrawals, seeded random floats bounded by base and deviation, and overlap of
 * rectangles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Ammo counts that weapons draw from and pickups fill, random values within their range, and rectangles that overlap. */
public class ValueBoundsTest {

	@Test
	public void pickupFillsAmmoOnlyUpToItsCapacity() {
		AmmoPool ammo = new AmmoPool();
		ammo.increase(70);
		ammo.increase(50);
		// Seventy plus fifty would be 120, but the pool stops at 100, so the second pickup adds
		// only 30.
		assertEquals(100, ammo.getValue());
		assertFalse(ammo.isNotFull());
	}

	@Test
	public void shotTakesAmmoOnlyWhenThereIsEnough() {
		EnergyPool cells = new EnergyPool();
		cells.increase(3);
		assertFalse(cells.hasAtLeast(5));
		// Taking 5 from 3 leaves the count unchanged rather than clamping it to zero; taking
		// exactly 3 then empties it.
		cells.decrease(5);
		assertEquals(3, cells.getValue());
		cells.decrease(3);
		assertEquals(0, cells.getValue());
	}

	@Test
	public void randomValueStaysWithinBasePlusOrMinusDeviation() {
		LcgRandom.shared.setSeed(42);
		// "1/0.5" is read as base 1 and deviation 0.5, so the seeded 2000 draws must stay in 0.5
		// to 1.5 and reach near both ends.
		RandomFloat r = new RandomFloat("1/0.5");
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < 2000; i++) {
			float v = r.nextValue(false);
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		assertTrue(min >= 0.5f && min < 0.55f);
		assertTrue(max <= 1.5f && max > 1.45f);
	}

	@Test
	public void randomValueIsFlooredAtZeroWhenNegativesAreNotAllowed() {
		LcgRandom.shared.setSeed(7);
		RandomFloat r = new RandomFloat(0, 1).allowNegative(false);
		int zeros = 0;
		for (int i = 0; i < 200; i++) {
			float v = r.nextValue(false);
			assertTrue(v >= 0);
			if (v == 0) zeros++;
		}
		// With base 0 and deviation 1, about half the draws would be negative; each becomes 0, so
		// over 50 zeros in 200 are expected.
		assertTrue(zeros > 50);
	}

	@Test
	public void rectanglesOverlapOnlyWhereTheyShareAnArea() {
		IntRect rect = new IntRect(0, 0, 10, 10);
		assertTrue(rect.overlaps(new IntRect(5, 5, 10, 10)));
		assertFalse("apart on x", rect.overlaps(new IntRect(20, 0, 10, 10)));
		assertFalse("apart on y", rect.overlaps(new IntRect(0, 20, 10, 10)));
		// These share only the edge at x=10, so spans 0..10 and 10..20 have no common area.
		assertFalse("touching", rect.overlaps(new IntRect(10, 0, 10, 10)));
	}
}
