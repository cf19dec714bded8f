/*
 * Holds one level's terrain as minicubes, four per block along each axis, either in a dense 3D
 * byte array or, in legacyMode, as one height and one texture id per column, with one light value
 * per column in both forms. A voxel byte is a 1-based index into the textures list: 0 means empty
 * and a negative value marks a minicube hidden by its neighbours. The XML constructor first runs
 * loadMap, which reads properties, size, textures and layer depth before the arrays are sized. It
 * then runs loadLayers, which fills voxels and chunks, spawns sprites and, outside the editor,
 * computes lights and draws every dirty region. saveMap writes the same XML form back. The static
 * instance points at the most recently constructed map, and many methods go through it.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The voxel map of the current level: minicube data, texture ids, light values and XML loading and saving.
 */
public class VoxelMap {
    /**
     * Counts the non-zero minicubes written by saveLayer; saveMap resets it to 0 before the layers
     * are written.
     */
    private static int miniCubeCount = 0;
    public static boolean enabled;
    /**
     * When set, saveMap also writes per-column height and texture arrays, and saveLayer skips the
     * minicubes element, so each layer keeps only its tilesDetail.
     */
    public static boolean heightMapMode = false;
    /**
     * Chooses the storage form when a map is built: column arrays (heights and textureIds) instead
     * of the dense minicubeData array. Read paths switch to the column arrays in every case except
     * editor mode without legacyMode.
     */
    public static boolean legacyMode = false;
    /**
     * Set first in both constructors, so code reached from the constructor through
     * VoxelMap.instance, such as loadMap's setMaxLayer call, already acts on the map being built.
     */
    public static VoxelMap instance;
    /**
     * Column form: for each minicube column x + y * sizeX, the highest filled z and the single
     * texture id shared by every minicube below it. Both stay null outside legacyMode.
     */
    private final byte[] heights, textureIds;
    /**
     * Built lazily by getAmbientLight and cleared by resetAmbientLight, so a changed AmbientLight
     * property takes effect only after a reset.
     */
    protected LightValue ambientLight = null;
    /**
     * Highest block layer in use; each layer holds four minicube slices, so minicube z runs up to
     * maxLayer * 4 + 3.
     */
    public int maxLayer = 10;
    /**
     * Keyed by Property objects that are looked up through the map info, not by name strings; the
     * values are PropertyValue objects holding the text.
     */
    public final Map properties = new HashMap();
    public Size size;
    public boolean ready = false;
    /**
     * Maps a texture id from the XML to its Tile. loadMap fills it from the file, and saveMap
     * refills it with the 0-based list positions it writes.
     */
    private Map textureById = new HashMap();
    /**
     * Voxel id n stands for textures.get(n - 1). addTexture appends to it, and rebuildTextureIndex
     * replaces it with only the textures still in use.
     */
    private List textures = new ArrayList();
    /**
     * Dense form, indexed x + y * sizeX + z * sizeX * sizeY; stays null in legacyMode.
     */
    private final byte[] minicubeData;
    /**
     * One flag per 4x4 minicube block, indexed y * (sizeX / 4) + x; a flag, once set, is never
     * cleared by this class.
     */
    private final boolean[] chunkVisible;
    /**
     * Map extent in minicubes. Every flat array index and every bounds check in getVoxel and
     * setTextureId uses these.
     */
    private final int sizeX, sizeY, sizeZ;
    /**
     * One light per minicube column; a slot stays null until updateLighting first lights a column
     * that has a top minicube.
     */
    private final LightValue[] lightCells;
    private ChunkCache chunks;
    /**
     * Scratch copy of a column's old light in updateLighting, used to tell whether the new value
     * differs.
     */
    private final LightValue lightTemp = new LightValue();
    /**
     * Reused positions: tmpPosition serves updateLighting and tmpPosition2 serves renderMiniCubes,
     * so neither call allocates per column.
     */
    private final ShortVector3 tmpPosition = ShortVector3.obtainZero(), tmpPosition2 = ShortVector3.obtainZero();
    /**
     * Queue of minicube rectangles waiting to be redrawn. Every access is synchronized on this
     * list, because regions can be queued while processDirty takes them.
     */
    private final ObjectList dirtyRegions = new ObjectList(IntRect.class, 500);

    /**
     * Builds an empty map of the given size in blocks. The arrays are one block wider and taller
     * than the size.
     */
    public VoxelMap(Size size) {
        // Publishes this map before anything else runs, because setLevel and updateVisibility
        // reach the map through the static instance.
        instance = this;
        IsoCoords.offset = -1;
        GameApp.instance.setCurrentLevel(this);
        setSize(size);
        chunks = new ChunkCache();
        updateVisibility();
        if (!GameApp.instance.shouldUseEngineThread()) {
            GameApp.instance.getChunks().clearAll();
        }
        // Addition binds tighter than the shift, so a width of 15 gives (15 + 1) << 2 = 64
        // minicubes.
        sizeX = size.width + 1 << 2;
        sizeY = size.height + 1 << 2;
        sizeZ = maxLayer + 1 << 2;
        if (legacyMode) {
            minicubeData = null;
            heights = new byte[sizeX * sizeY];
            textureIds = new byte[sizeX * sizeY];
            lightCells = new LightValue[sizeX * sizeY];
        } else {
            int mapDataSize = sizeX * sizeY * sizeZ;
            minicubeData = new byte[mapDataSize];
            lightCells = new LightValue[sizeX * sizeY];
            heights = null;
            textureIds = null;
        }
        // One flag per block of the padded extent, so a 15x15 map gives 16 * 16 = 256 flags.
        chunkVisible = new boolean[(int) ((sizeX / 4) * (sizeY / 4))];
        // Marks the map usable, which lets hasDirtyRegions report queued regions without forcing.
        ready = true;
    }

    /**
     * Builds a map from its XML element. Unlike the size constructor, it adds no extra block of
     * border, so the arrays match the stored width and height exactly.
     */
    public VoxelMap(XmlElement xmlElement) {
        instance = this;
        GameApp.instance.setCurrentLevel(this);
        // Must come before the arrays are sized, because it sets size and maxLayer, and sizeX,
        // sizeY and sizeZ are derived from them.
        loadMap(xmlElement);
        sizeX = size.width << 2;
        sizeY = size.height << 2;
        // maxLayer here is the value loadMap settled on. With a z attribute of 5 this gives (5 +
        // 1) << 2 = 24 minicube slices; in the editor maxLayer is forced to 10, giving 44.
        sizeZ = maxLayer + 1 << 2;
        String sizeStr = sizeX + "/" + sizeY + "/" + sizeZ;
        Log.stop();
        if (legacyMode) {
            minicubeData = null;
            heights = new byte[sizeX * sizeY];
            textureIds = new byte[sizeX * sizeY];
            lightCells = new LightValue[sizeX * sizeY];
        } else {
            int mapDataSize = sizeX * sizeY * sizeZ;
            minicubeData = new byte[mapDataSize];
            lightCells = new LightValue[sizeX * sizeY];
            heights = null;
            textureIds = null;
        }
        chunkVisible = new boolean[(int) ((sizeX / 4) * (sizeY / 4))];
        // Runs last because it writes voxels through setTextureId, which needs the arrays
        // allocated above.
        loadLayers(xmlElement);
    }

    /**
     * Writes one block layer z: its four minicube slices as a Base64 byte array, then the
     * attributes of legacy tiles.
     */
    private void saveLayer(XmlElement layerElement, int z) {
        layerElement.setAttribute(new XmlAttribute("z", String.valueOf(z), null));
        XmlElement dataElement = layerElement.addChild("data");
        XmlElement propertiesElement = layerElement.addChild("properties");
        int width = size.width;
        int height = size.height;
        if (!heightMapMode) {
            XmlElement minicubesElement = dataElement.addChild("minicubes");
            // Row length and row count are width*4 and height*4, times four slices; a 15x15 map
            // gives 60 * 60 * 4 = 14400 bytes.
            byte[] uncompressed = new byte[((width << 2) * (height << 2) << 2)];
            boolean empty = true;
            for (int mcx = 0; mcx < (width << 2); mcx++) {
                for (int mcy = 0; mcy < (height << 2); mcy++) {
                    for (int mcz = 0; mcz < 4; mcz++) {
                        int value = getVoxel(mcx, mcy, mcz + (z << 2));
                        // The saved byte drops the hidden sign, so every minicube is stored
                        // positive and visibility is recomputed after loading.
                        if (value < 0) value = -value;
                        if (value != 0) {
                            miniCubeCount++;
                            empty = false;
                        }
                        // x varies fastest, then y, then the slice within the layer. loadLayer
                        // reads the bytes back with the same offset formula.
                        uncompressed[mcx + (mcy * (width << 2)) + (mcz * (width << 2) * (height << 2))] = (byte) value;
                    }
                }
            }
            // A layer with no minicubes gets no encoded data. loadLayer only decodes text longer
            // than 10 characters, so such a layer loads as empty.
            if (empty) {
                minicubesElement.setText(new XmlAttribute("minicubes", "", null));
            } else {
                byte[] encoded = uncompressed;
                minicubesElement.setText(new XmlAttribute("minicubes", Base64.encode(encoded), null));
            }
        }
        // For each block, only a loaded Tile2 whose isLegacy is true writes its attributes;
        // loadLayer restores them by block x and y.
        XmlElement tilesDetailElement = layerElement.addChild("tilesDetail");
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                Tile3 cell = chunks.getChunkIfLoaded(x, y, z);
                if (cell instanceof Tile2 && cell != null) {
                    Tile2 tile = (Tile2) cell;
                    if (tile.isLegacy()) {
                        XmlElement tileElement = tilesDetailElement.addChild("tile");
                        tile.saveAttributes(tileElement);
                    }
                }
            }
        }
    }

    /**
     * Serializes the map into a new map child: the non-default properties, size, texture table,
     * layers and selectable sprites.
     */
    public final void saveMap(XmlElement xmlElement) {
        // Runs first so the texture table written below lists only textures still in use, and so
        // voxel ids match their 1-based positions in it.
        rebuildTextureIndex();
        XmlElement mapElement = xmlElement.addChild("map");
        XmlElement propertiesElement = mapElement.addChild("properties");
        for (Map.Entry entry : (Set<Map.Entry>) this.properties.entrySet()) {
            Property key = (Property) entry.getKey();
            PropertyValue value = (PropertyValue) entry.getValue();
            // Only properties whose text differs from the property's default text are written;
            // loadMap then leaves the missing ones out of the properties map.
            if (!key.defaultValue.text.equals(value.text)) {
                XmlElement keyElement = propertiesElement.addChild(key.name);
                keyElement.setAttribute(new XmlAttribute("category", key.group, null));
                keyElement.setText(new XmlAttribute(key.name, value.text, null));
            }
        }
        mapElement.setAttribute(new XmlAttribute("width", new StringBuilder().append(size.width).toString(), null));
        mapElement.setAttribute(new XmlAttribute("height", new StringBuilder().append(size.height).toString(), null));
        XmlElement texturesElement = mapElement.addChild("textures");
        // The written id is the 0-based list position, while voxels store that position plus one.
        // loadMap re-adds the textures in document order, so the positions come back the same.
        instance.textureById.clear();
        for (int i = 0; i < textures.size(); i++) {
            Element2 entry = (Tile) textures.get(i);
            XmlElement textureElement = texturesElement.addChild("texture");
            textureElement.setAttribute(new XmlAttribute("category", entry.kind, null));
            textureElement.setAttribute(new XmlAttribute("name", entry.label, null));
            textureElement.setAttribute(new XmlAttribute("id", String.valueOf(i), null));
            instance.textureById.put(i, entry);
        }
        XmlElement layersElement = mapElement.addChild("layers");
        boolean oldHeightMode = heightMapMode;
        miniCubeCount = 0;
        // Height-map export: for each column, the z of its top minicube and that minicube's
        // texture, both -1 for an empty column, written as the height and texture children that
        // loadLayers reads in legacyMode.
        if (heightMapMode) {
            byte[] heights = new byte[((size.width << 2) * size.height << 2)];
            byte[] textures = new byte[((size.width << 2) * size.height << 2)];
            byte highest = 0;
            for (int x = 0; x < (size.width << 2); x++) {
                for (int y = 0; y < (size.height << 2); y++) {
                    byte currentHeight = -1;
                    byte currentTexture = -1;
                    // Scans downward from the top minicube z and takes the first non-empty one as the
                    // column's height. A column with no minicube keeps -1 for both height and
                    // texture.
                    for (int z = sizeZ - 1; z >= 0; z--) {
                        byte val = getVoxel(x, y, z);
                        if (val == 0) continue;
                        currentHeight = (byte) z;
                        currentTexture = val;
                        if (currentTexture < 0) {
                            currentTexture = (byte) -currentTexture;
                        }
                        break;
                    }
                    if (currentHeight > highest) {
                        highest = currentHeight;
                    }
                    // Multiplication binds tighter than the shift, so the index is x + (y * width)
                    // * 4, which is row-major with rows width*4 long; with width 15, column (3, 2)
                    // lands at 3 + 120 = 123.
                    heights[x + (y * size.width << 2)] = currentHeight;
                    textures[x + (y * size.width << 2)] = currentTexture;
                }
            }
            String heightsEncoded = Base64.encode(heights);
            String texturesEncoded = Base64.encode(textures);
            layersElement.addChild("height").setText(new XmlAttribute("height", heightsEncoded, ""));
            layersElement.addChild("texture").setText(new XmlAttribute("texture", texturesEncoded, ""));
            // Converts the highest minicube z into a layer count, rounding up: a highest z of 13
            // gives ceil(3.25) = 4.
            int newMaxLayer = (int) Math.ceil(highest / 4.0);
            mapElement.setAttribute(new XmlAttribute("z", String.valueOf(newMaxLayer), null));
        }
        // All eleven layers 0 to 10 are written whatever maxLayer is, so a saved map always lists
        // eleven layer elements.
        for (int i = 0; i <= 10; i++) {
            XmlElement layer = layersElement.addChild("layer");
            saveLayer(layer, i);
        }
        Log.stop();
        boolean oldHeightMode1 = heightMapMode;
        XmlElement spritesElement = mapElement.addChild("sprites");
        // Only sprites whose isSelectable is true are written; any others are not saved.
        for (Map.Entry entry : (Set<Map.Entry>) DrawableRegistry.instance.getByName().entrySet()) {
            Object key = entry.getKey();
            Creature2 object = (Creature2) entry.getValue();
            if (!object.isSelectable()) continue;
            XmlElement spriteElement = spritesElement.addChild("sprite");
            object.writeAttributes(spriteElement);
        }
    }

    /**
     * Renumbers texture ids so they are dense and in first-seen order, then ticks every loaded
     * Tile2.
     */
    public final void rebuildTextureIndex() {
        Log.start();
        if (!legacyMode) {
            List usedTextures = new ArrayList();
            for (int x = 0; x < (size.width << 2); x++) {
                for (int y = 0; y < (size.height << 2); y++) {
                    for (int z = 0; z <= (maxLayer << 2) + 3; z++) {
                        Tile tile = getTexture(x, y, z);
                        if (tile == null) continue;
                        if (!usedTextures.contains(tile)) {
                            usedTextures.add(tile);
                        }
                        // The id stored is the list position plus one, since 0 means empty. It is
                        // written positive, so any hidden sign on the minicube is dropped here.
                        byte index = (byte) usedTextures.indexOf(tile);
                        setTextureId(x, y, z, (byte) (index + 1));
                    }
                }
            }
            // Textures no voxel uses are dropped from the list here, and ids of the remaining
            // textures may change.
            textures = usedTextures;
        }
        // Covers block layers 0 to 9 only; layer 10 is not ticked here.
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                for (int z = 0; z < 10; z++) {
                    Tile3 cell = ChunkCache.instance.getChunkIfLoaded(x, y, z);
                    if (cell == null || !(cell instanceof Tile2)) continue;
                    ((Tile2) cell).onTick();
                }
            }
        }
    }

    /**
     * Returns the cached ambient light, built on first use: full intensity in the editor,
     * otherwise the AmbientLight property divided by ten, or 0.3 when the property is missing.
     */
    public LightValue getAmbientLight() {
        if (ambientLight == null) {
            if (GameApp.instance.isEditorMode()) {
                ambientLight = new LightValue();
                ambientLight.setIntensity(1f);
                return ambientLight;
            }
            ambientLight = new LightValue();
            if (getProperty("AmbientLight") != null && getProperty("AmbientLight").toString() != null) {
                // The property holds tenths, so a stored 7 gives intensity 0.7.
                ambientLight.setIntensity(getProperty("AmbientLight").asInt() / 10f);
            } else {
                ambientLight.setIntensity(0.3f);
            }
        }
        return ambientLight;
    }

    private Integer levelDiffDisplay = null;

    /**
     * Returns the cached LevelDiffDisplay property, built on first use; a missing, zero or
     * negative value becomes 10.
     */
    public final int getLevelDiffDisplay() {
        if (levelDiffDisplay == null) {
            levelDiffDisplay = 10;
            if (getProperty("LevelDiffDisplay") != null && getProperty("LevelDiffDisplay").toString() != null) {
                levelDiffDisplay = getProperty("LevelDiffDisplay").asInt();
                if (levelDiffDisplay <= 0) levelDiffDisplay = 10;
            } else {
                levelDiffDisplay = 10;
            }
        }
        return levelDiffDisplay;
    }

    public static int getDefaultHeight() {
        return 10;
    }

    /**
     * In low detail outside legacyMode, this scans the column down from its top minicube and returns
     * -1 for an empty column. Otherwise it reads the stored height, and any column outside the map
     * reads as height 0, not -1.
     */
    public final byte getTopVoxel(int x, int y) {
        if (GameApp.instance.isEditorMode() && !legacyMode) {
            for (int z = (maxLayer << 2) + 3; z >= 0; z--) {
                if (getVoxel(x, y, z) != 0) return (byte) z;
            }
            return -1;
        }
        if (x < 0 || x >= sizeX || y < 0 || y >= sizeY) return 0;
        return heights[x + (y * sizeX)];
    }

    /**
     * Neither accessor checks bounds. getLight returns null for a column no lighting pass has
     * reached.
     */
    public final LightValue getLight(int x, int y) {
        return lightCells[x + (y * sizeX)];
    }

    public final void setLight(int x, int y, LightValue l) {
        lightCells[x + (y * sizeX)] = l;
    }

    /**
     * Returns the voxel byte at a minicube position: 0 for empty, a positive texture id for a
     * visible minicube, a negative one for a hidden minicube.
     */
    public final byte getVoxel(int x, int y, int z) {
        // Positions outside the map read as empty rather than failing, so neighbour tests at the
        // edges need no extra checks.
        if (x < 0 || x >= sizeX || y < 0 || y >= sizeY || z < 0 || z >= sizeZ) {
            return 0;
        }
        if (GameApp.instance.isEditorMode() && !legacyMode) {
            return minicubeData[x + (y * sizeX) + (z * sizeX * sizeY)];
        } else if (GameApp.instance.shouldUseEngineThread()) {
            byte maxHeight = heights[x + (y * sizeX)];
            if (z > maxHeight) return 0;
            if (z == maxHeight) {
                return textureIds[(x + (y * sizeX))];
            } else {
                return textureIds[(x + (y * sizeX))];
            }
        } else {
            // Without the engine thread, minicubes below the top come back negative, so they count
            // as hidden while the top one stays visible.
            byte maxHeight = heights[x + (y * sizeX)];
            if (z > maxHeight) return 0;
            if (z == maxHeight) {
                return textureIds[(x + (y * sizeX))];
            } else {
                return (byte) -textureIds[(x + (y * sizeX))];
            }
        }
    }

    /**
     * Picks the texture variant bitmap for a minicube; the three arguments go to getTexture as x,
     * y and z.
     */
    public final Bitmap getBlockData(int x, int px, int py) {
        Tile t = getTexture(x, px, py);
        if (!GameApp.instance.shouldUseEngineThread()) {
            // Reassigned after the texture lookup, so it only changes which variant is picked:
            // without the engine thread the last index is always 3 - 3 = 0.
            py = 3;
        }
        if (t == null) return null;
        // Variants are chosen from the position within the block, mirrored on the last two axes:
        // for (5, 6, 1) with the engine thread the result is variants[1][1][2].
        return t.getVariants()[x % 4][3 - px % 4][3 - py % 4];
    }

    /**
     * Resolves the Tile at a minicube position, or null for empty. The hidden sign is ignored, so
     * hidden minicubes still resolve to their texture.
     */
    public final Tile getTexture(int x, int y, int z) {
        byte index = 0;
        if (GameApp.instance.isEditorMode() && !legacyMode) {
            index = minicubeData[x + (y * sizeX) + (z * sizeX * sizeY)];
        } else {
            // Above the column's height there is nothing; at or below it the column's single
            // texture id applies.
            if (z > heights[x + (y * sizeX)]) return null;
            else {
                index = (textureIds[x + (y * sizeX)]);
            }
        }
        if (index == 0) return null;
        if (index < 0) {
            index = (byte) -index;
        }
        return instance.getTextureByIndex(index);
    }

    /**
     * Draws an overview image: outside the editor one pixel per minicube column, shaded by light
     * and height, with the player and living wandering mobs marked; in the editor one pixel per
     * block.
     */
    public final Bitmap createMinimap() {
        if (!GameApp.instance.isEditorMode()) {
            // Each column takes its texture's main colour at z 0 and then gets a PooledColor
            // overlay drawn with alpha 1 minus the light value. Each column has its own try block,
            // so one failing column does not stop the image.
            TexturePixmap minimap = (TexturePixmap) Bitmap.create(instance.size.width << 2, instance.size.height << 2);
            PooledColor color = new PooledColor();
            for (int x = 0; x < (instance.size.width << 2); x++) {
                for (int y = 0; y < (instance.size.height << 2); y++) {
                    try {
                        Tile t = getTexture(x, y, 0);
                        if (t != null) {
                            PooledColor pc = t.getMainColor();
                            minimap.toPixmap().drawPixel(x, y, pc.toRgba8888());
                            LightValue light = instance.getLight(x, y);
                            float lightValue = 0;
                            if (light != null) {
                                lightValue = light.getIntensity();
                            }
                            if (lightValue < instance.getAmbientLight().getIntensity()) {
                                lightValue = instance.getAmbientLight().getIntensity();
                            }
                            // Lighter at low heights, darker at high ones. With a light of 0.3, a
                            // top at z 20 and maxLayer 10: 0.3 + 0.5 - 20 * 0.6 / 40 = 0.5, so the
                            // overlay alpha is 0.5.
                            lightValue = lightValue + 0.5f - getTopVoxel(x, y) * 0.6f / (maxLayer << 2);
                            if (lightValue < 0) {
                                lightValue = 0;
                            }
                            if (lightValue > 1) {
                                lightValue = 1;
                            }
                            color.setAlphaFloat(1 - lightValue);
                            minimap.toPixmap().drawPixel(x, y, color.toRgba8888());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // The player is marked with a white cross seven pixels wide and tall, centred on
                // the sprite's position in minicubes.
                if (GameApp.instance.listener != null && GameApp.instance.listener.getSprite() != null) {
                    short lx = GameApp.instance.listener.getSprite().posX;
                    short ly = GameApp.instance.listener.getSprite().posY;
                    for (int dx = -3; dx <= 3; dx++) {
                        minimap.toPixmap().drawPixel(lx + dx, ly, PooledColor.WHITE.toRgba8888());
                    }
                    for (int dy = -3; dy <= 3; dy++) {
                        minimap.toPixmap().drawPixel(lx, ly + dy, PooledColor.WHITE.toRgba8888());
                    }
                    minimap.toPixmap().drawPixel(lx, ly, PooledColor.WHITE.toRgba8888());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each item in the group is cast to WanderingMob; a non-dead one gets a red plus of
            // five pixels at its centre point, and a failed cast or draw only skips that item.
            List l = GameApp.instance.group.getItems();
            int size = l.size();
            for (int i = 0; i < size; i++) {
                try {
                    WanderingMob mob = (WanderingMob) l.get(i);
                    if (!mob.isDead()) {
                        int mx = (int) mob.getCenterPoint().x;
                        int my = (int) mob.getCenterPoint().y;
                        minimap.toPixmap().drawPixel(mx, my, PooledColor.RED.toRgba8888());
                        minimap.toPixmap().drawPixel(mx - 1, my, PooledColor.RED.toRgba8888());
                        minimap.toPixmap().drawPixel(mx + 1, my, PooledColor.RED.toRgba8888());
                        minimap.toPixmap().drawPixel(mx, my - 1, PooledColor.RED.toRgba8888());
                        minimap.toPixmap().drawPixel(mx, my + 1, PooledColor.RED.toRgba8888());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return minimap;
        } else {
            // Editor view: one unsmoothed pixel per block, using the topmost loaded opaque Tile2,
            // found by scanning from layer 10 down.
            TexturePixmap minimap = (TexturePixmap) Bitmap.create(instance.size.width, instance.size.height);
            minimap.smooth = false;
            PooledColor color = new PooledColor();
            for (int x = 0; x < (instance.size.width); x++) {
                for (int y = 0; y < (instance.size.height); y++) {
                    VoxelMap map = instance;
                    for (int z = 10; z >= 0; z--) {
                        try {
                            Tile3 cell = ChunkCache.instance.getChunkIfLoaded(x, y, z);
                            if (cell != null && !cell.isTransparent() && cell instanceof Tile2) {
                                PooledColor pc = ((Tile2) cell).getStepSound();
                                minimap.toPixmap().drawPixel(x, y, pc.toRgba8888());
                                // Light is sampled at the block's first minicube column, x*4 and
                                // y*4, with no height shading; any exception for a cell is
                                // silently ignored and the scan moves down a layer.
                                LightValue light = instance.getLight(x << 2, y << 2);
                                float lightValue = 0;
                                if (light != null) {
                                    lightValue = light.getIntensity();
                                }
                                if (lightValue < instance.getAmbientLight().getIntensity()) {
                                    lightValue = instance.getAmbientLight().getIntensity();
                                }
                                color.setAlphaFloat(1 - lightValue);
                                minimap.toPixmap().drawPixel(x, y, color.toRgba8888());
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return minimap;
        }
    }

    /**
     * Returns the 1-based id of the texture, appending it first when it is new; a null texture
     * maps to 0, the empty id.
     */
    public final byte addTexture(Tile texture) {
        if (texture == null) return 0;
        byte textureIndex = indexOfTexture(texture);
        if (textureIndex < 0) {
            textures.add(texture);
            return indexOfTexture(texture);
        } else {
            return textureIndex;
        }
    }

    /**
     * Looks up the Property by name through the map info, then returns this map's value for it, or
     * null when the map has none.
     */
    public final PropertyValue getProperty(String name) {
        Property prop = GameApp.instance.inputHandler.getMapInfo().findProperty(name);
        return (PropertyValue) this.properties.get(prop);
    }

    /**
     * Converts a 1-based voxel id back to a list position; id 0 or an id past the list end fails
     * in the list lookup.
     */
    public final Tile getTextureByIndex(byte ind) {
        return (Tile) textures.get(ind - 1);
    }

    /**
     * Compares by identity, not equals, so only the same Tile object matches; returns -1 when
     * absent.
     */
    public final byte indexOfTexture(Tile texture) {
        for (int i = 0, count = textures.size(); i < count; i++) {
            if ((Tile) textures.get(i) == texture) {
                return (byte) (i + 1);
            }
        }
        return -1;
    }

    /**
     * Tells whether a block has been seen. The editor sees every block; otherwise a block is
     * visible once flagged, and the block under the player is flagged on the first check.
     */
    public final boolean isChunkVisible(int x, int y) {
        if (GameApp.instance.isEditorMode()) return true;
        if (chunkVisible[(y * (sizeX / 4)) + x]) {
            return true;
        } else if (GameApp.instance.listener != null && GameApp.instance.listener.getSprite() != null && GameApp.instance.listener.getSprite().posX / 4 == x && GameApp.instance.listener.getSprite().posY / 4 == y) {
            chunkVisible[(y * (sizeX / 4)) + x] = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Block coordinates, with the same row length as isChunkVisible.
     */
    public final void markChunkLoaded(int cx, int cy) {
        chunkVisible[(cy * (sizeX / 4)) + cx] = true;
    }

    /**
     * Gathers the distinct outputs of every loaded, opaque Tile2 across layers 0 to 10, in
     * first-seen order.
     */
    public final List collectTextures() {
        List textures = new ArrayList();
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                for (int z = 0; z <= 10; z++) {
                    Tile3 cell = ChunkCache.instance.getChunkIfLoaded(x, y, z);
                    if (cell == null || !(cell instanceof Tile2)) continue;
                    Tile2 chunk = (Tile2) cell;
                    if (cell.isTransparent()) continue;
                    for (int w = 0; w < chunk.getOutputs().size(); w++) {
                        Tile tex = (Tile) chunk.getOutputs().get(w);
                        if (!textures.contains(tex)) textures.add(tex);
                    }
                }
            }
        }
        return textures;
    }

    /**
     * True only for a negative voxel byte, the mark set by setSelected(false); empty minicubes are
     * not hidden.
     */
    public final boolean isHidden(int x, int y, int z) {
        byte s = getVoxel(x, y, z);
        if (s < 0) return true;
        else return false;
    }

    /**
     * Tells whether a minicube can be seen from the view. In the editor every filled minicube
     * counts.
     */
    public final boolean isExposed(int x, int y, int z) {
        if (GameApp.instance.isEditorMode()) {
            byte s = getVoxel(x, y, z);
            if (s != 0) {
                return true;
            }
            return false;
        }
        // With the engine thread it works from column heights alone: the top minicube is exposed,
        // anything above it is not, and one below it is exposed if the +x or +y neighbour column
        // is lower than it.
        if (GameApp.instance.shouldUseEngineThread()) {
            byte top = getTopVoxel(x, y);
            if (z == top) return true;
            if (z > top) return false;
            byte n = getTopVoxel(x + 1, y);
            byte w = getTopVoxel(x, y + 1);
            byte t = getTopVoxel(x + 1, y + 1);
            // The diagonal column gets one level less, so it exposes z only when its top is at
            // least two below; with top 8 and z 6, neighbours at 7 and 5 expose the minicube
            // through the +y side.
            t -= 1;
            if (n < z || w < z || t < z) {
                return true;
            }
            return false;
        } else {
            // Otherwise only a positive, not hidden, voxel counts as exposed.
            byte s = getVoxel(x, y, z);
            if (s > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * True only for byte 0, so hidden minicubes count as filled.
     */
    public final boolean isEmpty(int x, int y, int z) {
        byte s = getVoxel(x, y, z);
        if (s == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Block coordinates: a block that is not loaded or is transparent counts as open.
     */
    public static boolean isOpen(int ax, int ay, int az) {
        Tile3 cell = ChunkCache.instance.getChunkIfLoaded(ax, ay, az);
        if (cell == null || cell.isTransparent()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test for a minicube position, divided by 4 to reach its block.
     */
    public static boolean isOpenAt(ShortVector3 v) {
        Tile3 cell = ChunkCache.instance.getChunkIfLoaded(v.getX() / 4, v.getY() / 4, v.getZ() / 4);
        if (cell == null || cell.isTransparent()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the map header: properties, size, a new chunk cache, the texture table and the layer
     * depth. It runs before the voxel arrays exist, so it writes no voxels.
     */
    private void loadMap(XmlElement xmlElement) {
        GameApp.instance.logStep("(1/3) Loading map file");
        Log.start();
        XmlElement propertiesElement = xmlElement.getFirstElement("properties");
        // Every child of the properties element becomes one entry, keyed by the Property found for
        // its category and tag name.
        properties.clear();
        for (XmlElement child : (List<XmlElement>) propertiesElement.getElementsByTag("*")) {
            String name = child.getTagName();
            String group = child.getAttribute("category", "").toString();
            String value = child.getText("").toString();
            Property prop = GameApp.instance.inputHandler.getMapInfo().findPropertyIn(group, name);
            PropertyValue pv = new PropertyValue();
            pv.text = value;
            properties.put(prop, pv);
        }
        // A missing width or height defaults to 15 blocks. A missing z reads as -1, which sends
        // loading to the layer scan below.
        int width = xmlElement.getAttribute("width", "15").getInt();
        int height = xmlElement.getAttribute("height", "15").getInt();
        int zah = xmlElement.getAttribute("z", "-1").getInt();
        setSize(new Size(width, height));
        chunks = new ChunkCache();
        textureById.clear();
        Log.start();
        // addTexture runs in document order, so ids written by saveMap come back at the same
        // positions.
        for (XmlElement child : (List<XmlElement>) xmlElement.getFirstElement("textures").getElementsByTag("texture")) {
            int id = child.getAttribute("id", "0").getInt();
            String kind = child.getAttribute("category", "").toString();
            String name = child.getAttribute("name", "").toString();
            Tile t = (Tile) GameApp.instance.tileRegistry.get(kind, name);
            textureById.put(id, t);
            Log.stop();
            addTexture(t);
        }
        // Without a z attribute, maxLayer keeps its current value; with one, that value is the
        // layer depth.
        if (zah < 0) {
            int totalZ = xmlElement.getFirstElement("layers").getElementsByTag("layer").size();
            // The highest non-empty layer is only scanned here; loadLayer raises maxLayer while loading.
            int maximumZ = -1;
            for (XmlElement child : (List<XmlElement>) xmlElement.getElementsByTag("layer")) {
                XmlElement data = child.getFirstElement("data");
                XmlElement minicubeDataXml = data.getFirstElement("minicubes");
                if (minicubeDataXml == null) break;
                if (minicubeDataXml.getText("").toString().length() > 10) {
                    int z = child.getAttribute("z", "0").getInt();
                    if (z > maximumZ) {
                        maximumZ = z;
                        Log.stop();
                    }
                }
            }
        } else maxLayer = zah;
        // The editor always works with all eleven layers, so it overrides whatever the file said.
        if (maxLayer == -1 || GameApp.instance.isEditorMode()) {
            maxLayer = 10;
        }
        VoxelMap.instance.setMaxLayer(maxLayer);
        ChunkCache.instance.rebuild();
    }

    /**
     * Blurs column light over the region by averaging each lit column with its 3x3 neighbours of
     * the same height.
     */
    private void smoothLighting(IntRect rect) {
        // Snapshot of the light values around the region, borders clamped to the region's edge.
        LightValue[][] snapshot = new LightValue[rect.width + 2][rect.height + 2];
        // Copies the values first, so the averaging below reads values from before the pass and
        // not cells it has already blurred. The ring around the region repeats the nearest edge
        // cell: with a region starting at x 8, column 7 takes column 8's value.
        for (int x = rect.x - 1; x < rect.x + rect.width + 1; x++) {
            for (int y = rect.y - 1; y < rect.y + rect.height + 1; y++) {
                int sourceX = x;
                int sourceY = y;
                if (x < rect.x) {
                    sourceX = rect.x;
                }
                if (y < rect.y) {
                    sourceY = rect.y;
                }
                if (x >= rect.x + rect.width) {
                    sourceX = rect.x + rect.width - 1;
                }
                if (y >= rect.y + rect.height) {
                    sourceY = rect.y + rect.height - 1;
                }
                LightValue source = lightCells[sourceX + sourceY * sizeX];
                if (source != null) {
                    snapshot[x - rect.x + 1][y - rect.y + 1] = new LightValue().copyFrom(source);
                } else {
                    snapshot[x - rect.x + 1][y - rect.y + 1] = null;
                }
            }
        }
        // Only columns that already have a LightValue are changed; null columns stay null.
        for (int x = rect.x; x < rect.x + rect.width; x++) {
            for (int y = rect.y; y < rect.y + rect.height; y++) {
                if (lightCells[x + y * sizeX] != null) {
                    float intensity = 0.0F;
                    float alpha = 0.0F;
                    float red = 0.0F;
                    float green = 0.0F;
                    float blue = 0.0F;
                    int count = 0;
                    byte top = getTopVoxel(x, y);
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            LightValue neighbour;
                            // A neighbour counts only if it is inside the map, has the same top
                            // height and has a light value, so light does not blend across height
                            // steps.
                            if (x + dx >= 0 && x + dx < size.width << 2 && y + dy >= 0 && y + dy < size.height << 2
                                    && getTopVoxel(x + dx, y + dy) == top
                                    && (neighbour = snapshot[x + 1 + dx - rect.x][y + 1 + dy - rect.y]) != null) {
                                count++;
                                intensity += neighbour.getIntensity();
                                alpha += neighbour.getColorIntensity();
                                red += neighbour.getRed();
                                green += neighbour.getGreen();
                                blue += neighbour.getBlue();
                            }
                        }
                    }
                    // A lit column inside the map always counts itself, so count is at least 1.
                    // For a column at 0.9 with three same-height neighbours at 0.3, the intensity
                    // becomes (0.9 + 0.9) / 4 = 0.45.
                    float averageRed = red / count;
                    float averageGreen = green / count;
                    float averageBlue = blue / count;
                    float averageIntensity = intensity / count;
                    float averageAlpha = alpha / count;
                    lightCells[x + y * sizeX].setIntensity(averageIntensity);
                    lightCells[x + y * sizeX].setColor(averageRed, averageGreen, averageBlue, averageAlpha);
                }
            }
        }
    }

    /**
     * Recomputes the light of every top minicube in the region from the world's lights.
     *
     * @return true if any light value changed
     */
    public final boolean updateLighting(IntRect rect) {
        // Sets each column's light from the items of the world state, read as Mob lights, at the
        // column's top minicube. Columns with no top minicube keep their old value.
        boolean changed = false;
        // Holds the world state's lock for the whole pass, so the item list does not change while
        // it is read.
        synchronized (GameApp.instance.worldState) {
            List lights = GameApp.instance.worldState.getItems();
            int count = lights.size();
            for (int x = rect.x; x < rect.x + rect.width; x++) {
                for (int y = rect.y; y < rect.y + rect.height; y++) {
                    byte top = instance.getTopVoxel(x, y);
                    if (top >= 0) {
                        tmpPosition.set(x, y, top);
                        if (lightCells[x + y * sizeX] == null) {
                            lightCells[x + y * sizeX] = new LightValue();
                        }
                        // Keeps the old value so the end of the loop can report whether this
                        // column changed.
                        lightTemp.copyFrom(lightCells[x + y * sizeX]);
                        float intensity = 0.0F;
                        float colorWeight = 0.0F;
                        float[] rgb = {0.0F, 0.0F, 0.0F};
                        float strongest = 0.0F;
                        for (int i = 0; i < count; i++) {
                            Mob light = (Mob) lights.get(i);
                            float amount;
                            // A light counts only within its getSightRange plus 4, compared as
                            // squared distances, and only where damageFor gives a positive amount.
                            if (light.getSprite().distanceSquared(tmpPosition) < (light.getSightRange() + 4) * (light.getSightRange() + 4)
                                    && (amount = light.damageFor(tmpPosition)) > 0.0F) {
                                intensity += amount;
                                float colorAmount;
                                // A light's colour weight is its amount, capped at 1, times its
                                // spin; the strongest weight becomes the alpha.
                                if ((colorAmount = (amount > 1.0F ? 1.0F : amount) * light.spin) > 0.0F) {
                                    if (colorAmount > strongest) {
                                        strongest = colorAmount;
                                    }
                                    rgb[0] += light.getColor().getRed() / 255.0F * colorAmount;
                                    rgb[1] += light.getColor().getGreen() / 255.0F * colorAmount;
                                    rgb[2] += light.getColor().getBlue() / 255.0F * colorAmount;
                                    colorWeight += colorAmount;
                                }
                            }
                        }
                        // Summed intensities are capped at 1, so overlapping lights saturate
                        // instead of overflowing.
                        if (intensity > 1.0F) {
                            intensity = 1.0F;
                        }
                        float alpha;
                        // Colour is the weighted average of the light colours, scaled from 0-255
                        // to 0-1. With weights 0.6 on pure red and 0.8 on blue, red becomes 0.6 /
                        // 1.4, about 0.43, and the alpha 0.8.
                        if (colorWeight > 0.0F) {
                            rgb[0] /= colorWeight;
                            rgb[1] /= colorWeight;
                            rgb[2] /= colorWeight;
                            alpha = strongest;
                        } else {
                            alpha = 0.0F;
                        }
                        if (alpha > 1.0F) {
                            alpha = 1.0F;
                        }
                        lightCells[x + y * sizeX].setIntensity(intensity);
                        if (rgb[0] > 1.0F) {
                            rgb[0] = 1.0F;
                        }
                        if (rgb[1] > 1.0F) {
                            rgb[1] = 1.0F;
                        }
                        if (rgb[2] > 1.0F) {
                            rgb[2] = 1.0F;
                        }
                        lightCells[x + y * sizeX].setColor(rgb[0], rgb[1], rgb[2], alpha);
                        // One changed column is enough to make the whole call return true.
                        if (!lightCells[x + y * sizeX].isSameAs(lightTemp)) {
                            changed = true;
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Reads the size without taking the queue lock, so the value may change right after.
     */
    public final int getDirtyRegionCount() {
        return dirtyRegions.size;
    }

    /**
     * Queues a region for redrawing. When split, the map is cut into blocks (4x4 with the engine thread,
     * 32x32 otherwise) and every block overlapping the region is queued on its own.
     */
    public final void updateLightingRegion(IntRect rect, boolean split) {
        // The recursive calls below take the same monitor again, which Java allows for the thread
        // that holds it.
        synchronized (this.dirtyRegions) {
            if (split) {
                if (GameApp.instance.shouldUseEngineThread()) {
                    IntRect block = new IntRect();
                    // Blocks are aligned to the map's origin: with 4x4 blocks, a region from x 3
                    // to 8 is queued as the pieces in blocks starting at 0, 4 and 8.
                    for (int x = 0; x < size.width << 2; x += 4) {
                        for (int y = 0; y < size.height << 2; y += 4) {
                            block.set(x, y, 4, 4);
                            if (block.overlaps(rect)) {
                                updateLightingRegion(block.intersection(rect), false);
                            }
                        }
                    }
                    return;
                }
                IntRect block = new IntRect();
                for (int x = 0; x < size.width << 2; x += 32) {
                    for (int y = 0; y < size.height << 2; y += 32) {
                        block.set(x, y, 32, 32);
                        if (block.overlaps(rect)) {
                            updateLightingRegion(block.intersection(rect), false);
                        }
                    }
                }
                return;
            }
            // An equal rectangle already queued is not added twice.
            for (int i = 0; i < dirtyRegions.size; i++) {
                if (((IntRect) dirtyRegions.items[i]).equals(rect)) {
                    return;
                }
            }
            dirtyRegions.add(rect);
        }
    }

    /**
     * Reports false while the map is not ready, unless force is set; loadLayers forces to drain
     * the queue during loading.
     */
    public final boolean hasDirtyRegions(boolean force) {
        if (!ready && !force) {
            return false;
        }
        if (dirtyRegions.size != 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies light, height and texture of the source cell into every cell of the region,
     * or only clears the light when sourceX is -1.
     */
    private void drawMiniCubes(IntRect rect, int sourceX, int sourceY) {
        for (int x = rect.x; x < rect.x + rect.width; x++) {
            for (int y = rect.y; y < rect.y + rect.height; y++) {
                if (sourceX == -1) {
                    lightCells[x + y * sizeX].setIntensity(0.0F);
                } else {
                    LightValue source = lightCells[sourceX + sourceY * sizeX];
                    lightCells[x + y * sizeX] = new LightValue();
                    lightCells[x + y * sizeX].copyFrom(source);
                    textureIds[x + y * sizeX] = textureIds[sourceX + sourceY * sizeX];
                    heights[x + y * sizeX] = heights[sourceX + sourceY * sizeX];
                }
            }
        }
    }

    /**
     * Takes one queued region and redraws it; returns false only when nothing was queued.
     */
    public final boolean processDirty() {
        IntRect rect;
        synchronized (this.dirtyRegions) {
            if (dirtyRegions.size == 0) {
                return false;
            }
            // Takes the most recently queued region first.
            rect = (IntRect) (dirtyRegions.size < 0 ? null : dirtyRegions.items[--dirtyRegions.size]);
        }
        // Draws outside the queue lock, so other threads can keep queuing during a redraw.
        redrawRegion(rect);
        return true;
    }

    /**
     * Refreshes what shows a region. With the engine thread it notifies the chunk tiles; otherwise
     * it draws the region's top minicubes into its cached render chunk.
     */
    public final void redrawRegion(IntRect rect) {
        if (GameApp.instance.shouldUseEngineThread()) {
            byte lowest = 100;
            byte highest = 0;
            for (int x = rect.x; x < rect.x + rect.width; x++) {
                for (int y = rect.y; y < rect.y + rect.height; y++) {
                    byte top = getTopVoxel(x, y);
                    if (top < lowest) {
                        lowest = top;
                    }
                    if (top > highest) {
                        highest = top;
                    }
                }
            }
            if (lowest >= 0 || highest >= 0) {
                // Only layers up to the highest top in the region are notified: a highest top of
                // 13 gives layers 0 to 3.
                int topLayer = highest / 4;
                for (int z = 0; z <= topLayer; z++) {
                    // Only the block at the region's first corner is notified, so callers pass
                    // regions that stay within one block, as the 4x4 split does.
                    Tile3 cell = ChunkCache.instance.getChunkIfLoaded(rect.x / 4, rect.y / 4, z);
                    if (cell instanceof Tile2) {
                        Tile2 chunk = (Tile2) cell;
                        chunk.onNeighbourChanged();
                        chunk.markRegion();
                    }
                }
            }
            return;
        }
        // Render chunk 0 of the region's block. Its data is locked while the minicubes are drawn
        // into it.
        RenderChunk cache = GameApp.instance.getChunks().getChunk(rect.x / 4, rect.y / 4, 0);
        synchronized (cache) {
            Renderer target = cache.getData();
            // Each cache covers 8x8 blocks of 32 pixels each: a region at x 44 is in block 11,
            // cache 1, block offset 3, so drawing starts at pixel 96.
            int cacheX = rect.x / 4 / 8;
            int cacheY = rect.y / 4 / 8;
            int offsetX = rect.x / 4 - (cacheX << 3);
            int offsetY = rect.y / 4 - (cacheY << 3);
            Log.stop();
            renderMiniCubes(rect, target, offsetX << 5, offsetY << 5);
        }
    }

    /**
     * Draws the top minicube of each column in the region, 8 pixels per minicube, with the
     * column's light.
     */
    private void renderMiniCubes(IntRect rect, Renderer target, int offsetX, int offsetY) {
        Log.stop();
        getAmbientLight().getIntensity();
        GameApp.instance.renderer.update();
        for (int x = rect.x; x < rect.x + rect.width; x++) {
            for (int y = rect.y; y < rect.y + rect.height; y++) {
                byte top = instance.getTopVoxel(x, y);
                if (top >= 0) {
                    tmpPosition2.posX = (short) x;
                    tmpPosition2.posY = (short) y;
                    tmpPosition2.posZ = (short) top;
                    byte texture = instance.getVoxel(x, y, top);
                    LightValue light = lightCells[x + y * sizeX];
                    light.getIntensity();
                    // The texture byte is passed with its sign, and the target is flushed after
                    // every tile.
                    ConnectedTileRenderer.renderTile(target, offsetX + (x - rect.x << 3), offsetY + (y - rect.y << 3), tmpPosition2, texture, light);
                    target.flush();
                }
            }
        }
    }

    /**
     * Second stage of XML loading: fills voxels and chunks, initialises textures, spawns sprites,
     * then, outside the editor, lights the map and draws every region before marking the map
     * ready.
     */
    private void loadLayers(XmlElement xmlElement) {
        // Keeps hasDirtyRegions from reporting work to unforced callers while loading is under
        // way.
        ready = false;
        XmlElement layers = xmlElement.getFirstElement("layers");
        List layerList = layers.getElementsByTag("layer");
        int total = layerList.size();
        int itr = 0;
        int heightOffset = 0;
        if (legacyMode) {
            GameApp.instance.logStep("(1/3) Loading map file");
            // The legacy form first resets every block below maxLayer to air before the column
            // data is read.
            for (int z = 0; z < maxLayer; z++) {
                for (int x = 0; x < size.width; x++) {
                    for (int y = 0; y < size.height; y++) {
                        chunks.setChunk(x, y, z, new AirTile());
                    }
                }
            }
            XmlElement heightsElement = layers.getFirstElement("height");
            byte[] heightsDecoded = null;
            heightsDecoded = Base64.decode(heightsElement.getText("").toString());
            // Copies only as many bytes as both arrays hold, so short data leaves the remaining
            // columns at zero and long data is cut off.
            System.arraycopy(heightsDecoded, 0, heights, 0, Math.min(heightsDecoded.length, heights.length));
            XmlElement texturesElement = layers.getFirstElement("texture");
            byte[] texturesDecoded = null;
            texturesDecoded = Base64.decode(texturesElement.getText("").toString());
            System.arraycopy(texturesDecoded, 0, textureIds, 0, Math.min(texturesDecoded.length, textureIds.length));
            ShortVector3 v = ShortVector3.obtainZero();
            // A block becomes an entity when any of its 16 columns is filled at the layer's lowest
            // slice, z*4; every block is reset to a new AirTile first.
            for (int z = 0; z <= maxLayer; z++) {
                for (int x = 0; x < size.width; x++) {
                    for (int y = 0; y < size.height; y++) {
                        boolean empty = true;
                        for (int dx = 0; dx < 4; dx++) {
                            for (int dy = 0; dy < 4; dy++) {
                                int index = getVoxel((x << 2) + dx, (y << 2) + dy, z << 2);
                                if (index != 0) {
                                    empty = false;
                                    break;
                                }
                            }
                            if (!empty) break;
                        }
                        chunks.setChunk(x, y, z, new AirTile());
                        if (!empty) {
                            v.set(x, y, z);
                            v.multiply(4);
                            chunks.getChunkIfLoaded(x, y, z).toEntity(v);
                        }
                    }
                }
            }
            for (XmlElement nodeElement : (List<XmlElement>) layerList) {
                loadLayer(nodeElement);
            }
        } else {
            // Progress is the share of layers already read: with 11 layers, the sixth shows 5 *
            // 100 / 11 = 45%.
            for (XmlElement nodeElement : (List<XmlElement>) layerList) {
                int p = itr * 100 / total;
                GameApp.instance.logStep("(1/3) Loading map file (" + p + "%)");
                loadLayer(nodeElement);
                itr++;
            }
        }
        // Renumbers texture ids after all layers are in, then lets each texture still in use
        // initialise itself.
        rebuildTextureIndex();
        for (int i = 0; i < textures.size(); i++) {
            Tile t = (Tile) textures.get(i);
            t.initTile();
        }
        GameApp.instance.logStep("(2/3) Loading sprites");
        Log.start();
        XmlElement spritesElement = xmlElement.getFirstElement("sprites");
        List spritesList = null;
        spritesList = spritesElement.getElementsByTag("sprite");
        int spritesTotal = spritesList.size();
        int spritesIte = 0;
        // Each sprite's child elements become its properties, looked up through the sprite info,
        // before the sprite is spawned at its rounded-down position.
        for (XmlElement child : (List<XmlElement>) spritesList) {
            int spritesProgress = spritesIte * 100 / spritesTotal;
            GameApp.instance.logStep("(2/3) Loading sprites (" + spritesProgress + "%)");
            String categoryName = child.getAttribute("categoryName", "").toString();
            String imageName = child.getAttribute("imageName", "").toString();
            String direction = child.getAttribute("direction", "").toString();
            String id = child.getAttribute("id", "").toString();
            float x = child.getAttribute("x", "0").getFloat();
            float y = child.getAttribute("y", "0").getFloat();
            float z = child.getAttribute("z", "0").getFloat();
            ShortVector3 v = ShortVector3.obtain((int) x, (int) y, (int) z);
            Map props = new HashMap();
            for (XmlElement propertyElement : (List<XmlElement>) child.getElementsByTag("*")) {
                String name = propertyElement.getTagName();
                String group = propertyElement.getAttribute("category", "").toString();
                String value = propertyElement.getText("").toString();
                Property prop = GameApp.instance.inputHandler.getSpriteInfo().findPropertyIn(group, name);
                PropertyValue pv = new PropertyValue();
                pv.text = value;
                props.put(prop, pv);
            }
            try {
                // An unknown or empty direction name makes Direction.valueOf throw; this and any
                // spawn failure are rethrown as a GameException.
                GameApp.instance.spawner.spawn(id, categoryName, imageName, v, Direction.valueOf(direction), props);
            } catch (Exception e) {
                throw new GameException(e);
            }
            spritesIte++;
        }
        Log.start();
        // Hidden flags are recomputed now that every voxel is loaded, unless the app is suspended.
        if (!GameApp.instance.isSuspended()) {
            updateVisibility();
        }
        long stamp0 = System.currentTimeMillis();
        // Outside the editor, lights are computed for the whole map and every region is drawn
        // before play starts.
        if (!GameApp.instance.isEditorMode()) {
            Log.start();
            GameApp.instance.worldState.update(1);
            GameApp.instance.logStep("(3/3) Rendering lights");
            refreshTiles();
            instance.updateLighting(new IntRect(0, 0, size.width << 2, size.height << 2));
            // Two passes, so light spreads two columns across same-height ground.
            instance.smoothLighting(new IntRect(0, 0, size.width << 2, size.height << 2));
            instance.smoothLighting(new IntRect(0, 0, size.width << 2, size.height << 2));
            // Saves the arrays before the emitter edits below; the edits only shape the drawing,
            // and the saved values are put back once drawing is done.
            LightValue[] lightValues = lightCells.clone();
            byte[] heightValues = heights.clone();
            byte[] textureIdValues = textureIds.clone();
            for (int x = 0; x < size.width; x++) {
                for (int y = 0; y < size.height; y++) {
                    for (int z = 0; z <= maxLayer; z++) {
                        Tile3 cell = ChunkCache.instance.getChunkIfLoaded(x, y, z);
                        if (cell != null && cell instanceof Tile2) {
                            Tile2 chunk = (Tile2) cell;
                            // Only light-emitting chunks are changed; all other cells are drawn
                            // from the computed values.
                            if (!chunk.emitsLight()) continue;
                            byte northHeight = getVoxel(chunk.getPosition().posX, chunk.getPosition().posY - 1, 0);
                            byte southHeight = getVoxel(chunk.getPosition().posX, chunk.getPosition().posY + 1, 0);
                            byte westHeight = getVoxel(chunk.getPosition().posX - 1, chunk.getPosition().posY, 0);
                            byte eastHeight = getVoxel(chunk.getPosition().posX + 1, chunk.getPosition().posY, 0);
                            // Takes light, height and texture from the first filled neighbour
                            // column at z 0, checked in the order y-1, y+1, x-1, x+1; with none
                            // filled, the area's light is only set to zero.
                            if (northHeight != 0) {
                                drawMiniCubes(new IntRect(chunk.getPosition().posX, chunk.getPosition().posY, 4, 4), chunk.getPosition().posX, chunk.getPosition().posY - 1);
                            } else if (southHeight != 0) {
                                drawMiniCubes(new IntRect(chunk.getPosition().posX, chunk.getPosition().posY, 4, 4), chunk.getPosition().posX, chunk.getPosition().posY + 1);
                            } else if (westHeight != 0) {
                                drawMiniCubes(new IntRect(chunk.getPosition().posX, chunk.getPosition().posY, 4, 4), chunk.getPosition().posX - 1, chunk.getPosition().posY);
                            } else if (eastHeight != 0) {
                                drawMiniCubes(new IntRect(chunk.getPosition().posX, chunk.getPosition().posY, 4, 4), chunk.getPosition().posX + 1, chunk.getPosition().posY);
                            } else {
                                drawMiniCubes(new IntRect(chunk.getPosition().posX, chunk.getPosition().posY, 4, 4), -1, -1);
                            }
                            // Chunks above the emitter, up to layer 9, are turned into entities
                            // and ticked, stopping at the first whose computeHeight is 0.
                            for (int zC = z + 1; zC < 10; zC++) {
                                ChunkCache.instance.getChunkIfLoaded(x, y, zC).toEntity(ShortVector3.obtain(x << 2, y << 2, zC << 2)).onTick();
                                int mountainHeight = ((Tile2) ChunkCache.instance.getChunkIfLoaded(x, y, zC)).computeHeight();
                                if (mountainHeight == 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Queues the whole map in blocks and draws every block at once, forcing the drain
            // since ready is still false.
            instance.updateLightingRegion(new IntRect(0, 0, size.width << 2, size.height << 2), true);
            while (instance.hasDirtyRegions(true)) {
                instance.processDirty();
            }
            // Puts back the values saved before the emitter edits; the drawn caches keep the
            // edited look.
            System.arraycopy(lightValues, 0, lightCells, 0, lightCells.length);
            System.arraycopy(heightValues, 0, heights, 0, heights.length);
            System.arraycopy(textureIdValues, 0, textureIds, 0, textureIds.length);
            // libGDX runs the task on the render thread, where GL textures can be reloaded from
            // what was drawn here.
            Gdx.app.postRunnable(new WorldReloadTask(this));
            GameApp.instance.logStep("Prepare for battle");
        } else {
            GameApp.instance.logStep("(3/3) Rendering");
        }
        // Drops inactive drawables, then marks the map ready for normal queue processing.
        DrawableRegistry.instance.removeInactive();
        Log.start();
        System.gc();
        ready = true;
    }

    /**
     * Loads one block layer: minicube data when present and long enough, then the attributes of
     * its detailed tiles.
     */
    private void loadLayer(XmlElement layerElement) {
        int z = layerElement.getAttribute("z", "0").getInt();
        Log.start();
        XmlElement dataElement = layerElement.getFirstElement("data");
        if (legacyMode || dataElement.getFirstElement("minicubes") != null) {
            int width = size.width;
            int height = size.height;
            // With the engine thread the layer is reset to air before its data is checked, so even
            // a layer with no data gets AirTile chunks.
            if (!legacyMode && GameApp.instance.shouldUseEngineThread()) {
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        chunks.setChunk(x, y, z, new AirTile());
                    }
                }
            }
            ShortVector3 v = ShortVector3.obtainZero();
            // Text of 10 characters or fewer counts as no data, which covers the empty text
            // saveLayer writes.
            if (!legacyMode && dataElement.getFirstElement("minicubes").getText("").toString().length() > 10) {
                String packedData = dataElement.getFirstElement("minicubes").getText("").toString();
                byte[] decoded = null;
                decoded = Base64.decode(packedData);
                // maxLayer grows to cover the highest layer with data, after sizeZ has already
                // been fixed.
                if (z > maxLayer) maxLayer = z;
                if (!GameApp.instance.shouldUseEngineThread()) {
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            chunks.setChunk(x, y, z, new AirTile());
                        }
                    }
                }
                for (int mcx = 0; mcx < (width << 2); mcx++) {
                    for (int mcy = 0; mcy < (height << 2); mcy++) {
                        for (int mcz = 0; mcz < 4; mcz++) {
                            int offset = mcx + (mcy * (width << 2)) + (mcz * (width << 2) * (height << 2));
                            // Offsets beyond the decoded bytes read as empty, so a short buffer
                            // loads as a partly empty layer.
                            byte byteData = offset < decoded.length ? decoded[offset] : 0;
                            if (byteData != 0) {
                                v.set(mcx, mcy, (z << 2));
                                chunks.getChunkAt(v).toEntity(v);
                            }
                            if (byteData != 0) {
                                // Each filled minicube also turns its block into an entity first,
                                // at the layer's lowest slice.
                                setTextureId(mcx, mcy, mcz + (z << 2), (byte) byteData);
                            }
                        }
                    }
                }
            }
            // Tiles are addressed by block x and y in this layer; a tile's attributes load only
            // when toEntity returns a Tile2.
            XmlElement tilesDetailElement = layerElement.getFirstElement("tilesDetail");
            List tilesList = null;
            tilesList = tilesDetailElement.getElementsByTag("tile");
            for (XmlElement child : (List<XmlElement>) tilesList) {
                int x = child.getAttribute("x", "0").getInt();
                int y = child.getAttribute("y", "0").getInt();
                v.set((x << 2), (y << 2), (z << 2));
                if (chunks.getChunkIfLoaded(x, y, z).toEntity(v) instanceof Tile2) {
                    ((Tile2) chunks.getChunkIfLoaded(x, y, z)).loadAttributes(child);
                }
            }
            // Returns the reused position once the layer is done.
            v.free();
        }
    }

    /**
     * Recomputes which minicubes are hidden by setting the negative mark on covered ones.
     * legacyMode skips it.
     */
    private void updateVisibility() {
        if (legacyMode) {
            return;
        }
        // Clears the Tile2 update state before the chunks are touched again.
        Tile2.lastUpdateTime = 0;
        Tile2.pendingTiles.clear();
        if (GameApp.instance.isEditorMode()) {
            for (int x = 0; x < size.width; x++) {
                for (int y = 0; y < size.height; y++) {
                    for (int z = 0; z <= 10; z++) {
                        ChunkCache.instance.getOrCreateChunk(x, y, z);
                    }
                }
            }
            refreshTiles();
            return;
        }
        // With the engine thread, a minicube is hidden when the spaces above, at +x and at +y are
        // all filled; z runs to 43, the last slice when maxLayer is 10.
        if (GameApp.instance.shouldUseEngineThread()) {
            for (int x = 0; x < (size.width << 2); x++) {
                for (int y = 0; y < (size.height << 2); y++) {
                    for (int z = 0; z <= 43; z++) {
                        boolean empty = instance.isEmpty(x, y, z);
                        if (!empty) {
                            boolean aboveEmpty = isEmpty(x, y, z + 1);
                            boolean eastEmpty = isEmpty(x + 1, y, z);
                            boolean southEmpty = isEmpty(x, y + 1, z);
                            // Minicubes covered above, east and south are hidden.
                            if (!aboveEmpty && !eastEmpty && !southEmpty) {
                                setSelected(x, y, z, false);
                            }
                        }
                    }
                }
            }
            refreshTiles();
            return;
        }
        // Otherwise a minicube is hidden as soon as the one above it is filled.
        for (int x = 0; x < (size.width << 2); x++) {
            for (int y = 0; y < (size.height << 2); y++) {
                for (int z = 0; z <= (maxLayer << 2) + 3; z++) {
                    boolean empty = isEmpty(x, y, z);
                    if (!empty && !isEmpty(x, y, z + 1)) {
                        setSelected(x, y, z, false);
                    }
                }
            }
        }
    }

    /**
     * Recomputes and smooths all column light, as loading does; without the engine thread it also
     * queues the whole map for drawing.
     */
    public final void refreshLighting() {
        refreshTiles();
        instance.updateLighting(new IntRect(0, 0, size.width << 2, size.height << 2));
        instance.smoothLighting(new IntRect(0, 0, size.width << 2, size.height << 2));
        instance.smoothLighting(new IntRect(0, 0, size.width << 2, size.height << 2));
        if (!GameApp.instance.shouldUseEngineThread()) instance.updateLightingRegion(new IntRect(0, 0, size.width << 2, size.height << 2), true);
    }

    /**
     * Calls markRegion on every loaded Tile2 in layers 0 to 10.
     */
    public final void tickTiles() {
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                for (int z = 0; z <= 10; z++) {
                    Tile3 cell = ChunkCache.instance.getChunkIfLoaded(x, y, z);
                    if (cell == null || !(cell instanceof Tile2)) continue;
                    Tile2 chunk = (Tile2) cell;
                    chunk.markRegion();
                }
            }
        }
    }

    /**
     * Calls onNeighbourChanged on every loaded Tile2 in layers 0 to 10.
     */
    public final void refreshTiles() {
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                for (int z = 0; z <= 10; z++) {
                    Tile3 cell = ChunkCache.instance.getChunkIfLoaded(x, y, z);
                    if (cell == null || !(cell instanceof Tile2)) continue;
                    Tile2 chunk = (Tile2) cell;
                    chunk.onNeighbourChanged();
                }
            }
        }
    }

    /**
     * The next getAmbientLight call rebuilds the light from the current properties.
     */
    public final void resetAmbientLight() {
        ambientLight = null;
    }

    /**
     * Flags every block within the stored size as seen.
     */
    public final void markAllChunks() {
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                markChunkLoaded(x, y);
            }
        }
    }

    public final void setMaxLayer(int maxLayer) {
        if (GameApp.instance.isEditorMode()) this.maxLayer = 10;
        this.maxLayer = maxLayer;
    }

    /**
     * Takes minicube coordinates, registers the first output texture of the containing Tile2 and
     * writes its id at that minicube.
     */
    public final void refreshTexture(int x, int y, int z) {
        Tile3 cell = ChunkCache.instance.getChunkIfLoaded(x / 4, y / 4, z / 4);
        if (cell instanceof Tile2) {
            Tile2 chunk = (Tile2) cell;
            setTextureId(x, y, z, addTexture((Tile) chunk.getOutputs().get(0)));
        }
    }

    /**
     * Empties one minicube; in the dense form only that byte is cleared.
     */
    public final void clearVoxel(int x, int y, int z) {
        if (GameApp.instance.isEditorMode() && !legacyMode) {
            minicubeData[x + (y * sizeX) + (z * sizeX * sizeY)] = (byte) 0;
        } else {
            // In the height-map form, clearing z 0 empties the whole column. Clearing at or below
            // the top lowers the column to z - 1.
            if (z == 0) {
                textureIds[(x + (y * sizeX))] = 0;
                heights[(x + (y * sizeX))] = 0;
            } else if (z <= heights[x + (y * sizeX)]) {
                heights[x + (y * sizeX)] = (byte) (z - 1);
            }
        }
    }

    /**
     * Registers the texture if needed and stores its id; a null texture stores 0, the empty id.
     */
    public final void setBlockTexture(int x, int py, int pz, Tile t) {
        byte ind = addTexture(t);
        setTextureId(x, py, pz, ind);
    }

    /**
     * Flips a minicube's sign: true makes a hidden one visible, false hides a visible one; empty
     * minicubes never change.
     */
    public final void setSelected(int x, int y, int z, boolean boo) {
        byte s = getVoxel(x, y, z);
        if (boo) {
            if (s < 0) {
                setTextureId(x, y, z, (byte) -s);
            }
        } else {
            if (s > 0) {
                setTextureId(x, y, z, (byte) -s);
            }
        }
    }

    /**
     * Without the engine thread the render chunk cache is cleared, so nothing is drawn from the
     * previous map.
     */
    private void setSize(Size size) {
        this.size = size;
        if (!GameApp.instance.shouldUseEngineThread()) {
            GameApp.instance.getChunks().clearAll();
        }
    }

    /**
     * Unlike getVoxel, an out-of-range position fails with a GameException that gives the position
     * and the map extent.
     */
    public final void setTextureId(int x, int y, int z, byte texture) {
        if (x < 0 || x >= sizeX || y < 0 || y >= sizeY || z < 0 || z >= sizeZ) {
            throw new GameException(x + "/" + y + "/" + z + "    " + sizeX + "/" + sizeY + "/" + sizeZ);
        }
        if (GameApp.instance.isEditorMode() && !legacyMode) {
            minicubeData[x + (y * sizeX) + (z * sizeX * sizeY)] = texture;
        } else {
            // The column form only raises the height. A write below the top changes the texture of
            // the whole column but leaves the height as it is.
            if (z > heights[x + (y * sizeX)]) heights[x + (y * sizeX)] = (byte) z;
            textureIds[(x + (y * sizeX))] = texture;
        }
    }

    /**
     * Drops every GL texture so each one is uploaded again from its pixmap, showing what the
     * loader drew into the caches off the render thread. Runs on the render thread.
     */
    static void reloadAll() {
        synchronized (TexturePixmap.allInstances) {
            for (Object t : TexturePixmap.allInstances) {
                ((TexturePixmap) t).disposeTexture();
            }
        }
    }

    /**
     * Without the engine thread, resets the data of every existing render chunk so each is drawn
     * again.
     */
    static void invalidateRenderCaches() {
        if (!GameApp.instance.shouldUseEngineThread()) {
            RenderChunk[][][] caches = GameApp.instance.getChunks().chunks;
            for (int x = 0; x < caches.length; x++) {
                for (int y = 0; y < caches[x].length; y++) {
                    for (int z = 0; z < caches[x][y].length; z++) {
                        RenderChunk cache = caches[x][y][z];
                        if (cache != null) {
                            cache.getData().reset();
                        }
                    }
                }
            }
        }
    }
}
