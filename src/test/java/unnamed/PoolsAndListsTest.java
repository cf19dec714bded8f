/*
 * Unit checks, run without booting the game, of the collections the world is stepped with. They
 * cover UpdateGroup stepping and retiring effects, ShortList growing past its start size,
 * ObjectPool reusing freed objects, PooledList copying values into pooled slots, and ObjectList
 * removing by identity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The update lists and pools the world is stepped with. */
public class PoolsAndListsTest {

	/** An effect that ends after a number of steps, either finished or no longer alive. */
	private static final class Timed implements Effect {
		final String name;
		final boolean dies;
		int stepsLeft;
		/**
		 * steps counts step calls and finishes counts finish calls, so a test can tell an effect
		 * that finished from one dropped as dead.
		 */
		int steps, finishes;

		Timed(String name, int stepsLeft, boolean dies) {
			this.name = name;
			this.stepsLeft = stepsLeft;
			this.dies = dies;
		}

		@Override public void step(float delta) { steps++; stepsLeft--; }
		/**
		 * With dies false the effect finishes once stepsLeft reaches 0; with dies true it never
		 * finishes, and it stops being alive at 0 instead.
		 */
		@Override public boolean isFinished() { return !dies && stepsLeft <= 0; }
		@Override public boolean isAlive() { return !dies || stepsLeft > 0; }
		@Override public void finish() { finishes++; }
		@Override public String toString() { return name; }
	}

	@Test
	public void updateStepsPendingEffectsAndDropsEndedOnesInOrder() {
		UpdateGroup group = new UpdateGroup();
		Timed a = new Timed("a", 1, false), b = new Timed("b", 3, false), c = new Timed("c", 1, true), d = new Timed("d", 1, false),
				e = new Timed("e", 2, false);
		for (Timed t : new Timed[] { a, b, c, d, e }) group.add(t);
		// Added effects wait until the next update, so the group's size is still 0.
		assertEquals(0, group.size());
		group.update(1);
		// One step ends a and d, which finish, and c, which dies; b (2 steps left) and e (1 step
		// left) stay in the order they were added.
		assertEquals("[b, e]", group.getItems().toString());
		assertEquals(1, a.finishes);
		assertEquals(1, d.finishes);
		assertEquals("a dead effect is dropped without finish", 0, c.finishes);
		group.update(1);
		assertEquals("[b]", group.getItems().toString());
		// e finishes on the second step, while b still has 1 step left and stays.
		assertEquals(1, e.finishes);
		assertEquals(2, b.steps);
	}

	@Test
	public void shortListGrowsAndGivesBackLastFirst() {
		// It starts with room for 2 and grows to hold 5; removeLast gives 5, then 4, leaving a
		// size of 3.
		ShortList list = new ShortList(2);
		for (short i = 1; i <= 5; i++) list.add(i);
		assertEquals("FixedSizeList [1,2,3,4,5]", list.toString());
		assertEquals(5, list.removeLast());
		assertEquals(4, list.removeLast());
		assertEquals(3, list.size);
	}

	@Test
	public void poolHandsOutFreedObjectsBeforeMakingNewOnes() {
		// With a start size of 0 both obtains make new objects, and a freed object is handed out
		// before any new one is made.
		ObjectPool pool = new ObjectPool(Vector32.class, 0);
		Mutable first = pool.obtain();
		Mutable second = pool.obtain();
		assertNotSame(first, second);
		pool.free(first);
		assertSame(first, pool.obtain());
		assertTrue(pool.obtain() instanceof Vector32);
	}

	@Test
	public void pooledListKeepsCopiesAndReusesItsSlots() {
		// A capacity of 1 grows to 3; add copies p's values into a pooled slot, so the later p.set
		// calls leave the stored entries unchanged.
		PooledList<GridPoint> list = new PooledList<GridPoint>(GridPoint.class, 1, new ObjectPool(GridPoint.class, 0));
		GridPoint p = new GridPoint().set(1, 2);
		list.add(p);
		p.set(3, 4);
		list.add(p);
		p.set(5, 6);
		list.add(p);
		assertEquals("[1/2, 3/4, 5/6]", Arrays.toString(Arrays.copyOf(list.items, list.size)));
		GridPoint slot = list.items[0];
		// clear keeps the slot objects in items, so the next add writes into the same GridPoint.
		list.clear();
		list.add(p);
		assertSame(slot, list.items[0]);
		assertEquals("5/6", list.items[0].toString());
	}

	@Test
	public void objectListRemovesByIdentityAndKeepsOrder() {
		ObjectList list = new ObjectList(String.class, 1);
		String x = new String("x");
		list.add("a");
		list.add(x);
		list.add("b");
		list.add("x");
		// An equal but distinct "a" removes nothing; removing x drops that object while the equal
		// literal "x" stays at the end.
		list.remove(new String("a"));
		list.remove(x);
		assertEquals("[a, b, x]", list.toList().toString());
	}
}
