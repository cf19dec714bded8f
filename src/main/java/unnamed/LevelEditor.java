/*
 * Runs the level editor's per-tick input handling: each execute() call polls one key event,
 * dispatches on its key name to an editing, export or view operation, and then moves either the
 * main cursor or the selected sprite. Several cell operations start from the cell under MainCursor
 * and collect connected cells with the same first-output tile through CubeBrush.floodSameTiles.
 * They then rewrite voxels or block lists and call onNeighbourChanged and markRegion on each
 * touched cell, often followed by removeHiddenCubes(false) or tickTiles. Sprite positions from
 * getSprite are used as voxel coordinates where one cell spans 4, while getPosition values are
 * shifted left by 2 before voxel lookups. The static selectedSprite and selectedCube fields are
 * shared selection state, read by the properties dialog and the movement code and reset by
 * clearSelection.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Registers itself as the static instance on construction. Every helper other than execute and
 * getViewMode is static and reaches the level, cursor and selectors through their own singletons,
 * so tickCount and viewMode are the only per-object state.
 */
public final class LevelEditor extends Updatable
{
   /**
    * Counts execute() calls from 0, so the first call sees 1 and runs the one-time asset load and
    * help message.
    */
   private long tickCount;
   /**
    * Current layer-limit mode, cycled Normal, LimitZ, LimitMaxZ and back by the limitz key; it
    * decides which of the scene manager's min and max layers is set from the cursor.
    */
   private ZLimitMode viewMode;
   /**
    * Sprite picked for editing. While non-null, arrow movement moves this sprite instead of the
    * cursor, alt settles it, and the properties key opens it before anything else; clearSelection
    * disables it before nulling the reference.
    */
   public static DebugLabel selectedSprite = null;
   /**
    * Cube chosen for the properties dialog, used only when no sprite is selected; clearSelection
    * resets it to null.
    */
   public static Tile2 selectedCube = null;
   /**
    * Last LevelEditor constructed; null until the constructor runs.
    */
   private static LevelEditor instance;

   /**
    * Returns the most recently constructed editor, or null if none has been built yet; a second
    * construction replaces the first.
    */
   public static LevelEditor getInstance()
   {
      return instance;
   }

   /**
    * Starts in Normal view mode with a zero tick count and publishes this object as the shared
    * instance.
    */
   public LevelEditor()
   {
      tickCount = 0L;
      viewMode = ZLimitMode.Normal;
      instance = this;
   }

   // checks the 3x3x3 neighbourhood of the cube
   private static boolean isHidden(final Tile2 cube)
   {
      // The loop also visits offset (0, 0, 0), so the cube's own cell goes through the same tests
      // as its 26 neighbours. Unloaded cells come back null and skip both the transparency test
      // and the Tile2 tests. The method returns false, meaning visible, as soon as any visited
      // cell fails, and true only after all 27 pass.
      for( int x = -1; x <= 1; ++x )
      {
         for( int y = -1; y <= 1; ++y )
         {
            for( int z = -1; z <= 1; ++z )
            {
               Tile3 neighbour;
               if( (neighbour = ChunkCache.getInstance().getChunkIfLoaded(cube.getPosition().posX + x, cube.getPosition().posY + y, cube.getPosition().posZ + z)) != null && neighbour.isTransparent() )
               {
                  // A transparent cell level with or above the cube exposes it at once. A
                  // transparent cell in the layer below exposes it only if some loaded opaque cell
                  // lies further down that column: for a cube at layer 3 and a transparent cell at
                  // layer 2, layers 0 and 1 of that column are checked, and an opaque cell at
                  // layer 0 makes the cube visible.
                  if( z != -1 )
                     return false;
                  boolean descend = true;
                  for( int j = 0; j < cube.getPosition().posZ + z; ++j )
                  {
                     Tile3 below;
                     if( (below = ChunkCache.getInstance().getChunkIfLoaded(cube.getPosition().posX + x, cube.getPosition().posY + y, j)) != null &&
                           !below.isTransparent() )
                     {
                        descend = false;
                        break;
                     }
                  }
                  if( !descend )
                     return false;
               }
               // A transparent Tile2 that passed the column test still falls through to the Tile2
               // checks below, while null and non-Tile2 cells move on to the next offset.
               if( !(neighbour instanceof Tile2) )
                  continue;
               final Tile2 other;
               // A Tile2 that has an id, a computed height of 1 or less, or a resistance below the
               // threshold counts as something that keeps the cube visible. All three checks must
               // pass for every Tile2 neighbour.
               if( (other = (Tile2)neighbour).hasId() )
                  return false;
               if( other.computeHeight() <= 1 )
                  return false;
               if( other.getResistance() < 2147483637 )
                  return false;
            }
         }
      }
      return true;
   }

   /**
    * Runs the full removeHiddenCubes pass, which logs how many cubes it removed, then lets every
    * tile of the current level recompute through tickTiles. Used by the clean key and at the end
    * of save.
    */
   private static void clean()
   {
      removeHiddenCubes(true);
      GameApp.getInstance().getCurrentLevel().tickTiles();
   }

   /**
    * Works in two passes. The first always runs over every column and turns each loaded MiniCube
    * of computed height 0, and each loaded transparent cell, into a plain tile with toTile. The
    * second, the hidden-cube removal, runs only when removeHidden is true. Both paths end with a
    * render request.
    */
   private static void removeHiddenCubes(final boolean removeHidden)
   {
      int removed = 0;
      final LinkedList<MiniCube> tempStack = new LinkedList<MiniCube>();
      for( int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; ++y )
         {
            int z = 0;
            while( true )
            {
               GameApp.getInstance().getCurrentLevel();
               // The bound is inclusive, so a default height of 8 scans 9 layers, 0 to 8.
               if( z > VoxelMap.getDefaultHeight() )
                  break;
               Tile3 cell;
               if( (cell = ChunkCache.getInstance().getChunkIfLoaded(x, y, z)) != null && ((cell instanceof MiniCube && ((MiniCube)cell).computeHeight() == 0) || cell.isTransparent()) )
                  cell.toTile();
               ++z;
            }
         }
      }
      // The hidden-cube pass skips the outer ring of columns, taking x and y from 1 to size minus
      // 2, and uses an exclusive bound, so layer getDefaultHeight itself is not scanned here. On a
      // 10 by 10 level that is the inner 8 by 8 columns.
      if( removeHidden )
      {
         for( int x = 1; x < GameApp.getInstance().getCurrentLevel().size.width - 1; ++x )
         {
            for( int y = 1; y < GameApp.getInstance().getCurrentLevel().size.height - 1; ++y )
            {
               int z = 0;
               while( true )
               {
                  GameApp.getInstance().getCurrentLevel();
                  if( z >= VoxelMap.getDefaultHeight() )
                     break;
                  final Tile3 cell;
                  // The result is dereferenced without a null check, so every cell in this range
                  // has to be loaded. The cast below then treats any Tile2 as a MiniCube.
                  if( !(cell = ChunkCache.getInstance().getChunkIfLoaded(x, y, z)).isTransparent() && cell instanceof Tile2 )
                  {
                     final MiniCube cube;
                     // Hidden cubes are only collected here, not removed, so no cube collected
                     // earlier has been altered when a later cube's neighbourhood is tested.
                     if( isHidden(cube = (MiniCube)cell) )
                        tempStack.add(cube);
                  }
                  ++z;
               }
            }
         }
         // pop takes from the head of the LinkedList, so cubes are removed in the order they were
         // found. Each one has its block list emptied before toTile converts it, and the count
         // feeds the log line: three removals log Removed 3 cubes.
         while( !tempStack.isEmpty() )
         {
            final MiniCube cube;
            (cube = tempStack.pop()).setBlocks(new ArrayList<>());
            ++removed;
            cube.toTile();
         }
         MessageLog2.getInstance().log("Removed " + removed + " cubes");
      }
      // The repaint is requested in both modes, so callers that pass false, such as the smoothing
      // and fill operations, still trigger one.
      GameApp.getInstance();
      GameApp.requestRender();
   }

   /**
    * Loops over voxel columns, four per cell on each axis, so a 10 by 10 cell level gives 40 by 40
    * columns. For each column whose top voxel height is 0 or more, every voxel below the top takes
    * the top voxel's texture id, and the containing cell (voxel coordinates divided by 4) is
    * turned into an entity at that voxel. A column topped at 5 with texture t gets t at z 0 to 4.
    * Lighting refresh, tile refresh and tile ticking run once, after all columns.
    */
   private static void flatten()
   {
      for( int x = 0; x < VoxelMap.instance.size.width << 2; ++x )
      {
         for( int y = 0; y < VoxelMap.instance.size.height << 2; ++y )
         {
            final byte height = VoxelMap.instance.getTopVoxel(x, y);
            if( height >= 0 )
            {
               final byte tex = VoxelMap.instance.getVoxel(x, y, height);
               for( int z = 0; z < height; ++z )
               {
                  VoxelMap.instance.setTextureId(x, y, z, tex);
                  ChunkCache.instance.getChunkIfLoaded(x / 4, y / 4, z / 4).toEntity(ShortVector3.obtain(x, y, z));
               }
            }
         }
      }
      VoxelMap.instance.refreshLighting();
      VoxelMap.instance.refreshTiles();
      VoxelMap.instance.tickTiles();
   }

   /**
    * Dumps level contents to standard output in four sections: every loaded Tile2 with an id,
    * column by column; every DebugLabel in the drawable registry; every DebugLabel in the per-cell
    * entity lists; and registry DebugLabels whose sprite namespace contains randombox, followed by
    * their count. The second and third sections print the same heading.
    */
   private static void printContents()
   {
      System.out.println("Tiles :");
      for( int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; ++y )
         {
            int z = 0;
            while( true )
            {
               GameApp.getInstance().getCurrentLevel();
               if( z > VoxelMap.getDefaultHeight() )
                  break;
               Tile3 cell;
               final Tile2 cube;
               if( (cell = ChunkCache.getInstance().getChunkIfLoaded(x, y, z)) instanceof Tile2 && (cube = (Tile2)cell).hasId() )
                  System.out.println(cube);
               ++z;
            }
         }
      }
      System.out.println("Sprites :");
      // Every registry value is cast to Creature2 before the instanceof test, so a value of any
      // other type throws ClassCastException here.
      for( final Map.Entry entry : (Set<Map.Entry>)DrawableRegistry.instance.getByName().entrySet() )
      {
         Creature2 value;
         if( (value = (Creature2)entry.getValue()) instanceof DebugLabel )
            System.out.println(value);
      }
      System.out.println("Sprites :");
      for( int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; ++y )
         {
            int z = 0;
            while( true )
            {
               GameApp.getInstance().getCurrentLevel();
               if( z > VoxelMap.getDefaultHeight() )
                  break;
               final List elementsHere;
               // Cells with no entity list come back null and are skipped; the list elements are
               // read as LevelObject.
               if( (elementsHere = ChunkCache.getInstance().getEntityListAt(x, y, z)) != null )
               {
                  for( final LevelObject element : (List<LevelObject>)elementsHere )
                  {
                     if( element instanceof DebugLabel )
                        System.out.println(element);
                  }
               }
               ++z;
            }
         }
      }
      System.out.println("Boxes :");
      // Counts only the entries printed in this last section, so a level with two matching boxes
      // ends with ==> 2.
      int total = 0;
      for( final Map.Entry entry : (Set<Map.Entry>)DrawableRegistry.instance.getByName().entrySet() )
      {
         Creature2 value;
         if( (value = (Creature2)entry.getValue()) instanceof DebugLabel && value.getSprite2().namespace.contains("randombox") )
         {
            ++total;
            System.out.println(value);
         }
      }
      System.out.println("==> " + total);
   }

   private static File findJarFile()
   {
      try
      {
         // Converting the code-source URL to a URI can throw URISyntaxException, which is printed
         // and not rethrown.
         final File file = new File(Editor.class.getProtectionDomain().getCodeSource().getLocation().toURI());
         if( file.isFile() )
            file.getParentFile();
      }
      catch( URISyntaxException e )
      {
         e.printStackTrace();
      }
      return null;
   }

   private static void refreshCubes()
   {
      // Starts at layer 1, so layer 0 is never touched. It casts every cell to Tile2 with no null
      // or type check, so every cell in the range must be a loaded Tile2.
      int z = 1;
      // The layer loop is outermost, so every column of one layer is processed before any cell of
      // the layer above, and the inclusive bound reaches getDefaultHeight.
      while( true )
      {
         GameApp.getInstance().getCurrentLevel();
         if( z > VoxelMap.getDefaultHeight() )
            break;
         for( int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; ++x )
         {
            for( int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; ++y )
            {
               ((Tile2)ChunkCache.getInstance().getChunkIfLoaded(x, y, z)).onDestroy();
            }
         }
         ++z;
      }
   }

   /**
    * Handles the noise key. In MiniCube mode the held modifier picks one operation on the flooded
    * region under the cursor: alt repaints surface voxels, ctrl lowers bumps, shift erodes exposed
    * edges, and no modifier updates side shapes at the cursor. In other modes ctrl drops the
    * flooded region onto its lowest layer and no modifier fills the area at the cursor. Alt is
    * tested before ctrl and ctrl before shift, so with several held only the first applies.
    */
   private static void smoothTerrain()
   {
      final KeyState input = GameApp.getInstance().renderListener;
      if( Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube )
      {
         if( input.altDown )
         {
            final MainCursor cursor = MainCursor.instance;
            Tile3 cell;
            if( (cell = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite().copy3().addZ(0))) instanceof Tile2 )
            {
               final Tile2 start = (Tile2)cell;
               CubeBrush.getInstance();
               final List<Tile2> tiles;
               // The region is the list floodSameTiles returns for the cursor cell and the start
               // cell's first output; an empty list skips every voxel edit, but
               // removeHiddenCubes(false) still runs after this block.
               if( (tiles = CubeBrush.floodSameTiles(cursor.getSprite().copy3().addZ(0), (Tile)start.getOutputs().get(0), false)).size() > 0 )
               {
                  for( final Tile2 tile : tiles )
                  {
                     for( byte bz = 0; bz < 4; ++bz )
                     {
                        for( byte by = 0; by < 4; ++by )
                        {
                           for( byte bx = 0; bx < 4; ++bx )
                           {
                              // Each tile's 64 voxels are addressed from its sprite position plus
                              // 0 to 3 on each axis, reading the four side neighbours, the voxel
                              // above, and the four side neighbours one voxel higher from the
                              // current level.
                              final byte center = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx, tile.getSprite().posY + by, tile.getSprite().posZ + bz);
                              GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx, tile.getSprite().posY + by, tile.getSprite().posZ + bz - 1);
                              final byte above = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx, tile.getSprite().posY + by, tile.getSprite().posZ + bz + 1);
                              final byte left = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx - 1, tile.getSprite().posY + by, tile.getSprite().posZ + bz);
                              final byte right = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx + 1, tile.getSprite().posY + by, tile.getSprite().posZ + bz);
                              final byte up = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx, tile.getSprite().posY + by - 1, tile.getSprite().posZ + bz);
                              final byte down = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx, tile.getSprite().posY + by + 1, tile.getSprite().posZ + bz);
                              final byte leftAbove = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx - 1, tile.getSprite().posY + by, tile.getSprite().posZ + bz + 1);
                              final byte rightAbove = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx + 1, tile.getSprite().posY + by, tile.getSprite().posZ + bz + 1);
                              final byte upAbove = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx, tile.getSprite().posY + by - 1, tile.getSprite().posZ + bz + 1);
                              final byte downAbove = GameApp.getInstance().getCurrentLevel().getVoxel(tile.getSprite().posX + bx, tile.getSprite().posY + by + 1, tile.getSprite().posZ + bz + 1);
                              // Only surface voxels qualify: non-zero, with a zero voxel directly
                              // above, and at least one side neighbour holding a different value.
                              if( center != 0 && above == 0 )
                                 if( left != center || right != center || up != center || down != center )
                                 {
                                    // take the texture of a differing neighbour that is open above
                                    byte neighbour = 0;
                                    // The four checks run in order and later ones overwrite
                                    // earlier ones, so down wins over up, up over right and right
                                    // over left. With center 3, left 5 open above and down 7 open
                                    // above, the pick is 7. The texture is then written with a 1
                                    // in 5 chance, so one press changes about a fifth of eligible
                                    // voxels.
                                    if( left != center && left != 0 && leftAbove == 0 )
                                       neighbour = left;
                                    if( right != center && right != 0 && rightAbove == 0 )
                                       neighbour = right;
                                    if( up != center && up != 0 && upAbove == 0 )
                                       neighbour = up;
                                    if( down != center && down != 0 && downAbove == 0 )
                                       neighbour = down;
                                    if( neighbour != 0 )
                                       if( LcgRandom.shared.nextInt(5) == 0 )
                                          Editor.getInstance().getCurrentLevel().setTextureId(tile.getSprite().posX + bx, tile.getSprite().posY + by, tile.getSprite().posZ + bz, neighbour);
                                 }
                           }
                        }
                     }
                     // These calls come after all 64 voxels of the tile are processed, so they run
                     // once per tile, not once per voxel.
                     tile.onNeighbourChanged();
                     tile.markRegion();
                  }
               }
            }
            removeHiddenCubes(false);
            return;
         }
         if( input.ctrlDown )
         {
            final MainCursor cursor = MainCursor.instance;
            final Tile3 cell = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite().copy3().addZ(0));
            // The grids are padded by two cells on each axis and read one voxel in from their
            // edge. Because + binds tighter than <<, the size is (width + 2) times 4, so a
            // 10-cell-wide level gives 48 rows, and reading x2 + x3 + 1 with x3 from -1 to 1 stays
            // inside the array.
            final double[][] heights = new double[GameApp.getInstance().getCurrentLevel().size.width + 2 << 2][GameApp.getInstance().getCurrentLevel().size.height + 2 << 2];
            final int[][] surface = new int[GameApp.getInstance().getCurrentLevel().size.width + 2 << 2][GameApp.getInstance().getCurrentLevel().size.height + 2 << 2];
            final int[][] heights2 = new int[GameApp.getInstance().getCurrentLevel().size.width + 2 << 2][GameApp.getInstance().getCurrentLevel().size.height + 2 << 2];
            if( cell instanceof Tile2 )
            {
               new NoiseGenerator();
               final Tile2 start = (Tile2)cell;
               CubeBrush.getInstance();
               final List<Tile2> tiles2;
               if( (tiles2 = CubeBrush.floodSameTiles(cursor.getSprite().copy3().addZ(0), (Tile)start.getOutputs().get(0), false)).size() > 0 )
               {
                  // record the surface height of every column
                  for( final Tile2 tile : tiles2 )
                  {
                     // A voxel counts when it is solid and the voxel above is open, and its z goes
                     // into both surface and heights2. Within a tile bz2 rises, so the highest
                     // match wins, and a column left at 0 is treated as having no surface by the
                     // averaging step.
                     for( byte bz2 = 0; bz2 < 4; ++bz2 )
                     {
                        for( byte by2 = 0; by2 < 4; ++by2 )
                        {
                           for( byte bx2 = 0; bx2 < 4; ++bx2 )
                           {
                              final boolean free = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2);
                              final boolean freeAbove = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2 + 1);
                              if( !free && freeAbove )
                              {
                                 final int height = tile.getSprite().posZ + bz2;
                                 surface[1 + tile.getSprite().posX + bx2][1 + tile.getSprite().posY + by2] = height;
                                 heights2[1 + tile.getSprite().posX + bx2][1 + tile.getSprite().posY + by2] = height;
                              }
                           }
                        }
                     }
                  }
                  // average each column with its neighbours
                  for( int x2 = 0; x2 < GameApp.getInstance().getCurrentLevel().size.width << 2; ++x2 )
                  {
                     for( int y2 = 0; y2 < GameApp.getInstance().getCurrentLevel().size.height << 2; ++y2 )
                     {
                        final double center = heights2[x2 + 1][y2 + 1];
                        // Only columns with a positive height take part, both as centre and as
                        // neighbour, and the centre is counted among its own nine cells, so count
                        // is at least 1. With centre 6 and eight neighbours at 4, the mean is 38 /
                        // 9 = 4.22 and the smoothed height is (4.22 + 6) / 2 = 5.11.
                        if( center > 0.0 )
                        {
                           double sum = 0.0;
                           int count = 0;
                           for( int x3 = -1; x3 <= 1; ++x3 )
                           {
                              for( int y3 = -1; y3 <= 1; ++y3 )
                              {
                                 final double neighbour = heights2[x2 + x3 + 1][y2 + y3 + 1];
                                 if( neighbour > 0.0 )
                                 {
                                    sum += neighbour;
                                    ++count;
                                 }
                              }
                           }
                           heights[x2 + 1][y2 + 1] = (sum / count + center) / 2.0;
                        }
                     }
                  }
                  for( int x2 = 0; x2 < GameApp.getInstance().getCurrentLevel().size.width << 2; ++x2 )
                  {
                     for( int y2 = 0; y2 < GameApp.getInstance().getCurrentLevel().size.height << 2; ++y2 )
                     {
                        // With shortfall d = target - current, clearVoxel is called at height
                        // target with certainty when d is above 0.25, with chance 2 in 3 when d is
                        // above 0.12 (the half chance, then the third chance if that fails), and
                        // with chance 1 in 3 when d is above 0. In the example above 5.11 + 0.25
                        // is below 6, so the voxel at z 6 is always cleared. Each column gets at
                        // most one call per press, and columns with target 0 never qualify.
                        final int target = surface[x2 + 1][y2 + 1];
                        final double current = heights[x2 + 1][y2 + 1];
                        if( current + 0.25 < target || (current + 0.12 < target && LcgRandom.shared.nextInt(2) == 0) || (current < target && LcgRandom.shared.nextInt(3) == 0) )
                           Editor.getInstance().getCurrentLevel().clearVoxel(x2, y2, target);
                     }
                  }
                  for( final Tile2 tile : tiles2 )
                  {
                     tile.onNeighbourChanged();
                     tile.markRegion();
                  }
                  removeHiddenCubes(false);
               }
            }
            return;
         }
         if( input.shiftDown )
         {
            final MainCursor cursor = MainCursor.instance;
            Tile3 cell;
            if( (cell = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite().copy3().addZ(0))) instanceof Tile2 )
            {
               final NoiseGenerator fh = new NoiseGenerator();
               fh.initGrid(GameApp.getInstance().getCurrentLevel().size.height + 2 << 2, GameApp.getInstance().getCurrentLevel().size.width + 2 << 2, 40);
               final Tile2 start = (Tile2)cell;
               CubeBrush.getInstance();
               final List<Tile2> tiles3;
               if( (tiles3 = CubeBrush.floodSameTiles(cursor.getSprite().copy3().addZ(0), (Tile)start.getOutputs().get(0), false)).size() > 0 )
               {
                  for( final Tile2 tile : tiles3 )
                  {
                     for( byte bz2 = 0; bz2 < 4; ++bz2 )
                     {
                        for( byte by2 = 0; by2 < 4; ++by2 )
                        {
                           for( byte bx2 = 0; bx2 < 4; ++bx2 )
                           {
                              final boolean free = VoxelMap.instance.isOpen((tile.getPosition().posX << 2) + bx2, (tile.getPosition().posY << 2) + by2, (tile.getPosition().posZ << 2) + bz2);
                              GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2 - 1);
                              final boolean freeAbove = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2 + 1);
                              final boolean leftFree = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2 - 1, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2);
                              final boolean rightFree = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2 + 1, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2);
                              final boolean upFree = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2 - 1, tile.getSprite().posZ + bz2);
                              final boolean downFree = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2 + 1, tile.getSprite().posZ + bz2);
                              final boolean leftFreeAbove = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2 - 1, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2 + 1);
                              final boolean rightFreeAbove = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2 + 1, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2 + 1);
                              final boolean upFreeAbove = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2 - 1, tile.getSprite().posZ + bz2 + 1);
                              final boolean downFreeAbove = GameApp.getInstance().getCurrentLevel().isOpen(tile.getSprite().posX + bx2, tile.getSprite().posY + by2 + 1, tile.getSprite().posZ + bz2 + 1);
                              // A solid voxel with open space above is cleared, with a 1 in 5
                              // chance, only if some side neighbour is open both at its level and
                              // one voxel higher, which restricts the clearing to voxels on an
                              // exposed edge. The random draw is made last, so it only consumes a
                              // number for voxels that already qualify.
                              if( !free && freeAbove && (  (leftFree && leftFreeAbove) || (rightFree && rightFreeAbove) || (upFree && upFreeAbove) || (downFree && downFreeAbove) ) && LcgRandom.shared.nextInt(5) == 0 )
                                 Editor.getInstance().getCurrentLevel().clearVoxel(tile.getSprite().posX + bx2, tile.getSprite().posY + by2, tile.getSprite().posZ + bz2);
                           }
                        }
                     }
                     tile.onNeighbourChanged();
                     tile.markRegion();
                  }
               }
            }
            removeHiddenCubes(false);
            return;
         }
         // With no modifier in MiniCube mode, only the side shapes at the cursor are updated and
         // nothing is flooded.
         final MainCursor cursor = MainCursor.instance;
         CubeBrush.getInstance().updateSideShapes(cursor.getSprite().copy3());
         return;
      }
      else
      {
         if( input.ctrlDown )
         {
            final MainCursor cursor = MainCursor.instance;
            final Tile3 cell = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite().copy3().addZ(0));
            if( cell instanceof Tile2 )
            {
               final Tile2 start;
               final Tile material = (Tile)(start = (Tile2)cell).getOutputs().get(0);
               CubeBrush.getInstance();
               final List<Tile2> tiles4;
               if( (tiles4 = CubeBrush.floodSameTiles(cursor.getSprite().copy3().addZ(0), (Tile)start.getOutputs().get(0), false)).size() > 0 )
               {
                  // minHeight starts at Integer.MAX_VALUE so the first tile always lowers it;
                  // after this loop it holds the lowest sprite z in the region.
                  int minHeight = 2147483647;
                  for( final Tile2 tile : tiles4 )
                  {
                     if( tile.getSprite().posZ < minHeight )
                        minHeight = tile.getSprite().posZ;
                  }
                  // Tiles on the lowest layer become full cubes facing East. Every higher tile is
                  // emptied, and the cell at its x and y on the lowest layer is turned into an
                  // entity, made a full cube, emptied and given the start cell's material. With
                  // tiles at z 8 and 12, the tile at 12 is emptied and the cell at (x, y, 8)
                  // receives the cube, so the region ends on one layer.
                  for( final Tile2 tile : tiles4 )
                  {
                     if( tile.getSprite().posZ == minHeight )
                     {
                        tile.onEvent(CubeShape.getCube(), Direction.East);
                     }
                     else
                     {
                        ((MiniCube)tile).setBlocks(new Vector<>());
                        Tile2 base;
                        (base = ChunkCache.getInstance().getChunkIfLoadedAt(tile.getSprite().copy3().setZ(minHeight)).toEntity(tile.getSprite().copy3().setZ(minHeight))).onEvent(CubeShape.getCube(), Direction.East);
                        ((MiniCube)base).setBlocks(new Vector<>());
                        base.getOutputs().add(material);
                        base.onNeighbourChanged();
                        base.markRegion();
                     }
                     tile.onNeighbourChanged();
                     tile.markRegion();
                  }
               }
            }
            return;
         }
         // Without ctrl the area at a non-null cursor is filled, cells are converted without the
         // hidden-cube pass, and tiles are ticked.
         final MainCursor cursor;
         if( (cursor = MainCursor.instance) != null )
         {
            CubeBrush.getInstance().fillArea(cursor.getSprite().copy3());
            removeHiddenCubes(false);
            GameApp.getInstance().getCurrentLevel().tickTiles();
         }
      }
   }

   /**
    * Copies what lies under the cursor into the editor's selectors, depending on the mode: in
    * MiniCube mode the texture of the voxel at the cursor; in Tile, Shape and Texture modes the
    * cell's first output and its 4 by 4 by 4 voxel bytes for the tile tool; in Sprite mode the
    * resource and facing of the first entity at the cursor that is neither MainCursor nor
    * PlainCursor. Nothing happens without a cursor.
    */
   private static void pickUp()
   {
      final MainCursor cursor;
      if( (cursor = MainCursor.instance) != null )
      {
         if( Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube && ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite()) instanceof Tile2 )
         {
            final ShortVector3 pos = cursor.getSprite();
            Editor.getInstance().getBlockSelector().setSelected(Editor.getInstance().getCurrentLevel().getTexture(pos.posX, pos.posY, pos.posZ));
         }
         if( (Editor.getInstance().getEditorState().mode == SpriteKind.Tile || Editor.getInstance().getEditorState().mode == SpriteKind.Shape || Editor.getInstance().getEditorState().mode == SpriteKind.Texture) )
         {
            final Tile3 cell;
            if( (cell = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite())) instanceof Tile2 )
            {
               final Tile2 cube = (Tile2)cell;
               Editor.getInstance().getBlockSelector().setSelected((Element2)cube.getOutputs().get(0));
               final TileTool voxToEdit = Editor.getInstance().getTileTool();
               // The copy is indexed [x][y][z] while the loops nest z outermost, and each byte
               // comes from the cell's voxel origin, its position shifted left by 2, plus the
               // offset. A cell at position (2, 1, 0) reads voxels x 8 to 11, y 4 to 7, z 0 to 3.
               final byte[][][] data = new byte[4][4][4];
               for( int iz = 0; iz < 4; ++iz )
               {
                  for( int iy = 0; iy < 4; ++iy )
                  {
                     for( int ix = 0; ix < 4; ++ix )
                        data[ix][iy][iz] = VoxelMap.instance.getVoxel((cube.getPosition().posX << 2) + ix, (cube.getPosition().posY << 2) + iy, (cube.getPosition().posZ << 2) + iz);
                  }
               }
               voxToEdit.setData(data);
               // The panel direction is set to South whenever a cell is picked here, regardless of
               // the picked cell.
               Editor.getInstance().getEditorPanel().state.direction = Direction.South;
            }
         }
         if( Editor.getInstance().getEditorState().mode == SpriteKind.Sprite )
         {
            final List elementsHere;
            if( (elementsHere = ChunkCache.getInstance().getEntityListFor(cursor.getSprite())).size() > 0 )
            {
               // Entities are scanned in list order and the first that is not a cursor wins; if
               // only cursors are present, the selectors are left unchanged.
               Creature2 gameElement = null;
               for( final Creature2 element : (List<Creature2>)elementsHere )
               {
                  if( !(element instanceof MainCursor) && !(element instanceof PlainCursor) )
                  {
                     gameElement = element;
                     break;
                  }
               }
               if( gameElement != null )
               {
                  Editor.getInstance().getTextureSelector().setSelected(gameElement.getSprite2().resource);
                  Editor.getInstance().getEditorPanel().state.direction = gameElement.getSprite2().facing;
               }
               return;
            }
         }
      }
   }

   /**
    * One editor tick: the first tick loads assets, the renderer is updated whenever a level with a
    * size is loaded, and then one key event is polled. The action and delete keys are tested with
    * wasAnyPressed before the snapshot refresh, named key events follow, and then long holds and
    * the accumulated offsets move the cursor or the selected sprite. Any exception from this
    * handling is printed and swallowed, so execute returns normally and later ticks still run.
    */
   @Override
   public final void execute()
   {
      ++tickCount;
      if( tickCount == 1L )
      {
         GameApp.getInstance().loadAssets();
         MessageLog2.getInstance().log("Press F1 for help (tutorial");
      }
      final RunFlag runState = GameApp.getInstance().runState;
      if( GameApp.getInstance().getCurrentLevel() != null && GameApp.getInstance().getCurrentLevel().size != null )
      {
         GameApp.getInstance().renderer.update();
      }
      final KeyState input;
      final KeyRecord key = (input = GameApp.getInstance().renderListener).pollEvent();
      try
      {
         // Key handling, movement and clearEvents all run only when the cursor and its sprite
         // exist.
         if( MainCursor.getInstance() != null && MainCursor.getInstance().getSprite() != null )
         {
            int keyX = 0;
            int keyY = 0;
            int keyZ = 0;
            final MainCursor cursor;
            // A copy of the cursor position, so the offsets below change nothing until setPosition
            // is called; the delete key therefore erases at the position from before this tick's
            // move, after clearing the selection.
            final ShortVector3 position = ShortVector3.obtainCopy((cursor = MainCursor.getInstance()).getSprite());
            // The cursor receives the polled event, which is null when no named event was queued
            // this tick.
            if( input.wasAnyPressed(input.keys.getKeysFor("action")) )
               MainCursor.getInstance().onMessage(key);
            if( input.wasAnyPressed(input.keys.getKeysFor("delete")) )
            {
               clearSelection();
               CubeBrush.getInstance();
               CubeBrush.erase(position);
            }
            // Refreshed once a tick, as the game's loop does, so one press acts once.
            input.updateSnapshot();
            if( key != null )
            {
               // Any named key requests a repaint before it is handled.
               GameApp.getInstance();
               GameApp.requestRender();
               // Writes two images of the level. The flat one is 32 pixels per cell on each axis
               // (size << 2 << 3), so a 10 by 8 level gives 320 by 256 pixels, and each column
               // shows the main image of its top opaque Tile2's first output at (x * 32, y * 32).
               // Both files go to the levels-img storage named after the level file without .xml,
               // so level.xml gives level_big.png and level_iso.png.
               if( key.getKeyName().equals("image") )
               {
                  final ImageBuffer flatImage;
                  final Renderer flatRenderer = Renderer.create(flatImage = ImageUtils.createBuffer(GameApp.getInstance().getCurrentLevel().size.width << 2 << 3, GameApp.getInstance().getCurrentLevel().size.height << 2 << 3));
                  for( int x2 = 0; x2 < GameApp.getInstance().getCurrentLevel().size.width; ++x2 )
                  {
                     for( int y2 = 0; y2 < GameApp.getInstance().getCurrentLevel().size.height; ++y2 )
                     {
                        GameApp.getInstance().getCurrentLevel();
                        // Scans from the top down. The first opaque Tile2 wins, and opaque cells
                        // that are not Blocks are skipped.
                        for( int zb = VoxelMap.getDefaultHeight(); zb >= 0; --zb )
                        {
                           Tile3 cell;
                           if( !(cell = ChunkCache.getInstance().getChunkIfLoaded(x2, y2, zb)).isTransparent() )
                           {
                              if( cell instanceof Tile2 )
                              {
                                 flatRenderer.drawImageAt(((Tile)((Tile2)cell).getOutputs().get(0)).getMainImage(), x2 << 2 << 3, y2 << 2 << 3);
                                 break;
                              }
                              continue;
                           }
                        }
                     }
                  }
                  final OutputStream stream = GameApp.getInstance().storage.createWriter("levels-img", GameApp.getInstance().levelLoader.folder, GameApp.getInstance().levelLoader.fileName.replace(".xml", "") + "_big.png").openStream();
                  ImageIO.write(((AwtImageBuffer)flatImage).getImage(), "png", stream);
                  final GridPoint bottomCorner = IsoCoords.tileToScreen(ShortVector3.obtain(GameApp.getInstance().getCurrentLevel().size.width << 2, GameApp.getInstance().getCurrentLevel().size.height << 2, 0));
                  final ImageBuffer isoImage;
                  // The isometric buffer is as wide as the screen x of the corner (width * 4, 0,
                  // 0) plus 32, and as tall as the screen y of the corner (width * 4, height * 4,
                  // 0) plus 352. Cells are visited with z rising, and each opaque Tile2 is
                  // refreshed and attached to the iso renderer, so higher cells are handled after
                  // the cells below them.
                  final Renderer isoRenderer = Renderer.create(isoImage = ImageUtils.createBuffer(IsoCoords.tileToScreen(ShortVector3.obtain(GameApp.getInstance().getCurrentLevel().size.width << 2, 0, 0)).posX + 32, bottomCorner.posY + 176 + 176));
                  for( int x2 = 0; x2 < GameApp.getInstance().getCurrentLevel().size.width; ++x2 )
                  {
                     for( int y2 = 0; y2 < GameApp.getInstance().getCurrentLevel().size.height; ++y2 )
                     {
                        int zb2 = 0;
                        while( true )
                        {
                           GameApp.getInstance().getCurrentLevel();
                           if( zb2 > VoxelMap.getDefaultHeight() )
                              break;
                           Tile3 cell;
                           if( !(cell = ChunkCache.getInstance().getChunkIfLoaded(x2, y2, zb2)).isTransparent() )
                           {
                              if( cell instanceof Tile2 )
                              {
                                 final Tile2 cube;
                                 IsoCoords.tileToScreen((cube = (Tile2)cell).getSprite());
                                 cube.refreshRegion();
                                 cube.onAttach(isoRenderer);
                              }
                           }
                           ++zb2;
                        }
                     }
                  }
                  final OutputStream stream2 = GameApp.getInstance().storage.createWriter("levels-img", GameApp.getInstance().levelLoader.folder, GameApp.getInstance().levelLoader.fileName.replace(".xml", "") + "_iso.png").openStream();
                  ImageIO.write(((AwtImageBuffer)isoImage).getImage(), "png", stream2);
                  MessageLog2.getInstance().log("Image saved (" + GameApp.getInstance().levelLoader.folder + "/" + GameApp.getInstance().levelLoader.fileName + ")");
               }
               if( key.getKeyName().equals("save") )
                  save();
               if( key.getKeyName().equals("cancel") )
                  clearSelection();
               // Properties open for the selected sprite first, then the selected cube, and only
               // otherwise for the level itself.
               if( key.getKeyName().equals("mapproperties") )
               {
                  if( LevelEditor.selectedSprite != null )
                     PropertiesDialog.show(LevelEditor.selectedSprite, null, null);
                  else if( selectedCube != null )
                     PropertiesDialog.show(null, selectedCube, null);
                  else
                     PropertiesDialog.show(null, null, GameApp.getInstance().getCurrentLevel());
               }
               if( key.getKeyName().equals("qubicle") )
                  CubeTextureExporter.renderAll();
               // Looks for the tutorial PDF in the working directory, then by the same relative
               // name, and opens it with the platform's default application through Desktop; if
               // neither file exists nothing is opened. An IOException from opening is rethrown
               // wrapped in GameException.
               if( key.getKeyName().equals("help") )
               {
                  try
                  {
                     File file2;
                     if( !(file2 = new File(System.getProperty("user.dir") + File.separator + "Snorms level editor - tutorial.pdf")).exists() )
                        file2 = new File("Snorms level editor - tutorial.pdf");
                     if( !file2.exists() )
                     {
                        findJarFile();
                     }
                     if( file2.exists() )
                     {
                        final Desktop dt;
                        dt = Desktop.getDesktop();
                        dt.open(file2);
                     }
                  }
                  catch( IOException ex )
                  {
                     throw new GameException(ex);
                  }
               }
               if( key.getKeyName().equals("texturemap") )
                  printTextureMap();
               if( key.getKeyName().equals("2dmap") )
                  flatten();
               if( key.getKeyName().equals("debug") )
               {
                  ;
               }
               if( key.getKeyName().equals("list") )
                  printContents();
               if( key.getKeyName().equals("fill") )
                  MainCursor.getInstance().onMessage(key);
               // Each press advances the cycle and logs the new mode. LimitZ sets the minimum
               // layer to the cursor's cell layer, posZ / 4, and LimitMaxZ sets the maximum
               // instead; a cursor at z 13 gives layer 3. The other bound, and both in Normal, are
               // set to -1, the value the movement code treats as no limit since it only follows
               // the cursor when a bound is 0 or more.
               if( key.getKeyName().equals("limitz") )
               {
                  final LevelEditor editor = this;
                  final MainCursor mainCursor = MainCursor.getInstance();
                  if( editor.viewMode == ZLimitMode.Normal )
                     editor.viewMode = ZLimitMode.LimitZ;
                  else if( editor.viewMode == ZLimitMode.LimitZ )
                     editor.viewMode = ZLimitMode.LimitMaxZ;
                  else
                     editor.viewMode = ZLimitMode.Normal;
                  MessageLog2.getInstance().log("ViewMode is " + editor.viewMode);
                  if( editor.viewMode == ZLimitMode.LimitZ )
                  {
                     GameApp.getInstance().sceneManager.setMaxLayer(-1);
                     GameApp.getInstance().sceneManager.setMinLayer(mainCursor.getSprite().posZ / 4);
                  }
                  if( editor.viewMode == ZLimitMode.LimitMaxZ )
                  {
                     GameApp.getInstance().sceneManager.setMinLayer(-1);
                     GameApp.getInstance().sceneManager.setMaxLayer(mainCursor.getSprite().posZ / 4);
                  }
                  if( editor.viewMode == ZLimitMode.Normal )
                  {
                     GameApp.getInstance().sceneManager.setMinLayer(-1);
                     GameApp.getInstance().sceneManager.setMaxLayer(-1);
                  }
               }
               if( key.getKeyName().equals("nosprite") )
               {
                  ;
               }
               // addz and remz only set a one-step vertical offset; the scaling and the move
               // happen after the key dispatch.
               if( key.getKeyName().equals("addz") )
                  keyZ = 1;
               if( key.getKeyName().equals("remz") )
                  keyZ = -1;
               if( key.getKeyName().equals("minimap") )
                  MiniMapWindow.getInstance();
               if( key.getKeyName().equals("tile") )
               {
                  SelectionFrame.open(Editor.getInstance().getBlockSelector());
                  Editor.getInstance().getEditorState().setMode(SpriteKind.Tile);
               }
               // Both newmap and level clear the selection and set runState.running to false
               // before opening their window.
               if( key.getKeyName().equals("newmap") )
               {
                  clearSelection();
                  GameApp.getInstance().runState.running = false;
                  new NewMapDialog();
               }
               if( key.getKeyName().equals("level") )
               {
                  clearSelection();
                  GameApp.getInstance().runState.running = false;
                  SelectionFrame.open(Editor.getInstance().getTileSelector());
               }
               if( key.getKeyName().equals("refreshtiles") )
                  GameApp.getInstance().getCurrentLevel().tickTiles();
               if( key.getKeyName().equals("wall_down") )
                  wallDown();
               if( key.getKeyName().equals("wall_up") )
                  wallUp();
               if( key.getKeyName().equals("noise") )
                  smoothTerrain();
               // Works on the cell one layer below the cursor (addZ(-4)): ctrl updates nearby
               // cubes, otherwise surrounding cubes, with no source cube given. tickTiles runs
               // even when there is no cursor.
               if( key.getKeyName().equals("mountain") )
               {
                  final KeyState modifiers = GameApp.getInstance().renderListener;
                  final MainCursor pointer;
                  if( (pointer = MainCursor.instance) != null )
                  {
                     if( modifiers.ctrlDown )
                        CubeBrush.getInstance().updateNearbyCubes(pointer.getSprite().copy3().addZ(-4), (Tile2)null);
                     else
                        CubeBrush.getInstance().updateSurroundingCubes(pointer.getSprite().copy3().addZ(-4), (Tile2)null);
                  }
                  GameApp.getInstance().getCurrentLevel().tickTiles();
               }
               if( key.getKeyName().equals("pickup") )
                  pickUp();
               if( key.getKeyName().equals("erase") )
               {
                  Editor.getInstance().getBlockSelector().setSelected((Element2)null);
                  Editor.getInstance().getTextureSelector().setSelected((Element2)null);
               }
               // ctrl or alt shrinks the checker size by 1 but never below 1, shift grows it by 1
               // with no upper bound, and a plain press cycles the layer mode Base, Transparent,
               // None; any mode other than Base or Transparent goes back to Base.
               if( key.getKeyName().equals("grid") )
               {
                  final KeyState modifiers;
                  if( (modifiers = GameApp.getInstance().renderListener).ctrlDown || modifiers.altDown )
                  {
                     if( ShadowRenderer.getInstance().getCheckerSize() > 1 )
                     {
                        ShadowRenderer.getInstance().setCheckerSize(ShadowRenderer.getInstance().getCheckerSize() - 1);
                     }
                  }
                  else if( modifiers.shiftDown )
                  {
                     ShadowRenderer.getInstance().setCheckerSize(ShadowRenderer.getInstance().getCheckerSize() + 1);
                  }
                  else if( ShadowRenderer.getInstance().getMode() == LayerType.Base )
                     ShadowRenderer.getInstance().setMode(LayerType.Transparent);
                  else if( ShadowRenderer.getInstance().getMode() == LayerType.Transparent )
                     ShadowRenderer.getInstance().setMode(LayerType.None);
                  else
                     ShadowRenderer.getInstance().setMode(LayerType.Base);
               }
               if( key.getKeyName().equals("sprite") )
               {
                  SelectionFrame.open(Editor.getInstance().getTextureSelector());
                  Editor.getInstance().getEditorState().setMode(SpriteKind.Sprite);
               }
               if( key.getKeyName().equals("shape") )
               {
                  SelectionFrame.open(Editor.getInstance().getCubeSelector());
                  Editor.getInstance().getEditorState().setMode(SpriteKind.Tile);
               }
               // If the current block selection is one of the used-tiles items it is preselected
               // before that list opens, and the mode switches to Tile.
               if( key.getKeyName().equals("usedtiles") )
               {
                  Editor.getInstance().getTrap();
                  Editor.getInstance().getLevelNames();
                  if( Editor.getInstance().getTrap().getItems().contains(Editor.getInstance().getBlockSelector().getSelected()) )
                     Editor.getInstance().getTrap().setSelected(Editor.getInstance().getBlockSelector().getSelected());
                  SelectionFrame.open(Editor.getInstance().getTrap());
                  Editor.getInstance().getEditorState().setMode(SpriteKind.Tile);
               }
               // Cycles None, Horizontal, Vertical, Both and back to None; the resulting axis is
               // logged after each press.
               if( key.getKeyName().equals("symetrical") )
               {
                  final AxisState symmetry;
                  if( (symmetry = Editor.getInstance().getAxisState()).axis == SymmetryMode.None )
                     symmetry.axis = SymmetryMode.Horizontal;
                  else if( symmetry.axis == SymmetryMode.Horizontal )
                     symmetry.axis = SymmetryMode.Vertical;
                  else if( symmetry.axis == SymmetryMode.Vertical )
                     symmetry.axis = SymmetryMode.Both;
                  else if( symmetry.axis == SymmetryMode.Both )
                     symmetry.axis = SymmetryMode.None;
                  MessageLog2.getInstance().log("Symetrical mode : " + symmetry.axis);
               }
               if( key.getKeyName().equals("clean") )
                  clean();
               if( key.getKeyName().equals("rotation") )
               {
                  final DirectionHolder holder = Editor.getInstance().getEditorPanel().state;
                  holder.direction = holder.direction.rotate45().rotate45();
               }
               // The selection is cleared first, then the mode advances Sprite, Tile, Shape,
               // Texture, MiniCube, Sprite; a mode outside this cycle is left as it is.
               if( key.getKeyName().equals("mode") )
               {
                  clearSelection();
                  if( Editor.getInstance().getEditorState().mode == SpriteKind.Sprite )
                  {
                     Editor.getInstance().getEditorState().setMode(SpriteKind.Tile);
                  }
                  else if( Editor.getInstance().getEditorState().mode == SpriteKind.Tile )
                  {
                     Editor.getInstance().getEditorState().setMode(SpriteKind.Shape);
                  }
                  else if( Editor.getInstance().getEditorState().mode == SpriteKind.Shape )
                  {
                     Editor.getInstance().getEditorState().setMode(SpriteKind.Texture);
                  }
                  else if( Editor.getInstance().getEditorState().mode == SpriteKind.Texture )
                  {
                     Editor.getInstance().getEditorState().setMode(SpriteKind.MiniCube);
                  }
                  else if( Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube )
                  {
                     Editor.getInstance().getEditorState().setMode(SpriteKind.Sprite);
                  }
               }
               // toolbox_plus steps the selector back by one and toolbox_minus forward by one;
               // only Sprite and Tile modes move a selector here, while the repaint is requested
               // in any mode.
               if( key.getKeyName().equals("toolbox_plus") )
               {
                  if( Editor.getInstance().getEditorState().mode == SpriteKind.Sprite )
                  {
                     Editor.getInstance().getTextureSelector().move(-1, true);
                  }
                  if( Editor.getInstance().getEditorState().mode == SpriteKind.Tile )
                  {
                     Editor.getInstance().getBlockSelector().move(-1, true);
                  }
                  GameApp.getInstance();
                  GameApp.requestRender();
               }
               if( key.getKeyName().equals("toolbox_minus") )
               {
                  if( Editor.getInstance().getEditorState().mode == SpriteKind.Sprite )
                  {
                     Editor.getInstance().getTextureSelector().move(1, true);
                  }
                  if( Editor.getInstance().getEditorState().mode == SpriteKind.Tile )
                  {
                     Editor.getInstance().getBlockSelector().move(1, true);
                  }
                  GameApp.getInstance();
                  GameApp.requestRender();
               }
               // Each direction key sets a unit step, on one axis or on both for the diagonals;
               // the steps count cells until they are scaled below.
               if( key.getKeyName().equals("upleft") )
               {
                  keyX = -1;
                  keyY = -1;
               }
               if( key.getKeyName().equals("rightup") )
               {
                  keyX = 1;
                  keyY = -1;
               }
               if( key.getKeyName().equals("downright") )
               {
                  keyX = 1;
                  keyY = 1;
               }
               if( key.getKeyName().equals("leftdown") )
               {
                  keyX = -1;
                  keyY = 1;
               }
               if( key.getKeyName().equals("up") )
                  keyY = -1;
               if( key.getKeyName().equals("down") )
                  keyY = 1;
               if( key.getKeyName().equals("left") )
                  keyX = -1;
               if( key.getKeyName().equals("right") )
                  keyX = 1;
            }
            // keys held longer than 300 ms keep moving the cursor
            if( input.getHoldTime(input.keys.getKeysFor("right")) > 300L )
               keyX = 1;
            // The hold checks run right, left, down, up, so when opposite keys have both been held
            // past 300 ms, left beats right and up beats down, and a long hold overrides the step
            // set by this tick's key event.
            if( input.getHoldTime(input.keys.getKeysFor("left")) > 300L )
               keyX = -1;
            if( input.getHoldTime(input.keys.getKeysFor("down")) > 300L )
               keyY = 1;
            if( input.getHoldTime(input.keys.getKeysFor("up")) > 300L )
               keyY = -1;
            // The unit step becomes 4, one cell in voxel units. In MiniCube mode it drops to 1
            // voxel and shift restores it to 4. In other modes ctrl drops it to 1 and shift
            // multiplies by 6, so shift alone gives 24 and ctrl with shift gives 6.
            if( keyX != 0 || keyY != 0 || keyZ != 0 )
            {
               int mx = keyX << 2;
               int my = keyY << 2;
               int mz = keyZ << 2;
               if( Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube )
               {
                  mx /= 4;
                  my /= 4;
                  mz /= 4;
                  if( input.shiftDown )
                  {
                     mx <<= 2;
                     my <<= 2;
                     mz <<= 2;
                  }
               }
               else
               {
                  if( input.ctrlDown || Editor.getInstance().getEditorState().mode == SpriteKind.MiniCube )
                  {
                     mx /= 4;
                     my /= 4;
                     mz /= 4;
                  }
                  if( input.shiftDown )
                  {
                     mx *= 6;
                     my *= 6;
                     mz *= 6;
                  }
               }
               // Without a selected sprite the cursor moves; alt passes the new position through
               // divide(4) and multiply(4) before it is applied. After a vertical move, any active
               // layer limit follows the cursor to its new layer, posZ / 4.
               if( LevelEditor.selectedSprite == null )
               {
                  position.addY(my);
                  position.addX(mx);
                  position.addZ(mz);
                  if( input.altDown )
                     position.divide(4).multiply(4);
                  cursor.setPosition(position);
                  if( mz != 0 )
                  {
                     if( GameApp.getInstance().sceneManager.getMinLayer() >= 0 )
                        GameApp.getInstance().sceneManager.setMinLayer(cursor.getSprite().posZ / 4);
                     if( GameApp.getInstance().sceneManager.getMaxLayer() >= 0 )
                        GameApp.getInstance().sceneManager.setMaxLayer(cursor.getSprite().posZ / 4);
                  }
               }
               else if( input.altDown )
               {
                  // With a sprite selected, alt settles the sprite and discards this tick's
                  // offsets; otherwise the offsets are added to a copy of the sprite's position,
                  // which is then applied.
                  LevelEditor.selectedSprite.settle();
               }
               else
               {
                  final ShortVector3 spritePos;
                  (spritePos = LevelEditor.selectedSprite.getPositionCopy().copy()).addY(my);
                  spritePos.addX(mx);
                  spritePos.addZ(mz);
                  LevelEditor.selectedSprite.setPosition(spritePos);
               }
            }
            // Queued events are cleared at the end of every tick that has a cursor, after the
            // single polled event has been handled.
            input.clearEvents();
         }
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }

   /**
    * The sprite is disabled before its reference is dropped; the cube reference is simply cleared.
    */
   public static void clearSelection()
   {
      if( LevelEditor.selectedSprite != null )
      {
         LevelEditor.selectedSprite.setEnabled(false);
         LevelEditor.selectedSprite = null;
      }
      LevelEditor.selectedCube = null;
   }

   /**
    * clean runs only after both writes, so the hidden-cube removal and tile ticking it performs
    * come after the files are written. Any exception from these steps is shown in a dialog and
    * printed, and the preview image is still written afterwards; if the first write throws,
    * heightMapMode stays false. The preview goes to levels-img as the level file name with .xml
    * replaced by .png, followed by a log line.
    */
   private static void save() throws IOException
   {
      try
      {
         Editor.getInstance().ensureDirectories(GameApp.getInstance().levelLoader.folder);
         // The loader writes twice, first in full form and then, with heightMapMode set, in the height-map form the game loads.
         VoxelMap.heightMapMode = false;
         GameApp.getInstance().levelLoader.write();
         VoxelMap.heightMapMode = true;
         GameApp.getInstance().levelLoader.write();
         clean();
      }
      catch( Exception e )
      {
         JOptionPane.showMessageDialog(null, "Error : " + e.toString());
         e.printStackTrace();
      }
      // The preview uses one pixel per cell, coloured by the top opaque Tile2 in that column.
      final ImageBuffer image = ImageUtils.createBuffer(GameApp.getInstance().getCurrentLevel().size.width, GameApp.getInstance().getCurrentLevel().size.height);
      for( int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; ++y )
         {
            GameApp.getInstance().getCurrentLevel();
            for( int z = VoxelMap.getDefaultHeight(); z >= 0; --z )
            {
               Tile3 cell;
               // The downward scan stops at the first opaque Tile2; opaque cells of other types
               // are passed over, and a column with no opaque Tile2 leaves its pixel unset.
               if( !(cell = ChunkCache.getInstance().getChunkIfLoaded(x, y, z)).isTransparent() )
               {
                  if( cell instanceof Tile2 )
                  {
                     image.setPixel(x, y, ((Tile)((Tile2)cell).getOutputs().get(0)).getMainColor());
                     break;
                  }
                  continue;
               }
            }
         }
      }
      final OutputStream stream = GameApp.getInstance().storage.createWriter("levels-img", GameApp.getInstance().levelLoader.folder, GameApp.getInstance().levelLoader.fileName.replace(".xml", "") + ".png").openStream();
      ImageIO.write(((AwtImageBuffer)image).getImage(), "png", stream);
      MessageLog2.getInstance().log("Level saved (" + GameApp.getInstance().levelLoader.folder + "/" + GameApp.getInstance().levelLoader.fileName + ")");
   }

   /**
    * Prints, for the block chosen in the block selector, its label, a blank line, and then one
    * line per row y with one digit per column x: 1 when any layer in that column holds an opaque,
    * full-height Tile2 whose first output has the same label, 0 otherwise. A 3 by 2 level prints
    * two lines of three digits. Nothing is printed when no block is selected.
    */
   private static void printTextureMap()
   {
      if( Editor.getInstance().getBlockSelector().getSelected() != null )
      {
         final Element2 element = Editor.getInstance().getBlockSelector().getSelected();
         final String name = element.label;
         System.out.println(name);
         System.out.println("");
         for( int y = 0; y < GameApp.getInstance().getCurrentLevel().size.height; ++y )
         {
            for( int x = 0; x < GameApp.getInstance().getCurrentLevel().size.width; ++x )
            {
               boolean found = false;
               int z = 0;
               while( true )
               {
                  GameApp.getInstance().getCurrentLevel();
                  if( z > VoxelMap.getDefaultHeight() )
                     break;
                  Tile3 cell;
                  Tile2 cube;
                  if( (cell = ChunkCache.getInstance().getChunkIfLoaded(x, y, z)) instanceof Tile2 && !cell.isTransparent() && (cube = (Tile2)cell).isFullHeight() && ((Tile)cube.getOutputs().get(0)).label.equals(name) )
                     found = true;
                  ++z;
               }
               if( found )
                  System.out.print("1");
               else
                  System.out.print("0");
            }
            System.out.println("");
         }
      }
   }

   /**
    * Three behaviours by modifier. ctrl moves the flooded region under the cursor down one cell;
    * shift calls refreshCubes; with neither, the cell one layer above each flooded cell, when
    * loaded, is turned into an entity and has its blocks emptied.
    */
   private static void wallDown()
   {
      final KeyState input = GameApp.getInstance().renderListener;
      if( input.ctrlDown )
      {
         final MainCursor cursor;
         Tile3 cell;
         if( (cursor = MainCursor.instance) != null && cursor.getSprite().posZ > 0 && (cell = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite())) instanceof Tile2 )
         {
            final Tile2 start = (Tile2)cell;
            CubeBrush.getInstance();
            final List<Tile2> tiles;
            if( (tiles = CubeBrush.floodSameTiles(cursor.getSprite(), (Tile)start.getOutputs().get(0), true)).size() > 0 )
            {
               for( final Tile2 tile : tiles )
               {
                  // For each flooded tile, the cell one layer down (addZ(-4)) becomes the
                  // receiver. Each of the 16 voxel columns copies the first non-null texture found
                  // scanning the tile from bz 3 down to 0 into all four voxels of the lower
                  // column; a column with stone at bz 0 and 1 and nothing above fills the lower
                  // column with stone, and an empty column leaves it unchanged.
                  final Tile2 lower = ChunkCache.getInstance().getChunkIfLoadedAt(tile.getSprite().copy3().addZ(-4)).toEntity(tile.getSprite().copy3().addZ(-4));
                  // copy the topmost texture of each column into the cube below
                  for( int bx = 0; bx < 4; ++bx )
                  {
                     for( int by = 0; by < 4; ++by )
                     {
                        Tile topMaterial = null;
                        for( int bz = 3; bz >= 0; --bz )
                        {
                           if( (topMaterial = VoxelMap.instance.getTexture((tile.getPosition().posX << 2) + bx, (tile.getPosition().posY << 2) + by, (tile.getPosition().posZ << 2) + bz)) != null )
                              break;
                        }
                        if( topMaterial != null )
                        {
                           for( int bz2 = 0; bz2 < 4; ++bz2 )
                           {
                              VoxelMap.instance.setBlockTexture((lower.getPosition().posX << 2) + bx, (lower.getPosition().posY << 2) + by, (lower.getPosition().posZ << 2) + bz2, topMaterial);
                           }
                        }
                     }
                  }
                  ((MiniCube)tile).setBlocks(new ArrayList<>());
                  tile.onNeighbourChanged();
                  tile.onRemove();
                  tile.onPostUpdate();
                  tile.markRegion();
                  // Attributes move down only when the tile has at least one; the lower cell's own
                  // attributes are cleared first, and the id moves only inside this branch, so a
                  // tile with an id but no attributes keeps its id.
                  if( tile.getAttributes() != null && tile.getAttributes().size() > 0 )
                  {
                     lower.getAttributes().clear();
                     for( final Map.Entry entry : (Set<Map.Entry>)tile.getAttributes().entrySet() )
                        lower.getAttributes().put(entry.getKey(), entry.getValue());
                     tile.getAttributes().clear();
                     if( tile.hasId() )
                     {
                        lower.setId(tile.getId());
                        tile.setId((String)null);
                     }
                  }
                  lower.onPostUpdate();
                  lower.onNeighbourChanged();
                  lower.onRemove();
                  lower.markRegion();
                  // Sprites in the tile's cell and in the cell above it are settled once both
                  // cells have been updated.
                  for( final LevelObject gameElement : (List<LevelObject>)ChunkCache.getInstance().getEntityListFor(tile.getSprite()) )
                  {
                     if( gameElement instanceof Sprite )
                     {
                        ((Creature2)gameElement).settle();
                     }
                  }
                  for( final LevelObject gameElement : (List<LevelObject>)ChunkCache.getInstance().getEntityListFor(tile.getSprite().copy3().addZ(4)) )
                  {
                     if( gameElement instanceof Sprite )
                     {
                        new StringBuilder("< gameElement=").append(gameElement).toString();
                        Log.trace();
                        ((Creature2)gameElement).settle();
                        new StringBuilder("> gameElement=").append(gameElement).toString();
                        Log.trace();
                     }
                  }
               }
            }
         }
         // Lighting is refreshed once after all tiles, even when the flood found nothing.
         GameApp.getInstance().getCurrentLevel().refreshLighting();
         return;
      }
      else if( input.shiftDown )
      {
         refreshCubes();
      }
      else
      {
         final MainCursor cursor;
         Tile3 cell;
         if( (cursor = MainCursor.instance) != null && (cell = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite())) instanceof Tile2 )
         {
            final Tile2 start = (Tile2)cell;
            CubeBrush.getInstance();
            final List<Tile2> tiles;
            if( (tiles = CubeBrush.floodSameTiles(cursor.getSprite(), (Tile)start.getOutputs().get(0), true)).size() > 0 )
            {
               // Every flooded cell whose upper neighbour (addZ(4)) is loaded has that upper cell
               // turned into a MiniCube entity with an empty block list, then notified and marked.
               for( final Tile2 block : tiles )
               {
                  if( ChunkCache.getInstance().getChunkIfLoadedAt(block.getSprite().copy3().addZ(4)) != null )
                  {
                     final MiniCube above = (MiniCube)ChunkCache.getInstance().getChunkIfLoadedAt(block.getSprite().copy3().addZ(4)).toEntity(block.getSprite().copy3().addZ(4));
                     above.setBlocks(new Vector<>());
                     above.onNeighbourChanged();
                     above.markRegion();
                  }
               }
            }
         }
      }
   }

   /**
    * With ctrl, moves the flooded region under the cursor up or fills it to its top texture;
    * without ctrl, copies the flooded material one cell up, or one cell down with shift.
    */
   private static void wallUp()
   {
      final KeyState input = GameApp.getInstance().renderListener;
      if( input.ctrlDown )
      {
         final MainCursor cursor;
         Tile2 current;
         if( (cursor = MainCursor.instance) != null && (current = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite()).toEntity(cursor.getSprite())) instanceof Tile2 )
         {
            List<Tile2> tiles = null;
            // A cell with no outputs gets no flood. If the flood is empty, it restarts from the
            // cell below and useLower is set, so each flooded tile then acts as the lower cell and
            // the cell above it is the target.
            if( current.getOutputs().size() > 0 )
            {
               CubeBrush.getInstance();
               tiles = CubeBrush.floodSameTiles(cursor.getSprite(), (Tile)current.getOutputs().get(0), true);
            }
            boolean useLower = false;
            if( (tiles == null || tiles.size() == 0) && ChunkCache.getInstance().getChunkIfLoadedAt(current.getSprite().copy3().addZ(-4)) != null )
            {
               final Tile2 below = ChunkCache.getInstance().getChunkIfLoadedAt(current.getSprite().copy3().addZ(-4)).toEntity(current.getSprite().copy3().addZ(-4));
               CubeBrush.getInstance();
               tiles = CubeBrush.floodSameTiles(below.getSprite(), (Tile)below.getOutputs().get(0), true);
               useLower = true;
            }
            if( tiles != null && tiles.size() > 0 )
            {
               for( final Tile2 tile : tiles )
               {
                  final Tile2 source = tile;
                  // Without useLower the flooded tile is both source and target, and lower is the
                  // cell below when loaded; with useLower, source and lower are the flooded tile
                  // and target is the cell above.
                  Tile2 target = source;
                  Tile2 lower = null;
                  if( useLower )
                  {
                     lower = source;
                     target = ChunkCache.getInstance().getChunkIfLoadedAt(target.getSprite().copy3().addZ(4)).toEntity(target.getSprite().copy3().addZ(4));
                  }
                  else if( ChunkCache.getInstance().getChunkIfLoadedAt(target.getSprite().copy3().addZ(-4)) != null )
                  {
                     lower = ChunkCache.getInstance().getChunkIfLoadedAt(target.getSprite().copy3().addZ(-4)).toEntity(target.getSprite().copy3().addZ(-4));
                  }
                  // copy the topmost texture of each column into the target cube
                  for( int bx2 = 0; bx2 < 4; ++bx2 )
                  {
                     for( int by2 = 0; by2 < 4; ++by2 )
                     {
                        Tile topMaterial = null;
                        for( int bz2 = 3; bz2 >= 0; --bz2 )
                        {
                           if( (topMaterial = VoxelMap.instance.getTexture((source.getPosition().posX << 2) + bx2, (source.getPosition().posY << 2) + by2, (source.getPosition().posZ << 2) + bz2)) != null )
                              break;
                        }
                        // When a source column has no texture in any of its four voxels, the lower
                        // cell's column supplies it instead, again scanned from the top. The
                        // texture found fills all four voxels of the target column, so a column
                        // textured only at bz 0 becomes solid in that texture.
                        if( topMaterial == null && lower != null )
                        {
                           for( int bz3 = 3; bz3 >= 0; --bz3 )
                           {
                              topMaterial = VoxelMap.instance.getTexture((lower.getPosition().posX << 2) + bx2, (lower.getPosition().posY << 2) + by2, (lower.getPosition().posZ << 2) + bz3);
                              if( topMaterial != null )
                                 break;
                           }
                        }
                        if( topMaterial != null )
                        {
                           for( int bz3 = 0; bz3 < 4; ++bz3 )
                           {
                              VoxelMap.instance.setBlockTexture((target.getPosition().posX << 2) + bx2, (target.getPosition().posY << 2) + by2, (target.getPosition().posZ << 2) + bz3, topMaterial);
                           }
                        }
                     }
                  }
                  // The lower cell is emptied after its texture has been copied, and its
                  // attributes and id move up to the target under the same rule as in wallDown:
                  // the id moves only when there is at least one attribute.
                  if( lower != null )
                  {
                     ((MiniCube)lower).setBlocks(new ArrayList<>());
                     lower.onNeighbourChanged();
                     lower.onRemove();
                     lower.markRegion();
                     if( lower.getAttributes() != null && lower.getAttributes().size() > 0 )
                     {
                        target.getAttributes().clear();
                        for( final Map.Entry entry : (Set<Map.Entry>)lower.getAttributes().entrySet() )
                           target.getAttributes().put(entry.getKey(), entry.getValue());
                        lower.getAttributes().clear();
                        if( lower.hasId() )
                        {
                           target.setId(lower.getId());
                           lower.setId((String)null);
                        }
                     }
                  }
                  target.onPostUpdate();
                  target.onNeighbourChanged();
                  target.onRemove();
                  target.markRegion();
                  if( lower != null )
                  {
                     // Sprites in the lower cell and in the target cell are lifted to the target's
                     // sprite z plus its computed height plus 4 and then settled; a target at z 8
                     // with height 4 puts them at z 16.
                     final ArrayList elementsLower = ChunkCache.getInstance().getEntityListFor(lower.getSprite());
                     for( final LevelObject gameElement : (ArrayList<LevelObject>)elementsLower )
                     {
                        if( gameElement instanceof Sprite )
                        {
                           final Creature2 sprite;
                           final ShortVector3 spritePos;
                           (spritePos = (sprite = (Creature2)gameElement).getPositionCopy().copy3()).posZ = (short) (target.getSprite().posZ + target.computeHeight() + 4);
                           sprite.setPosition(spritePos);
                           sprite.settle();
                        }
                     }
                  }
                  final ArrayList elementsTarget = ChunkCache.getInstance().getEntityListFor(target.getSprite());
                  for( final LevelObject gameElement : (ArrayList<LevelObject>)elementsTarget )
                  {
                     if( gameElement instanceof Sprite )
                     {
                        final Creature2 sprite;
                        final ShortVector3 spritePos;
                        (spritePos = (sprite = (Creature2)gameElement).getPositionCopy().copy3()).posZ = (short) (target.getSprite().posZ + target.computeHeight() + 4);
                        sprite.setPosition(spritePos);
                        sprite.settle();
                     }
                  }
               }
            }
         }
         return;
      }
      else
      {
         // zmul is the step from the flooded layer to the written layer: 4 writes one cell above a
         // region found one cell below the cursor, and with shift -4 writes one cell below a
         // region found one cell above. With the cursor at z 12 and no shift, the flood runs at z
         // 8 and the cells at z 12 are filled.
         int zmul = 4;
         if( input.shiftDown )
            zmul = -4;
         final MainCursor cursor;
         Tile3 target;
         if( (cursor = MainCursor.instance) != null && (target = ChunkCache.getInstance().getChunkIfLoadedAt(cursor.getSprite().copy3().addZ(-zmul))) instanceof Tile2 )
         {
            final Tile2 start = (Tile2)target;
            CubeBrush.getInstance();
            final List<Tile2> tiles;
            if( (tiles = CubeBrush.floodSameTiles(cursor.getSprite().copy3().addZ(-zmul), (Tile)start.getOutputs().get(0), true)).size() > 0 )
            {
               for( final Tile2 block : tiles )
               {
                  if( ChunkCache.getInstance().getChunkIfLoadedAt(block.getSprite().copy3().addZ(zmul)) != null )
                  {
                     // Each loaded neighbour becomes a MiniCube whose only block is the flooded
                     // cell's first output; transferHeat is called with the flooded cell before
                     // the update, notify and mark calls.
                     final MiniCube neighbour = (MiniCube)ChunkCache.getInstance().getChunkIfLoadedAt(block.getSprite().copy3().addZ(zmul)).toEntity(block.getSprite().copy3().addZ(zmul));
                     final Vector<Object> outputs;
                     (outputs = new Vector<>()).add(block.getOutputs().get(0));
                     neighbour.setBlocks(outputs);
                     neighbour.transferHeat(block);
                     neighbour.onPostUpdate();
                     neighbour.onNeighbourChanged();
                     neighbour.markRegion();
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the mode the limitz key last set, Normal until the first press.
    */
   public final ZLimitMode getViewMode()
   {
      return viewMode;
   }
}
