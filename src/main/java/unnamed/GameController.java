/*
 * Advances the game by one tick per execute call and turns gamepad, mouse and keyboard input into
 * player movement, firing, targeting, camera and menu actions. The first call also sets up session
 * state: speed, music, message log and pause or resume. layoutHud fills the static HUD rectangles
 * from screen size and UI scale, and the constructor runs it after publishing the instance.
 * frameCount counts execute calls, and most periodic work keys off its remainder. moveSent is
 * cleared at the start of each tick so the gamepad and keyboard paths send at most one move
 * between them. The single polled key event also goes to handleDebugCommand.
 */
package unnamed;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public final class GameController extends Updatable {

	/**
	 * Screen-space anchor rectangles, zero-sized until layoutHud runs; minimapBounds is replaced
	 * by a new object, while the others are changed in place through set or setEdges.
	 */
	private static IntRect hudBoundsA = new IntRect(0, 0, 0, 0);
	private static IntRect hudBoundsB = new IntRect(0, 0, 0, 0);
	private static IntRect hudBoundsC = new IntRect(0, 0, 0, 0);
	private static IntRect radarBounds = new IntRect(0, 0, 0, 0);
	private static IntRect hudBoundsD = new IntRect(0, 0, 0, 0);
	private static IntRect hudBoundsE = new IntRect(0, 0, 0, 0);
	private static IntRect cornerBounds = new IntRect(0, 0, 0, 0);
	private static IntRect minimapBounds = new IntRect(0, 0, 0, 0);
	private static IntRect overlayBounds = new IntRect(0, 0, 0, 0);
	private static IntRect bottomBar = new IntRect(0, 0, 0, 0);
	private static IntRect rightBar = new IntRect(0, 0, 0, 0);
	private static IntRect sideBar = new IntRect(0, 0, 0, 0);
	/**
	 * Center of the minimap bounds.
	 */
	private static GridPoint minimapCenter = GridPoint.obtainOrigin();

	/**
	 * Toggled by the "movementmode" key; when true, the keyboard direction table in execute is
	 * turned one step counterclockwise, so "up" alone gives NorthWest instead of North.
	 */
	public static boolean diagonalMovement = false;
	/**
	 * Assigned by the constructor before layoutHud runs.
	 */
	public static GameController instance = null;

	/**
	 * Object that movement input steers and the renderer follows while targetLocked is true; the
	 * guide button creates it as a RemoteView at the player's center.
	 */
	private LevelObject target = null;
	/**
	 * Set true on any frame the stick passes the dead zone, and false on any frame a keyboard step
	 * is applied.
	 */
	public static boolean moving = false;
	/**
	 * Cleared at the start of execute; whichever of the gamepad or keyboard path calls Player.move
	 * first sets it, so the other path does nothing that frame.
	 */
	private boolean moveSent = false;

	/**
	 * Incremented once per execute and reset by the constructor; tasks run on frames where it is a
	 * multiple of 8, 10, 120 or 240.
	 */
	public static long frameCount = 0;
	/**
	 * Advances only while ChunkCache.instance exists, so the every-30th listG update waits until
	 * the world is loaded.
	 */
	private long updateCount = 0;
	private boolean firstUpdate = true;
	private boolean targetLocked = false;
	private long slowFrames = 0;
	/**
	 * Objects flagged under the pointer during the last 10-frame scan; their flags are cleared at
	 * the start of the next scan.
	 */
	private final List nearbyEntities = new ArrayList();
	/**
	 * Shared throttle for weapon cycling (more than 4 frames apart) and the guide button (more
	 * than 10 frames apart), so using one also delays the other.
	 */
	private long lastActionFrame = 0;
	/**
	 * Pointer position the last time the mouse-look block ran; while mouse look is on, the block
	 * runs again only after the pointer moves more than 5 from it.
	 */
	private GridPoint lastTargetPos = null;
	private boolean limitedModeActive = false;
	private boolean mouseLook = false;
	/**
	 * While true, the sound player is stopped on every tick; the first update clears it.
	 */
	public static boolean needsRefresh = false;
	public long spawnTime;
	/**
	 * Creature chosen by findTarget when the fire button is held without an awake focus target;
	 * its lock is released when the button is let go.
	 */
	private Creature lockedMonster;
	/**
	 * Fire button state from the previous frame, kept so that a release can be detected.
	 */
	private boolean attackHeld;
	/**
	 * Target button state from the previous frame; the focus toggle happens on release, not on
	 * press.
	 */
	private boolean useHeld;

	/**
	 * Recalculates the HUD anchor bounds from the current screen size and UI scale.
	 */
	public static void layoutHud() {
		GameHud.updateScale();
		// Every size below is a base value times this ratio, so at ratio 2 colSpread is 120 and
		// panelPad 60, giving 180-pixel square slots; gapFill is the ratio cut to an int, so any
		// ratio below 1 leaves no gap.
		float screenRatio = GameHud.scale * GameApplication.uiScale;
		int colSpread = (int) (60 * screenRatio);
		int panelPad = (int) (30 * screenRatio);
		int gapFill = (int) (screenRatio);
		int height = GameApp.instance.sceneManager.getBounds().height;
		int width = GameApp.instance.sceneManager.getBounds().width;

		int mapSize = (int) (125 * screenRatio);
		int radarSize = (int) (100 * screenRatio);
		int miniPadding = (int) (50 * screenRatio);
		int halfMargin = (int) (10 * screenRatio);
		// The minimap starts at x 0, is mapSize + colSpread square, and its y is chosen so that
		// its far edge lands exactly on height.
		minimapBounds = new IntRect(0
				, (height - mapSize) - colSpread
				, mapSize + colSpread
				, mapSize + colSpread
		);
		minimapCenter.set(minimapBounds.x + (minimapBounds.width / 2), minimapBounds.y + (minimapBounds.height / 2));
		// The radar's right edge meets the screen width, because x plus its width, radarSize +
		// panelPad, equals width.
		radarBounds.set((width - radarSize) - panelPad, (height - radarSize - colSpread), radarSize + panelPad, radarSize + panelPad);
		// B and C stack one after another from the radar along y, each gapFill apart and flush
		// with the right edge.
		hudBoundsB.set((width - colSpread - panelPad), radarBounds.y - gapFill - colSpread - panelPad, colSpread + panelPad, colSpread + panelPad);
		hudBoundsC.set((width - colSpread - panelPad), hudBoundsB.y - gapFill - colSpread - panelPad, colSpread + panelPad, colSpread + panelPad);
		// A sits gapFill left of the radar on the row ending at height; D is directly left of A
		// and E a further radarSize away. At ratio 1 and width 800 that gives radar x 670, A 579,
		// D 489 and E 299.
		hudBoundsA.set((radarBounds.x - gapFill - colSpread - panelPad), (height - colSpread - panelPad), colSpread + panelPad, colSpread + panelPad);
		cornerBounds.set(gapFill, gapFill, colSpread + panelPad, colSpread + panelPad);
		hudBoundsD.set((hudBoundsA.x - (1 * (colSpread + panelPad))), (height - colSpread - panelPad), colSpread + panelPad, colSpread + panelPad);
		hudBoundsE.set((hudBoundsD.x - (colSpread + panelPad + radarSize)), (height - colSpread - panelPad), colSpread + panelPad, colSpread + panelPad);

		// The overlay covers from the origin to the corner slot plus halfMargin on both axes.
		overlayBounds.set(0, 0, cornerBounds.x + cornerBounds.width + halfMargin, cornerBounds.y + cornerBounds.height + halfMargin);
		// These bars are given by edge coordinates rather than a size, and each reaches out to the
		// width and height of the screen from the minimap, the A row and the radar/B/C column,
		// padded by a margin.
		bottomBar.setEdges(0, minimapBounds.y - miniPadding, minimapBounds.x + minimapBounds.width + miniPadding, height);
		rightBar.setEdges(minimapBounds.x + minimapBounds.width, hudBoundsA.y - halfMargin, width, height);
		sideBar.setEdges(radarBounds.x - halfMargin, hudBoundsC.y - halfMargin, width, height);
	}

	public GameController() {
		lockedMonster = null;
		attackHeld = false;
		useHeld = false;
		new PooledList(GridPoint.class, 20, GameApp.sizedPoolB);

		// Published before layoutHud so that code reached during layout can already find the
		// controller.
		instance = this;
		layoutHud();
		System.gc();
		// A new controller restarts the static frame counter so periodic tasks begin again from
		// zero.
		frameCount = 0;
	}

	public static long getFrameCount() {
		return frameCount;
	}

	/** Frames counted between the last SnormsGame.startClock and stopClock. */
	static long playTime = 0;

	public static long getPlayTime() {
		return playTime;
	}

	/**
	 * Receives the one key event polled this frame, which may be null. "debugmode" always toggles
	 * uiHidden, but every other command needs GameApp.enabled, and all commands after the debug
	 * toggle also need resetFlag to be on.
	 */
	private static void handleDebugCommand(KeyRecord input) {

		if (input != null && input.getKeyName().equals("debugmode"))
			SnormsGame.uiHidden = !SnormsGame.uiHidden;
		if (!GameApp.enabled) return;
		// The assignment inside the condition flips resetFlag and then tests its new value to pick
		// the message.
		if (input != null && input.getKeyName().equals("debugmode"))
			if (SnormsGame.resetFlag = !SnormsGame.resetFlag)
				MessageLog.instance.addMessage("Debug mode is on");
			else
				MessageLog.instance.addMessage("Debug mode is off");
		if (!SnormsGame.resetFlag) return;
		// Set by "zoomplus"; it then triggers the fulllife, killall and trigger-everything blocks
		// in this same call, because those blocks are placed after it.
		int allCheats = 0;
		// Puts every creature in the group that is not already dead to sleep.
		if (input != null && input.getKeyName().equals("setdormant")) {
			MessageLog.instance.addMessage("All monsters feel asleep");
			List monsters;
			for (int count = (monsters = GameApp.instance.group.getItems()).size(), index = 0; index < count; ++index) {
				Creature creature;
				if (!(creature = (Creature) monsters.get(index)).isDead()) {
					creature.sleep();
				}
			}
		}
		if (input != null && input.getKeyName().equals("zoomminus")) {
			// Integer division then shift rounds a non-negative position down to a multiple of 4,
			// so posX 13 becomes 12; lighting is then rebuilt for a 16 by 16 area starting 8
			// before that point.
			int tileX = Player.current.getSprite().posX / 4 << 2;
			int tileY = Player.current.getSprite().posY / 4 << 2;
			IntRect area = new IntRect((tileX - 8), (tileY - 8), 16 * 1, 16 * 1);
			new StringBuilder().append("Regenerate ").append(area).toString();
			Log.flush();
			VoxelMap.instance.updateLightingRegion(area, true);
		}
		if (input != null && input.getKeyName().equals("endlevel")) {
			// Sets the player's lives to 1.
			Player.current.setLives(1);
		}
		if (input != null && input.getKeyName().equals("zoomplus")) {
			allCheats = 1;
		}
		// With shift held this also toggles full alpha; in every case it marks all chunks, powers
		// each PoweredTile in listF and listG, and resets alert on each Enemy.
		if (input != null && input.getKeyName().equals("fulllight")) {
			if (GameApp.instance.renderListener.shiftDown) {
				GameApp.instance.sceneManager.setFullAlpha(!GameApp.instance.sceneManager.getFullAlpha());
			}
			VoxelMap.instance.markAllChunks();
			// Powers every PoweredTile in both the entity and slow entity engines.
			for (Effect entity : (List<Effect>) GameApp.instance.listF.getItems()) {
				if (entity instanceof PoweredTile) {
					((PoweredTile) entity).powered = true;
				}
			}
			for (Effect entity : (List<Effect>) GameApp.instance.listG.getItems()) {
				if (entity instanceof PoweredTile) {
					((PoweredTile) entity).powered = true;
				}
			}
			for (Creature creature : (List<Creature>) GameApp.instance.group.getItems()) {
				if (creature instanceof Enemy) {
					((Enemy) creature).resetAlert();
				}
			}
			MessageLog.instance.addMessage("Let there be light");
		}
		// Because && binds tighter than ||, this runs for the "fulllife" key or whenever allCheats
		// is set, and the null check guards only the key test.
		if (input != null && input.getKeyName().equals("fulllife") || allCheats != 0) {
			if (Player.current.isDead()) {
				MessageLog.instance.addMessage("I see dead people !");
				// A dead player is switched to BlockEveryone before health and ammo are restored.
				Player.current.setBlockMode(BlockMode.BlockEveryone);
			} else {
				MessageLog.instance.addMessage("You will feel better...");
			}
			Player.current.setHealth(999999);
			Player.current.setAmmo(999999);
			Player.current.getEnergyPool().setMax(Player.current.getEnergyPool().getMax());
			Player.current.getAmmoPool().setMax(Player.current.getAmmoPool().getMax());
			Player.current.getArmorPool().setMax(Player.current.getArmorPool().getMax());
			// The key list is emptied first, so repeated use never collects duplicate keys.
			Player.current.getKeys().clear();
			Player.current.getKeys().add(new KeyPickup("redkey", "items", "redkey", (byte) 0));
			Player.current.getKeys().add(new KeyPickup("yellowkey", "items", "yellowkey", (byte) 0));
			Player.current.getKeys().add(new KeyPickup("greenkey", "items", "greenkey", (byte) 0));
			Player.current.getKeys().add(new KeyPickup("bluekey", "items", "bluekey", (byte) 0));
		}

		// Renders the whole map into a new image and saves it as a PNG named from the save slot
		// codename and the current time.
		if (input != null && input.getKeyName().equals("speedminus")) {
			Renderer image;
			if (GameApp.instance.shouldUseEngineThread()) {
				// Shift binds looser than addition, so the size is (width + height) * 32 + 100 by
				// (width + height) * 16 + 100; a 64 by 64 map gives 4196 by 2148.
				int imageWidth = (VoxelMap.instance.size.width + VoxelMap.instance.size.height << 5) + 100;
				int imageHeight = (VoxelMap.instance.size.width + VoxelMap.instance.size.height << 4) + 100;
				String sizeText = imageWidth + "/" + imageHeight;
				Log.flush();
				image = Renderer.createSized(imageWidth, imageHeight);
			} else {
				image = Renderer.createSized(VoxelMap.instance.size.width << 3 << 2, VoxelMap.instance.size.height << 3 << 2);
			}
			image.setColor(PooledColor.BLACK);
			image.fillOval(0, 0, image.getTexture().getWidth(), image.getTexture().getHeight());
			WorldRenderer.debugOverlay = true;

			if (GameApp.instance.shouldUseEngineThread()) {
				VoxelMap.instance.enabled = false;
				// The map is disabled while lighting for the full map (size << 2 per axis) is
				// rebuilt, and dirty regions are processed until none remain so the render sees
				// finished lighting.
				VoxelMap.instance.updateLightingRegion(new IntRect(0, 0, VoxelMap.instance.size.width << 2, VoxelMap.instance.size.height << 2), true);
				while (VoxelMap.instance.hasDirtyRegions(true)) {
					VoxelMap.instance.processDirty();
				}

				// The region is moved by -100 on both axes, which matches the 100-pixel margin
				// added to the image size.
				GameApp.instance.sceneManager.renderScene(new IntRect(-100, -100, image.getTexture().getWidth() - 100, image.getTexture().getHeight() - 100), image);
				VoxelMap.instance.enabled = true;
			} else {
				GameApp.instance.sceneManager.renderWorld(image);
			}
			// The overlay flag is only on for the capture, and entity drawing is forced back on
			// afterwards.
			WorldRenderer.debugOverlay = false;
			WorldRenderer.entitiesVisible = true;
			try {
				String slotName = "debug_" + SnormsGame.instance2.options.saveSlotData.codename;
				Pixmap pm = ((TexturePixmap) image.getTexture()).toPixmap();
				String screenFile = FileStorage.getStorageDir() + "/screen_" + slotName + "_" + System.currentTimeMillis() + ".png";
				if ((new File("/home/dev/workspace/ICE/temp")).exists()) {
					screenFile = "/home/dev/workspace/ICE/temp/screen_" + slotName + "_" + System.currentTimeMillis() + ".png";
				}
				try {
					// The pixmap is written to a temporary file and then re-read and re-encoded by
					// ImageIO to the final path; an error in this step is printed, and the "Saved
					// to" message is still added.
					File f = File.createTempFile("debuglevelimg", ".png");
					PixmapIO.writePNG(new FileHandle(f), pm);
					ImageIO.write(ImageIO.read(f), "png", new File(screenFile));
				} catch (Exception writeError) {
					writeError.printStackTrace();
				}
				MessageLog.instance.addMessage("Saved to " + screenFile);
				new StringBuilder().append("Saved ").append(screenFile).toString();
				Log.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (input != null && input.getKeyName().equals("speedplus")) {
			// Shown to the player as NoClip.
			Player.debugMode = !Player.debugMode;
			MessageLog.instance.addMessage("NoClip=" + Player.debugMode);
		}
		// Same precedence as fulllife: the key or allCheats applies 100000 damage to each creature
		// that is not dead.
		if (input != null && input.getKeyName().equals("killall") || allCheats != 0) {
			MessageLog.instance.addMessage("Mess with the best, you will die like the rest.");
			Creature creature;
			List monsters;
			for (int count = (monsters = GameApp.instance.group.getItems()).size(), index = 0; index < count; ++index) {
				if (!(creature = (Creature) monsters.get(index)).isDead()) {
					creature.applyDamage(100000.0F, true);
				}
			}
		}
		// Runs only through "zoomplus". It disables the end-level script, fires every blockable's
		// click and enter handlers, and reveals armed secret doors.
		if (allCheats != 0) {
			EndLevelScript.enabled = false;
			// The registry list is cloned so the loop walks a fixed copy even if a handler changes
			// the registry.
			ArrayList blockables = (ArrayList) ((ArrayList) DrawableRegistry.instance.blockables).clone();
			Iterator iterator = blockables.iterator();

			while (iterator.hasNext()) {
				try {
					Creature2 object;
					// Checkpoints skip the trigger calls but can still be powered below; an object
					// that throws is skipped without stopping the loop.
					if (!((object = (Creature2) iterator.next()) instanceof CheckPointSprite)) {
						object.onClick();
						object.onEnter();
						object.onEnterOnce();
					}
					if (object instanceof PoweredTile) {
						((PoweredTile) object).powered = true;
					}
				} catch (Exception ignored) {
					// objects that fail to trigger are skipped
				}
			}
			// Visits each map column and each level from 0 to getLevelDiffDisplay inclusive, and
			// looks only at chunks that are already loaded.
			for (int x = 0; x < VoxelMap.instance.size.width; ++x) {
				for (int y = 0; y < VoxelMap.instance.size.height; ++y) {
					for (int level = 0; level <= VoxelMap.instance.getLevelDiffDisplay(); ++level) {
						Tile3 tile;
						if ((tile = ChunkCache.instance.getChunkIfLoaded(x, y, level)) != null && (tile instanceof SecretDoor2)) {
							SecretDoor2 door;
							if ((door = (SecretDoor2) tile).isSecretArmed() && !door.markForRedraw()) {
								door.revealSecret();
							}
						}
					}
				}
			}
		}

		// Activates every creature in the group, including dead ones.
		if (input != null && input.getKeyName().equals("wakeall")) {
			MessageLog.instance.addMessage("Wakey, wakey...");
			List monsters;
			for (int count = (monsters = GameApp.instance.group.getItems()).size(), index = 0; index < count; ++index) {
				((Creature) monsters.get(index)).activate();
			}
		}

		if (input != null && input.getKeyName().equals("resetcache")) {
			VoxelMap.instance.rebuildTextureIndex();
		}
		if (input != null && input.getKeyName().equals("ignoreplayer")) {
			MessageLog.instance.addMessage("Forget me");
			WanderingMob.retargetAll = !WanderingMob.retargetAll;
		}

		// Each creature gets a random member of the same group as its target, which may be itself;
		// an empty group leaves the loop with nothing to do.
		if (input != null && input.getKeyName().equals("randomtarget")) {
			MessageLog.instance.addMessage("FIGHT !");
			Creature creature;
			List monsters;
			for (int count = (monsters = GameApp.instance.group.getItems()).size(), index = 0; index < count; ++index) {
				creature = (Creature) monsters.get(index);
				List candidates = GameApp.instance.group.getItems();
				creature.setTarget((Creature) candidates.get(LcgRandom.randomInt(GameApp.instance.group.getItems().size())));
			}
		}


		// Prints the contents of listB, listC and the creature group to standard output.
		if (input != null && input.getKeyName().equals("debug")) {
			System.out.println("");
			System.out.println("getParticleEmitterEngine");
			Emitter emitter;
			List members;
			for (int count = (members = GameApp.instance.listB.getItems()).size(), index = 0; index < count; ++index) {
				emitter = (Emitter) members.get(index);
				System.out.println(emitter);
			}
			System.out.println("getParticleEngine");
			Particle particle;
			for (int count = (members = GameApp.instance.listC.getItems()).size(), index = 0; index < count; ++index) {
				particle = (Particle) members.get(index);
				System.out.println(particle);
			}
			System.out.println("getMonsterEngine");
			Creature creature;
			for (int count = (members = GameApp.instance.group.getItems()).size(), index = 0; index < count; ++index) {
				creature = (Creature) members.get(index);
				System.out.println(creature);
			}
			System.out.println("");
		}
	}

	/**
	 * Returns the creature with the lowest score, where the score starts as the squared distance
	 * from the origin and must stay below 10000, so beyond 100 units nothing is picked. With a
	 * locked target the search starts from its position and line of sight is not checked. Health
	 * above zero is required only when line of sight is checked.
	 */
	private Creature findTarget(boolean arc, boolean lineOfSight) {
		Creature winner = null;
		synchronized (ChunkCache.lock) {
			Vector32 origin = Player.current.getCenterPoint();
			if (targetLocked && target != null) {
				if (target instanceof Particle) {
					origin = ((Particle) target).getPosition();
				}
				if (target instanceof Creature2) {
					origin = ((Creature2) target).getPosition();
				}
				lineOfSight = false;
			}
			ShortVector3 tile = ShortVector3.obtainZero();
			Vector32 othervec = Vector32.zero();
			Vector32 av = Vector32.zero();
			int bestD = 10000;
			List monsters;
			int count = (monsters = GameApp.instance.group.getItems()).size();

			for (int index = 0; index < count; ++index) {
				Creature candidate;
				// Without a line-of-sight check, a creature that is not dead but has zero health
				// can still be chosen.
				if (!(candidate = (Creature) monsters.get(index)).isDead() && (candidate.getHealth() > 0.0F || !lineOfSight)) {
					Vector32 position = candidate.getCenterPoint();
					int dd;
					if (candidate instanceof Creature && (dd = (int) origin.distanceSquaredTo(position)) < bestD) {
						if (arc) {
							av.set(origin).negate();
							othervec.set(position).add(av);
							float f;
							// The angle between the direction to the candidate and the player's
							// facing is wrapped into -π to π before it is tested.
							if ((f = othervec.angleTo(Player.current.getFacingDirection().getVector())) < -(float) Math.PI) {
								f += 2 * (float) Math.PI;
							}
							if (f > (float) Math.PI) {
								f -= 2 * (float) Math.PI;
							}
							// Candidates more than 1.2 radians to either side of the facing are
							// dropped; the rest pay (20f) squared, so an angle of 0.5 adds 100 to
							// the score.
							if (Math.abs(f) > 1.2f) {
								continue;
							}

							dd += (int) ((f * 20) * (f * 20));
							if (dd >= bestD) {
								continue;
							}
						}
						if (lineOfSight) {
							// The ray runs from the player's own position, not from the search
							// origin, to the candidate, and both rounded endpoints are returned to
							// their pool.
							synchronized (VoxelRayTracer.lock) {
								ShortVector3 start = ShortVector3.obtainRounded(Player.current.getPosition());
								ShortVector3 end = ShortVector3.obtainRounded(position);
								if (!VoxelRayTracer.isPathObstructed(start
										, end, true, false)
										) {
									winner = candidate;
									bestD = dd;
								}
								start.free();
								end.free();
							}
						} else {
							winner = candidate;
							bestD = dd;
						}
					}
				}
			}
			othervec.free();
			av.free();
			tile.free();
			return winner;
		}
	}

	/**
	 * Unlocks the target, releases a particle's emitter or a Tile2, and points the renderer back
	 * at the player; the target reference itself is left as is, but with targetLocked false the
	 * movement and fire code ignore it.
	 */
	private void clearTarget() {
		targetLocked = false;
		if (target != null) {
			if (target instanceof Particle) {
				((Particle) target).releaseEmitter();
			}
			if (target instanceof Tile2) {
				((Tile2) target).unused();
			}
		}
		GameApp.instance.renderer.setTarget(Player.current);
	}

	/**
	 * Pauses sound and schedules the options menu screen; the target is cleared only when
	 * creatures are not invulnerable.
	 */
	private void openMenu() {
		GameApp.instance.getSoundPlayer().onPause();
		GameApp.instance.scheduler.action = new GameScreen(new MenuOptions(), false);
		if (!Creature.invulnerable) {
			clearTarget();
		}
	}

	@Override
	public final void execute() {
		// Creature.invulnerable acts as a freeze below: it skips the world engines and most
		// movement, fire, weapon and click actions.
		moveSent = false;
		if (firstUpdate) {
			firstUpdate = false;
			needsRefresh = false;
			SnormsGame.resetSpeed();
			// These two codenames turn particles off for the session.
			if (SnormsGame.instance2.options.saveSlotData != null && (SnormsGame.instance2.options.saveSlotData.codename != null && (SnormsGame.instance2.options.saveSlotData.codename.equals("e02m16") || SnormsGame.instance2.options.saveSlotData.codename.equals("e03m12")))) {
				Particle.maxCount = 0;
			}
			new MusicThread().start();
			TintedCanvas.cache.clear();
			if (SnormsGame.instance2.renderer instanceof SpringPointer) {
				((SpringPointer) SnormsGame.instance2.renderer).reset();
			}
			MessageLog.instance.entries.clear();
			RenderThread.frameCount = 0;
			System.currentTimeMillis();
			// A suspended app starts paused, in fast mode, with sounds and particles off;
			// otherwise normal speed is set and the game resumes or pauses depending on
			// isResumable.
			if (GameApp.instance.isSuspended()) {
				SnormsGame.instance2.pauseGame();
				Mob.fastMode = true;
				SnormsGame.setFastForward();
				SoundEmitter.soundsEnabled = false;
				Particle.maxCount = 0;
			} else {
				SnormsGame.setNormalSpeed();
				if (GameApp.instance.isResumable()) {
					SnormsGame.instance2.resumeGame();
				} else {
					SnormsGame.instance2.pauseGame();
				}
			}
			System.gc();
			SnormsGame.instance2.menu.setOverlay(null);
		}
		frameCount += 1;
		if (ChunkCache.instance != null) {
			++updateCount;
			// The global engine runs every tick; the other engines only run while creatures are
			// not invulnerable, in a fixed order ending with the creature group and the late
			// engine.
			GameApp.instance.globalEngine.update(1.0F);

			if (!Creature.invulnerable) {
				GameApp.instance.worldState.update(1.0F);
				GameApp.instance.listC.update(1.0F);
				GameApp.instance.listT.update(1.0F);
				GameApp.instance.listB.update(1.0F);
				GameApp.instance.listF.update(1.0F);
				if (updateCount % 30L == 0L) {
					// listG runs once per 30 updates with a step of 2.0 rather than 1.0.
					GameApp.instance.listG.update(2.0F);
				}
				GameApp.instance.group.update(1.0F);
				GameApp.instance.lateEngine.update(1.0F);
			}
			// Every 10th frame each message's startTime is increased as an age count; only the
			// last expired index is removed per pass, so several expired messages leave one per 10
			// frames.
			if (!GameApp.instance.isSuspended() && frameCount % 10L == 0) {
				MessageLog log = MessageLog.instance;
				int count = log.entries.size();
				int expired = -1;
				for (int index = 0; index < count; ++index) {
					Message message = (Message) log.entries.get(index);
					++message.startTime;

					if (message.startTime > message.duration) {
						expired = index;
					}
				}

				if (expired >= 0) {
					log.entries.remove(expired);
				}
			}
		}
		if (needsRefresh) {
			GameApp.instance.getSoundPlayer().onStop();
		}

		// gamepad stick movement and button bindings
		GameSettings controls = SnormsGame.instance2.options.options;
		int fireButton = controls.controllerButtonShoot;
		int targetButton = controls.controllerButtonAutoLock;
		int nextWeaponButton = controls.controllerButtonNextWeapon;
		int prevWeaponButton = controls.controllerButtonPreviousWeapon;
		int actionButton = controls.controllerButtonJump;
		int guideButton = controls.controllerButtonAim;
		int menuButton = controls.controllerButtonMenu;
		// Once either axis passes 0.2, each axis on its own is zeroed if it lies within ±0.2.
		if (Math.abs(ControllerInput.axisValues[controls.controllerAxisX]) > 0.2F || Math.abs(ControllerInput.axisValues[controls.controllerAxisY]) > 0.2F) {
			float stickX;
			if ((stickX = ControllerInput.axisValues[controls.controllerAxisX]) > -0.2F && stickX < 0.2F) {
				stickX = 0.0F;
			}
			float stickY;
			if ((stickY = ControllerInput.axisValues[controls.controllerAxisY]) > -0.2F && stickY < 0.2F) {
				stickY = 0.0F;
			}
			// The vector is negated here and again before the direction lookup, so the net
			// direction follows the raw axes.
			Vector32 stick = Vector32.of(-stickX, -stickY, 0.0F);
			float strength = stick.length();
			moving = true;
			if (!(strength <= 0.0F)) {
				if (strength > 1.0F) {
					strength = 1.0F;
				}
				float speed;
				// Speed is 0.65 times the stick strength, clamped to the range 0.2 to 0.65, so
				// strength 0.5 gives 0.325 and strength 0.1 gives 0.2.
				if ((speed = strength * 0.65F) < 0.2F) {
					speed = 0.2F;
				}
				if (speed > 0.65F) {
					speed = 0.65F;
				}
				stick.negate();
				Direction direction = Direction.fromVector(stick);
				// Movement snaps to one of the Direction vectors, and on the engine thread path
				// that direction is rotated.
				if (GameApp.instance.shouldUseEngineThread()) {
					direction = direction.rotated();
				}
				stick.set(direction.getVector());
				if (stick.lengthSquared() > 0.0F && !Creature.invulnerable) {
					System.currentTimeMillis();
					stick.normalize().scale(speed);
					// With a locked target the remote object moves instead of the player, and only
					// if the new spot stays within 80 of the player and strictly inside the map,
					// whose size is scaled by 4.
					if (targetLocked && target != null) {
						Vector32 moved = null;
						if (target instanceof Particle) {
							moved = ((Particle) target).getPosition().duplicate();
						}
						if (target instanceof Creature2) {
							moved = ((Creature2) target).getPosition().duplicate();
						}
						moved.add(stick);
						if (Player.current.getPosition().distanceTo(moved) < 80.0 && moved.x > 0.0F && moved.y > 0.0F
								&& moved.x < VoxelMap.instance.size.width << 2 && moved.y < VoxelMap.instance.size.height << 2) {
							if (target instanceof Particle) {
								((Particle) target).setPosition(moved.duplicate());
							}
							if (target instanceof Creature2) {
								((Creature2) target).setExactPosition(moved);
							}
						}
						moved.free();
					} else if (!moveSent) {
						moveSent = true;
						Player.current.move(stick, false);
					}
				}
			}
			stick.free();
		}
		fire:
		{
			// Weapons without rapid fire only shoot on frames that are a multiple of 8. Targets
			// are chosen in order: an awake focus target, then a live locked monster, then the aim
			// direction.
			if (ControllerInput.buttonStates[fireButton]) {
				attackHeld = true;
				if (!Creature.invulnerable) {
					if (!Player.current.getWeapon().isRapidFire()) {
						if (frameCount % 8L != 0L) {
							break fire;
						}
					}
					if (Player.current.getFocusTarget() != null && Player.current.getFocusTarget().isAwake()) {
						Player.current.fireAtTarget((Creature) Player.current.getFocusTarget());
					} else if (lockedMonster != null && !lockedMonster.isDead()) {
						Player.current.fireAtTarget((Creature) lockedMonster);
					} else {
						// The aim starts as the facing vector; with a locked target it becomes the
						// flat offset from the player to that target, with z set to 0.
						Vector32 aim = Player.current.getFacingDirection().getVector().duplicate();
						if (targetLocked && target != null) {
							if (target instanceof Particle) {
								aim.set(Player.current.getPosition()).negate().add(((Particle) target).getPosition());
							}
							if (target instanceof Creature2) {
								aim.set(Player.current.getPosition()).negate().add(((Creature2) target).getCenterPoint());
							}
							aim.z = 0.0F;
						}
						aim.normalize();
						aim.scale(4.0F);
						// Scaling by 4 and then by 10 leaves a unit aim 40 long; when a new
						// creature is found, the aim is replaced by the full offset to its center,
						// and the monster is locked and faced.
						Creature nearest = findTarget(true, true);
						aim.scale(10.0F);
						if (nearest != null && !targetLocked) {
							lockedMonster = nearest;
							lockedMonster.setLocked(true);
							aim.set(Player.current.getPosition());
							aim.negate().add(nearest.getCenterPoint());
							if (aim.lengthSquared() > 0.0F) {
								Direction.fromVector(aim);
								Player.reset();
								Player.current.setFacing(Direction.fromVector(aim), true);
								aim.add(Player.current.getPosition());
								Player.current.fireAt(aim.duplicate());
							}
						} else if (aim.lengthSquared() > 0.0F) {
							Direction.fromVector(aim);
							Player.reset();
							Player.current.setFacing(Direction.fromVector(aim), true);
							aim.add(Player.current.getPosition());
							Player.current.fireAt(aim.duplicate());
						}
						aim.free();
					}
				}
			} else {
				// On release, the monster locked while firing is unlocked and forgotten.
				if (attackHeld) {
					if (lockedMonster != null) {
						lockedMonster.setLocked(false);
					}
					lockedMonster = null;
				}
				attackHeld = false;
			}
		}
		if (ControllerInput.buttonStates[targetButton]) {
			useHeld = true;
		} else {
			if (useHeld) {
				// On release a dead focus is dropped first, so the same release then searches for
				// the nearest visible Enemy, without the arc test, instead of just clearing.
				if (Player.current.getFocusTarget() != null && Player.current.getFocusTarget().isDead()) {
					Player.current.setFocusTarget(null);
				}
				if (Player.current.getFocusTarget() != null) {
					Player.current.setFocusTarget(null);
				} else {
					Creature nearest;
					if ((nearest = findTarget(false, true)) instanceof Enemy) {
						Player.current.setFocusTarget((Enemy) nearest);
					}
				}
			}
			useHeld = false;
		}
		if (ControllerInput.buttonStates[nextWeaponButton]) {
			if (!Creature.invulnerable) {
				// The target is cleared on every held frame, but the weapon changes only when more
				// than 4 frames have passed since lastActionFrame.
				clearTarget();
				if (frameCount - lastActionFrame > 4L) {
					lastActionFrame = frameCount;
					Player.current.cycleWeapon(1);
				}
			}
		}
		if (ControllerInput.buttonStates[prevWeaponButton]) {
			if (!Creature.invulnerable) {
				clearTarget();
				if (frameCount - lastActionFrame > 4L) {
					lastActionFrame = frameCount;
					Player.current.cycleWeapon(-1);
				}
			}
		}
		if (ControllerInput.buttonStates[actionButton]) {
			if (!Creature.invulnerable) {
				Player.current.jump();
				clearTarget();
			}
		}
		if (ControllerInput.buttonStates[menuButton]) {
			openMenu();
		}
		if (ControllerInput.buttonStates[guideButton]) {
			if (frameCount - lastActionFrame > 10L) {
				lastActionFrame = frameCount;
				// The remote view can only be opened when the current weapon has dualFire;
				// otherwise, or when already locked, the press clears the target.
				if (!targetLocked && Player.current.getWeapon().dualFire) {
					targetLocked = true;
					target = new RemoteView();
					((RemoteView) target).setPosition(Player.current.getCenterPoint().duplicate());
					GameApp.instance.renderer.setTarget(target);
				} else {
					clearTarget();
				}
			}
		}

		MouseInput mouse = GameApp.instance.callback.pointer;
		// Letting go of the right button ends mouse look and returns the camera to the player.
		if (mouseLook && !GameApp.instance.callback.isPressed(MouseButton.ButtonRight)) {
			SnormsGame.instance2.renderer.setTarget(Player.current);
			mouseLook = false;
		}
		if (mouse != null && (!mouseLook || lastTargetPos == null || lastTargetPos.distanceTo(mouse.getPoint()) > 5.0)) {
			lastTargetPos = mouse.getPoint().copy();
			// The tile under the pointer is taken at the listener's z, and the camera object is
			// placed there while the right button is held.
			ShortVector3 sv = mouse.getTileAt(GameApp.instance.listener.getSprite().posZ);

			if ((GameApp.instance.renderer.getTarget() == Player.current || GameApp.instance.renderer.getTarget() == SnormsGame.instance2.getFontCache()) && !Creature.invulnerable) {
				if (GameApp.instance.callback.isPressed(MouseButton.ButtonRight)) {
					mouseLook = true;
				}
				if (mouseLook) {
					SnormsGame.instance2.renderer.setTarget(SnormsGame.instance2.getFontCache());
					SnormsGame.instance2.getFontCache().setPosition(sv.copy3());
					mouseLook = true;
				}
			}
			sv.free();
		}
		if (mouseLook) {
			// These are squared-distance limits. Rockets and bombardment use double the limit.
			int minDist = 28;
			if (Player.current.getWeapon() instanceof ShotgunWeapon || Player.current.getWeapon() instanceof RocketWeapon) {
				minDist = 56;
			}
			if (GameApp.instance.listener.getSprite().distanceSquared(SnormsGame.instance2.getFontCache().getSprite()) > minDist) {
				PooledList path = VoxelRayTracer.traceLine(SnormsGame.instance2.getFontCache().getSprite(), GameApp.instance.listener.getSprite());
				for (int step = 0; step < path.size; step++) {
					ShortVector3 sv = (ShortVector3) path.items[step];
					if (GameApp.instance.listener.getSprite().distanceSquared(sv) < minDist) {
						SnormsGame.instance2.renderer.setTarget(SnormsGame.instance2.getFontCache());
						SnormsGame.instance2.getFontCache().setPosition(sv.copy3());
						mouseLook = true;
						break;
					}
				}
			}
		}

		if (!Player.current.isDead() && GameApp.instance.callback.isPressed(MouseButton.ButtonLeft)) {
			GridPoint screenPos = GameApp.instance.callback.pointer.getPoint();
			// The player turns toward the pointer tile whenever the left button is held, even
			// while creatures are invulnerable.
			ShortVector3 offset = Player.current.getTilePosition().minus(GameApp.instance.callback.pointer.getTileAt(Player.current.getSprite().posZ));
			Player.current.setFacing(Direction.fromVector(Vector32.ZERO.set(offset).negate()), true);
			if (!Creature.invulnerable) {
				Creature clicked = null;
				ObjectList region = GameApp.instance.callback.pointer.getMapRegion();
				int count = region.size;
				// Only the first Creature in the pointer region is taken; if it is dead or none is
				// found, the shot goes to the pointer tile at the height of the player's center.
				for (int q = 0; q < count; q++) {
					Creature2 object;
					if ((object = (Creature2) region.items[q]) instanceof Creature) {
						clicked = (Creature) object;
						break;
					}
				}
				if (clicked != null && !clicked.isDead()) {
					Player.current.fireAtTarget((Creature) clicked);
				} else {
					ShortVector3 clickedTile = GameApp.instance.callback.pointer.getTileAt(Player.current.getTilePosition().posZ);
					Player.current.fireAt(clickedTile.toFloatVector().setZ(Player.current.getCenterPoint().z).duplicate());
					clickedTile.free();
				}
			}
			offset.free();
		}

		// Checked every 120 frames outside the in-game state; when slowFrames reaches 3 the
		// warning is shown, fast-forward is set, and limitedModeActive stops any further checks.
		if (!limitedModeActive && frameCount % 120 == 0 && !SnormsGame.instance2.isInGame()) {
			if (0L > 14L) {
				slowFrames += 1;
			} else if (0L < 2L && frameCount % 240L == 0) {
				slowFrames -= 1;
			}

			if (slowFrames == 3) {
				SnormsGame.setNormalSpeed();
				MessageLog.instance.addTimedMessage("Game is running too slowly, switching to limited mode", 60L);
				SnormsGame.setFastForward();
				limitedModeActive = true;
			}
		}

		InputController inputController = (InputController) GameApp.instance.callback.game;
		MouseInput mouseInput;
		// Only one input event is handled per frame. A right click activates touchable objects on
		// the same z/4 level within 8 units and with a clear path. ButtonSprite skips the path test,
		// and a PlatformSprite always activates.
		if (inputController.events.size() > 0 && (mouseInput = (MouseInput) inputController.events.pop()) != null && mouseInput.getButton() == MouseButton.ButtonRight) {
			ObjectList region = GameApp.instance.callback.pointer.getMapRegion();
			int count = region.size;

			for (int index = 0; index < count; index++) {
				Creature2 object;
				if ((object = (Creature2) region.items[index]).isTouchable()) {

					boolean reachable = false;
					// Height is compared in bands of 4, so posZ 5 and 7 count as the same level
					// but 7 and 8 do not; distance is measured between center points.
					if (GameApp.instance.listener.getSprite().posZ / 4 == object.getSprite().posZ / 4 && GameApp.instance.listener.getCenterPoint().duplicate().negate().add(object.getCenterPoint().duplicate()).length() < 8.0F
							&& (object instanceof ButtonSprite || !VoxelRayTracer.isPathBlocked(GameApp.instance.listener.getSprite(), object.getSprite(), true))) {
						reachable = true;
					}
					if (object instanceof PlatformSprite) {
						reachable = true;
					}
					if (reachable) {
						object.onClick();
					} else {
						MessageLog.instance.addMessage("You can't activate this item from here");
					}
				}
			}
			// A right click that is handled also ends mouse look.
			if (mouseLook) {
				SnormsGame.instance2.renderer.setTarget(Player.current);
				mouseLook = false;
			}
		}

		// Every 10th frame, objects highlighted last time lose the flag and the cursor is chosen
		// again. Reload cursors change at 25, 50 and 75 percent.
		if (frameCount % 10 == 0) {
			int count = this.nearbyEntities.size();
			for (int index = 0; index < count; ++index) {
				((Creature2) nearbyEntities.get(index)).flagged = false;
			}
			if (Creature.invulnerable) {
				SnormsGame.instance2.setCursor(CursorType.NoAction);
			} else if (!Player.current.getWeapon().isReady() && Player.current.getWeapon().isReloading()) {
				if (Player.current.getWeapon().reloadPercent() < 25) {
					SnormsGame.instance2.setCursor(CursorType.Reloading3);
				} else if (Player.current.getWeapon().reloadPercent() < 50) {
					SnormsGame.instance2.setCursor(CursorType.Reloading2);
				} else if (Player.current.getWeapon().reloadPercent() < 75) {
					SnormsGame.instance2.setCursor(CursorType.Reloading1);
				} else {
					SnormsGame.instance2.setCursor(CursorType.Reloading);
				}
			} else {

				// The cursor is set by the last object that matches. A locked object with a click
				// script and a description replaces any described object chosen before it;
				// otherwise the first object with a description is kept.
				CursorType cursor = CursorType.Nothing;
				nearbyEntities.clear();
				if (GameApp.instance.callback.pointer != null) {
					Creature2 described = null;
					ObjectList region;
					if ((region = GameApp.instance.callback.pointer.getMapRegion()) != null) {
						int regionSize = region.size;

						for (int index = 0; index < regionSize; ++index) {
							Creature2 object;
							if ((object = (Creature2) region.items[index]) != GameApp.instance.listener && object.isTouchable()) {
								object.flagged = true;
								if (object.hasClickScript() && object.isLocked()) {
									cursor = CursorType.Click;
									if (object.getDescription() != null) {
										described = object;
									}
								}

								if (object instanceof Creature && ((Creature) object).getHealth() > 0.0F)
									cursor = CursorType.Attack;

								if (described == null && object.getDescription() != null) {
									described = object;
								}
								nearbyEntities.add(object);
							}
						}
					}

					// The subtitle shows only for a ButtonSprite or when the path from the
					// described object to the player is not blocked; in every other case it is
					// cleared.
					if (described != null && (described instanceof ButtonSprite || !VoxelRayTracer.isPathBlockedChecked(described.getCenterPoint().roundToIntVector(), Player.current.getCenterPoint().roundToIntVector(), true, true, false))) {
						SubtitleOverlay.getInstance().setText(described.getDescription());
					} else {
						SubtitleOverlay.getInstance().clear();
					}
				}

				SnormsGame.instance2.setCursor(cursor);
			}
		}

		if (frameCount % 8 == 0 && GameApp.instance.sceneManager != null) {
			WorldRenderer.reset();
		}

		// Modifier states are read before the key event is polled, and the step scaling later in
		// the frame uses them.
		boolean ctrlDown = false;
		boolean shiftDown = false;
		if (GameApp.instance.renderListener.shiftDown) {
			shiftDown = true;
		}
		if (GameApp.instance.renderListener.ctrlDown) {
			ctrlDown = true;
		}
		// Only one key event is taken per frame. Menu and movement mode are handled first, then
		// the debug commands, then weapon cycling, which has no throttle and no invulnerability
		// check.
		KeyRecord key = GameApp.instance.renderListener.pollEvent();
		KeyState keys = GameApp.instance.renderListener;

		if (key != null && key.getKeyName().equals("menu")) {
			openMenu();
		}
		if (key != null && key.getKeyName().equals("movementmode")) {

			diagonalMovement = !diagonalMovement;
			MessageLog.instance.addMessage(new StringBuilder().append("Move diagonal set to ").append(diagonalMovement).append(", F6 to switch").toString());
		}
		handleDebugCommand(key);
		if (key != null) {
			if (key.getKeyName().equals("weap+")) {
				Player.current.cycleWeapon(1);
			}
			if (key.getKeyName().equals("weap-")) {
				Player.current.cycleWeapon(-1);
			}
		}

		// Everything below, including the key snapshot update, is skipped while the player is
		// dead.
		if (!Player.current.isDead()) {
			if (keys.isAnyPressed("action")) {
				Player.current.jump();
			}

			// With GameApp enabled, pause switches the session to the pause listener and adds the
			// pause overlay only when resetFlag is on; otherwise it opens the menu.
			if (key != null && key.getKeyName().equals("pause")) {
				if (GameApp.enabled) {
					if (SnormsGame.resetFlag) {
						SnormsGame.instance2.menu.setOverlay(new PauseScreen());
					}
					SnormsGame.instance2.session.current = SnormsGame.instance2.session.pauseListener;
				} else {
					openMenu();
				}
			}

			if (key != null && key.getKeyName().equals("buyammo")) {
				openMenu();
			}
			if (key != null && key.getKeyName().equals("map")) {
				openMenu();
			}
			if (key != null && key.getKeyName().equals("mouselook")) {
				mouseLook = !mouseLook;
				if (!mouseLook) {
					SnormsGame.instance2.renderer.setTarget(Player.current);
				}
			}
			Vector32 step = Vector32.of(0, 0, 0);

			boolean diagonal = diagonalMovement;
			int up = 0;
			int down = 0;
			int left = 0;
			int right = 0;

			if (keys.isAnyPressed("up")) {
				up = 1;
			}
			if (keys.isAnyPressed("down")) {
				down = 1;
			}
			if (keys.isAnyPressed("left")) {
				left = 1;
			}
			if (keys.isAnyPressed("right")) {
				right = 1;
			}
			Direction direction = Direction.Unspecified;

			// Opposite keys resolve by test order: up wins over down and right over left, and any
			// pair test such as up with right comes before the single-key tests.
			if (diagonal) {
				if (up != 0 && right != 0) {
					direction = Direction.North;
				} else if (up != 0 && left != 0) {
					direction = Direction.West;
				} else if (down != 0 && right != 0) {
					direction = Direction.East;
				} else if (down != 0 && left != 0) {
					direction = Direction.South;
				} else if (up != 0) {
					direction = Direction.NorthWest;
				} else if (down != 0) {
					direction = Direction.SouthEast;
				} else if (right != 0) {
					direction = Direction.NorthEast;
				} else if (left != 0) {
					direction = Direction.SouthWest;
				}
			} else {
				if (up != 0 && right != 0) {
					direction = Direction.NorthEast;
				} else if (up != 0 && left != 0) {
					direction = Direction.NorthWest;
				} else if (down != 0 && right != 0) {
					direction = Direction.SouthEast;
				} else if (down != 0 && left != 0) {
					direction = Direction.SouthWest;
				} else if (up != 0) {
					direction = Direction.North;
				} else if (down != 0) {
					direction = Direction.South;
				} else if (right != 0) {
					direction = Direction.East;
				} else if (left != 0) {
					direction = Direction.West;
				}
			}
			step.set(direction.getVector());

			boolean walking = false;
			// The base step is 0.65. Ctrl scales it by 0.5, shift by 1.2, or each by 2.5 when
			// resetFlag is on, so ctrl and shift together give 0.39 normally or about 4.06 with
			// resetFlag. Ctrl is also passed to move.
			if (step.lengthSquared() > 0 && !Creature.invulnerable) {
				moving = false;
				walking = true;
				System.currentTimeMillis();
				step.normalize().scale(0.65f);
				if (ctrlDown) {
					if (SnormsGame.resetFlag) {
						step.scale(2.5f);
					} else {
						step.scale(0.5f);
					}
				}
				if (shiftDown) {
					if (SnormsGame.resetFlag) {
						step.scale(2.5f);
					} else {
						step.scale(1.2f);
					}
				}
				// Skipped if the gamepad already moved the player this frame.
				if (!moveSent) {
					moveSent = true;
					Player.current.move(step, ctrlDown);
				}
			}
			step.free();

			// Stamina regenerates once past the first 30 frames, or earlier if the player is
			// alive, and walking is passed in.
			if (frameCount > 30 || Player.current.isAlive()) {
				Player.current.regenerateStamina(walking);
			}
			keys.updateSnapshot();
		}
		// The renderer updates every tick, whether or not the player is alive.
		GameApp.instance.renderer.update();
	}
}
