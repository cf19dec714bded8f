/*
 * Carries out the level editor's brush edits on a grid of cells four position units wide, turning
 * cell indices into positions with << 2 and back with / 4. Area tools raise hills, build
 * noise-driven heights and replace materials. They collect their target cells or voxels with
 * breadth-first floods, and each flood's result list doubles as its visited set. Line, rectangle
 * and mirrored tools pick positions and hand each to applyEdit, which reads the editor's current
 * mode, selected block, facing direction and modifier keys to decide whether to place or remove
 * sprites, voxel textures or cell shapes. fillArea and refreshArea share one noise grid and the
 * position it was built for, so the order and place of their calls decides which grid they read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public final class CubeBrush {

	/**
	 * Created on the first getInstance call; the noise-grid fields below only persist between
	 * calls when callers keep using this one object.
	 */
	private static CubeBrush instance = null;

	/**
	 * Creates the shared brush on the first call and returns that same object on every later call.
	 */
	public static CubeBrush getInstance() {
		if (instance == null) {
			instance = new CubeBrush();
		}
		return instance;
	}

	/**
	 * Raises a rounded hill of the cube's tile around the given position
	 * 
	 * @param pos
	 *            the centre of the hill
	 * @param cube
	 *            the cube whose tile is used, or null for the cube at pos
	 */
	public final void updateSurroundingCubes(ShortVector3 pos, Tile2 cube) {
		Tile3 ch;
		ch = ChunkCache.getInstance().getChunkIfLoadedAt(pos);
		// Only a Tile2 centre proceeds; a null chunk or another chunk type ends the call without
		// changes.
		if (ch instanceof Tile2 == false) {
			return;
		}
		if (cube == null) {
			cube = (Tile2) ch;
		}
		// Scans a 9 by 9 block of cells centred on ch, one layer (4 units) above it. In this loop,
		// tile is the cell on that upper layer and tu is the cell directly under it, on ch's own
		// layer.
		for (int x = -4; x <= 4; x++) {
			for (int y = -4; y <= 4; y++) {
				Tile3 chc;
				ShortVector3 chunkPos = ch.getSprite().copy3().addX(x << 2).addY(y << 2).addZ(4);
				chc = ChunkCache.getInstance().getChunkIfLoadedAt(chunkPos);
				if (chc == null) {
					continue;
				}
				MiniCube tile = (MiniCube) chc.toEntity(ch.getSprite().copy3().addX(x << 2).addY(y << 2).addZ(4));
				MiniCube tu = null;
				Tile3 chu = ChunkCache.getInstance().getChunkIfLoadedAt(tile.getSprite().copy3().addZ(-4));
				if (chu != null) {
					tu = (MiniCube) chu.toEntity(tile.getSprite().copy3().addZ(-4));
				}
				// The outer ring is never painted. Where the cell below a ring cell is loaded but
				// not full height, the hill is started again one layer lower, centred under that
				// ring cell, so the slope can continue downwards with the same material.
				if (Math.abs(x) == 4 || Math.abs(y) == 4) {
					if (chu != null) {
						if (tu.computeHeight() != 4) {
							updateSurroundingCubes(tu.getSprite().copy3().addZ(-4),cube);
						}
					}
					
					continue;
				}
				// Target height in quarters of a cell, by ring, tested outermost first: centre 4,
				// ring 1 gets 3, ring 2 gets 2, ring 3 gets 1. For x = 1, y = 3 the ring 3 test
				// matches first, giving 1.
				int value = 4;
				if (Math.abs(x) == 3 || Math.abs(y) == 3) {
					value = 1;
				} else if (Math.abs(x) == 2 || Math.abs(y) == 2) {
					value = 2;
				} else if (Math.abs(x) == 1 || Math.abs(y) == 1) {
					value = 3;
				}
				LcgRandom rnd = LcgRandom.shared;
				// Perturbs the ring height by randomInt(2) - 1 from the shared generator; the
				// checks below only paint when the result stays above the current height and above
				// zero.
				value += rnd.randomInt(2) - 1;

				byte h = tile.computeHeight();
				// A partly filled cell under the hill is first made a full cube of the brush
				// material, so the shaped cell above rests on a solid cell.
				if (tu.computeHeight() < 4) {
					Vector list = new Vector();
					list.add(((MiniCube) cube).getOutputs().get(0));
					tu.setBlocks(list);
					tu.onEvent((CubeShape) GameApp.getInstance().shapeRegistry.get("base", "cube"), Direction.East);
					tu.onNeighbourChanged();
					tu.markRegion();

				}

				// Cells only grow: a cell already at or above the target keeps its shape, and a
				// target of zero or less paints nothing.
				if (h < value) {
					if (value > 0) {
						Vector list = new Vector();
						list.add(cube.getOutputs().get(0));
						tile.setBlocks(list);
						// The shape name follows the quarter height: 1 bottom, 2 half_cube, 3
						// almost_cube, 4 cube; any other value keeps bottom.
						String name = "bottom";
						if (value == 1) {
							name = "bottom";
						}
						if (value == 2) {
							name = "half_cube";
						}
						if (value == 3) {
							name = "almost_cube";
						}

						if (value == 4) {
							name = "cube";
						}
						tile.onEvent((CubeShape) GameApp.getInstance().shapeRegistry.get("base", name), Direction.East);
						tile.onNeighbourChanged();
						tile.markRegion();
					}
				}
			}
		}
	}

	/**
	 * Noise heights reused between fillArea and refreshArea calls. fillArea builds one entry per
	 * cell with 10 as the last argument, refreshArea one per position unit with 40. Each method
	 * reads whatever grid exists, so switching between them at a new position keeps the grid the
	 * other one built.
	 */
	private NoiseGenerator fillGrid = null;
	/**
	 * Position recorded when fillGrid was last rebuilt. Applying the brush at this same position
	 * again rebuilds the grid; any other position reuses it.
	 */
	private ShortVector3 lastPosition = null;

	/**
	 * Walks down from the given position to the first non transparent cube
	 */
	private static Tile2 getTileAt(ShortVector3 ray) {
		// Each step goes down one cell layer of 4 units, stopping at z 0. Unloaded layers are
		// printed and skipped, and null comes back when the column holds nothing opaque.
		for (int z = ray.posZ; z >= 0; z -= 4) {

			Tile3 ch = ChunkCache.getInstance().getChunkIfLoadedAt(ray.copy3().setZ(z));
			if (ch == null) {
				System.out.println(ray.copy3().setZ(z));
				continue;
			}
			if (ch.isTransparent() == false) {
				
				return ch.toEntity(ray.copy3().setZ(z));
			}
		}
		return null;
	}

	public final void fillArea(ShortVector3 ray2) {

		// Rebuilds the noise grid on first use or when the brush hits lastPosition again, sized to
		// the level in cells plus 2 on each axis.
		if (fillGrid == null || lastPosition == null || lastPosition.isEqualTo(ray2)) {
			fillGrid = new NoiseGenerator();
			fillGrid.reset();
			fillGrid.initGrid(GameApp.getInstance().getCurrentLevel().size.height + 2, GameApp.getInstance().getCurrentLevel().size.width + 2, 10);
			lastPosition = ray2.copy3();
		}

		// The top opaque cube under the brush supplies both the material and the base height; with
		// nothing solid below, nothing changes.
		Tile2 cube = getTileAt(ray2);
		if (cube == null) {
			return;
		}
		int startX = 0;
		int endX = GameApp.getInstance().getCurrentLevel().size.width;
		int startY = 0;
		int endY = GameApp.getInstance().getCurrentLevel().size.height;
		if (GameApp.getInstance().renderListener.ctrlDown) {
			// With Ctrl held the work is clipped to a 20 by 20 cell window around the target
			// cube, still kept inside the level.
			startX = Math.max(0, cube.getPosition().posX - 10);
			endX = Math.min(endX, cube.getPosition().posX + 10);
			startY = Math.max(0, cube.getPosition().posY - 10);
			endY = Math.min(endY, cube.getPosition().posY + 10);
		}
		getInstance();
		// Collects the opaque cells of the same material connected to the target in 3D; only
		// columns holding one of those cells are reshaped.
		List list = floodSameTiles(getTileAt(ray2).getSprite(), (Tile) cube.getOutputs().get(0), false);
		// Read once: the cube under the brush may itself be emptied below.
		final Object brushTile = cube.getOutputs().get(0);

		// Loops over cell indices; x << 2 and y << 2 turn them into position units for the
		// lookups.
		for (int x = startX; x < endX; x++) {
			for (int y = startY; y < endY; y++) {

				if (containsCellAt(list, x << 2, y << 2) == false) {
					continue;

				}

				Tile2 c = getTileAt(cube.getSprite().copy3().setX(x << 2).setY(y << 2));
				if (c == null) {
					continue;
				}
				// Identity test against brushTile: only columns whose top opaque cell holds that
				// exact material object are raised.
				if (c.getOutputs().get(0) != brushTile) {
					continue;
				}

				// Chunk for this column on the base cube's layer; its z, not the z of c, is where
				// filling starts.
				Tile3 ch = ChunkCache.getInstance().getChunkIfLoadedAt(cube.getSprite().copy3().setX(x << 2).setY(y << 2));
				if (ch == null) {
					continue;
				}

				int v;
				// Column height in position units is noise times 10 times (brush height above the
				// base cube + 5), truncated. For example, a grid value of 0.05 with the brush 4
				// units above the cube gives 0.5 * 9 = 4.5, so v = 4.
				v = (int) ((fillGrid.gridValue(x, y) * 10.0) * (4 + (ray2.posZ - cube.getSprite().posZ) + 1));
				int startZ = ch.getSprite().posZ;
				int endZ = v + ch.getSprite().posZ;
				// Fills upward one cell at a time from the base layer towards base + v, capped at
				// the level's default height. Each visited cell gets the brush material.
				for (int z = startZ; z <= Math.min(endZ, GameApp.getInstance().getCurrentLevel().getDefaultHeight()); z += 4) {

					Tile3 chz = ChunkCache.getInstance().getChunkIfLoadedAt(ch.getSprite().copy3().setZ(z));
					if (chz == null) {
						continue;
					}

					MiniCube tile = (MiniCube) chz.toEntity(ch.getSprite().copy3().setZ(z));

					Vector list2 = new Vector();
					list2.add(brushTile);
					tile.setBlocks(list2);
					String name = "cube";
					// The last cell below endZ takes a partial shape from v % 4. For example, v =
					// 5 makes the base a cube and the next layer bottom, 4 + 1 quarters.
					if (z + 4 >= endZ) {
						if (v % 4 == 1) {
							name = "bottom";
						}
						if (v % 4 == 2) {
							name = "half_cube";
						}
						if (v % 4 == 3) {
							name = "almost_cube";
						}
						if (v % 4 == 0) {
							name = "cube";
						}
					}
					// z lands exactly on endZ only when v is a multiple of 4; that top cell has
					// its outputs cleared, and with v = 0 this is the base cell itself.
					if (z >= endZ) {
						tile.getOutputs().clear();
					}
					tile.onEvent((CubeShape) GameApp.getInstance().shapeRegistry.get("base", name), Direction.East);
					tile.onNeighbourChanged();
					tile.markRegion();
				}
			}
		}

	}

	/**
	 * Works per voxel. It refreshes textures from the cube's z up to v - 1 and clears voxels from
	 * v up to pos.posZ - 1, so v splits the column into kept ground and emptied space. If v is
	 * below the cube's z, only the clearing loop runs.
	 */
	private static void fillLayers(ShortVector3 pos, Tile2 cube, int v) {
		for (int z = (int) (cube.getSprite().posZ); z < v; z++) {
			GameApp.getInstance().getCurrentLevel().refreshTexture(pos.posX, pos.posY, z);
		}
		for (int z = (int) v; z < pos.posZ; z++) {
			GameApp.getInstance().getCurrentLevel().clearVoxel(pos.posX, pos.posY, z);
		}
	}

	/**
	 * Snaps x and y to a cell origin by integer division and shift, e.g. 13 becomes 12, then scans
	 * the list linearly for a Tile2 at that origin on any layer.
	 */
	private static boolean containsCellAt(List list, int x, int y) {
		x = x / 4;
		x = x << 2;
		y = y / 4;
		y = y << 2;
		for (Tile2 c : (List<Tile2>) list) {
			if (c.getSprite().posX == x && c.getSprite().posY == y) {
				return true;
			}
		}
		return false;
	}

	public final void refreshArea(ShortVector3 pos) {

		// Same rebuild rule as fillArea, but the grid is four times finer, one entry per position
		// unit.
		if (fillGrid == null || lastPosition == null || lastPosition.isEqualTo(pos)) {
			fillGrid = new NoiseGenerator();
			fillGrid.reset();
			fillGrid.initGrid((GameApp.getInstance().getCurrentLevel().size.height + 2) << 2, (GameApp.getInstance().getCurrentLevel().size.width + 2) << 2, 40);
			lastPosition = pos.copy3();
		}
		Tile2 cube = getTileAt(pos);
		if (cube == null) {
			return;
		}
		getInstance();
		// The three passes below run in this order: flatten the matching columns to full cubes up
		// to the brush layer, carve each voxel column to its noise height, then notify every Tile2
		// in those cells so their shapes are recomputed from the final voxels.
		List list = floodSameTiles(getTileAt(pos).getSprite(), (Tile) (cube.getOutputs().get(0)), false);
		for (int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; x++) {
			for (int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; y++) {
				if (containsCellAt(list, x << 2, y << 2) == false) {
					continue;

				}

				Tile2 c = getTileAt(cube.getSprite().copy3().setX(x << 2).setY(y << 2));
				if (c == null) {
					continue;
				}
				if (c.getOutputs().get(0) != cube.getOutputs().get(0)) {
					continue;
				}

				// Layer indices 0 to pos.posZ / 4 are cell indices for getChunkIfLoaded, while
				// toEntity takes the same cell in position units.
				for (int z = 0; z <= (pos.posZ) / 4; z++) {

					Tile3 ch = ChunkCache.getInstance().getChunkIfLoaded(x, y, z);

					if (ch == null) {
						continue;
					}
					MiniCube tile = (MiniCube) ch.toEntity(ShortVector3.obtain(x << 2, y << 2, z << 2));
					Vector list2 = new Vector();
					list2.add(cube.getOutputs().get(0));
					tile.setBlocks(list2);
					tile.onEvent((CubeShape) GameApp.getInstance().shapeRegistry.get("base", "cube"), Direction.East);
					tile.markRegion();

				}
			}
		}

		// This pass runs per position unit, so containsCellAt snaps each x and y to its cell
		// before testing membership.
		for (int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width << 2; x++) {

			for (int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height << 2; y++) {

				if (containsCellAt(list, x, y) == false) {
					continue;

				}

				Tile2 c = getTileAt(cube.getSprite().copy3().setX(x).setY(y));
				if (c == null) {
					continue;
				}
				if (c.getOutputs().get(0) != cube.getOutputs().get(0)) {
					continue;
				}

				Tile3 ch = ChunkCache.getInstance().getChunkIfLoadedAt(cube.getSprite().copy3().setX(x).setY(y));
				if (ch == null) {
					continue;
				}

				int v;
				// Noise height for this voxel column, scaled by the brush z plus 5 rather than by
				// the height above the cube as in fillArea.
				v = (int) ((fillGrid.gridValue(x, y) * 10.0) * (4 + (pos.posZ) + 1));
				// Voxels from the cube's z up to v are refreshed, and those from v up to pos.posZ
				// + 3, the top unit of the brush layer, are cleared.
				fillLayers(ShortVector3.obtain(x, y, pos.posZ + 4), cube, v);

			}
		}

		for (int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; x++) {

			for (int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; y++) {
				if (containsCellAt(list, x << 2, y << 2) == false) {
					continue;
				}

				// Notification covers every layer up to the default height, not only the edited
				// ones, so cells above and below the change also re-evaluate.
				for (int z = 0; z <= GameApp.getInstance().getCurrentLevel().getDefaultHeight(); z++) {

					Tile3 ch = ChunkCache.getInstance().getChunkIfLoaded(x, y, z);

					if (ch == null) {
						continue;
					}
					if (ch instanceof Tile2 == false) {
						continue;
					}
					((Tile2) ch).onNeighbourChanged();

				}
			}
		}
		GameApp.getInstance().getCurrentLevel().tickTiles();

	}

	/**
	 * Raises a small rounded hill of the cube's tile around the given position
	 * 
	 * @param pos
	 *            the centre of the hill
	 * @param cube
	 *            the cube whose tile is used, or null for the cube at pos
	 */
	public final void updateNearbyCubes(ShortVector3 pos, Tile2 cube) {
		Tile3 ch;
		ch = ChunkCache.getInstance().getChunkIfLoadedAt(pos);
		if (ch instanceof Tile2 == false) {
			return;
		}
		if (cube == null) {
			cube = (Tile2) ch;
		}
		// A 5 by 5 block one layer above ch; the outer ring at distance 2 recurses one layer down
		// where the cell below is not full height.
		for (int x = -2; x <= 2; x++) {
			for (int y = -2; y <= 2; y++) {
				Tile3 chc;
				ShortVector3 chunkPos = ch.getSprite().copy3().addX(x << 2).addY(y << 2).addZ(4);
				chc = ChunkCache.getInstance().getChunkIfLoadedAt(chunkPos);
				if (chc == null) {
					continue;
				}
				MiniCube tile = (MiniCube) chc.toEntity(ch.getSprite().copy3().addX(x << 2).addY(y << 2).addZ(4));
				
				Tile3 chu = ChunkCache.getInstance().getChunkIfLoadedAt(tile.getSprite().copy3().addZ(-4));
				MiniCube tu = null;
				if (chu != null){
					tu = (MiniCube) chu.toEntity(tile.getSprite().copy3().addZ(-4));
				}
				
				if (Math.abs(x) == 2 || Math.abs(y) == 2) {
					if (chu != null){
						if (tu.computeHeight() != 4) {
							updateNearbyCubes(tu.getSprite().copy3().addZ(-4),cube);
							
						}						
					}
					continue;
				}

				// The centre gets a full 4, and ring 1 gets 2 + randomInt(3) - 1; only values
				// above the cell's current height are painted.
				int value = 4;

				if (Math.abs(x) == 1 || Math.abs(y) == 1) {
					LcgRandom rnd = LcgRandom.shared;
					value = 2 + rnd.randomInt(3) - 1;
				}

				byte h = tile.computeHeight();
				// As in updateSurroundingCubes, a partly filled cell below is made a full cube of
				// the material before the upper cell is shaped.
				if (tu.computeHeight() < 4) {
					Vector list = new Vector();
					list.add(cube.getOutputs().get(0));
					tu.setBlocks(list);
					tu.onEvent((CubeShape) GameApp.getInstance().shapeRegistry.get("base", "cube"), Direction.East);
					tu.onNeighbourChanged();
					tu.markRegion();

				}

				if (h < value) {
					if (value > 0) {
						Vector list = new Vector();
						list.add(cube.getOutputs().get(0));

						tile.setBlocks(list);

						String name = "bottom";
						if (value == 1) {
							name = "bottom";
						}
						if (value == 2) {
							name = "half_cube";
						}
						if (value == 3) {
							name = "almost_cube";
						}

						if (value == 4) {
							name = "cube";
						}
						tile.onEvent((CubeShape) GameApp.getInstance().shapeRegistry.get("base", name), Direction.East);
						tile.onNeighbourChanged();
						tile.markRegion();
					}
				}
			}
		}

	}

	/**
	 * Applies a symmetric edit to every cell of the rectangle spanned by both
	 * positions, on the layer of the second one
	 */
	public final void fillRectangle(ShortVector3 pos, ShortVector3 pos2) {
		// Bounds are inclusive and do not depend on argument order: (3, 5) and (1, 2) give x 1 to
		// 3 and y 2 to 5, 12 cells, each also mirrored by applySymmetric.
		short z = pos2.getZ();
		int minX = Math.min(pos.getX(), pos2.getX());
		int maxX = Math.max(pos.getX(), pos2.getX());
		int minY = Math.min(pos.getY(), pos2.getY());
		int maxY = Math.max(pos.getY(), pos2.getY());
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				ShortVector3 pe = ShortVector3.obtain(x, y, z);
				CubeBrush.applySymmetric(pe);
			}
		}

	}

	/**
	 * Re-applies the current edit to the transparent neighbours of the cube at
	 * the given position
	 * 
	 * @param pos
	 */
	public static void handleTileRemoval(ShortVector3 pos) {

		if (Editor.getInstance().getEditorState().mode == SpriteKind.Tile) {

			ChunkCache.getInstance().getChunkAt(pos).toEntity(pos);
			Tile2 removedCube = ((Tile2) ChunkCache.getInstance().getChunkAt(pos));

			if (removedCube == null) {
				return;
			}
			// Each tile in the removed cube's snapshotList reports its neighbour positions. Every
			// transparent one is edited through applyEdit with the current selection.
			Iterator iterator = removedCube.snapshotList().iterator();
			while (iterator.hasNext()) {
				Tile2 tile2 = (Tile2) iterator.next();
				for (ShortVector3 p : (ArrayList<ShortVector3>) tile2.collectNeighbours()) {

					if (ChunkCache.getInstance().getChunkIfLoadedAt(p).isTransparent()) {
						CubeBrush.applyEdit(p, false);
					}
				}
			}
		}

	}

	/**
	 * Check the neighbours to the removed and see if any should be updated. An
	 * update occurs if an adjacent tile requires the shape of a neighbour to
	 * make the wall
	 * 
	 * @param pos
	 */
	public static void updateSideShapes(ShortVector3 pos) {

		if (Editor.getInstance().getEditorState().mode == SpriteKind.Tile) {

			ChunkCache.getInstance().getChunkAt(pos).toEntity(pos);

			Tile2 removedCube = ((Tile2) ChunkCache.getInstance().getChunkAt(pos));

			if (removedCube == null) {
				return;
			}
			Iterator iterator = removedCube.snapshotList().iterator();
			while (iterator.hasNext()) {
				Tile2 tile2 = (Tile2) iterator.next();
				for (ShortVector3 p : (ArrayList<ShortVector3>) tile2.collectNeighbours()) {

					if (ChunkCache.getInstance().getChunkIfLoadedAt(p).isTransparent()) {
						// Probes the four side cells by cell index: n is y - 1, ea is x + 1, s is
						// y + 1, w is x - 1. Each one counts only when it is loaded, a Tile2 and
						// full height.
						Tile3 n = ChunkCache.getInstance().getChunkIfLoaded(p.posX / 4, p.posY / 4 - 1, p.posZ / 4);
						Tile3 ea = ChunkCache.getInstance().getChunkIfLoaded(p.posX / 4 + 1, p.posY / 4, p.posZ / 4);
						Tile3 s = ChunkCache.getInstance().getChunkIfLoaded(p.posX / 4, p.posY / 4 + 1, p.posZ / 4);
						Tile3 w = ChunkCache.getInstance().getChunkIfLoaded(p.posX / 4 - 1, p.posY / 4, p.posZ / 4);
						boolean i = n != null && n instanceof Tile2 && ((Tile2) n).isFullHeight();
						boolean j = ea != null && ea instanceof Tile2 && ((Tile2) ea).isFullHeight();
						boolean k = s != null && s instanceof Tile2 && ((Tile2) s).isFullHeight();
						boolean l = w != null && w instanceof Tile2 && ((Tile2) w).isFullHeight();
						Direction direction = null;
						// Only two full-height neighbours meeting at a corner pick a direction:
						// north and east give West, north and west South, south and west East,
						// east and south North. Opposite pairs, one, three or four neighbours
						// leave direction null, and nothing is edited.
						if (i && j && !k && !l) {
							direction = Direction.West;
						}
						if (i && !j && !k && l) {
							direction = Direction.South;

						}
						if (!i && !j && k && l) {
							direction = Direction.East;

						}
						if (!i && j && k && !l) {
							direction = Direction.North;

						}
						if (direction != null) {
							// Writes the direction into the shared editor panel state before
							// applyEdit reads it; the value stays set for later edits.
							Editor.getInstance().getEditorPanel().state.direction = direction;
							CubeBrush.applyEdit(p, false);
						}

					}
				}
			}
		}

	}

	/**
	 * Paint a color in the cell you are pointing at
	 * 
	 * @param pos
	 *            the position to fill
	 */
	public final void paintCell(ShortVector3 pos) {
		// Outside Tile, Texture and Shape modes, only MiniCube mode acts: it replaces the material
		// found at the level voxel under pos.
		if (Editor.getInstance().getEditorState().mode != SpriteKind.Tile && Editor.getInstance().getEditorState().mode != SpriteKind.Texture && Editor.getInstance().getEditorState().mode != SpriteKind.Shape) {

			if (Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube) {
				Tile t = GameApp.getInstance().getCurrentLevel().getTexture(pos.posX, pos.posY, pos.posZ);
				CubeBrush.fillWithMaterial(pos, t);

			}
			return;

		}

		ChunkCache.getInstance().getChunkAt(pos).toEntity(pos);

		Tile2 cellNew = ((Tile2) ChunkCache.getInstance().getChunkAt(pos));

		if (cellNew == null) {
			return;
		}
		Tile tOld = null;
		if (cellNew.getOutputs().size() > 0) {
			tOld = (Tile) cellNew.getOutputs().get(0);
		}

		Tile tNew = Editor.getInstance().getBlockSelector().getBlock();
		// An empty cell with a block selected floods the connected transparent cells on this
		// layer. A cell holding a material replaces that material's area unless the selection
		// already equals it. When both are null, nothing happens.
		if (tOld == null && tNew != null) {
			CubeBrush.fillWithMaterial(pos, tOld);
		}
		if (tOld != null && (tNew == null || tNew.equals(tOld) == false)) {
			CubeBrush.fillWithMaterial(pos, tOld);
		}

	}

	/**
	 * 
	 * @param list
	 *            List of shortvec3
	 * @param ray
	 *            the position to look for
	 * @return true if the list holds an equal position
	 */
	private static boolean containsPosition(List list, ShortVector3 ray) {
		// Linear scan with isEqualTo, so each check costs time in proportion to the list length.
		for (ShortVector3 v : (List<ShortVector3>) list) {
			if (v.isEqualTo(ray)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Find all positions on the layer of pos whose voxel has the given value
	 * 
	 * @param pos
	 * @param value
	 * @return List ShortVector3
	 */
	private static List findCubesByValue(final ShortVector3 pos, int value) {
		// Sign is ignored on both sides, so voxel values -3 and 3 both match a value of 3 or -3.
		// Every position unit of the layer is scanned, using the VoxelMap.instance size.
		List list = new ArrayList();
		if (value < 0) {
			value = -value;
		}

		for (int x = 0; x < VoxelMap.instance.size.width << 2; x++) {
			for (int y = 0; y < VoxelMap.instance.size.height << 2; y++) {
				int v = GameApp.getInstance().getCurrentLevel().getVoxel(x, y, pos.posZ);
				if (v < 0) {
					v = -v;
				}
				if (v == value) {
					list.add(ShortVector3.obtain(x, y, pos.posZ));
				}
			}
		}
		return list;
	}

	/**
	 * Flood fill from pos over the voxels with the same value
	 * 
	 * @param pos
	 *            the start position
	 * @param value
	 *            the voxel value to follow
	 * @param zLimit
	 *            stay on the layer of pos
	 * @return List ShortVector3
	 */
	private static List floodSameMiniCubes(ShortVector3 pos, int value, final boolean zLimit) {
		List list = new ArrayList();
		new StringBuilder("getSameMiniCubes ").append(value).append("  ").append(pos).toString();
		Log.tick();
		if (value < 0) {
			value = -value;
		}

		// Breadth-first queue. A position may be queued several times; the result list, checked
		// with containsPosition, acts as the visited set, so the cost grows with the square of the
		// filled area.
		LinkedList queue = new LinkedList();
		queue.add(pos);

		while (queue.isEmpty() == false) {
			// Log.tick is called when the queue size is one more than a multiple of 100, e.g. 1,
			// 101 or 201.
			if (queue.size() % 100 == 1) {
				Integer.valueOf(queue.size());
				Log.tick();
			}
			ShortVector3 p = (ShortVector3) queue.pop();
			if (p.posX < 0 || p.posX > VoxelMap.instance.size.width << 2) {
				continue;
			}
			if (p.posY < 0 || p.posY > VoxelMap.instance.size.height << 2) {
				continue;
			}

			// z may reach (maxLayer << 2) + 3, the last unit of the top layer.
			if (p.posZ < 0 || p.posZ > (VoxelMap.instance.maxLayer << 2) + 3) {
				continue;
			}
			int t = GameApp.getInstance().getCurrentLevel().getVoxel(p.posX, p.posY, p.posZ);
			if (t < 0) {
				t = -t;
			}
 
			if (t == value) {

				if (containsPosition(list, p) == false) {

					list.add(p);

					// With zLimit the flood spreads to the four side neighbours on the same layer.
					// Otherwise it spreads to those four on the layer below, the same layer and
					// the layer above, 12 in all, never straight up or down.
					if (zLimit) {

						queue.add(ShortVector3.obtain(p.getX() - 1, p.getY(), p.getZ()));
						queue.add(ShortVector3.obtain(p.getX() + 1, p.getY(), p.getZ()));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() - 1, p.getZ()));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() + 1, p.getZ()));

					} else {

						queue.add(ShortVector3.obtain(p.getX() - 1, p.getY(), p.getZ() - 1));
						queue.add(ShortVector3.obtain(p.getX() + 1, p.getY(), p.getZ() - 1));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() - 1, p.getZ() - 1));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() + 1, p.getZ() - 1));

						queue.add(ShortVector3.obtain(p.getX() - 1, p.getY(), p.getZ()));
						queue.add(ShortVector3.obtain(p.getX() + 1, p.getY(), p.getZ()));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() - 1, p.getZ()));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() + 1, p.getZ()));

						queue.add(ShortVector3.obtain(p.getX() - 1, p.getY(), p.getZ() + 1));
						queue.add(ShortVector3.obtain(p.getX() + 1, p.getY(), p.getZ() + 1));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() - 1, p.getZ() + 1));
						queue.add(ShortVector3.obtain(p.getX(), p.getY() + 1, p.getZ() + 1));

					}
				}
			}
		}

		return list;
	}

	/**
	 * Breadth-first flood in whole cells, in steps of 4 units. With a valueTile it collects opaque
	 * cells whose first output equals it; with null it collects transparent cells. Non-matching
	 * cells stop the spread, and list.contains, comparing with equals, serves as the visited
	 * check.
	 */
	public static List floodSameTiles(ShortVector3 pos, Tile valueTile, final boolean zLimit) {
		List list = new ArrayList();

		LinkedList queue = new LinkedList();
		queue.add(pos);

		while (queue.isEmpty() == false) {
			ShortVector3 p = (ShortVector3) queue.pop();
			Tile3 ch = ChunkCache.getInstance().getChunkAt(p);
			if (ch == null) {
				continue;
			}
			ch.toEntity(p);
			Tile2 tile = ((Tile2) ChunkCache.getInstance().getChunkAt(p));
			if (list.contains(tile)) {
				continue;
			}

			if (tile == null) {
				continue;
			}

			
			if ((valueTile != null && !tile.isTransparent() && tile.getOutputs().get(0).equals(valueTile)) || valueTile == null && tile.isTransparent()) {
				list.add(tile);
			} else {
				continue;
			}

			// Same neighbour pattern as floodSameMiniCubes, scaled to cells: 4 side cells with
			// zLimit, otherwise 12 spread across the layer below, this layer and the layer above.
			if (zLimit) {

				queue.add(ShortVector3.obtain(p.getX() - 4, p.getY(), p.getZ()));
				queue.add(ShortVector3.obtain(p.getX() + 4, p.getY(), p.getZ()));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() - 4, p.getZ()));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() + 4, p.getZ()));

			} else {
				queue.add(ShortVector3.obtain(p.getX() - 4, p.getY(), p.getZ() - 4));
				queue.add(ShortVector3.obtain(p.getX() + 4, p.getY(), p.getZ() - 4));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() - 4, p.getZ() - 4));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() + 4, p.getZ() - 4));

				queue.add(ShortVector3.obtain(p.getX() - 4, p.getY(), p.getZ()));
				queue.add(ShortVector3.obtain(p.getX() + 4, p.getY(), p.getZ()));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() - 4, p.getZ()));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() + 4, p.getZ()));

				queue.add(ShortVector3.obtain(p.getX() - 4, p.getY(), p.getZ() + 4));
				queue.add(ShortVector3.obtain(p.getX() + 4, p.getY(), p.getZ() + 4));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() - 4, p.getZ() + 4));
				queue.add(ShortVector3.obtain(p.getX(), p.getY() + 4, p.getZ() + 4));

			}
		}

		return list;
	}

	/**
	 * Replace the material of the area connected to p with the selected one
	 * 
	 * @param p
	 *            the start position
	 * @param ti
	 *            the material to replace
	 */
	private static void fillWithMaterial(ShortVector3 p, Tile ti) {
		// MiniCube mode works per voxel and matches against the level's texture index of ti.
		if (Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube) {
			new StringBuilder("fill ").append(ti).toString();
			Log.tick();
			Tile tile = Editor.getInstance().getBlockSelector().getBlock();
			List list;
			// Shift replaces every matching voxel on the layer; otherwise only the connected
			// ones are replaced, and Ctrl keeps that flood on the clicked layer.
			if (GameApp.instance.renderListener.shiftDown) {
				list = CubeBrush.findCubesByValue(p, GameApp.getInstance().getCurrentLevel().indexOfTexture(ti));
			} else {
				list = CubeBrush.floodSameMiniCubes(p, GameApp.getInstance().getCurrentLevel().indexOfTexture(ti), GameApp.instance.renderListener.ctrlDown);
			}

			// Each matched voxel in a loaded chunk gets the selected block as its texture. Its
			// cube is then notified, marked and given onTick.
			for (ShortVector3 i : (List<ShortVector3>) list) {
				Tile3 ch = ChunkCache.getInstance().getChunkIfLoadedAt(i);
				if (ch == null) {
					continue;
				}
				Tile2 cube = ((Tile2) ch.toEntity(i));
				GameApp.getInstance().getCurrentLevel().setBlockTexture(i.posX, i.posY, i.posZ, tile);
				cube.onNeighbourChanged();
				cube.markRegion();
				cube.onTick();

			}
			return;
		}
		// Other modes flood whole cells of material ti on this layer only and run applyEdit at
		// each one with the current selection, so a null ti fills the connected empty cells.
		List list = CubeBrush.floodSameTiles(p, ti, true);

		for (Tile3 i : (List<Tile3>) list) {

			CubeBrush.applyEdit(i.getSprite(), false);
		}
	}

	/**
	 * Draw a line in the map editor
	 * 
	 * @param pos
	 * @param pos2
	 */
	public final void drawLine(ShortVector3 pos, ShortVector3 pos2) {
		int x1, y1, x2, y2;
		short z;
		x1 = pos.getX();
		y1 = pos.getY();
		z = pos2.getZ();
		x2 = pos2.getX();
		y2 = pos2.getY();
		int dx, dy;

		dx = x2 - x1;
		dy = y2 - y1;

		// Integer line stepping on pos2's layer: dx1 and dy1 form the diagonal step, and px and py
		// the straight step along the major axis.
		int dx1 = 0, dy1 = 0, px = 0, py = 0;

		if (dx < 0) {
			dx1 = -1;
		} else if (dx > 0) {
			dx1 = 1;
		}
		if (dy < 0) {
			dy1 = -1;
		} else if (dy > 0) {
			dy1 = 1;
		}
		if (dx < 0) {
			px = -1;
		} else if (dx > 0) {
			px = 1;
		}

		int x, y, e, i, xe, ye;

		x = x1;
		y = y1;
		xe = Math.abs(dx);
		ye = Math.abs(dy);

		// When |dx| <= |dy|, y becomes the major axis: xe and ye swap, and the straight step moves
		// in y instead of x.
		if (xe <= ye) {
			xe = Math.abs(dy);
			ye = Math.abs(dx);
			if (dy < 0) {
				py = -1;
			} else if (dy > 0) {
				py = 1;
			}
			px = 0;
		}

		// The error term starts at half the major length. Each point adds the minor length, and
		// reaching the major length takes a diagonal step. From (0, 0) to (4, 2), e starts at 2
		// and the points are (0,0), (1,1), (2,1), (3,2), (4,2).
		e = xe >> 1;

		// Plots xe + 1 points, so both ends are included, and equal end positions give a single
		// point.
		for (i = 0; i <= xe; i++) {

			applySymmetric(ShortVector3.obtain(x, y, z));

			e += ye;
			if (e >= xe) {
				e = e - xe;
				x += dx1;
				y += dy1;
			} else {
				x += px;
				y += py;
			}
		}

	}

	/**
	 * Apply the current editor mode at a position
	 * 
	 * @param pos
	 *            the position to edit
	 * @param silent
	 *            ignore the current selection and remove instead
	 */
	private static void applyEdit(final ShortVector3 pos, final boolean silent) {
		// Any exception is printed and swallowed, so a failure at one position does not stop
		// callers that loop over many positions.
		try {

			// Sprite mode places or removes DebugLabel objects instead of changing cells, then
			// returns.
			if (Editor.getInstance().getEditorState().mode == SpriteKind.Sprite) {

				if (Editor.getInstance().getTextureSelector().getSelected() != null && silent == false) {

					boolean test = false;

					// Placement is skipped when a DebugLabel already covers pos. It is refused
					// with a log message when the registry already holds pos.toString(), the id
					// that new labels take.
					List<Creature2> test2 = SpriteManager.getObjectsContaining(pos).toList();
					for (Creature2 g : test2) {
						if (g instanceof DebugLabel) {
							test = true;

						}

					}

					if (test == false) {

						/**
						 * Check the id
						 */
						if (DrawableRegistry.instance.get(pos.toString()) != null) {
							MessageLog2.getInstance().log("A sprite with this id already exists");
						} else {
							Direction d = Editor.getInstance().getEditorPanel().state.direction;
							DebugLabel add = new DebugLabel(pos.toString(), Editor.getInstance().getTextureSelector().getSelected().kind, Editor.getInstance().getTextureSelector().getSelected().label, pos);

							add.getSprite2().setFacing(d);
						}

					}

				} else {
					// Ctrl removes only sprites at exactly this position, Alt
					// only tinted ones, and otherwise every sprite on the tile.
					if (GameApp.instance.renderListener.ctrlDown) {
						List<Creature2> ol = SpriteManager.getObjectsAtTile(pos).toList();

						if (ol != null) {
							for (Creature2 o : ol) {
								if (o instanceof DebugLabel) {
									if (o.getSprite().isEqualTo(pos)) {
										MessageLog2.getInstance().log("Removing sprite : " + o.getId());
										o.onRemoved();
									}

								}
							}
						}

					} else if (GameApp.instance.renderListener.altDown) {

						List<Creature2> ol = SpriteManager.getObjectsAtTile(pos).toList();

						if (ol != null) {
							for (Creature2 o : ol) {
								if (o instanceof DebugLabel) {
									if (o.isBlueTint()) {
										MessageLog2.getInstance().log("Removing sprite : " + o.getId());
										o.onRemoved();
									}
								}
							}
						}
					} else {
						List<Creature2> ol = SpriteManager.getObjectsAtTile(pos).toList();

						if (ol != null) {
							for (Creature2 o : ol) {
								if (o instanceof DebugLabel) {
									MessageLog2.getInstance().log("Removing sprite : " + o.getId());
									o.onRemoved();

								}

							}
						}
					}
				}

				return;
			}
			ChunkCache.getInstance().getChunkAt(pos).toEntity(pos);
			MiniCube cube = ((MiniCube) ChunkCache.getInstance().getChunkAt(pos));
			if (cube != null) {

				// MiniCube mode edits the voxel texture, and a transparent cube first takes the
				// block as its content; with no block, or when silent, the voxel is cleared.
				if (Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube) {

					if (Editor.getInstance().getBlockSelector().getBlock() != null && silent == false) {
						Tile tile = Editor.getInstance().getBlockSelector().getBlock();
						Vector cubeList = new Vector();
						cubeList.add(tile);
						if (cube.isTransparent()) {
							cube.setBlocks(cubeList);
						}
						Editor.getInstance().getCurrentLevel().setBlockTexture(pos.posX, pos.posY, pos.posZ, tile);

					} else {
						Editor.getInstance().getCurrentLevel().clearVoxel(pos.posX, pos.posY, pos.posZ);
					}
				} else {
					Vector cubeList = new Vector();

					// cubeList stays empty when erasing or when nothing is selected, and the mode
					// branches below treat an empty list as removal.
					if (Editor.getInstance().getBlockSelector().getBlock() != null && silent == false) {

						cubeList.add(Editor.getInstance().getBlockSelector().getBlock());

						TileTool ren = Editor.getInstance().getTileTool();
						Direction direction = Editor.getInstance().getEditorPanel().state.direction;
						/**
						 * Update the shape with the tile
						 */
						if ((Editor.getInstance().getEditorState().mode == SpriteKind.Tile || (Editor.getInstance().getEditorState().mode == SpriteKind.Shape && !cube.isTransparent()))) {
							if (ren != null) {
								ren.render(cube, direction, cubeList);
							}
						}

					}

					/**
					 * Update by tile only
					 */
					if (Editor.getInstance().getEditorState().mode == SpriteKind.Tile) {

						// In Tile mode an empty list empties the cube; a non-empty list was
						// already applied by the tile tool above.
						if (cubeList.size() == 0) {
							cube.setBlocks(cubeList);

						}

					}

					if (Editor.getInstance().getEditorState().mode == SpriteKind.Texture) {

						// Texture mode only retextures opaque cubes, and an empty list strips
						// their material.
						if (!cube.isTransparent()) {
							cube.setBlocks(cubeList);
							if (cubeList.size() > 0) {
								cube.fillWith((Tile) cubeList.get(0));
							}
						}

					}

				}

				// Each cell edit on a non-null cube, whatever the mode, ends by notifying
				// neighbours and marking the region.
				cube.onNeighbourChanged();
				cube.markRegion();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Erase at a position, ignoring the current selection
	 */
	public static void erase(ShortVector3 pos) {
		applyEdit(pos, true);
	}

	/**
	 * Mirrors a coordinate across the level. MiniCube mode works per position unit with (size <<
	 * 2) - 1 - v, so size 10 maps 0 to 39 and 5 to 34. Other modes keep cell origins with ((size -
	 * 1) << 2) - v, so 0 maps to 36 and 8 to 28.
	 */
	private static int mirrorIndex(int size, int v) {
		if (Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube) {
			return (size << 2) - 1 - v;
		}
		return ((size - 1) << 2) - v;
	}

	/**
	 * Apply an edit at a position and at its mirrored positions
	 * 
	 * @param pos
	 *            the position to edit
	 */
	public static void applySymmetric(final ShortVector3 pos) {

		// The original position is always edited first, before any mirrored copy.
		applyEdit(pos, false);

		/**
		 * Apply symmetry rules
		 */
		if (Editor.getInstance().getAxisState().axis == SymmetryMode.Horizontal || Editor.getInstance().getAxisState().axis == SymmetryMode.Both) {

			int x = pos.getX();
			int y = pos.getY();
			int z = pos.getZ();
			// get the y index
			y = mirrorIndex(Editor.getInstance().getCurrentLevel().size.height, y);

			applyEdit(ShortVector3.obtain(x, y, z), false);
		}

		if (Editor.getInstance().getAxisState().axis == SymmetryMode.Vertical || Editor.getInstance().getAxisState().axis == SymmetryMode.Both) {

			int x = pos.getX();
			int y = pos.getY();
			int z = pos.getZ();
			// get the x index
			x = mirrorIndex(Editor.getInstance().getCurrentLevel().size.width, x);
			applyEdit(ShortVector3.obtain(x, y, z), false);
		}

		// With SymmetryMode.Both the edit lands four times: the original, each single mirror, and this
		// diagonal mirror that flips both x and y.
		if (Editor.getInstance().getAxisState().axis == SymmetryMode.Both) {

			int x = pos.getX();
			int y = pos.getY();
			int z = pos.getZ();
			// get the y index
			y = mirrorIndex(Editor.getInstance().getCurrentLevel().size.height, y);
			// get the x index
			x = mirrorIndex(Editor.getInstance().getCurrentLevel().size.width, x);
			applyEdit(ShortVector3.obtain(x, y, z), false);
		}

	}

}
