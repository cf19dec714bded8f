/*
 * Grid node for the A* search in RoutePlanner, with coordinates in navigation cells that are four
 * world units wide. obtain removes duplicates by scanning allNodes, so within one planning run a
 * cell always maps to the same pooled node. RoutePlanner releases every node and clears the list
 * afterwards. Neighbours are the four side cells that isWalkable accepts. equals and hashCode use
 * the cell alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class IceNode extends Mutable {

	// priority and travelCost are updated as the route is planned
	public int cost;
	/**
	 * priority is travelCost plus the Manhattan estimate to the goal; travelCost is the summed
	 * cost of the cells from the start.
	 */
	int priority, travelCost;
	public IceNode parent;

	private int x, y, z;

	private static ObjectPool nodePool = new ObjectPool(IceNode.class, 900);

	public final ShortVector3 toWorldPos(ShortVector3 store) {
		// Cell to world units: cell (3, 5, 1) becomes (12, 20, 4), the inverse of RoutePlanner's
		// division by 4.
		return store.set(x * 4, y * 4, z * 4);
	}

	/**
	 * Every node handed out in the current planning run; RoutePlanner clears it before and after
	 * each run.
	 */
	public static List allNodes = new ArrayList();

	public static IceNode obtain(int theX, int theY, int theZ, int forceCost) {
		// A linear scan, so each lookup grows with the nodes made so far; a node that is found
		// keeps its old cost, and forceCost is ignored.
		for (int i = 0, n = allNodes.size(); i < n; i++) {
			IceNode entry = (IceNode) allNodes.get(i);
			if (entry.x == theX && entry.y == theY && entry.z == theZ) {
				return entry;
			}
		}
		IceNode node = (IceNode) nodePool.obtain();
		node.reset();
		node.x = theX;
		node.y = theY;
		node.z = theZ;
		// A forceCost of 0 or more is used as is; a negative one starts at 1 and adds 5 for each
		// of the four side cells that is unloaded or is a Tile2, so a cell with two such sides
		// costs 11.
		node.cost = forceCost >= 0 ? forceCost : 1;
		if (forceCost < 0) {
			Tile3 nbr;
			if ((nbr = ChunkCache.instance.getChunkIfLoaded(theX - 1, theY, theZ)) == null
					|| nbr instanceof Tile2) {
				node.cost += 5;
			}
			if ((nbr = ChunkCache.instance.getChunkIfLoaded(theX + 1, theY, theZ)) == null
					|| nbr instanceof Tile2) {
				node.cost += 5;
			}
			if ((nbr = ChunkCache.instance.getChunkIfLoaded(theX, theY - 1, theZ)) == null
					|| nbr instanceof Tile2) {
				node.cost += 5;
			}
			if ((nbr = ChunkCache.instance.getChunkIfLoaded(theX, theY + 1, theZ)) == null
					|| nbr instanceof Tile2) {
				node.cost += 5;
			}
		}
		node.parent = null;
		allNodes.add(node);
		return node;
	}

	public final void release() {
		nodePool.free(this);
	}

	/**
	 * A cell is walkable when its own tile is not a Tile2 of positive height and the tile below is
	 * a loaded Tile2 with a top level of 4 or more.
	 */
	private static boolean isWalkable(int kX, int kY, int kZ) {
		short tX = RoutePlanner.target.posX;
		short tY = RoutePlanner.target.posY;
		// With the target at (10, 10), cell (30, 22) is 20 + 12 = 32 away and is rejected.
		if (Math.abs(kX - tX) + Math.abs(kY - tY) > 30) {
			return false; // too far from the target by Manhattan distance
		}
		Tile3 c;
		if ((c = ChunkCache.instance.getChunkIfLoaded(kX, kY, kZ)) != null
				&& (c instanceof Tile2)
				&& ((Tile2) c).computeHeight() > 0) { // TODO: un-hardcode
			return false;
		}
		if ((c = ChunkCache.instance.getChunkIfLoaded(kX, kY, kZ - 1)) != null
				&& (c instanceof Tile2)
				&& ((Tile2) c).getTopLevel() >= 4) { // TODO: un-hardcode
			return true;
		}
		return false;
	}

	public static int heuristicDistance(IceNode from, IceNode to) {
		// Ignores z, so two nodes stacked vertically are 0 apart.
		return Math.abs(from.x - to.x) + Math.abs(from.y - to.y);
	}

	/**
	 * Filled from index 0 in the order +x, -x, -y, +y; unused slots stay null, and RoutePlanner
	 * stops at the first null.
	 */
	public final IceNode[] getNeighbors() {
		int i = 0;
		IceNode res[] = new IceNode[4];
		if (isWalkable(x + 1, y, z)) {
			res[i++] = obtain(x + 1, y, z, -1);
		}
		if (isWalkable(x - 1, y, z)) {
			res[i++] = obtain(x - 1, y, z, -1);
		}
		if (isWalkable(x, y - 1, z)) {
			res[i++] = obtain(x, y - 1, z, -1);
		}
		if (isWalkable(x, y + 1, z)) {
			res[i++] = obtain(x, y + 1, z, -1);
		}
		return res;
	}

	@Override
	public final Mutable copy() {
		return null;
	}

	@Override
	public final void clear() {}

	@Override
	public final void reset() {
		super.reset();
		this.cost = 0;
		this.priority = 0;
		this.travelCost = 0;
		this.parent = null;
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + x;
		result = prime * result + y;
		result = prime * result + z;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IceNode other = (IceNode) obj;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		if (z != other.z)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("IceNode [cost=").append(cost).append(", x=")
				.append(x).append(", y=").append(y).append(", z=").append(z)
				.append("]")
				.toString();
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public final Mutable set(Mutable source) {
		return null;
	}
}
