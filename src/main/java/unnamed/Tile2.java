/*
 * Represents one world tile as a 4×4×4 block of VoxelMap voxels, addressing each voxel as the tile
 * position shifted left by 2 plus an offset of 0 to 3. Edits such as explodeAt, collapseLayers and
 * raiseLevel change voxels and then call refreshNeighbours, which notifies the loaded Tile2
 * neighbours found through ChunkCache and updates lighting; removeTile and raiseLevel also clear
 * ForcedSprite standing caches and make each Mob look at the tile. Height, base block, material
 * and resistance are computed lazily and cached in fields. Behaviour splits on editor mode and
 * engine-thread mode throughout. Attributes map Property keys to PropertyValue objects and are
 * read from and written to XML elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tile2 extends Tile3
{
	/**
	 * Returns 63 in engine-thread mode and 32 otherwise; getHeightLimitWide differs only in giving
	 * 64.
	 */
	public static int getHeightLimit()
	{
		return (GameApp.instance.shouldUseEngineThread()) ? 63 : 32;
	}

	public static int getHeightLimitWide()
	{
		return (GameApp.instance.shouldUseEngineThread()) ? 64 : 32;
	}
	/**
	 * One more than the highest voxel layer holding any filled voxel, 0 to 4; -1 means not yet
	 * computed by computeHeight.
	 */
	protected byte cachedHeight = -1;
	/**
	 * Set by findBaseBlock once a texture is found; while it stays null the scan repeats on every
	 * call.
	 */
	protected Tile cachedTopTile = null;
	public static long warmupTicks = 4000;
	public static long lastUpdateTime = 0;
	public static long maxCacheTime = 8000;
	public static boolean dirty = false;
	public static ArrayList pendingTiles;

	static
	{
		new ByteTriple((byte) 0x00, (byte) 0x00, (byte) 0x00);
		ShortVector3.obtainZero();
		ShortVector3.obtainZero();
		// pendingTiles is created here, with room for 4000 entries, before any tile exists.
		pendingTiles = new ArrayList(4000);
		PooledColor.obtain();
	}

	/**
	 * Keeps the given vector itself as position, so later changes to that vector move the tile.
	 */
	public Tile2(ShortVector3 iso)
	{
		this.position = (iso);
	}

	public void onCreate()
	{
	}

	/**
	 * Reads each element returned for the "*" tag as one attribute: its tag name and category
	 * attribute select the Property from the tile info, and its text becomes the PropertyValue;
	 * the map is created on first use.
	 */
	public void loadAttributes(XmlElement node)
	{
		for (final Object value : (List) node.getElementsByTag("*"))
		{
			final XmlElement n = (XmlElement) value;
			final String key = n.getTagName();
			final String group = n.getAttribute("category", "").toString();
			final String v = n.getText("").toString();
			final Property defaultProperty = GameApp.instance.inputHandler.getTileInfo().findPropertyIn(group, key);
			if (this.attributes == null)
			{
				this.attributes = new HashMap();
			}
			final PropertyValue propertyValue = new PropertyValue();
			propertyValue.text = v;
			// A later element resolving to the same Property replaces the earlier value.
			this.attributes.put(
					defaultProperty,
					propertyValue);
			// An id element also sets tileId and adds this tile to ChunkCache's list for that id,
			// so a repeated id element adds it again.
			if (key.equals("id"))
			{
				this.setId(v);
				ChunkCache.instance.getList(v).add(this);
			}
		}
	}

	/**
	 * Writes only x and y of the position as attributes, then one child per attribute whose text
	 * differs from its Property's default text.
	 */
	public void saveAttributes(XmlElement node)
	{
		final XmlAttribute x = new XmlAttribute("x", new StringBuilder().append(this.position.getX()).toString(), null);
		node.setAttribute(x);
		final XmlAttribute y = new XmlAttribute("y", new StringBuilder().append(this.position.getY()).toString(), null);
		node.setAttribute(y);
		if (this.attributes != null)
		{
			for (final Object value : this.attributes.entrySet())
			{
				final Map.Entry<Property, PropertyValue> e = (Map.Entry<Property, PropertyValue>) value;
				final Property property = e.getKey();
				final PropertyValue propertyValue = e.getValue();
				// Attributes equal to their default are left out of the saved XML.
				if (!property.defaultValue.text.equals(propertyValue.text))
				{
					final XmlElement child = node.addChild(property.name);
					child.setAttribute(new XmlAttribute("category", property.group, null));
					child.setText(new XmlAttribute(property.name, propertyValue.text, null));
				}
			}
		}
	}

	/**
	 * A plain tile accepts any placement; isPlaceable calls this with false.
	 */
	public boolean checkPlacement(boolean isPreview)
	{
		return true;
	}

	public void onTick()
	{
	}

	public void onRemove()
	{
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.tileId = id;
	}

	public List getOutputs()
	{
		return null;
	}

	/**
	 * For each of the 64 voxel offsets, writes the voxel value found at the same offset inside dst
	 * as this tile's texture id; dst is only read.
	 */
	public final void transferHeat(Tile2 dst)
	{
		for(int d=0;d<4;d++) {
		for(int s=0;s<4;s++) {
			for(int w=0;w<4;w++) {
				VoxelMap.instance.setTextureId(w + (getPosition().posX << 2), s + (getPosition().posY << 2), d + (getPosition().posZ << 2),
						VoxelMap.instance.getVoxel(w + (dst.getPosition().posX << 2), s + (dst.getPosition().posY << 2), d + (dst.getPosition().posZ << 2))
								);
			}
		}
		}
	}
	
	@Override
	public void place(Renderer r, int ix, int iy)
	{
	}

	public void onRelease(Renderer r, int ix, int iy)
	{
	}

	public void onUseAt(Renderer r, int ix, int iy)
	{
	}

	/**
	 * In editor mode first balances temperature and scans all four voxel layers, otherwise only
	 * layer 0; each hidden voxel scanned is marked selected, and nothing here unselects it.
	 */
	public void updateNeighbours()
	{
		if (GameApp.instance.isEditorMode())
			balanceTemperature();
		for (int k = 0; k < ((!GameApp.instance.isEditorMode()) ? 1 : 4); k++)
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 4; j++)
				{
					if (VoxelMap.instance.isHidden((position.posX << 2) + i, (position.posY << 2) + j, (position.posZ << 2) + k))
					{
						VoxelMap.instance.setSelected((position.posX << 2) + i, (position.posY << 2) + j, (position.posZ << 2) + k, true);

					}
				}
	}

	/**
	 * Engine-thread mode notifies the full 3×3×3 cube of loaded tiles around this one; the other
	 * mode covers only this layer and the one below, then clears the region of the tile directly
	 * below and of this tile.
	 */
	public void refreshNeighbours()
	{
		if (GameApp.instance.shouldUseEngineThread())
		{
			// Only this branch invalidates cachedHeight; the other mode keeps the old height and
			// topHeight.
			this.cachedHeight = -1;
			for (int i = -1; i <= 1; i++)
				for (int j = -1; j <= 1; j++)
					for (int k = -1; k <= 1; k++)
					{
						Tile3 neighbour = ChunkCache.instance.getChunkIfLoaded(this.position.posX + i, this.position.posY + j, this.position.posZ + k);
						// Each loaded Tile2 gets updateNeighbours, onNeighbourChanged and
						// markRegion in that order; offset (0,0,0) is included, so the tile at
						// this position is notified too when loaded.
						if ((neighbour != null) && (neighbour instanceof Tile2))
						{
							((Tile2) neighbour).updateNeighbours();
							((Tile2) neighbour).onNeighbourChanged();
							((Tile2) neighbour).markRegion();
						}
					}
		}
		else
		{
			for (int i = -1; i <= 1; i++)
				for (int j = -1; j <= 1; j++)
					for (int k = -1; k <= 0; k++)
					{
						Tile3 neighbour = ChunkCache.instance.getChunkIfLoaded(this.position.posX + i, this.position.posY + j, this.position.posZ + k);
						if ((neighbour != null) && (neighbour instanceof Tile2))
						{
							((Tile2) neighbour).updateNeighbours();
							((Tile2) neighbour).onNeighbourChanged();
							((Tile2) neighbour).markRegion();
						}
					}
			Tile3 neighbour;
			if ((neighbour = ChunkCache.instance.getChunkIfLoaded(this.position.posX, this.position.posY,this.position.posZ-1)) != null && neighbour instanceof Tile2)
				((Tile2)neighbour).clearRegion();
			this.clearRegion();
		}
	}

	/**
	 * Outside editor mode relights and redraws this tile's 4×4 voxel area and returns true; editor
	 * mode does nothing and returns false. Example: a tile at x 2, y 3 passes IntRect(8, 12, 4,
	 * 4).
	 */
	public boolean refreshRegion()
	{
		if (!GameApp.instance.isEditorMode())
		{
			IntRect updateRegion = new IntRect(this.position.posX * 4, this.position.posY * 4, 4, 4);

			VoxelMap.instance.updateLighting(updateRegion);
			VoxelMap.instance.redrawRegion(updateRegion);
			return true;
		}
		return false;
	}

	/**
	 * Collects the scaled positions of the loaded neighbour chunks on the same layer.
	 *
	 * @return the collected list of positions
	 */
	public final ArrayList collectNeighbours()
	{
		// Only k == 0 passes the filter, so just the 3×3 ring on this layer, the tile's own
		// position included, is checked; each loaded position is multiplied by 4, e.g. (5,7,2)
		// becomes (20,28,8).
		ArrayList neighbours = new ArrayList();
		for (int i = -1; i <= 1; i++)
			for (int j = -1; j <= 1; j++)
				for (int k = -1; k <= 1; k++)
					if (k == 0 ? true : false)
					{
						if (ChunkCache.instance.getChunkIfLoaded(this.position.posX + i, this.position.posY + j, this.position.posZ + k) != null)
						{
							ShortVector3 vec = ShortVector3.obtain(
									this.position.posX + i,
									this.position.posY + j,
									this.position.posZ + k);
							vec.multiply(4);
							neighbours.add(vec);
						}
					}
		return neighbours;
	}

	/**
	 * Scans layers 0 to 3 bottom up: cachedHeight ends as one more than the highest layer with any
	 * filled voxel, topHeight as one more than the highest layer whose 16 voxels are all filled.
	 * Example: layers 0 and 1 full, layer 2 with one voxel and layer 3 empty give cachedHeight 3
	 * and topHeight 2.
	 */
	public byte computeHeight()
	{
		if (this.cachedHeight < 0)
		{
			cachedHeight = 0;
			topHeight = 0;
			// Both values are already 0 and cachedHeight is no longer negative, so a transparent
			// tile is not scanned again until the cache is reset.
			if (isTransparent())
				return cachedHeight;
			for (int k = 0; k < 4; k++)
			{
				boolean surface = true;
				boolean bottom = true;
				for (int i = 0; i < 4; i++)
					for (int j = 0; j < 4; j++)
						if (!VoxelMap.instance.isEmpty((position.posX << 2) + i, (position.posY << 2) + j, (position.posZ << 2) + k))
						{
							surface = false;
						}
						else
						{
							bottom = false;
						}
				if (!surface)
					this.cachedHeight = (byte) (k + 1);
				if (bottom)
					topHeight = (byte) (k + 1);
			}
		}
		return this.cachedHeight;
	}

	public LightValue getDefaultBlock()
	{
		return null;
	}

	/**
	 * Outside editor mode returns the stored light of the voxel column at offset (ix, iy), or the
	 * ambient light when none is stored; iz is never used. In editor mode returns getDefaultBlock
	 * in fast mode, otherwise the getTiles entry.
	 */
	public LightValue getTileAt(int ix, int iy, int iz)
	{
		if (!GameApp.instance.isEditorMode())
		{
			LightValue light = VoxelMap.instance.getLight((position.posX << 2) + ix, (position.posY << 2) + iy);
			return (light == null) ? VoxelMap.instance.getAmbientLight() : light;
		}
		else
		{
			if (Mob.fastMode)
			{
				return getDefaultBlock();

			}
			else
			{
				GameApp.isDesktop();
				return getTile(ix,iy);
			}
		}
	}

	/**
	 * Indexes the flat array as ix*4 + iy, so both must lie in 0 to 3; e.g. (2,1) reads element 9.
	 */
	public LightValue getTile(int ix, int iy)
	{
		return getTiles()[(ix << 2) + iy];
	}

	public LightValue[] getTiles()
	{
		return null;
	}

	public void onEvent(CubeShape s, Direction d)
	{
	}

	public void onNeighbourChanged()
	{
	}

	public void onPostUpdate()
	{
	}

	/**
	 * Delegates to clearRegion, so every neighbour marked by refreshNeighbours has its lighting
	 * region updated.
	 */
	public void markRegion()
	{
		this.clearRegion();
	}

	/**
	 * Outside editor mode passes this tile's 4×4 voxel area with false to updateLightingRegion;
	 * editor mode skips it.
	 */
	public void clearRegion()
	{
		if (!GameApp.instance.isEditorMode())
		{
			IntRect updateRegion = new IntRect(this.position.posX * 4, this.position.posY * 4, 4, 4);

			VoxelMap.instance.updateLightingRegion(updateRegion, false);
		}
	}

	/**
	 * Returns topHeight, the fully filled layer count from computeHeight, computing it only while
	 * cachedHeight is unset.
	 */
	public byte getTopLevel()
	{
		if (this.cachedHeight < 0)
			computeHeight();
		return this.topHeight;
	}

	protected void collectInto(ArrayList out)
	{
	}

	/**
	 * Returns at once when scale is below getResistance, which is Integer.MAX_VALUE for tiles
	 * without a resistance attribute, or when the tile lies on layer 0; pos is a voxel position.
	 */
	public void explodeAt(ShortVector3 pos, float scale)
	{
		if (scale < getResistance())
			return;
		if (this.position.posZ > 0)
		{
			int k = pos.posZ;
			int e = pos.posZ;
			// Engine-thread mode handles only the hit voxel; otherwise k is rounded down to the
			// start of its 4-voxel layer, e.g. posZ 10 gives k 8 and e 11.
			if (!GameApp.instance.shouldUseEngineThread())
			{
				// the whole 4-voxel block around the hit height
				k = pos.posZ / 4 << 2;
				e = k + 3;
			}
			// Each filled voxel in the range is cleared and triggers its own refresh, cache
			// clearing and particle chance, so one hit can repeat this up to four times.
			for (; k <= e; k++)
				if (!VoxelMap.instance.isEmpty(pos.posX, pos.posY, k))
				{
					VoxelMap.instance.clearVoxel(pos.posX, pos.posY, k);
					if (!GameApp.instance.shouldUseEngineThread())
					{
						// take the light of a neighbouring column with the same top height
						int cellX = (position.posX << 2) + pos.posX % 4;
						int cellY = (position.posY << 2) + pos.posY % 4;
						// next is the column's new top; light is copied from the first neighbour
						// column, in the order y-1, y+1, x-1, x+1, whose top equals next, else the
						// column keeps its own light.
						byte next = VoxelMap.instance.getTopVoxel(cellX, cellY);
						VoxelMap.instance.getTexture(cellX, cellY, 0);
						VoxelMap.instance.getVoxel(cellX, cellY, 0);
						LightValue tile0 = VoxelMap.instance.getLight(cellX, cellY);
						if (VoxelMap.instance.getTopVoxel(cellX, cellY - 1) == next)
						{
							VoxelMap.instance.getVoxel(cellX, cellY - 1, 0);
							tile0 = VoxelMap.instance.getLight(cellX, cellY - 1);
						}
						else if (VoxelMap.instance.getTopVoxel(cellX, cellY + 1) == next)
						{
							VoxelMap.instance.getVoxel(cellX, cellY + 1, 0);
							tile0 = VoxelMap.instance.getLight(cellX, cellY + 1);
						}
						else if (VoxelMap.instance.getTopVoxel(cellX - 1, cellY) == next)
						{
							VoxelMap.instance.getVoxel(cellX - 1, cellY, 0);
							tile0 = VoxelMap.instance.getLight(cellX - 1, cellY);
						}
						else if (VoxelMap.instance.getTopVoxel(cellX + 1, cellY) == next)
						{
							VoxelMap.instance.getVoxel(cellX + 1, cellY, 0);
							tile0 = VoxelMap.instance.getLight(cellX + 1, cellY);
						}
						VoxelMap.instance.setLight(cellX, cellY, tile0);
					}
					this.refreshNeighbours();
					this.onPostUpdate();
					for (ForcedSprite c : (List<ForcedSprite>) GameApp.instance.listF.snapshot())
						c.clearStandingCache();
					// A particle spawns only when randomInt(16) returns 0; it uses the step
					// colour, a small random velocity per axis and the voxel's centre, and is
					// added to listC.
					if (LcgRandom.shared.randomInt(16) == 0)
					{
						SpriteParticle particle = new SpriteParticle();
						ArrayList<PooledColor> sprites = new ArrayList<PooledColor>();
						sprites.add(
								this.getStepSound());
						particle.setSprites(sprites);
						particle.setMinSize(6);
						particle.setMinSize(9);
						// If randomDouble lies in [0, 1), each component falls in [-0.05, 0.05).
						particle.setVelocity(Vector32.of(
								(float) LcgRandom.shared.randomDouble() * 0.1f - 0.05f,
								(float) LcgRandom.shared.randomDouble() * 0.1f - 0.05f,
								(float) LcgRandom.shared.randomDouble() * 0.1f - 0.05f));
						particle.setLifetime(new RandomFloat(120, 30).nextValue(true));
						particle.setPosition(Vector32.of(
								(float) pos.posX + 0.5f,
								(float) pos.posY + 0.5f,
								(float) pos.posZ + 0.5f));
						GameApp.instance.listC.add(particle);
					}
				}
		}
	}

	/**
	 * Retextures only the filled voxels among the 64 with block, leaving empty ones empty, then
	 * calls onTick; the cached base block and material are kept as they were.
	 */
	public void fillWith(Tile block)
	{
		for (int k = 0; k < 4; k++)
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 4; j++)
				{
					if (!VoxelMap.instance.isEmpty((position.posX << 2) + i, (position.posY << 2) + j, (position.posZ << 2) + k))
					{
						VoxelMap.instance.setBlockTexture((position.posX << 2) + i, (position.posY << 2) + j, (position.posZ << 2) + k, block);
					}
				}
		this.onTick();
	}

	public LightState getModel()
	{
		return null;
	}

	/**
	 * True only when all 16 voxels of the top layer are filled, i.e. topHeight is 4.
	 */
	public boolean isBlocking()
	{
		return this.getTopLevel() == 4;
	}

	/**
	 * True when some voxel lies in the top layer, so the tile is 4 voxels high.
	 */
	public boolean isFullHeight()
	{
		return this.computeHeight() == 4;
	}

	@Override
	public boolean isTransparent()
	{
		return false;
	}

	/**
	 * Main colour of the base block, or PooledColor.GRAY when none is found.
	 */
	public PooledColor getStepSound()
	{
		return (findBaseBlock() == null) ? PooledColor.GRAY : findBaseBlock().getMainColor();
	}

	@Override
	public String toString()
	{
		return ""; 
	}

	@Override
	public GridPoint getParticle()
	{
		return null;
	}

	/**
	 * Overwrites and returns the single boundsBox field, so each call changes the vector returned
	 * before; the value is the position in voxel units.
	 */
	@Override
	public ShortVector3 getSprite()
	{
		boundsBox.setFrom(position);
		boundsBox.multiply(4);
		return this.boundsBox;
	}

	/**
	 * The first result of resolveMaterial is kept; later changes to the base block do not update
	 * it.
	 */
	@Override
	public Material getBlockType()
	{
		if (this.cachedMaterial == null)
			this.cachedMaterial = resolveMaterial();
		return this.cachedMaterial;
	}

	public ShortVector3 getPosition()
	{
		return position;
	}

	/**
	 * True when topHeight is 0, meaning no voxel layer is completely filled.
	 */
	@Override
	public boolean isSolid()
	{
		return this.getTopLevel() == 0;
	}

	/**
	 * Voxel z just above the highest filled layer, e.g. tile z 2 with cachedHeight 3 gives 11.
	 */
	public int getSurfaceY()
	{
		return (getPosition().posZ << 2) + this.computeHeight();
	}

	@Override
	public boolean isTranslucent()
	{
		return this.getBlockType().isSolid;
	}

	public String getId()
	{
		return tileId;
	}

	/**
	 * Creates the map on demand so callers always get a non-null map they can modify.
	 */
	public Map getAttributes()
	{
		if (this.attributes == null)
		{
			this.attributes = new HashMap();
		}
		return this.attributes;
	}

	/**
	 * Uses the Property from the tile info's findProperty as key; returns null when no attributes
	 * exist or none match.
	 */
	public PropertyValue getAttribute(String property)
	{
		if (this.attributes == null)
		{
			return null;
		}
		Property defaultProperty = GameApp.instance.inputHandler.getTileInfo().findProperty(property);
		return (PropertyValue) getAttributes().get(defaultProperty);
	}

	/**
	 * Tries in order: "air" when there is no base block, the block's label, its kind, "liquid" for
	 * labels containing "water", then "default". Example: an unregistered label "deep_water" with
	 * an unregistered kind resolves to "liquid".
	 */
	public Material resolveMaterial()
	{
		if (findBaseBlock() == null)
		{
			return GameApp.instance.hud.getMaterial("air");
		}
		Element2 item = findBaseBlock();
		if (GameApp.instance.hud.hasMaterial(item.label))
			return GameApp.instance.hud.getMaterial(item.label);
		if (GameApp.instance.hud.hasMaterial(item.kind))
			return GameApp.instance.hud.getMaterial(item.kind);
		if (item.label.contains("water"))
			return GameApp.instance.hud.getMaterial("liquid");
		return GameApp.instance.hud.getMaterial("default");
	}

	public boolean isPlaceable()
	{
		return checkPlacement(false);
	}

	/**
	 * Scratch vector reused by getSprite.
	 */
	protected final ShortVector3 boundsBox = ShortVector3.obtainZero();
	protected Material cachedMaterial = null;
	/**
	 * One more than the highest fully filled layer, 0 to 4, set by computeHeight; -1 until then.
	 */
	protected byte topHeight = -1;
	protected ShortVector3 position = null;
	protected Map attributes = null;
	/**
	 * -1 means the resistance attribute has not been read yet.
	 */
	protected int resistanceCache = -1;
	protected String tileId = null;

	/**
	 * Reads the resistance attribute once and caches it, so attributes loaded after the first call
	 * do not change the result; a stored value of -1 is read again each call.
	 */
	public int getResistance()
	{
		if (this.resistanceCache == -1)
		{
			PropertyValue hits = getAttribute("resistance");
			if (hits == null)
				this.resistanceCache = 0x7fffffff;
			else
				this.resistanceCache = hits.asInt();
		}
		return this.resistanceCache;
	}

	/**
	 * Fills a new list through collectInto, which adds nothing in this class.
	 */
	public final ArrayList snapshotList()
	{
		final ArrayList result = new ArrayList();
		collectInto(result);
		return result;
	}

	/**
	 * Scans the 16 voxels of the bottom layer in the current level; the last non-null texture in
	 * scan order wins, so higher i and then j take precedence.
	 */
	public Tile findBaseBlock()
	{
		if (this.cachedTopTile == null)
		{
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 4; j++)
				{
					Tile t = GameApp.instance.getCurrentLevel().getTexture((position.posX << 2) + i, (position.posY << 2) + j, position.posZ << 2);
					if (t != null)
						this.cachedTopTile = t;
				}
		}
		return this.cachedTopTile;
	}

	public boolean hasId()
	{
		return this.tileId != null;
	}

	public boolean isSupported()
	{
		return true;
	}

	public boolean shouldCollect()
	{
		return false;
	}

	public boolean isLegacy()
	{
		return false;
	}

	/**
	 * Damages the hit voxel with the projectile's scale, subject to the resistance and layer
	 * checks in explodeAt.
	 */
	public void onCollide(ShortVector3 location, Projectile projectile)
	{
		explodeAt(location, projectile.getScale());
	}

	public void onDestroy()
	{
	}

	public void onAttach(Renderer r)
	{
	}

	/**
	 * Called when the game stops pointing at this tile; a plain tile holds nothing to release.
	 */
	public void unused()
	{
	}

	/**
	 * Whether this tile gives off light of its own, as lava does.
	 */
	public boolean emitsLight()
	{
		return "lava".equals(getBlockType().name);
	}

	/**
	 * Like getSurfaceY but uses topHeight, e.g. tile z 2 with topHeight 2 gives 10.
	 */
	public int getSurfaceLevel()
	{
		return (getPosition().posZ << 2) + this.getTopLevel();
	}

	/**
	 * Outside editor mode, each column whose top voxel lies above this tile's base z loses the
	 * voxel at that base z and takes texture id and light from a matching neighbour column; editor
	 * mode clears all 64 voxels.
	 */
	public void collapseLayers()
	{
		if (!GameApp.instance.isEditorMode())
		{
		for (int _y = 0; _y < 4; _y++)
			for (int _s = 0; _s < 4; _s++)
				if (VoxelMap.instance.getTopVoxel((position.posX << 2) + _s, (position.posY << 2) + _y) > getPosition().posZ << 2)
				{
					// below + 1 is the tile's base z, e.g. tile z 3 gives below 11 and clears z
					// 12.
					byte below = (byte) ((getPosition().posZ << 2) - 1);
					VoxelMap.instance.clearVoxel(_s + (getPosition().posX << 2), _y + (getPosition().posY << 2), below + 1);

					int cellX = (position.posX << 2) + _s;
					int cellY = (position.posY << 2) + _y;
					byte next = VoxelMap.instance.getTopVoxel(cellX, cellY);

					VoxelMap.instance.getTexture(cellX, cellY, 0);
					byte voxel0 = VoxelMap.instance.getVoxel(cellX, cellY, 0);
					LightValue tile0 = VoxelMap.instance.getLight(cellX, cellY);

					// Neighbours are tried in the order y-1, y+1, x-1, x+1; when none has the same
					// top, the column's own values are used.
					if ((VoxelMap.instance.getTopVoxel(cellX, cellY - 1) == next))
					{

						voxel0 = VoxelMap.instance.getVoxel(cellX, cellY - 1, 0);
						tile0 = VoxelMap.instance.getLight(cellX, cellY - 1);
					}
					else if ((VoxelMap.instance.getTopVoxel(cellX, cellY + 1) == next))
					{

						voxel0 = VoxelMap.instance.getVoxel(cellX, cellY + 1, 0);
						tile0 = VoxelMap.instance.getLight(cellX, cellY + 1);
					}
					else if ((VoxelMap.instance.getTopVoxel(cellX - 1, cellY) == next))
					{

						voxel0 = VoxelMap.instance.getVoxel(cellX - 1, cellY, 0);
						tile0 = VoxelMap.instance.getLight(cellX - 1, cellY);
					}
					else if ((VoxelMap.instance.getTopVoxel(cellX + 1, cellY) == next))
					{
						voxel0 = VoxelMap.instance.getVoxel(cellX + 1, cellY, 0);
						tile0 = VoxelMap.instance.getLight(cellX + 1, cellY);
					}

					// Negative voxel values are made positive before being written as the texture
					// id of layer 0, not of the cleared z.
					if (voxel0 < 0)
						voxel0 = (byte) -voxel0;
					VoxelMap.instance.setTextureId(cellX, cellY, 0, voxel0);

					VoxelMap.instance.setLight(cellX, cellY, tile0);
				}
		}
		else
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 4; j++)
					for (int k = 0; k < 4; k++)
					{
						VoxelMap.instance.clearVoxel(
								i + (getPosition().posX << 2), j + (getPosition().posY << 2), k + (getPosition().posZ << 2));
					}
	}

	/**
	 * Collapses the layers, clears ForcedSprite standing caches, refreshes neighbours, then,
	 * holding the worldState lock, makes each Mob in its snapshot look at this tile; always
	 * returns true.
	 */
	public boolean removeTile()
	{
		new StringBuilder("removeTile ").append(this).toString();
		Log.flush();

		{
			this.collapseLayers();
			for (ForcedSprite sprite : (List<ForcedSprite>) GameApp.instance.listF.snapshot())
			{
				sprite.clearStandingCache();
			}
			this.refreshNeighbours();
			synchronized (GameApp.instance.worldState)
			{
				List<Mob> mobs = (List<Mob>) GameApp.instance.worldState.snapshot();
				for (Mob m : mobs)
				{
					m.lookAt(this);
				}
			}
		}
		return true;
	}

	/**
	 * For extraLevel > 0 moves each column down: offsets 1 to extraLevel are copied to 0 to
	 * extraLevel-1, then offset extraLevel is cleared in all 16 columns. Example: 2 copies 1 to 0
	 * and 2 to 1, then clears 2. -1 skips the voxel changes but still runs the updates below.
	 */
	public boolean raiseLevel(int extraLevel)
	{
		if (extraLevel != -1)
		{
			if (extraLevel > 0)
				for (int i = 0; i < 4; i++)
					for (int j = 0; j < 4; j++)
						for (int k = 1; k <= extraLevel; k++)
						{
							VoxelMap.instance.setTextureId((position.posX << 2) + i, (position.posY << 2) + j, (position.posZ << 2) + k - 1, VoxelMap.instance.getVoxel((position.posX << 2) + i, (position.posY << 2) + j, (position.posZ << 2) + k));
						}
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 4; j++)
				{
					VoxelMap.instance.clearVoxel((this.position.posX << 2) + i, (this.position.posY << 2) + j, (this.position.posZ << 2) + extraLevel);
				}
		}
		for (ForcedSprite c : (List<ForcedSprite>) GameApp.instance.listF.snapshot())
			c.clearStandingCache();
		this.refreshNeighbours();
		synchronized (GameApp.instance.worldState)
		{
			List<Mob> mobs = (List<Mob>) GameApp.instance.worldState.snapshot();
			for (Mob m : mobs)
			{
				m.lookAt(this);
			}
		}
		return true;
	}

	/**
	 * Finds the highest intensity among the ambient light and the 16 cells, raises lower cells to
	 * it, and if the default block is at or below it, sets that block and calls updateTemperature.
	 * getTileAt ignores iz, so layers 3 and 0 address the same cell.
	 */
	public void balanceTemperature()
	{
		{
			float ambient = VoxelMap.instance.getAmbientLight().getIntensity();
			for (int _y = 0; _y < 4; _y++)
				for (int _s = 0; _s < 4; _s++)
					if (getTileAt(_y, _s, 3).getIntensity() > ambient)
						ambient = getTileAt(_y, _s, 3).getIntensity();
			for (int _y = 0; _y < 4; _y++)
				for (int _s = 0; _s < 4; _s++)
					if (getTileAt(_y, _s, 0).getIntensity() < ambient)
						getTileAt(_y, _s, 3).setIntensityOnly(ambient);
			if (this.getDefaultBlock().getIntensity() <= ambient)
			{
				this.getDefaultBlock().setIntensityOnly(ambient);
				this.updateTemperature();
			}

		}
	}

	/**
	 * Takes the centre cell's intensity t and first lifts this tile's brightness to at least the
	 * ambient light; if t still exceeds it, each loaded tile in this x, y column below the default
	 * height gets t clamped to 0 to 1, e.g. 1.3 becomes 1.0.
	 */
	public final void updateTemperature()
	{
		float t;
		{
			t = getTileAt(2, 2, 3).getIntensity();
		}
		if (this.brightness < VoxelMap.instance.getAmbientLight().getIntensity())
			this.brightness = VoxelMap.instance.getAmbientLight().getIntensity();
		if (t > this.brightness)
		{
			float temp = t;
			for (int k = 0; k < VoxelMap.instance.getDefaultHeight(); k++)
			{
				Tile3 neighbour = ChunkCache.instance.getChunkIfLoaded(position.posX, position.posY, k);
				if (neighbour != null)
				{
					temp = t;
					if (t > 1.0f)
						temp = 1.0f;
					else if (t < 0.0f)
						temp = 0.0f;
					neighbour.brightness = (temp);
				}
			}
		}
	}
}
