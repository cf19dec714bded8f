/*
 * Draws the visible part of the voxel map and its entities each frame, and render picks one of two
 * paths. When GameApp.instance.shouldUseEngineThread() is true, renderScene walks tile cells layer
 * by layer through ChunkCache and draws tiles and per-tile entity lists. Otherwise renderWorld
 * blits prebuilt RenderChunk textures, darkens cells not yet visible, then draws creatures,
 * particles, mobs and finally the player. Both paths call preRender before drawing, set the static
 * rendering flag, and on every fifteenth frame with a listener and updates enabled pass cells to
 * loadChunkAt. setBounds must run before drawing, and isInside reads the shared entityScreenPos
 * field, so callers assign it just before each test.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class WorldRenderer {
	/**
	 * Limits how many non-keep-alive Particles renderScene draws at one tile position. The
	 * constructor raises it to 10 for every instance when the engine thread is not used.
	 */
	private static int entityDrawCap = 2;
	public static boolean entitiesVisible = true;
	public static boolean debugOverlay = false;

	private IntRect bounds;
	public Size dimensions;
	private Boolean fullAlpha = false;
	private int minLayer = -1;
	private long frameCount = 0;
	private int maxLayer = -1;
	public static int drawCounter = 0;

	/**
	 * Lock held while renderWorld lights and draws the player.
	 */
	public static Boolean renderMonitor = new Boolean(true);
	/**
	 * True while a frame's scene pass is drawing, and cleared before the overlay passes.
	 */
	public static boolean rendering = false;
	private float zoom = 1.0f;
	public static void reset()
	{
	}

	public WorldRenderer() {
		// the results of these calls are not kept
		new IntRect();
		ShortVector3.obtain(0, 0, 0);
		ShortVector3.obtain(0, 0, 0);
		GridPoint.obtain(0, 0);
		GridPoint.obtain(0, 0);
		GridPoint.obtain(0, 0);
		GridPoint.obtain(0, 0);
		GridPoint.obtain(0, 0);
		if(!GameApp.instance.shouldUseEngineThread()) entityDrawCap = 10;

	}
	private final IntRect viewRect = new IntRect();
	private final IntRect visibleRect = new IntRect();

	/**
	 * The world's pixel extent is the cell count times 32 (<< 3 << 2). For a map 50 cells wide,
	 * the right edge is 1600 + IsoCoords.offset, and a rect running past it is moved to start at
	 * that edge minus rect.width. This only applies outside engine-thread mode and once a map
	 * exists.
	 */
	private void clampToWorld(IntRect rect) {
		if (!GameApp.instance.shouldUseEngineThread() && VoxelMap.instance != null) {
			if (rect.x < 0 + IsoCoords.offset) {
				rect.x = 0 + IsoCoords.offset;
			}
			if (rect.x + viewport.width > (VoxelMap.instance.size.width << 3 << 2) + IsoCoords.offset) {
				rect.x = (VoxelMap.instance.size.width << 3 << 2) + IsoCoords.offset - rect.width;
			}

			if (rect.y < 0) {
				rect.y = 0;
			}

			if (rect.y + viewport.height > (VoxelMap.instance.size.height << 3 << 2)) {
				rect.y = (VoxelMap.instance.size.height << 3 << 2) - rect.height;
			}
		}
	}

	/**
	 * Centres the rect on the renderer position, scaled by zoom. With position x 500, zoom 1,
	 * bounds.width 200 and bounds.x 0, x is 400. The returned rect is the shared viewRect, so each
	 * call overwrites the previous result.
	 */
	public final IntRect getViewRect() {
		int x = (int) (GameApp.instance.renderer.getPosition().getX() - (zoom * bounds.width) / 2 - bounds.x);
		int y = (int) (GameApp.instance.renderer.getPosition().getY() - (zoom * bounds.height) / 2 - bounds.y);
		viewRect.set(x, y, bounds.width + bounds.x, bounds.height + bounds.y);
		clampToWorld(viewRect);
		return viewRect;
	}

	/**
	 * The view rect is padded by 128 px on every side. The tile's screen point comes from the
	 * GridPoint pool and is released before returning.
	 */
	public final boolean isVisible(ShortVector3 tile) {
		final WorldRenderer self = this;
		IntRect rect = self.getViewRect();
		self.visibleRect.set(rect.x - 128, rect.y - 128, rect.width + 256, rect.height + 256);
		IntRect visible = self.visibleRect;
		GridPoint screen = GridPoint.obtainOrigin();
		IsoCoords.tileToScreenInto(tile, screen);
		boolean result = visible.containsPoint(screen);
		screen.release();
		return result;
	}

	/**
	 * In engine-thread mode the view rect is copied into cullRect first, because a later
	 * getViewRect call would overwrite viewRect.
	 */
	public final void render(Renderer graphics) {
		if (GameApp.instance.shouldUseEngineThread()) {
			IntRect rect = getViewRect();
			cullRect.set(rect.x, rect.y, rect.width, rect.height);
			renderScene(cullRect, graphics);
		} else {
			renderWorld(graphics);
		}
	}

	/**
	 * Empty hook, called after the frame's view rect is set up and before any tiles are drawn.
	 */
	public void preRender(IntRect rect, Renderer graphics) {
	}

	/**
	 * Empty hook, called after the scene and overlay passes.
	 */
	public void postRender(IntRect rect, Renderer graphics) {
	}
	/**
	 * deferredSprites and positionPool are filled in step, so index i of positionPool holds the
	 * screen point of creature i. renderScene clears both at the start of each frame in
	 * engine-thread mode.
	 */
	private final LinkedList deferredSprites = new LinkedList();
	private final PooledList positionPool = new PooledList(GridPoint.class, 100, GameApp.sizedPoolB);
	/**
	 * Wrapped particles collected during renderScene and drawn a second time after everything
	 * else.
	 */
	private final LinkedList overlayEntities = new LinkedList();

	private final IntRect cullRect = new IntRect();
	private final IntRect scratchRect = new IntRect();

	/**
	 * Pads the rect by padding on each side and maps its four corners to tiles. Because the
	 * projection is isometric, min x comes from the top-left corner, max x from the bottom-right,
	 * min y from the top-right and max y from the bottom-left. The result is clamped to the map
	 * and returned as {minX, maxX, minY, maxY}, and the pooled points are freed.
	 */
	private int[] computeCellRange(IntRect rect, int padding) {
		final int np = padding;
		scratchRect.set(rect.x - np, rect.y - np, rect.width + (np << 1), rect.height + (np << 1));
		GridPoint gridPoint = GridPoint.obtain(scratchRect.x, scratchRect.y);
		GridPoint gridPoint1 = GridPoint.obtain(scratchRect.x + scratchRect.width, scratchRect.y);
		GridPoint gridPoint2 = GridPoint.obtain(scratchRect.x, scratchRect.y + scratchRect.height);
		GridPoint gridPoint3 = GridPoint.obtain(scratchRect.x + scratchRect.width, scratchRect.y + scratchRect.height);

		ShortVector3 tile = IsoCoords.screenToTile(gridPoint);
		ShortVector3 tile1 = IsoCoords.screenToTile(gridPoint1);
		ShortVector3 tile2 = IsoCoords.screenToTile(gridPoint2);
		ShortVector3 tile3 = IsoCoords.screenToTile(gridPoint3);
		int minX = tile.posX;
		int maxX = tile3.posX;
		int minY = tile1.posY;
		int maxY = tile2.posY;
		if (maxX > VoxelMap.instance.size.width) maxX = VoxelMap.instance.size.width;
		if (maxY > VoxelMap.instance.size.height) maxY = VoxelMap.instance.size.height;
		if (minX < 0) minX = 0;
		if (minY < 0) minY = 0;
		tile.free();
		tile3.free();
		tile1.free();
		tile2.free();
		gridPoint.release();
		gridPoint3.release();
		gridPoint1.release();
		gridPoint2.release();

		return new int[]{minX, maxX, minY, maxY};
	}


	public final int[] getCellRange(int padding) {
		return computeCellRange(getViewRect(), padding);
	}
	/**
	 * Flagged creatures seen in renderWorld, which are drawn again after the player if they stand
	 * higher.
	 */
	private final ObjectList topEntities = new ObjectList(Creature2.class, 10);
	private final IntRect screenBounds = new IntRect();
	private final IntRect cullBounds = new IntRect();
	private int minCellX, maxCellX, minCellY, maxCellY;
	private ShortVector3 point3 = ShortVector3.obtain( 0, 0, 0);

	private GridPoint tempScreen = GridPoint.obtain(0, 0);
	private ShortVector3 tmpPoint = ShortVector3.obtain(0, 0, 0);
	private GridPoint tmpScreenPoint = GridPoint.obtain(0, 0);
	/**
	 * Screen position of the entity being tested. isInside reads it, so it must be assigned before
	 * each call.
	 */
	private GridPoint entityScreenPos;
	/**
	 * Grey tint for tiles in cells that are not yet visible in renderScene.
	 */
	private PooledColor shadowColor = PooledColor.obtainRgbInt(110, 110, 110);
	private boolean needsRefresh = false;

	public final synchronized void renderWorld(Renderer graphics) {
		if (VoxelMap.instance == null || VoxelMap.instance.size == null) return;

		// Centres the viewport on the camera without applying zoom. It is then clamped to the
		// world.
		viewport.x = GameApp.instance.renderer.getPosition().getX() - bounds.width / 2;
		viewport.y = GameApp.instance.renderer.getPosition().getY() - bounds.height / 2;
		clampToWorld(viewport);


		viewport.width = bounds.width;
		viewport.height = bounds.height;

		// With the debug overlay on, the viewport covers the whole map in pixels.
		if(GameApp.enabled) {
			if (debugOverlay) {
				viewport.x = IsoCoords.getOffset();
				viewport.y = 0;
				viewport.width = VoxelMap.instance.size.width << 3 << 2;
				viewport.height = VoxelMap.instance.size.height << 3 << 2;

			}
		}

		// The cull area adds a 64 px margin around the viewport.
		cullBounds.x = viewport.x - 64;
		cullBounds.y = viewport.y - 64;
		cullBounds.width = viewport.width + 128;
		cullBounds.height = viewport.height + 128;


		// Cells are 32 px square. For example, cullBounds.x = offset + 100 gives minCellX 3.
		// Division truncates toward zero, and negative results are then clamped to 0.
		minCellX = (cullBounds.x - IsoCoords.getOffset()) / 32;
		maxCellX = (cullBounds.x + cullBounds.width - IsoCoords.getOffset()) / 32;
		minCellY = (cullBounds.y) / 32;
		maxCellY = (cullBounds.y + cullBounds.height) / 32;

			if(maxCellX > VoxelMap.instance.size.width) {
				maxCellX = VoxelMap.instance.size.width;
			}
			if(maxCellY > VoxelMap.instance.size.height) {
				maxCellY = VoxelMap.instance.size.height;
			}

			if(minCellX < 0) {
				minCellX = 0;
			}
			if(minCellY < 0) {
				minCellY = 0;
			}


		graphics.setColor(PooledColor.BLACK);
		rendering = true;
		frameCount++;
		this.preRender(viewport, graphics);
		graphics.flush();


		needsRefresh = false;

		// Every fifteenth frame, with a listener and updates enabled, the cell loop below
		// refreshes visibility, and further updates are switched off.
		if(frameCount % 15 == 0 && GameApp.instance.listener != null && GameApp.instance.updatesEnabled) {
			needsRefresh = true;
			GameApp.instance.setUpdatesEnabled(false);
		}
		RenderChunk[][][] chunks;
		// Without chunk data the frame ends here, after preRender and before any drawing.
		if((chunks = GameApp.instance.getChunks().chunks) == null) return;
		Player target = null;

		graphics.flush();
		// A RenderChunk spans 8 cells, so cell indices are divided by 8; for example, maxCellX 20
		// gives chunk 2. Only layer 0 of the chunk array is drawn.
		for (int xx = minCellX / 8; xx <= maxCellX / 8; xx++) {
			for (int yy = minCellY / 8; yy <= maxCellY / 8; yy++) {
				RenderChunk chunk = chunks[xx][yy][0];
				{
					RenderChunk chunk1 = chunk;
					IntRect localCull = cullBounds;
					if (!(chunk1 != null && chunk1.getBounds().overlaps(localCull))) continue;
					if(chunk != null) {
						// Locks the chunk while reading its mesh position and texture.
						synchronized (chunk) {
							tempScreen = chunk.getMesh();
							graphics.drawImageAt(chunk.getData().getTexture(), tempScreen.posX - viewport.x, tempScreen.posY - viewport.y);
						}
					}
				}
			}
		}


		// Unlike the chunk loop, this loop stops before maxCellX and maxCellY.
		for (int y = minCellY; y < maxCellY; y++) {
			for (int x = minCellX; x < maxCellX; x++) {

				if (needsRefresh) {
					// A cell is 4 tiles wide, so the cell index is shifted left by 2 to get its
					// tile coordinates.
					point3.setXyz(x << 2, y << 2, 0);
					loadChunkAt(point3);
				}

				// Cells already marked visible are skipped. The rest are darkened by a 32x32 rectangle
				// at their screen position.
				if(VoxelMap.instance.isChunkVisible(x, y)) continue;
				graphics.setColor(PooledColor.BLACK);
				graphics.setAlpha(0.6f);
				tmpPoint.set(x << 2, y << 2, 0);
				IsoCoords.tileToScreenInto(tmpPoint, tmpScreenPoint);
				graphics.fillRect(tmpScreenPoint.posX - viewport.x, tmpScreenPoint.posY - viewport.y, 32, 32);
			}
		}

		List drawables = DrawableRegistry.instance.drawables;

		topEntities.size = 0;
		if(entitiesVisible) {
			for (int i = 0; i < drawables.size(); i++) {
				Creature2 obj = (Creature2) drawables.get(i);
				try {
					// WanderingMobs are skipped here and drawn in the group loop below.
					if (obj instanceof WanderingMob) continue;
					entityScreenPos = obj.getParticle();

					if (obj != null && obj.enabled && isInside(cullBounds)) {
						// Only objects below height 48 are drawn in this pass. A Player is
						// held back and drawn last with its own lighting. If there are several,
						// the last one seen wins.
						if (obj.getSprite().posZ < 48) {
							if (obj instanceof Player) {
								target = (Player) obj;
								continue;
							}

							// Flagged creatures are drawn now and also queued for a second draw
							// over the player.
							if (obj.flagged) {
								topEntities.add(obj);
							}

							graphics.flush();
							obj.place(graphics, entityScreenPos.posX - viewport.x, entityScreenPos.posY - viewport.y);

						}
					}
				} catch (Exception e) {
					// A failing object is logged and skipped, and the loop carries on.
					Log.reportError();
					e.printStackTrace();
				}
			}
		}
		List en = GameApp.instance.listC.getItems();
		if(entitiesVisible) {
			for (int i = 0; i < en.size(); i++) {
				try {

					Particle entity = (Particle) en.get(i);
					entityScreenPos = entity.getParticle();
					if (entity != null && isInside(cullBounds)) {
						if (entity.position.z < 48) {
							graphics.flush();
							entity.place(graphics, entityScreenPos.posX - viewport.x, entityScreenPos.posY - viewport.y);

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		List group = GameApp.instance.group.getItems();
		int groupSize = group.size();
		if(entitiesVisible) {
			for (int i = 0; i < groupSize; i++) {
				try {

					WanderingMob mob = (WanderingMob) group.get(i);
					entityScreenPos = mob.getParticle();
					if (mob != null) {
						if (isInside(cullBounds)) {
							// Mobs below height 80 with a positive scale are drawn with that scale
							// as their alpha.
							if (mob.getSprite().posZ < 80 && mob.getScale() > 0f) {
								graphics.flush();
								graphics.setAlpha(mob.getScale());
								mob.place(graphics, entityScreenPos.posX - viewport.x, entityScreenPos.posY - viewport.y);
							}
						} else {
							// An attacking mob outside the cull area gets a direction marker
							// clamped to the screen. For example, x0 = -30 becomes 0, and x0 past
							// the width becomes width - 21.
							if (mob.isAttacking()) {
								int x0 = 0, y0 = 0;
								x0 = entityScreenPos.posX - viewport.x;
								y0 = entityScreenPos.posY - viewport.y;
								if (x0 < 0) x0 = 0;
								if (y0 < 0) y0 = 0;
								if (x0 > (viewport.width)) x0 = (viewport.width - 21);
								if (y0 > (viewport.height)) y0 = (viewport.height - 21);
								mob.drawDirection(graphics, x0, y0);
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}


			if (target != null) {
				graphics.flush();

				synchronized(renderMonitor) {

					GameApp game = GameApp.instance;
					graphics.flush();

					// Starts from the ambient intensity and samples five tile points around the
					// player: its own tile, three neighbours at +2 and one at +1,+1. It keeps the
					// brightest light that beats ambient. An exception falls back to the default
					// light, and if no sample is brighter the ambient light is used.
					float brightestValue = VoxelMap.instance.getAmbientLight().getIntensity();
					LightValue brightest = null;

					try {
						LightValue temp = null;
						temp = VoxelMap.instance.getLight(target.getSprite().posX, (target.getSprite().posY));
						if (temp != null && temp.getIntensity() > brightestValue) {
							brightestValue = temp.getIntensity();
							brightest = temp;
						}

						temp = VoxelMap.instance.getLight((target.getSprite().posX + 2), (target.getSprite().posY + 2));
						if (temp != null && temp.getIntensity() > brightestValue) {
							brightestValue = temp.getIntensity();
							brightest = temp;
						}

						temp = VoxelMap.instance.getLight((target.getSprite().posX), (target.getSprite().posY + 2));
						if (temp != null && temp.getIntensity() > brightestValue) {
							brightestValue = temp.getIntensity();
							brightest = temp;
						}

						temp = VoxelMap.instance.getLight((target.getSprite().posX + 2), (target.getSprite().posY));
						if (temp != null && temp.getIntensity() > brightestValue) {
							brightestValue = temp.getIntensity();
							brightest = temp;
						}

						temp = VoxelMap.instance.getLight((target.getSprite().posX + 1), (target.getSprite().posY + 1));
						if (temp != null && temp.getIntensity() > brightestValue) {
							brightestValue = temp.getIntensity();
							brightest = temp;
						}


					} catch (Exception e) {
						brightest = LightValue.getDefault();
					}

					if(brightest == null) {
						brightest = VoxelMap.instance.getAmbientLight();
					}

					graphics.setTransform(brightest);
					entityScreenPos = target.getParticle();
					target.place(graphics, entityScreenPos.posX - viewport.x,  entityScreenPos.posY - viewport.y);
				}

				// Flagged creatures are redrawn only when their z exceeds the player's, so they
				// appear over the player. This pass runs only when a player was found.
				if(topEntities.size > 0) {
					for (int i = 0; i < topEntities.size; i++) {
						graphics.flush();
						Creature2 other = (Creature2) topEntities.items[i];
						entityScreenPos = other.getParticle();
						if(other.getSprite().posZ > target.getSprite().posZ) {
							other.place(graphics, entityScreenPos.posX - viewport.x, entityScreenPos.posY - viewport.y);
						}
					}
				}
			}

			graphics.flush();
		rendering = false;
		this.postRender(viewport, graphics);
		// The GdxRenderer batch is ended here, after postRender.
		if(graphics instanceof GdxRenderer) ((GdxRenderer)graphics).endBatch();
	}

	/**
	 * Takes a point in tile coordinates and divides by 4 to get its cell; for example, tile (12,8)
	 * is cell (3,2). The cell is marked loaded only if it is not yet visible and
	 * VoxelRayTracer.canEscape accepts the point.
	 */
	private static void loadChunkAt(ShortVector3 point3) {
		if (GameApp.instance.listener != null) {
			if (!VoxelMap.instance.isChunkVisible((int) point3.posX / 4, (int) point3.posY / 4)) {
				if (VoxelRayTracer.canEscape(point3)) {
					VoxelMap.instance.markChunkLoaded((int) point3.posX / 4, (int) point3.posY / 4);
				}
			}
		}
	}

	/**
	 * Edges count as inside.
	 */
	private boolean isInside(IntRect r) {
		if(entityScreenPos.posX >= r.x && entityScreenPos.posX <= (r.x + r.width)) {
			if(entityScreenPos.posY >= r.y && entityScreenPos.posY <= (r.y + r.height)) {
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	public final void renderScene(IntRect rect, Renderer graphics) {
		if(GameApp.instance.isSuspended()) return;
		if(VoxelMap.instance == null || VoxelMap.instance.size == null) return;

		// The cull rect adds a 64 px margin on each side; only cells whose screen origin falls in
		// it are drawn.
		IntRect rect1 = new IntRect(rect.x - 64, rect.y - 64, rect.width + 128, rect.height + 128);

		int[] cellRange1;
		int[] cellRange = cellRange1 = GameApp.instance.sceneManager.computeCellRange(rect, 64);
		int minX = cellRange[0];
		int maxX = cellRange[1];
		int minY = cellRange[2];
		int maxY = cellRange[3];
		int minZ = 0;
		// Later settings override earlier ones. The map's layers come first, then editor mode sets
		// 11, a maxLayer of 0 or more gives 0..maxLayer, and a minLayer of 0 or more gives that
		// single layer. For example, minLayer 3 draws only z 3.
		int maxZ = VoxelMap.instance.maxLayer + 1;

		if(GameApp.instance.isEditorMode()) {
			VoxelMap.getDefaultHeight();
			maxZ = 11;
		}
		if(maxLayer >= 0) {
			minZ = 0;
			maxZ = maxLayer + 1;
		}
		if(minLayer >= 0) {
			minZ = minLayer;
			maxZ = minLayer + 1;
		}

		int listenerZ, listenerX, listenerY;
		// These defaults are used for the fade test when there is no listener.
		listenerX = 1000;
		listenerY = 1000;
		listenerZ = 10;
		if(GameApp.instance.listener != null) {
			listenerX = GameApp.instance.listener.getSprite().posX / 4;
			listenerY = GameApp.instance.listener.getSprite().posY / 4;
			// Listener position in cells; z is rounded up, so posZ 5 gives (5+3)/4 = 2.
			listenerZ = (int) (GameApp.instance.listener.getSprite().posZ + 3) / 4;
		}

		if (GameApp.instance.listener != null) {
			if(GameApp.instance.renderer.getTarget() != null) {
				// Limits drawn layers to the level-difference range around the target's layer.
				int height = GameApp.instance.renderer.getTarget().getSprite().posZ / 4;
				int diff = VoxelMap.instance.getLevelDiffDisplay();
				minZ = Math.max(height - diff, minZ);
				maxZ = Math.min(height + diff, maxZ);
			}
		}


		graphics.setColor(PooledColor.BLACK);

		GridPoint origin = GridPoint.obtain(0, 0);
		rendering = true;
		drawCounter = 0;
		frameCount++;
		this.preRender(rect, graphics);
		graphics.flush();

		ShortVector3 pos = ShortVector3.obtain( 0, 0, 0);
		ShortVector3 pos2 = ShortVector3.obtain( 0, 0, 0);

		int x, y, z, j;
		IntRect r = new IntRect();
		int n = 0;
		boolean refreshChunks = false;
		overlayEntities.clear();

		if (GameApp.instance.shouldUseEngineThread()) {
			deferredSprites.clear();
			positionPool.clear();
		}

		if(frameCount % 15 == 0 && GameApp.instance.listener != null && GameApp.instance.updatesEnabled) {
			refreshChunks = true;
			GameApp.instance.setUpdatesEnabled(false);
		}

		boolean drawnCreature = false;

		// z is the outer loop, so lower layers are drawn before higher ones.
		for(z = minZ; z < maxZ; z++) {
			for (y = minY; y < maxY; y++) {
				for (x = minX; x < maxX; x++) {
					int adjx = x * 4;
					int adjy = y * 4;
					int layerDrawn = z * 4;
					pos.setXyz(adjx, adjy, layerDrawn);
					IsoCoords.tileToScreenInto(pos, origin);
					if (rect1.containsPoint(origin)) {
						Tile3 t3 = ChunkCache.instance.peekChunk(x, y, z);
						if(GameApp.instance.isEditorMode() && !GameApp.instance.isEditorMode()) {
							if(t3 instanceof Tile2) {
								Tile2 t2 = (Tile2)t3;
								if(t2.getModel() == LightState.Reset || t2.getModel() == LightState.Light) {
									if (t2.isPlaceable()) {
										synchronized (Tile2.pendingTiles) {
											if (!Tile2.pendingTiles.contains(t2)) {
												Tile2.pendingTiles.add(t2);
											}
										}
									}
								}
							}

						}
						if (t3 instanceof Tile2) {
							// Only tiles with positive height are drawn. They are white in visible
							// cells and get the shadow tint otherwise.
							if (((Tile2)t3).computeHeight() > 0) {
								graphics.setColor(PooledColor.WHITE);

								if (!VoxelMap.instance.isChunkVisible(x, y)) {
									graphics.setColor(shadowColor);
								}
								if(!GameApp.instance.isEditorMode()) {
									// Outside the editor, tiles at or above the listener's layer
									// in the 3x3-cell block starting at the listener are drawn at
									// 0.8 alpha.
									if (z >= listenerZ && x >= listenerX && y >= listenerY && x <= listenerX + 2 && y <= listenerY + 2) {
										graphics.setAlpha(0.8f);
									}
								}
								if(GameApp.enabled && debugOverlay) {
									graphics.flush();
								}
								((Tile2)t3).onUseAt(graphics, rect.x, rect.y);
							}
						}
						// Visibility refresh runs once per cell, on the lowest drawn layer.
						if (refreshChunks)
							if (z == minZ) {
								loadChunkAt(pos);
							}

						if(entitiesVisible) {
							// Entities are drawn only in visible cells, under ChunkCache.lock.
							// Each of the cell's 4x4x4 tile positions gets its own filtered
							// sublist.
							if (VoxelMap.instance.isChunkVisible(x, y)) {
								synchronized (ChunkCache.lock) {
									List items = ChunkCache.instance.getEntityListAt(x, y, z);
									if (items != null) {
										if (!items.isEmpty()) {
											for (j = adjy; j < adjy + 4; j++) {
												for (n = adjx; n < adjx + 4; n++) {
													for (int m = layerDrawn; m < layerDrawn + 4; m++) {
														int countDrawn = 0;
														pos2.setXyz(n, j, m);
														int count;

														List sublist = ChunkCache.instance.filterInRange(pos2, items);
														if ((count = sublist.size()) > 0) {

															graphics.flush();

															LightValue temp;
															// The light at the cell origin is used if it is at
															// least as bright as ambient; otherwise the ambient
															// light is used.
															if ((temp = VoxelMap.instance.getLight(adjx, adjy)) == null || temp.getIntensity() < VoxelMap.instance.getAmbientLight().getIntensity()) {
																graphics.setTransform(VoxelMap.instance.getAmbientLight());
															} else {
																graphics.setTransform(temp);
															}

															for (int i = 0; i < count; i++) {
																LevelObject object;
																if ((object = (LevelObject) sublist.get(i)) instanceof Creature) {
																	Creature creature1;
																	float scale = (creature1 = (Creature) object).getScale();

																	// fullAlpha forces creatures opaque regardless of
																	// their scale.
																	if (fullAlpha) scale = 1f;

																	graphics.setAlpha(scale);
																	GridPoint point = object.getParticle();

																	if (object instanceof Player) {
																		// Only the first Player per frame is drawn.
																		// Duplicates set the error state and are skipped.
																		if (drawnCreature) {
																			Log.setErrorState();
																			continue;
																		}
																		drawnCreature = true;

																	}
																	else if(GameApp.instance.shouldUseEngineThread()) {
																		// In engine-thread mode, non-player creatures with
																		// scale above 0.5 are queued, with their position,
																		// for a faint redraw later.
																		if(scale > 0.5f) {
																			deferredSprites.add(creature1);
																			positionPool.add(point);
																		}
																	}

																	object.place(graphics, point.posX - rect.x, point.posY - rect.y);

																} else {
																	GridPoint xyz = object.getParticle();
																	if (object instanceof Particle) {
																		Particle castObj;
																		// Wrapped particles are drawn here, subject to the
																		// cap, and queued for the overlay pass.
																		if ((castObj = (Particle) object).isWrapped()) overlayEntities.add(castObj);

																		// countDrawn restarts at each tile position, so the
																		// cap applies per tile. With a cap of 2 and five
																		// particles, the first two are drawn, and keep-alive
																		// particles are always drawn.
																		if (((Particle) object).isKeepAlive() || countDrawn < entityDrawCap) {
																			countDrawn++;
																			object.place(graphics, xyz.posX - rect.x, xyz.posY - rect.y);
																		}
																	} else {
																		object.place(graphics, xyz.posX - rect.x, xyz.posY - rect.y);
																	}
																}
															}

														}

													}
												}
											}
										}
									}
								}
							}
						}

					}
				}
			}
		}



		List csp = GameApp.instance.listC.getItems();
		for (int i = 0; i < csp.size(); i++) {
			try {
				Particle sp = (Particle)csp.get(i);
				entityScreenPos = sp.getParticle();
				if (sp != null && isInside(rect1)) {
					// Draws only particles above the top layer. With maxLayer 10, that means z >
					// 43.
					if (sp.position.z > (VoxelMap.instance.maxLayer << 2) + 3) {
						graphics.flush();
						sp.place(graphics, entityScreenPos.posX - rect.x, entityScreenPos.posY - rect.y);
					}

				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		List group = GameApp.instance.group.getItems();
		int groupSize = group.size();
		for (int i = 0; i < groupSize; i++) {
			try {
				WanderingMob mob;mob = (WanderingMob) group.get(i);
				entityScreenPos = mob.getParticle();
				if (mob != null) {
					// Only mobs outside the cull rect are handled here, drawing a direction marker
					// for attackers. The x and y loop variables are reused for the marker
					// position.
					if (!isInside(rect1)) {

						if (mob.isAttacking()) {
							x = entityScreenPos.posX - rect.x;
							y = entityScreenPos.posY - rect.y;
							if (x < 0) x = 0;
							if (y < 0) y = 0;
							if (x > rect.width) x = (rect.width - 21);
							if (y > rect.height) y = (rect.height - 21);
							mob.drawDirection(graphics, x, y);
						}

					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		rendering = false;

		// Reset the screen transform
		graphics.setTransform(LightValue.getDefault());

		if(GameApp.instance.shouldUseEngineThread()) {
			GridPoint position;
			Creature2 creature;

			// Touchable queued creatures are redrawn faint over the scene. The alpha is reset to 1
			// afterwards.
			for (int i = 0, drawListSize = deferredSprites.size(); i < drawListSize; i++) {
				creature = (Creature2) deferredSprites.get(i);
				if (creature.isTouchable()) {
					// Reads the position stored at the same index when the creature was queued.
					position = (GridPoint) positionPool.items[i];
					graphics.flush();
					graphics.setAlpha(0.4f);
					creature.place(graphics, position.posX - rect.x, position.posY - rect.y);
					graphics.setAlpha(1.0f);

				}
			}
		}

		// Wrapped particles are drawn last, so they appear over everything else in the scene.
		for (int i = 0, overlayEntitiesSize = overlayEntities.size(); i < overlayEntitiesSize; i++) {
			LevelObject object = (LevelObject) overlayEntities.get(i);
			GridPoint xyz = object.getParticle();
			object.place(graphics, xyz.posX - rect.x, xyz.posY - rect.y);
		}

		this.postRender(rect, graphics);

		graphics.setTransform(LightValue.getDefault());

	}


	public final IntRect getBounds() {
		return bounds;
	}
	public final Size getDimensions() {
		return dimensions;
	}
	/**
	 * Returns the shared screenBounds instance with the size scaled by zoom.
	 */
	public final IntRect getScreenBounds() {
		screenBounds.set(bounds.x, bounds.y, (int) (zoom * bounds.width), (int) (zoom * bounds.height));
		return screenBounds;
	}

	/**
	 * Must be called before rendering. dimensions is rebuilt from the new width and height.
	 */
	public final void setBounds(IntRect bounds) {
		this.bounds = bounds;
		dimensions = new Size(bounds.width, bounds.height);
	}

	public final boolean getFullAlpha() {
		if(fullAlpha == null) fullAlpha = GameApp.instance.isEditorMode();
		return fullAlpha;
	}

	public final void setFullAlpha(boolean fullAlpha) {
		this.fullAlpha = fullAlpha;
	}

	public final float getZoom() {
		return zoom;
	}

	public final void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public final int getMinLayer() {
		return minLayer;
	}

	/**
	 * A value of 0 or more restricts renderScene to that single layer; -1 turns the restriction
	 * off.
	 */
	public final void setMinLayer(int minLayer)
	{

		this.minLayer = minLayer;
	}

	public final int getMaxLayer() {
		return maxLayer;
	}

	/**
	 * A value of 0 or more makes renderScene draw layers 0 through maxLayer, unless minLayer
	 * overrides it.
	 */
	public final void setMaxLayer(int maxLayer) {
		this.maxLayer = maxLayer;
	}

	/**
	 * Pixel view rect of renderWorld. clampToWorld also reads its width and height.
	 */
	private IntRect viewport = new IntRect(0, 0, 0, 0);
}
