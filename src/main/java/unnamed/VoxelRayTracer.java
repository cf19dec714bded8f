/*
 * Traces 3D Bresenham lines through cells into one shared buffer. Optional padding cells make each
 * diagonal step connected through faces. Line-of-sight checks read those cells against VoxelMap
 * emptiness or against loaded tiles, and canEscape tests a line from the listener's position up
 * above the topmost Tile2 layer. The buffer and the last point are shared, so a returned list
 * lasts only until the next trace.
 */
package unnamed;

public final class VoxelRayTracer {

	/**
	 * Guards the shared buffer and scratch points; traceLineCells does not take it, so callers
	 * hold it while they read the result.
	 */
	public static final Boolean lock = new Boolean(true);

	/**
	 * Each trace clears and refills this one list.
	 */
	private static final PooledList cellBuffer = new PooledList(
			ShortVector3.class, 1000,
			GameApp.sizedPoolC);

	private static final ShortVector3 scratch = ShortVector3.obtainZero();
	private static final ShortVector3 tempPoint = ShortVector3.obtainZero();

	static {
		// one pooled vector is taken up front and never used
		ShortVector3.obtainZero();
	}

	private static boolean firstStep = true;
	private static ShortVector3 lastPoint = ShortVector3.obtainZero();

	/**
	 * The same scratch and tempPoint objects are added again and again, so the buffer must copy
	 * what it receives for earlier cells to survive.
	 */
	private static ShortVector3 appendStep(PooledList buffer,
			ShortVector3 previous, ShortVector3 newPoint,
			boolean includePadding, boolean first) {
		if (!first && includePadding) {
			// A step from (0,0,0) to (1,1,1) adds (1,1,0), then (0,1,0), then (1,1,1).
			if (previous.posX != newPoint.posX && previous.posY != newPoint.posY
					&& previous.posZ != newPoint.posZ) {
				// insert the diagonal complement first
				scratch.setFrom(newPoint);
				scratch.posZ = previous.posZ;
				buffer.add(scratch);

				// now add the padding
				scratch.posX = previous.posX;
				buffer.add(scratch);
			} else if (previous.posX != newPoint.posX
					&& previous.posY != newPoint.posY) {
				// just insert XY padding (x from old, y,z from new)
				scratch.setFrom(newPoint);
				// A step from (0,0,5) to (1,1,5) adds (0,1,5) before (1,1,5).
				scratch.posX = previous.posX;
				buffer.add(scratch);
			} else if (previous.posX != newPoint.posX
					&& previous.posZ != newPoint.posZ) {
				// just insert XZ padding (x,y from new, z from prev)
				scratch.setFrom(newPoint);
				scratch.posZ = previous.posZ;
				buffer.add(scratch);
			} else if (previous.posZ != newPoint.posZ
					&& previous.posY != newPoint.posY) {
				// just insert YZ padding (x,z from new, y from prev)
				scratch.setFrom(newPoint);
				scratch.posY = previous.posY;
				buffer.add(scratch);
			}
		}
		buffer.add(newPoint);
		return newPoint;
	}

	public static PooledList traceLine(ShortVector3 start, ShortVector3 end) {
		synchronized (lock) {
			return traceLineCells(start, end, false);
		}
	}

	public static boolean isPathBlocked(ShortVector3 start, ShortVector3 end,
			boolean voxelMap) {
		// Checks the last cell and pads diagonal steps.
		return isPathBlockedChecked(start, end, voxelMap, false, true);
	}

	public static boolean isPathBlockedChecked(ShortVector3 start,
			ShortVector3 end, boolean voxelMap, boolean ignoreLastPoint,
			boolean zPadding) {
		// With voxelMap true, only VoxelMap emptiness decides; otherwise loaded tiles are checked.
		if (voxelMap) {
			return isPathObstructed(start, end, ignoreLastPoint, zPadding);
		} else {
			synchronized (lock) {
				PooledList points = traceLineCells(start, end, zPadding);
				// ignoreLastPoint leaves out the final cell, so a path ending in an occupied
				// target cell can still count as clear.
				for (int i = 0; i < points.size - (ignoreLastPoint ? 1 : 0); i++) {
					Tile3 chunk;
					ShortVector3 point = (ShortVector3) points.items[i];
					if ((chunk = ChunkCache.instance
							.getChunkIfLoadedAt(point)) != null) {
						// A loaded solid tile lets the line pass; a non-solid one blocks unless it
						// is a Tile2 lower than 4, and an unloaded cell always blocks.
						if (!chunk.isSolid()) {
							if (!voxelMap) { // TODO: un-hardcode
								if (!(chunk instanceof Tile2)
										|| ((Tile2) chunk).computeHeight() >= 4) {
									return true;
								}
							} else {
								if (chunk instanceof Tile2
										&& !(VoxelMap.instance.isEmpty(
												point.posX, point.posY,
												point.posZ))) {
									return true;
								}
							}
						}
					} else {
						return true;
					}
				}
				return false;
			}
		}
	}

	public static boolean isPathObstructed(ShortVector3 start, ShortVector3 end,
			boolean ignoreLastPoint, boolean zPadding) {
		synchronized (lock) {
			PooledList points = traceLineCells(start, end, zPadding);
			ShortVector3 point = null;
			for (int i = 0; i < points.size - (ignoreLastPoint ? 1 : 0); i++) {
				point = (ShortVector3) points.items[i];
				if (!VoxelMap.instance.isEmpty(point.posX, point.posY,
						point.posZ)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Checks an already traced list against VoxelMap; an empty list gives false.
	 */
	public static boolean containsObstruction(PooledList points) {
		synchronized (lock) {
			ShortVector3 point = null;
			for (int i = 0; i < points.size; i++) {
				point = (ShortVector3) points.items[i];
				if (!VoxelMap.instance.isEmpty(point.posX, point.posY,
						point.posZ)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Finds the highest layer, from VoxelMap's maxLayer down, that holds a Tile2 over the start's
	 * node column, and returns true when there is none. Otherwise it checks that the padded line
	 * from the listener up to that height is empty, ignoring the last four cells.
	 */
	public static boolean canEscape(ShortVector3 start) {
		synchronized (lock) {
			int navDepth = 4;
			int maxLayer = -1;
			for (int i = VoxelMap.instance.maxLayer; i >= 0; i--) {
				if (ChunkCache.instance.getChunkIfLoaded(start.posX / navDepth,
						start.posY / navDepth,
						i) instanceof Tile2) {
					maxLayer = i;
					break;
				}
			}
			if (maxLayer == -1) {
				return true;
			}
			ShortVector3 from = GameApp.instance.listener.getPositionCopy().copy3();
			ShortVector3 dest = start.copy3().addX(2).addY(2)
					.setZ(maxLayer + 2 << navDepth / 2);
			PooledList points = traceLineCells(from, dest, true);
			// The endpoints are freed right after tracing, since only the buffer is read below.
			from.free();
			dest.free();
			// A trace of four or fewer points skips the loop and gives true.
			for (int i = 0; i < points.size - (navDepth); i++) {
				ShortVector3 point = (ShortVector3) points.items[i];
				if (!VoxelMap.instance.isEmpty(point.posX, point.posY,
						point.posZ)) {
					return false;
				}
			}
			return true;
		}
	}

	/* 3D Bresenham line between two cells, written into the shared cell buffer */
	public static PooledList traceLineCells(ShortVector3 start,
			ShortVector3 end, boolean includePadding) {
		// Steps along the axis with the largest change, one cell per iteration, and moves another
		// axis when its error term turns positive. From (0,0,0) to (4,2,0) this gives (0,0,0),
		// (1,0,0), (2,1,0), (3,1,0), (4,2,0).
		int x0 = start.posX;
		int y0 = start.posY;
		int z0 = start.posZ;
		int x1 = end.posX;
		int y1 = end.posY;
		int z1 = end.posZ;
		int i, dx, dy, dz, l, m, n, x_inc, y_inc, z_inc, err_1, err_2, dx2,
				dy2, dz2;
		int[] pixel = new int[3];
		// firstStep stops padding before the first cell, since lastPoint still holds the end of an
		// earlier trace.
		firstStep = true;

		cellBuffer.clear();
		/* start stepping from the first point */
		pixel[0] = x0;
		pixel[1] = y0;
		pixel[2] = z0;
		dx = x1 - x0;
		dy = y1 - y0;
		dz = z1 - z0;
		x_inc = (dx < 0) ? -1 : 1;
		l = Math.abs(dx);
		y_inc = (dy < 0) ? -1 : 1;
		m = Math.abs(dy);
		z_inc = (dz < 0) ? -1 : 1;
		n = Math.abs(dz);
		dx2 = l << 1;
		dy2 = m << 1;
		dz2 = n << 1;
		// Ties favour x, then y; equal start and end run no loop and give just the start cell.
		if ((l >= m) && (l >= n)) {
			err_1 = dy2 - l;
			err_2 = dz2 - l;
			for (i = 0; i < l; i++) {
				appendStep(cellBuffer, lastPoint,
						tempPoint.set(pixel[0], pixel[1], pixel[2]),
						includePadding, firstStep);
				firstStep = false;
				lastPoint.setFrom(tempPoint);
				if (err_1 > 0) {
					pixel[1] += y_inc;
					err_1 -= dx2;
				}
				if (err_2 > 0) {
					pixel[2] += z_inc;
					err_2 -= dx2;
				}
				err_1 += dy2;
				err_2 += dz2;
				pixel[0] += x_inc;
			}
		} else if ((m >= l) && (m >= n)) {
			err_1 = dx2 - m;
			err_2 = dz2 - m;
			for (i = 0; i < m; i++) {
				appendStep(cellBuffer, lastPoint,
						tempPoint.set(pixel[0], pixel[1], pixel[2]),
						includePadding, firstStep);
				firstStep = false;
				lastPoint.setFrom(tempPoint);
				if (err_1 > 0) {
					pixel[0] += x_inc;
					err_1 -= dy2;
				}
				if (err_2 > 0) {
					pixel[2] += z_inc;
					err_2 -= dy2;
				}
				err_1 += dx2;
				err_2 += dz2;
				pixel[1] += y_inc;
			}
		} else {
			// In this branch err_1 tracks y and err_2 tracks x.
			err_1 = dy2 - n;
			err_2 = dx2 - n;
			for (i = 0; i < n; i++) {
				appendStep(cellBuffer, lastPoint,
						tempPoint.set(pixel[0], pixel[1], pixel[2]),
						includePadding, firstStep);
				firstStep = false;
				lastPoint.setFrom(tempPoint);
				if (err_1 > 0) {
					pixel[1] += y_inc;
					err_1 -= dz2;
				}
				if (err_2 > 0) {
					pixel[0] += x_inc;
					err_2 -= dz2;
				}
				err_1 += dy2;
				err_2 += dx2;
				pixel[2] += z_inc;
			}
		}
		// Appends the end cell, since each loop stops one cell short of it.
		appendStep(cellBuffer, lastPoint,
				tempPoint.set(pixel[0], pixel[1], pixel[2]), includePadding,
				firstStep);
		return cellBuffer;
	}
}
