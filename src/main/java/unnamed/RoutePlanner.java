/*
 * Runs an A* search over IceNode cells, using world coordinates divided by 4, while holding
 * VoxelRayTracer.lock. The lowest-priority entry is found by scanning the open list. On success,
 * the parent chain is walked and a cell line is traced between consecutive node positions into
 * routeBuffer, which is returned and reused by the next call. Every node is released at the end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RoutePlanner {

	/**
	 * Goal in node cells, read by IceNode.isWalkable for its distance limit; set and freed within
	 * each planRoute call.
	 */
	protected static ShortVector3 target;

	private static final List openList = new ArrayList();
	private static final Set closedSet = new HashSet();
	private static final List routeNodes = new ArrayList();

	private static final ShortVector3 scratchPos = ShortVector3.obtainZero();
	/**
	 * Shared output for every call, so a returned route stays valid only until the next planRoute.
	 */
	private static final PooledList routeBuffer = new PooledList(
			ShortVector3.class, 1000,
			GameApp.sizedPoolC);

	public static PooledList planRoute(ShortVector3 start, ShortVector3 goal) {
		// traceLineCells writes a shared buffer without locking, so holding this lock keeps other
		// locked tracers out while the route is built.
		synchronized (VoxelRayTracer.lock) {
			routeBuffer.clear();
			// Clearing first makes the obtain calls below build fresh nodes; start and goal get a
			// forced cost of 0.
			IceNode.allNodes.clear();
			// A goal at (40, 20, 8) gives a target of (10, 5, 2).
			target = goal.copy3().divide(4);
			IceNode startNode = IceNode.obtain(start.posX / 4, start.posY / 4,
					start.posZ / 4, 0);
			IceNode destNode = IceNode.obtain(goal.posX / 4, goal.posY / 4,
					goal.posZ / 4, 0);

			IceNode from = startNode;
			IceNode goalNode = destNode;
			openList.clear();
			closedSet.clear();
			routeNodes.clear();
			from.travelCost = 0;
			from.priority = IceNode.heuristicDistance(from, goalNode);
			openList.add(from);
			List route;
			IceNode lowestPriorityEntry;
			while (true) {
				lowestPriorityEntry = null;
				if (openList.size() == 0) {
					route = null;
					break;
				}
				// find lowest priority
				for (int i = 0, n = openList.size(); i < n; i++) {
					IceNode entry = (IceNode) openList.get(i);
					if (lowestPriorityEntry == null) {
						lowestPriorityEntry = entry;
					} else if (entry.priority < lowestPriorityEntry.priority) {
						lowestPriorityEntry = entry;
					}
				}
				// obtain returns the same node for the same cell, so goalNode is the node that
				// carries the parent chain built during the search.
				if (lowestPriorityEntry.equals(goalNode)) {
					IceNode n = goalNode;
					// Collects nodes from the goal back to just before the start, leaving the goal
					// first and the start last. When start and goal share a cell, the loop adds
					// nothing and the route holds one node.
					while (n.parent != null) {
						routeNodes.add(n);
						n = n.parent;
						if (n == null) {
							break;
						}
					}
					// add a step back to the root node
					routeNodes.add(startNode);
					route = routeNodes;
					break;
				}

				openList.remove(lowestPriorityEntry);
				closedSet.add(lowestPriorityEntry);

				// find neighbors of current cell
				IceNode[] neighbors = lowestPriorityEntry.getNeighbors();
				for (int j = 0; j < neighbors.length; j++) {

					IceNode neighbor = neighbors[j];
					if (neighbor == null) {
						// A null slot means there are no more neighbours, since getNeighbors fills
						// from the front.
						break;
					} else if (closedSet.contains(neighbor)) {
						continue;
					}

					// Cost through the current node: a travelCost of 6 plus a neighbour cost of 1
					// gives 7.
					int possibleG = lowestPriorityEntry.travelCost
							+ neighbor.cost;

					// A neighbour that is not yet open is always taken; one that is already open
					// is updated when the new path is no longer than its old one.
					if (!openList.contains(neighbor)
							|| possibleG <= neighbor.travelCost) {
						neighbor.travelCost = possibleG;
						neighbor.priority = (neighbor.travelCost
								+ IceNode.heuristicDistance(neighbor, goalNode));
						neighbor.parent = lowestPriorityEntry;

						// Removing before re-adding keeps a single entry per cell.
						if (openList.contains(neighbor)) {
							openList.remove(neighbor);
						}
						// add neighbor to open list
						openList.add(neighbor);
					}
				}
			}
			PooledList points = null;
			// Fewer than two nodes means no path was found or start and goal are in the same cell;
			// either way routeBuffer stays empty.
			if (route != null && route.size() >= 2) {
				new StringBuilder().append("Route ").append(startNode)
						.append(" >> ").append(goalNode).append(" is ")
						.append(route.size()).append(" cubes").toString();
				Log.trace();
				// set up buffer for tracing of each step. pre-insert start
				// point...
				routeBuffer.add(start);
				// follow path from the start node towards the goal, tracing
				// each step into the buffer
				for (int i = route.size() - 2; i >= 0; i--) {
					((IceNode) route.get(i)).toWorldPos(scratchPos);
					// Index size-1 is the start node, so segments run from the node after it to
					// the goal at index 0, each one starting from the last buffered point;
					// traceLineCells includes its start cell, so each joining point appears twice.
					points = VoxelRayTracer.traceLineCells(
							(ShortVector3) routeBuffer.items[routeBuffer.size - 1],
							scratchPos, false);
					for (int p = 0; p < points.size; p++) {
						routeBuffer.add(points.items[p]);
					}
				}
			} else {
				new StringBuilder("No route ").append(startNode).append(" >> ")
						.append(goalNode).toString();
				Log.trace();
			}
			// Nodes go back to the pool only after tracing, since the route entries are pooled
			// nodes.
			for (int i = 0, n = IceNode.allNodes.size(); i < n; i++) {
				((IceNode) IceNode.allNodes.get(i)).release();
			}
			IceNode.allNodes.clear();
			target.free();
			return (PooledList) routeBuffer;
		}
	}
}
