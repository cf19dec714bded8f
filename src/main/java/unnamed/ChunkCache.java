package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Une "Chunk" contient des informations (Tiles) sur la map.
 * Une LevelObject contient les entités du jeu.
 * Pour les retrouver, on étant de la grille et les deux seront disponibles en même temps
 */
public final class ChunkCache {
	/**
	 * Shared monitor for the chunk array, the per-chunk entity lists and filterInRange; it is a
	 * static field, so every ChunkCache instance locks on the same object.
	 */
	public static Boolean lock = new Boolean(true);

	public static ChunkCache instance = null;
	private int mapHeight;

	public static ChunkCache getInstance() {
		return instance;
	}

	/**
	 * Building a new cache runs unloadAll on the previous instance first, then replaces the static
	 * instance and hands this cache to GameApp as its camera.
	 */
	public ChunkCache() {
		if (instance != null)
			instance.unloadAll();
		instance = this;
		GameApp.instance.setCamera(this);
		rebuild();
	}

	/**
	 * Notifie les anciennes grilles avant de reconstruire la carte
	 */
	private void unloadAll() {
		// Null until rebuild has allocated the array for the first time, so the first call does
		// nothing.
		if (chunks != null)
			for (int i = 0; i < chunks.length; i++) {
				Tile3 mc;
				if ((mc = chunks[i]) != null && mc instanceof Tile2) {
					((Tile2) mc).onCreate();
				}
			}
	}

	/**
	 * Creates an empty list the first time a key is asked for, so the result is never null and
	 * repeated calls with the same key share one list.
	 */
	public final ArrayList getList(String list) {
		if (!listsByKey.containsKey(list))
			listsByKey.put(list, new ArrayList());
		return (ArrayList) listsByKey.get(list);
	}

	public final Tile3 getOrCreateChunk(int x, int y, int z) {
		// Outside the grid this returns null instead of creating anything; inside it, an empty
		// slot is filled from GameApp.createTimer and that entry is returned from then on.
		if (x >= 0 && x < sizeX && y >= 0 && y < sizeY && z >= 0 && z < sizeZ) {
			synchronized (lock) {
				if (chunks[chunkIndex(x, y, z)] == null)
					chunks[chunkIndex(x, y, z)] = GameApp.createTimer();
				Tile3 mc = chunks[chunkIndex(x, y, z)];
				return mc;
			}
		} else
			return null;
	}


	/**
	 * The tile coordinates are divided by 4 to get chunk coordinates, e.g. tile (9, 4, 3) gives
	 * chunk (2, 1, 0).
	 */
	public final Tile3 getChunkAt(ShortVector3 tile) {
		return getOrCreateChunk(tile.getX() / 4, tile.getY() / 4, tile.getZ() / 4);
	}

	/**
	 * Only reads the array and never fills an empty slot, so null means either outside the grid or
	 * not loaded yet.
	 */
	public final Tile3 getChunkIfLoaded(int x, int y, int z) {
		return (x >= 0 && x < sizeX && y >= 0 && y < sizeY && z >= 0 && z < sizeZ) ? chunks[chunkIndex(x, y, z)] : null;
	}

	public final Tile3 getChunkIfLoadedAt(ShortVector3 tile) {
		return getChunkIfLoaded(tile.getX() / 4, tile.getY() / 4, tile.getZ() / 4);
	}


	/**
	 * Performs no bounds check, so coordinates outside the grid give a wrong slot or an
	 * ArrayIndexOutOfBoundsException.
	 */
	public final Tile3 peekChunk(int x, int y, int z) {
		return chunks[chunkIndex(x, y, z)];
	}

	/**
	 * The array is laid out x first, then y, then z; with sizeX 10 and sizeY 8, the point (3, 2,
	 * 1) maps to 3 + 20 + 80 = 103.
	 */
	private int chunkIndex(int x, int y, int z) {
		return x + y * sizeX + z * sizeX * sizeY;
	}

	public final Tile2 findTopChunk(ShortVector3 tile) {
		// Walks down from the tile's height in steps of 4, one chunk layer each time, and returns
		// the first opaque Tile2 found; the result is null if there is none down to z 0.
		for (int tz = tile.posZ; tz >= 0; tz -= 4) {
			Tile3 chunk = getChunkIfLoaded(tile.getX() / 4, tile.getY() / 4, tz / 4);
			if (chunk instanceof Tile2 && !chunk.isTransparent())
				return (Tile2) chunk;
		}
		return null;
	}

	public final void setChunk(int x, int y, int z, Tile3 chunk) {
		// Raises the map's maximum layer when z is above the default height, before the write is
		// done under the lock.
		if (z > VoxelMap.getDefaultHeight())
			VoxelMap.instance.setMaxLayer(z);
		synchronized (lock) {
			chunks[chunkIndex(x, y, z)] = chunk;
		}
	}


	public final void rebuild() {
		unloadAll();
		mapWidth = VoxelMap.instance.size.width;
		mapHeight = VoxelMap.instance.size.height;
		sizeX = mapWidth;
		sizeY = mapHeight;
		// One more than maxLayer so that layer maxLayer itself gets a slot.
		sizeZ = VoxelMap.instance.maxLayer + 1;
		new StringBuilder("Creating ListChunk ").append(sizeX).append("/").append(sizeY).append("/").append(sizeZ).toString();
		Log.debug();
		// Both arrays are allocated again, which drops every chunk and every entity list that was
		// held before.
		chunks = new Tile3[sizeX * sizeY * sizeZ];
		listsByChunk = new ArrayList[sizeX * sizeY * sizeZ];
	}

	/**
	 * @return La position de la grille pour une entité
	 */
	private static ShortVector3 getEntityPosition(LevelObject obj) {
		if (obj instanceof Creature2)
			return ((Creature2) obj).getTileBounds();
		else
			return obj.getSprite();
	}


	/**
	 * Retourner la liste des entités d'une grille, créer la liste si manquante
	 */
	private ArrayList getEntityList(int x, int y, int z) {
		x = x / 4;
		y = y / 4;
		z = z / 4;
		// z is clamped to maxLayer; any index still outside the array is turned into a null result
		// by the catch below.
		if (z >= VoxelMap.instance.maxLayer)
			z = VoxelMap.instance.maxLayer;
		try {
			if (listsByChunk[listIndex(x, y, z)] == null)
				listsByChunk[listIndex(x, y, z)] = new ArrayList();
			return listsByChunk[listIndex(x, y, z)];
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * @return Retourner la liste des entités proches d'une case
	 */
	public static List filterInRange(ShortVector3 pt, List toCheck) {
		synchronized (lock) {
			List alos = new ArrayList();
			for (int i = 0, max = toCheck.size(); i < max; i++) {
				LevelObject uo = (LevelObject) toCheck.get(i);
				ShortVector3 gep = getEntityPosition(uo);
				if (gep.isEqualTo(pt))
					alos.add(uo);
			}
			return alos;
		}
	}

	public final ArrayList getEntityListAt(int x, int y, int z) {
		// The chunk coordinates are multiplied by 4 so that getEntityList's division by 4 gives
		// them back unchanged, e.g. chunk 3 becomes 12 and then 3 again.
		return getEntityList(x << 2, y << 2, z << 2);
	}


	/**
	 * Retourner la liste des objets de la grille spécifiée
	 */
	public final ArrayList getEntityListFor(ShortVector3 sp) {
		int x = sp.getX() / 4;
		int y = sp.getY() / 4;
		int z = sp.getZ() / 4;
		// A position outside the grid throws while indexing; this is caught and null is returned.
		try {
			if (listsByChunk[listIndex(x, y, z)] == null)
				listsByChunk[listIndex(x, y, z)] = new ArrayList();
			return listsByChunk[listIndex(x, y, z)];
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}


	/**
	 * Enlève l'entité de la grille
	 */
	public final void removeEntity(LevelObject e) {
		synchronized (lock) {
			// An entity whose getSprite is null is taken to be outside the grid and is left as it
			// is.
			if (e.getSprite() != null) {
				ShortVector3 pos = getEntityPosition(e);
				List currList = getEntityListFor(pos);
				if (currList != null && currList.contains(e)) {
					currList.remove(e);
					if (currList != null && currList.contains(e))
						currList.remove(e);
				}
					}
				}
			}

	private int listIndex(int x, int y, int z) {
		return x + y * sizeX + z * sizeX * sizeY;
	}

	/**
	 * Ajout l'entité dans la grille
	 */
	public final void moveEntity(LevelObject e, ShortVector3 oldPos) {
		List currList = null;
		synchronized (lock) {
			if (oldPos != null) {
				// For a Creature2 the old position is moved by its size minus one on x and y,
				// e.g. size 2x3 moves (5, 5) to (6, 7), which is the corner where it was listed.
				ShortVector3 previousPos = oldPos;
				if (e instanceof Creature2)
					previousPos = oldPos.copy3().addX(((Creature2) e).getSize().posX - 1).addY(((Creature2) e).getSize().posY - 1);
				else
					previousPos = oldPos.copy3();
				if ((currList = getEntityListFor(previousPos)) != null) {
					if ((currList).contains(e))
						currList.remove(e);
				}
			}

			// The entity is added again without a contains check, so calling this twice without a
			// removal lists it twice.
			if (e.getSprite() != null) {
				ShortVector3 pos = getEntityPosition(e);
				currList = getEntityListFor(pos);
				if (currList != null)
					currList.add(e);
			}
		}
	}


	/**
	 * Le nombre de cases en X
	 */
	private int sizeX = 0;

	/**
	 * Le nombre de cases en Y
	 */
	private int sizeY = 0;

	/**
	 * Le nombre de cases en Z
	 */
	private int sizeZ = 0;

	/**
	 * Toutes les grilles de la carte d'un jeu
	 */
	private Tile3[] chunks;

	/**
	 * Listes ordonnées selon un mot clé
	 */
	private final HashMap listsByKey = new HashMap();
	private int mapWidth;
	/**
	 * Liste ordonnées selon la position de la grille
	 */
	private ArrayList[] listsByChunk = null;

}
