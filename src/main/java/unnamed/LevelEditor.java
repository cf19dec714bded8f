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

public final class LevelEditor extends Application
{
   private long tickCount;
   private ViewMode viewMode;
   public static Sprite selectedSprite = null;
   public static Block selectedCube = null;
   private static LevelEditor instance;

   public static LevelEditor getInstance()
   {
      return instance;
   }

   public LevelEditor()
   {
      tickCount = 0L;
      viewMode = ViewMode.Normal;
      instance = this;
   }

   // checks the 3x3x3 neighbourhood of the cube
   private static boolean isHidden(final Block cube)
   {
      for( int x = -1; x <= 1; ++x )
      {
         for( int y = -1; y <= 1; ++y )
         {
            for( int z = -1; z <= 1; ++z )
            {
               Cell neighbour;
               if( (neighbour = CellRegistry.getInstance().getChunkIfLoaded(cube.getGridPosition().posX + x, cube.getGridPosition().posY + y, cube.getGridPosition().posZ + z)) != null && neighbour.isTransparent() )
               {
                  // A transparent neighbour at the same level or above always exposes the cube. A
                  // transparent neighbour one level below exposes it only when the column under
                  // that opening is clear all the way down.
                  if( z != -1 )
                     return false;
                  boolean descend = true;
                  // Scans the column under the transparent neighbour from z = 0 up to the
                  // neighbour's own level, with that level excluded. The first opaque loaded cell
                  // in that column means the opening is closed from below.
                  for( int j = 0; j < cube.getGridPosition().posZ + z; ++j )
                  {
                     Cell below;
                     if( (below = CellRegistry.getInstance().getChunkIfLoaded(cube.getGridPosition().posX + x, cube.getGridPosition().posY + y, j)) != null &&
                           !below.isTransparent() )
                     {
                        descend = false;
                        break;
                     }
                  }
                  if( !descend )
                     return false;
               }
               // A null neighbour also fails this check, so cells that are not loaded never mark
               // the cube as visible.
               if( !(neighbour instanceof Block) )
                  continue;
               final Block other;
               // A Block that has an id, a computed height of 1 or less, or a resistance below the
               // threshold counts as something that keeps the cube visible. All three checks must
               // pass for every Block neighbour.
               if( (other = (Block)neighbour).hasId() )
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

   private static void clean()
   {
      removeHiddenCubes(true);
      Game.getInstance().getCurrentLevel().tickTiles();
   }

   /**
    * Turns into tiles every loaded cell that has a computed height of 0 or is transparent, across
    * the whole level. When removeHidden is true, it also strips cubes that isHidden reports as
    * fully enclosed. A render is requested in both cases.
    */
   private static void removeHiddenCubes(final boolean removeHidden)
   {
      int removed = 0;
      final LinkedList<MiniCube> tempStack = new LinkedList<MiniCube>();
      for( int x = 0; x < Game.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < Game.getInstance().getCurrentLevel().size.height; ++y )
         {
            int z = 0;
            while( true )
            {
               Game.getInstance().getCurrentLevel();
               // The bound is inclusive, so layer z == getDefaultHeight() is visited as well. The
               // second pass below stops one layer earlier.
               if( z > Level.getDefaultHeight() )
                  break;
               Cell cell;
               if( (cell = CellRegistry.getInstance().getChunkIfLoaded(x, y, z)) != null && ((cell instanceof MiniCube && ((MiniCube)cell).computeHeight() == 0) || cell.isTransparent()) )
                  cell.toTile();
               ++z;
            }
         }
      }
      if( removeHidden )
      {
         // The outermost ring of columns is skipped, so isHidden never looks at x-1 or y-1 below
         // 0, or at x+1 or y+1 past the last column.
         for( int x = 1; x < Game.getInstance().getCurrentLevel().size.width - 1; ++x )
         {
            for( int y = 1; y < Game.getInstance().getCurrentLevel().size.height - 1; ++y )
            {
               int z = 0;
               while( true )
               {
                  Game.getInstance().getCurrentLevel();
                  if( z >= Level.getDefaultHeight() )
                     break;
                  final Cell cell;
                  // The result is dereferenced without a null check, so every cell in this range
                  // has to be loaded. The cast below then treats any Block as a MiniCube.
                  if( !(cell = CellRegistry.getInstance().getChunkIfLoaded(x, y, z)).isTransparent() && cell instanceof Block )
                  {
                     final MiniCube cube;
                     if( isHidden(cube = (MiniCube)cell) )
                        tempStack.add(cube);
                  }
                  ++z;
               }
            }
         }
         while( !tempStack.isEmpty() )
         {
            final MiniCube cube;
            (cube = tempStack.pop()).setOutputs(new ArrayList<>());
            ++removed;
            cube.toTile();
         }
         Console.getInstance().log("Removed " + removed + " cubes");
      }
      Game.getInstance();
      Game.requestRender();
   }

   private static void flatten()
   {
      // Runs over voxel coordinates, which are 4 per cell on each axis. For example, a 10×8 level
      // gives 40×32 voxel columns.
      for( int x = 0; x < Level.instance.size.width << 2; ++x )
      {
         for( int y = 0; y < Level.instance.size.height << 2; ++y )
         {
            final byte height = Level.instance.getHeight(x, y);
            // A negative height is skipped as having no surface. Otherwise every voxel under the
            // top one takes the top voxel's texture.
            if( height >= 0 )
            {
               final byte tex = Level.instance.getVoxel(x, y, height);
               for( int z = 0; z < height; ++z )
               {
                  Level.instance.setVoxel(x, y, z, tex);
                  // Divides by 4 to go from voxel to cell coordinates. The cell has to be loaded,
                  // because the result is dereferenced right away.
                  CellRegistry.instance.getChunkIfLoaded(x / 4, y / 4, z / 4).getChunk(BlockPos.obtain(x, y, z));
               }
            }
         }
      }
      // Runs lighting first, then the tile refresh, then the tick, so the tiles are rebuilt after
      // the new voxels are in place.
      Level.instance.updateLighting();
      Level.instance.refreshTiles();
      Level.instance.tickTiles();
   }

   /**
    * Dumps to stdout the cubes that have an id, the sprites found in the registry and in the
    * cells, and the sprites whose descriptor name contains "randombox", followed by their count.
    */
   private static void printContents()
   {
      System.out.println("Tiles :");
      for( int x = 0; x < Game.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < Game.getInstance().getCurrentLevel().size.height; ++y )
         {
            int z = 0;
            while( true )
            {
               Game.getInstance().getCurrentLevel();
               if( z > Level.getDefaultHeight() )
                  break;
               Cell cell;
               final Block cube;
               if( (cell = CellRegistry.getInstance().getChunkIfLoaded(x, y, z)) instanceof Block && (cube = (Block)cell).hasId() )
                  System.out.println(cube);
               ++z;
            }
         }
      }
      System.out.println("Sprites :");
      for( final Map.Entry entry : (Set<Map.Entry>)SpriteRegistry.instance.getByName().entrySet() )
      {
         BaseObject value;
         if( (value = (BaseObject)entry.getValue()) instanceof Sprite )
            System.out.println(value);
      }
      System.out.println("Sprites :");
      for( int x = 0; x < Game.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < Game.getInstance().getCurrentLevel().size.height; ++y )
         {
            int z = 0;
            while( true )
            {
               Game.getInstance().getCurrentLevel();
               // Inclusive bound, matching the first pass in removeHiddenCubes.
               if( z > Level.getDefaultHeight() )
                  break;
               final List elementsHere;
               if( (elementsHere = CellRegistry.getInstance().getObjectsAt(x, y, z).getElements()) != null )
               {
                  for( final GameElement element : (List<GameElement>)elementsHere )
                  {
                     if( element instanceof Sprite )
                        System.out.println(element);
                  }
               }
               ++z;
            }
         }
      }
      System.out.println("Boxes :");
      int total = 0;
      for( final Map.Entry entry : (Set<Map.Entry>)SpriteRegistry.instance.getByName().entrySet() )
      {
         BaseObject value;
         if( (value = (BaseObject)entry.getValue()) instanceof Sprite && value.getDescriptor().name.contains("randombox") )
         {
            ++total;
            System.out.println(value);
         }
      }
      System.out.println("==> " + total);
   }

   private static File findJarFile()
   {
      // The parent directory is computed but never used, so this method always returns null. Its
      // only caller ignores the result.
      try
      {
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
      // Starts at layer 1, so layer 0 is never touched. It casts every cell to Block with no null
      // or type check, so every cell in the range must be a loaded Block.
      int z = 1;
      while( true )
      {
         Game.getInstance().getCurrentLevel();
         if( z > Level.getDefaultHeight() )
            break;
         for( int x = 0; x < Game.getInstance().getCurrentLevel().size.width; ++x )
         {
            for( int y = 0; y < Game.getInstance().getCurrentLevel().size.height; ++y )
            {
               ((Block)CellRegistry.getInstance().getChunkIfLoaded(x, y, z)).onDestroy();
            }
         }
         ++z;
      }
   }

   private static void smoothTerrain()
   {
      // The result depends on the tool mode and on the modifiers held: alt, control and shift in
      // MiniCube mode, and control alone in the other modes. When no modifier is held, it falls
      // back to a plain brush action.
      final InputState input = Game.getInstance().renderListener;
      if( Editor.getInstance().getToolMode().mode == ToolMode.MiniCube )
      {
         if( input.altDown )
         {
            final Cursor2 cursor = Cursor2.instance;
            Cell cell;
            if( (cell = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition().copy().addZ(0))) instanceof Block )
            {
               final Block start = (Block)cell;
               CubeBrush.getInstance();
               final List<Block> tiles;
               // Flood-fills from the cube under the cursor across neighbouring cubes that share
               // its first output material.
               if( (tiles = CubeBrush.floodSameTiles(cursor.getPosition().copy().addZ(0), (BlockData)start.getOutputs().get(0), false)).size() > 0 )
               {
                  for( final Block tile : tiles )
                  {
                     // Walks the 4×4×4 voxels of each cube. The neighbour reads at offsets of -1
                     // and +1 can reach into the adjacent cubes.
                     for( byte bz = 0; bz < 4; ++bz )
                     {
                        for( byte by = 0; by < 4; ++by )
                        {
                           for( byte bx = 0; bx < 4; ++bx )
                           {
                              final byte center = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by, tile.getPosition().posZ + bz);
                              Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by, tile.getPosition().posZ + bz - 1);
                              final byte above = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by, tile.getPosition().posZ + bz + 1);
                              final byte left = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx - 1, tile.getPosition().posY + by, tile.getPosition().posZ + bz);
                              final byte right = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx + 1, tile.getPosition().posY + by, tile.getPosition().posZ + bz);
                              final byte up = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by - 1, tile.getPosition().posZ + bz);
                              final byte down = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by + 1, tile.getPosition().posZ + bz);
                              final byte leftAbove = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx - 1, tile.getPosition().posY + by, tile.getPosition().posZ + bz + 1);
                              final byte rightAbove = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx + 1, tile.getPosition().posY + by, tile.getPosition().posZ + bz + 1);
                              final byte upAbove = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by - 1, tile.getPosition().posZ + bz + 1);
                              final byte downAbove = Game.getInstance().getCurrentLevel().getVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by + 1, tile.getPosition().posZ + bz + 1);
                              // Only exposed surface voxels (solid, with open space above) that
                              // touch a different texture are candidates.
                              if( center != 0 && above == 0 )
                                 if( left != center || right != center || up != center || down != center )
                                 {
                                    // take the texture of a differing neighbour that is open above
                                    byte neighbour = 0;
                                    // The checks run in the order left, right, up, down, and a
                                    // later match overwrites an earlier one. So when several
                                    // neighbours qualify, down wins over up, up over right, and
                                    // right over left.
                                    if( left != center && left != 0 && leftAbove == 0 )
                                       neighbour = left;
                                    if( right != center && right != 0 && rightAbove == 0 )
                                       neighbour = right;
                                    if( up != center && up != 0 && upAbove == 0 )
                                       neighbour = up;
                                    if( down != center && down != 0 && downAbove == 0 )
                                       neighbour = down;
                                    if( neighbour != 0 )
                                       if( RandomSource.shared.nextInt(5) == 0 )
                                          Editor.getInstance().getLevel().setVoxel(tile.getPosition().posX + bx, tile.getPosition().posY + by, tile.getPosition().posZ + bz, neighbour);
                                 }
                           }
                        }
                     }
                     tile.onNeighbourChanged();
                     tile.markRegion();
                  }
               }
            }
            // Surface edits can leave cubes empty, so empty or transparent cells are turned into
            // tiles afterwards. Enclosed cubes are kept.
            removeHiddenCubes(false);
            return;
         }
         if( input.controlDown )
         {
            final Cursor2 cursor = Cursor2.instance;
            final Cell cell = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition().copy().addZ(0));
            // The arrays are padded by one cell on each side and then scaled to voxels, since <<
            // binds looser than +. For a width of 10, that gives (10 + 2) << 2 = 48 entries. Index
            // 1 + x maps voxel x, so the ±1 neighbour reads below never go out of bounds.
            final double[][] heights = new double[Game.getInstance().getCurrentLevel().size.width + 2 << 2][Game.getInstance().getCurrentLevel().size.height + 2 << 2];
            final int[][] surface = new int[Game.getInstance().getCurrentLevel().size.width + 2 << 2][Game.getInstance().getCurrentLevel().size.height + 2 << 2];
            final int[][] heights2 = new int[Game.getInstance().getCurrentLevel().size.width + 2 << 2][Game.getInstance().getCurrentLevel().size.height + 2 << 2];
            if( cell instanceof Block )
            {
               new FillHelper();
               final Block start = (Block)cell;
               CubeBrush.getInstance();
               final List<Block> tiles2;
               if( (tiles2 = CubeBrush.floodSameTiles(cursor.getPosition().copy().addZ(0), (BlockData)start.getOutputs().get(0), false)).size() > 0 )
               {
                  // record the surface height of every column
                  for( final Block tile : tiles2 )
                  {
                     for( byte bz2 = 0; bz2 < 4; ++bz2 )
                     {
                        for( byte by2 = 0; by2 < 4; ++by2 )
                        {
                           for( byte bx2 = 0; bx2 < 4; ++bx2 )
                           {
                              final boolean free = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2);
                              final boolean freeAbove = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2 + 1);
                              // Records the top voxel of each column, which is a solid voxel with
                              // an open voxel above it. When there are several such voxels in a
                              // column, the last one scanned (the highest in the cube) wins.
                              if( !free && freeAbove )
                              {
                                 final int height = tile.getPosition().posZ + bz2;
                                 surface[1 + tile.getPosition().posX + bx2][1 + tile.getPosition().posY + by2] = height;
                                 heights2[1 + tile.getPosition().posX + bx2][1 + tile.getPosition().posY + by2] = height;
                              }
                           }
                        }
                     }
                  }
                  // average each column with its neighbours
                  for( int x2 = 0; x2 < Game.getInstance().getCurrentLevel().size.width << 2; ++x2 )
                  {
                     for( int y2 = 0; y2 < Game.getInstance().getCurrentLevel().size.height << 2; ++y2 )
                     {
                        final double center = heights2[x2 + 1][y2 + 1];
                        // A height of 0 means there is no surface in that column. Such columns are
                        // left out of the average and keep a smoothed height of 0.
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
                           // Takes the average of the 3×3 mean (which includes the column itself)
                           // and the centre. For example, with a centre of 8 and neighbours
                           // summing to 72 over 9 columns, the result is (8 + 8) / 2 = 8. With a
                           // centre of 8 and a sum of 63 over 9 columns, it is (7 + 8) / 2 = 7.5.
                           heights[x2 + 1][y2 + 1] = (sum / count + center) / 2.0;
                        }
                     }
                  }
                  for( int x2 = 0; x2 < Game.getInstance().getCurrentLevel().size.width << 2; ++x2 )
                  {
                     for( int y2 = 0; y2 < Game.getInstance().getCurrentLevel().size.height << 2; ++y2 )
                     {
                        final int target = surface[x2 + 1][y2 + 1];
                        final double current = heights[x2 + 1][y2 + 1];
                        // The further the smoothed height sits below the recorded surface, the
                        // more likely the layer is rewritten. Below by more than 0.25 it always
                        // happens. Below by more than 0.12 it happens half the time. Below by any
                        // amount it happens a third of the time.
                        if( current + 0.25 < target || (current + 0.12 < target && RandomSource.shared.nextInt(2) == 0) || (current < target && RandomSource.shared.nextInt(3) == 0) )
                           Editor.getInstance().getLevel().setLayer(x2, y2, target);
                     }
                  }
                  for( final Block tile : tiles2 )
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
            final Cursor2 cursor = Cursor2.instance;
            Cell cell;
            if( (cell = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition().copy().addZ(0))) instanceof Block )
            {
               final FillHelper fh = new FillHelper();
               // The argument order is height first, then width, both padded and scaled to voxels
               // as above.
               fh.fillLayers(Game.getInstance().getCurrentLevel().size.height + 2 << 2, Game.getInstance().getCurrentLevel().size.width + 2 << 2, 40);
               final Block start = (Block)cell;
               CubeBrush.getInstance();
               final List<Block> tiles3;
               if( (tiles3 = CubeBrush.floodSameTiles(cursor.getPosition().copy().addZ(0), (BlockData)start.getOutputs().get(0), false)).size() > 0 )
               {
                  for( final Block tile : tiles3 )
                  {
                     for( byte bz2 = 0; bz2 < 4; ++bz2 )
                     {
                        for( byte by2 = 0; by2 < 4; ++by2 )
                        {
                           for( byte bx2 = 0; bx2 < 4; ++bx2 )
                           {
                              // This reads the voxel through grid position << 2. The reads below
                              // use getPosition, so the two only agree if getPosition is already
                              // in voxel units.
                              final boolean free = Level.instance.isOpen((tile.getGridPosition().posX << 2) + bx2, (tile.getGridPosition().posY << 2) + by2, (tile.getGridPosition().posZ << 2) + bz2);
                              Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2 - 1);
                              final boolean freeAbove = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2 + 1);
                              final boolean leftFree = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2 - 1, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2);
                              final boolean rightFree = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2 + 1, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2);
                              final boolean upFree = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2 - 1, tile.getPosition().posZ + bz2);
                              final boolean downFree = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2 + 1, tile.getPosition().posZ + bz2);
                              final boolean leftFreeAbove = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2 - 1, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2 + 1);
                              final boolean rightFreeAbove = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2 + 1, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2 + 1);
                              final boolean upFreeAbove = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2 - 1, tile.getPosition().posZ + bz2 + 1);
                              final boolean downFreeAbove = Game.getInstance().getCurrentLevel().isOpen(tile.getPosition().posX + bx2, tile.getPosition().posY + by2 + 1, tile.getPosition().posZ + bz2 + 1);
                              // An exposed voxel next to an open side (open at its level and one
                              // level up) is rewritten with a 1-in-5 chance.
                              if( !free && freeAbove && (  (leftFree && leftFreeAbove) || (rightFree && rightFreeAbove) || (upFree && upFreeAbove) || (downFree && downFreeAbove) ) && RandomSource.shared.nextInt(5) == 0 )
                                 Editor.getInstance().getLevel().setLayer(tile.getPosition().posX + bx2, tile.getPosition().posY + by2, tile.getPosition().posZ + bz2);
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
         final Cursor2 cursor = Cursor2.instance;
         CubeBrush.getInstance().updateSideShapes(cursor.getPosition().copy());
         return;
      }
      else
      {
         if( input.controlDown )
         {
            final Cursor2 cursor = Cursor2.instance;
            final Cell cell = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition().copy().addZ(0));
            if( cell instanceof Block )
            {
               final Block start;
               final BlockData material = (BlockData)(start = (Block)cell).getOutputs().get(0);
               CubeBrush.getInstance();
               final List<Block> tiles4;
               if( (tiles4 = CubeBrush.floodSameTiles(cursor.getPosition().copy().addZ(0), (BlockData)start.getOutputs().get(0), false)).size() > 0 )
               {
                  // Finds the lowest cube in the flooded region. Every other cube is emptied, and
                  // the cube at that lowest height in its column gets the material instead.
                  int minHeight = 2147483647;
                  for( final Block tile : tiles4 )
                  {
                     // Integer.MAX_VALUE is used as the start value, so a non-empty list always
                     // lowers it.
                     if( tile.getPosition().posZ < minHeight )
                        minHeight = tile.getPosition().posZ;
                  }
                  for( final Block tile : tiles4 )
                  {
                     if( tile.getPosition().posZ == minHeight )
                     {
                        tile.onEvent(Texture2.getCube(), Direction.East);
                     }
                     else
                     {
                        ((MiniCube)tile).setOutputs(new Vector<>());
                        Block base;
                        (base = CellRegistry.getInstance().getChunkIfLoaded(tile.getPosition().copy().withZ(minHeight)).getChunk(tile.getPosition().copy().withZ(minHeight))).onEvent(Texture2.getCube(), Direction.East);
                        ((MiniCube)base).setOutputs(new Vector<>());
                        // The cleared base gets exactly one output, the material of the starting
                        // cube.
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
         final Cursor2 cursor;
         if( (cursor = Cursor2.instance) != null )
         {
            CubeBrush.getInstance().fillArea(cursor.getPosition().copy());
            removeHiddenCubes(false);
            Game.getInstance().getCurrentLevel().tickTiles();
         }
      }
   }

   private static void pickUp()
   {
      final Cursor2 cursor;
      if( (cursor = Cursor2.instance) != null )
      {
         if( Editor.getInstance().getToolMode().mode == ToolMode.MiniCube && CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition()) instanceof Block )
         {
            // Reads the material at the cursor so the brush can paint with it.
            final BlockPos pos = cursor.getPosition();
            Editor.getInstance().getTileTool().setElement(Editor.getInstance().getLevel().getBlockData(pos.posX, pos.posY, pos.posZ));
         }
         if( (Editor.getInstance().getToolMode().mode == ToolMode.Tile || Editor.getInstance().getToolMode().mode == ToolMode.Shape || Editor.getInstance().getToolMode().mode == ToolMode.Texture) )
         {
            final Cell cell;
            if( (cell = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition())) instanceof Block )
            {
               final Block cube = (Block)cell;
               Editor.getInstance().getTileTool().setElement((Element2)cube.getOutputs().get(0));
               final VoxelGrid voxToEdit = Editor.getInstance().getVoxelTool();
               // Copies the 4×4×4 voxels of the cube under the cursor into the voxel tool, indexed
               // as [x][y][z]. The rotation is then reset to South, so the copy is pasted
               // unrotated.
               final byte[][][] data = new byte[4][4][4];
               for( int iz = 0; iz < 4; ++iz )
               {
                  for( int iy = 0; iy < 4; ++iy )
                  {
                     for( int ix = 0; ix < 4; ++ix )
                        data[ix][iy][iz] = Level.instance.getVoxel((cube.getGridPosition().posX << 2) + ix, (cube.getGridPosition().posY << 2) + iy, (cube.getGridPosition().posZ << 2) + iz);
                  }
               }
               voxToEdit.setData(data);
               Editor.getInstance().getRotation().direction.direction = Direction.South;
            }
         }
         if( Editor.getInstance().getToolMode().mode == ToolMode.Sprite )
         {
            final List elementsHere;
            if( (elementsHere = CellRegistry.getInstance().getObjectsInCell(cursor.getPosition()).getElements()).size() > 0 )
            {
               BaseObject gameElement = null;
               // Picks the first element in the cell that is not one of the editor cursors.
               for( final BaseObject element : (List<BaseObject>)elementsHere )
               {
                  if( !(element instanceof Cursor2) && !(element instanceof HelperCursor) )
                  {
                     gameElement = element;
                     break;
                  }
               }
               if( gameElement != null )
               {
                  Editor.getInstance().getSpriteTool().setElement(gameElement.getDescriptor().kind);
                  Editor.getInstance().getRotation().direction.direction = gameElement.getDescriptor().direction;
               }
               return;
            }
         }
      }
   }

   /**
    * Runs once per frame. The first tick loads the assets. After that, each tick handles at most
    * one polled key, plus any held-key cursor moves.
    */
   @Override
   public final void execute()
   {
      // The tick counter only grows and is never reset, so the startup branch runs exactly once.
      ++tickCount;
      if( tickCount == 1L )
      {
         Game.getInstance().loadAssets();
         Console.getInstance().log("Press F1 for help (tutorial");
      }
      final RunFlag runState = Game.getInstance().runState;
      if( Game.getInstance().getCurrentLevel() != null && Game.getInstance().getCurrentLevel().size != null )
      {
         Game.getInstance().renderer.begin();
      }
      final InputState input;
      final KeyRecord key = (input = Game.getInstance().renderListener).pollEvent();
      try
      {
         if( MainCursor.getInstance() != null && MainCursor.getInstance().getLocation() != null )
         {
            int keyX = 0;
            int keyY = 0;
            int keyZ = 0;
            final MainCursor cursor;
            // This is a copy of the cursor location. The moves below are applied to it and written
            // back through setPosition.
            final BlockPos position = BlockPos.obtain((cursor = MainCursor.getInstance()).getLocation());
            if( input.wasAnyPressed(input.keys.isAnyPressed("action")) )
               MainCursor.getInstance().onMessage(key);
            if( input.wasAnyPressed(input.keys.isAnyPressed("delete")) )
            {
               clearSelection();
               CubeBrush.getInstance();
               CubeBrush.eraseAt(position);
            }
            if( key != null )
            {
               Game.getInstance();
               Game.requestRender();
               if( key.getKeyName().equals("image") )
               {
                  final ImageBuffer flatImage;
                  // The flat image uses 8 pixels per voxel, i.e. width << 2 << 3. A 10-cell-wide
                  // level gives 320 pixels.
                  final Renderer flatRenderer = Renderer.create(flatImage = ImageUtils.createBuffer(Game.getInstance().getCurrentLevel().size.width << 2 << 3, Game.getInstance().getCurrentLevel().size.height << 2 << 3));
                  for( int x2 = 0; x2 < Game.getInstance().getCurrentLevel().size.width; ++x2 )
                  {
                     for( int y2 = 0; y2 < Game.getInstance().getCurrentLevel().size.height; ++y2 )
                     {
                        Game.getInstance().getCurrentLevel();
                        // Scans from the top down. The first opaque Block wins, and opaque cells
                        // that are not Blocks are skipped.
                        for( int zb = Level.getDefaultHeight(); zb >= 0; --zb )
                        {
                           Cell cell;
                           if( !(cell = CellRegistry.getInstance().getChunkIfLoaded(x2, y2, zb)).isTransparent() )
                           {
                              if( cell instanceof Block )
                              {
                                 flatRenderer.drawImageAt(((BlockData)((Block)cell).getOutputs().get(0)).getMainImage(), x2 << 2 << 3, y2 << 2 << 3);
                                 break;
                              }
                              continue;
                           }
                        }
                     }
                  }
                  final OutputStream stream = Game.getInstance().storage.openOutput("levels-img", Game.getInstance().levelLoader.folder, Game.getInstance().levelLoader.fileName.replace(".xml", "") + "_big.png").openStream();
                  ImageIO.write(((AwtImageBuffer)flatImage).getImage(), "png", stream);
                  final Rect bottomCorner = Utils.tileToScreen(BlockPos.obtain(Game.getInstance().getCurrentLevel().size.width << 2, Game.getInstance().getCurrentLevel().size.height << 2, 0));
                  final ImageBuffer isoImage;
                  // The iso image is sized from the screen position of the far x corner plus a
                  // 32-pixel margin, with 2 × 176 extra pixels of height.
                  final Renderer isoRenderer = Renderer.create(isoImage = ImageUtils.createBuffer(Utils.tileToScreen(BlockPos.obtain(Game.getInstance().getCurrentLevel().size.width << 2, 0, 0)).posX + 32, bottomCorner.posY + 176 + 176));
                  for( int x2 = 0; x2 < Game.getInstance().getCurrentLevel().size.width; ++x2 )
                  {
                     for( int y2 = 0; y2 < Game.getInstance().getCurrentLevel().size.height; ++y2 )
                     {
                        int zb2 = 0;
                        while( true )
                        {
                           Game.getInstance().getCurrentLevel();
                           if( zb2 > Level.getDefaultHeight() )
                              break;
                           Cell cell;
                           if( !(cell = CellRegistry.getInstance().getChunkIfLoaded(x2, y2, zb2)).isTransparent() )
                           {
                              if( cell instanceof Block )
                              {
                                 final Block cube;
                                 Utils.tileToScreen((cube = (Block)cell).getPosition());
                                 cube.refreshRegion();
                                 cube.onRender(isoRenderer);
                              }
                           }
                           ++zb2;
                        }
                     }
                  }
                  final OutputStream stream2 = Game.getInstance().storage.openOutput("levels-img", Game.getInstance().levelLoader.folder, Game.getInstance().levelLoader.fileName.replace(".xml", "") + "_iso.png").openStream();
                  ImageIO.write(((AwtImageBuffer)isoImage).getImage(), "png", stream2);
                  Console.getInstance().log("Image saved (" + Game.getInstance().levelLoader.folder + "/" + Game.getInstance().levelLoader.fileName + ")");
               }
               if( key.getKeyName().equals("save") )
                  save();
               if( key.getKeyName().equals("cancel") )
                  clearSelection();
               if( key.getKeyName().equals("mapproperties") )
               {
                  if( LevelEditor.selectedSprite != null )
                     PropertiesDialog.show(LevelEditor.selectedSprite, null, null);
                  else if( selectedCube != null )
                     PropertiesDialog.show(null, selectedCube, null);
                  else
                     PropertiesDialog.show(null, null, Game.getInstance().getCurrentLevel());
               }
               if( key.getKeyName().equals("qubicle") )
                  CubeTextureExporter.renderAll();
               if( key.getKeyName().equals("help") )
               {
                  try
                  {
                     File file2;
                     // Looks for the tutorial under user.dir first, then under a path relative to
                     // the working directory.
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
               if( key.getKeyName().equals("limitz") )
               {
                  final LevelEditor editor = this;
                  final MainCursor mainCursor = MainCursor.getInstance();
                  // Cycles through Normal, LimitZ, LimitMaxZ and back to Normal. A value of -1
                  // clears a layer limit. The cursor z is divided by 4 to get a cell layer.
                  if( editor.viewMode == ViewMode.Normal )
                     editor.viewMode = ViewMode.LimitZ;
                  else if( editor.viewMode == ViewMode.LimitZ )
                     editor.viewMode = ViewMode.LimitMaxZ;
                  else
                     editor.viewMode = ViewMode.Normal;
                  Console.getInstance().log("ViewMode is " + editor.viewMode);
                  if( editor.viewMode == ViewMode.LimitZ )
                  {
                     Game.getInstance().sceneManager.setMaxLayer(-1);
                     Game.getInstance().sceneManager.setMinLayer(mainCursor.getLocation().posZ / 4);
                  }
                  if( editor.viewMode == ViewMode.LimitMaxZ )
                  {
                     Game.getInstance().sceneManager.setMinLayer(-1);
                     Game.getInstance().sceneManager.setMaxLayer(mainCursor.getLocation().posZ / 4);
                  }
                  if( editor.viewMode == ViewMode.Normal )
                  {
                     Game.getInstance().sceneManager.setMinLayer(-1);
                     Game.getInstance().sceneManager.setMaxLayer(-1);
                  }
               }
               if( key.getKeyName().equals("nosprite") )
               {
                  ;
               }
               if( key.getKeyName().equals("addz") )
                  keyZ = 1;
               if( key.getKeyName().equals("remz") )
                  keyZ = -1;
               if( key.getKeyName().equals("minimap") )
                  MiniMapWindow.getInstance();
               if( key.getKeyName().equals("tile") )
               {
                  SelectionFrame.open(Editor.getInstance().getTileTool());
                  Editor.getInstance().getToolMode().setMode(ToolMode.Tile);
               }
               if( key.getKeyName().equals("newmap") )
               {
                  clearSelection();
                  Game.getInstance().runState.running = false;
                  new NewMapDialog();
               }
               if( key.getKeyName().equals("level") )
               {
                  clearSelection();
                  Game.getInstance().runState.running = false;
                  SelectionFrame.open(Editor.getInstance().getEditorState());
               }
               if( key.getKeyName().equals("refreshtiles") )
                  Game.getInstance().getCurrentLevel().tickTiles();
               if( key.getKeyName().equals("wall_down") )
                  wallDown();
               if( key.getKeyName().equals("wall_up") )
                  wallUp();
               if( key.getKeyName().equals("noise") )
                  smoothTerrain();
               if( key.getKeyName().equals("mountain") )
               {
                  final InputState modifiers = Game.getInstance().renderListener;
                  final Cursor2 pointer;
                  if( (pointer = Cursor2.instance) != null )
                  {
                     if( modifiers.controlDown )
                        CubeBrush.getInstance().updateNearbyCubes(pointer.getPosition().copy().addZ(-4), (Block)null);
                     else
                        CubeBrush.getInstance().updateSurroundingCubes(pointer.getPosition().copy().addZ(-4), (Block)null);
                  }
                  Game.getInstance().getCurrentLevel().tickTiles();
               }
               if( key.getKeyName().equals("pickup") )
                  pickUp();
               if( key.getKeyName().equals("erase") )
               {
                  Editor.getInstance().getTileTool().setElement((Element2)null);
                  Editor.getInstance().getSpriteTool().setElement((Element2)null);
               }
               if( key.getKeyName().equals("grid") )
               {
                  final InputState modifiers;
                  // Control or alt shrinks the checker, but never below 1. Shift grows it. With no
                  // modifier, the layer mode cycles Base, Transparent, None, Base.
                  if( (modifiers = Game.getInstance().renderListener).controlDown || modifiers.altDown )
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
                  SelectionFrame.open(Editor.getInstance().getSpriteTool());
                  Editor.getInstance().getToolMode().setMode(ToolMode.Sprite);
               }
               if( key.getKeyName().equals("shape") )
               {
                  SelectionFrame.open(Editor.getInstance().getShapeTool());
                  Editor.getInstance().getToolMode().setMode(ToolMode.Tile);
               }
               if( key.getKeyName().equals("usedtiles") )
               {
                  Editor.getInstance().getUsedTiles();
                  Editor.getInstance().refreshUsedTiles();
                  if( Editor.getInstance().getUsedTiles().getList().contains(Editor.getInstance().getTileTool().getElement()) )
                     Editor.getInstance().getUsedTiles().setElement(Editor.getInstance().getTileTool().getElement());
                  SelectionFrame.open(Editor.getInstance().getUsedTiles());
                  Editor.getInstance().getToolMode().setMode(ToolMode.Tile);
               }
               if( key.getKeyName().equals("symetrical") )
               {
                  final AxisState symmetry;
                  if( (symmetry = Editor.getInstance().getSymmetry()).axis == SymmetryMode.None )
                     symmetry.axis = SymmetryMode.Horizontal;
                  else if( symmetry.axis == SymmetryMode.Horizontal )
                     symmetry.axis = SymmetryMode.Vertical;
                  else if( symmetry.axis == SymmetryMode.Vertical )
                     symmetry.axis = SymmetryMode.Both;
                  else if( symmetry.axis == SymmetryMode.Both )
                     symmetry.axis = SymmetryMode.None;
                  Console.getInstance().log("Symetrical mode : " + symmetry.axis);
               }
               if( key.getKeyName().equals("clean") )
                  clean();
               if( key.getKeyName().equals("rotation") )
               {
                  final DirectionHolder holder = Editor.getInstance().getRotation().direction;
                  // Two 45° steps make one 90° turn.
                  holder.direction = holder.direction.rotate45().rotate45();
               }
               if( key.getKeyName().equals("mode") )
               {
                  clearSelection();
                  // Cycles through Sprite, Tile, Shape, Texture, MiniCube and back to Sprite.
                  if( Editor.getInstance().getToolMode().mode == ToolMode.Sprite )
                  {
                     Editor.getInstance().getToolMode().setMode(ToolMode.Tile);
                  }
                  else if( Editor.getInstance().getToolMode().mode == ToolMode.Tile )
                  {
                     Editor.getInstance().getToolMode().setMode(ToolMode.Shape);
                  }
                  else if( Editor.getInstance().getToolMode().mode == ToolMode.Shape )
                  {
                     Editor.getInstance().getToolMode().setMode(ToolMode.Texture);
                  }
                  else if( Editor.getInstance().getToolMode().mode == ToolMode.Texture )
                  {
                     Editor.getInstance().getToolMode().setMode(ToolMode.MiniCube);
                  }
                  else if( Editor.getInstance().getToolMode().mode == ToolMode.MiniCube )
                  {
                     Editor.getInstance().getToolMode().setMode(ToolMode.Sprite);
                  }
               }
               if( key.getKeyName().equals("toolbox_plus") )
               {
                  if( Editor.getInstance().getToolMode().mode == ToolMode.Sprite )
                  {
                     Editor.getInstance().getSpriteTool().scroll(-1, true);
                  }
                  if( Editor.getInstance().getToolMode().mode == ToolMode.Tile )
                  {
                     Editor.getInstance().getTileTool().scroll(-1, true);
                  }
                  Game.getInstance();
                  Game.requestRender();
               }
               if( key.getKeyName().equals("toolbox_minus") )
               {
                  if( Editor.getInstance().getToolMode().mode == ToolMode.Sprite )
                  {
                     Editor.getInstance().getSpriteTool().scroll(1, true);
                  }
                  if( Editor.getInstance().getToolMode().mode == ToolMode.Tile )
                  {
                     Editor.getInstance().getTileTool().scroll(1, true);
                  }
                  Game.getInstance();
                  Game.requestRender();
               }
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
            if( input.getHoldTime(input.keys.isAnyPressed("right")) > 300L )
               keyX = 1;
            if( input.getHoldTime(input.keys.isAnyPressed("left")) > 300L )
               keyX = -1;
            if( input.getHoldTime(input.keys.isAnyPressed("down")) > 300L )
               keyY = 1;
            if( input.getHoldTime(input.keys.isAnyPressed("up")) > 300L )
               keyY = -1;
            if( keyX != 0 || keyY != 0 || keyZ != 0 )
            {
               // The base step is one cell, 4 voxels. MiniCube mode divides that by 4 to get a
               // single voxel, and shift brings it back up to a full cell. In other modes, control
               // moves one voxel and shift multiplies the step by 6, so shift alone moves 24
               // voxels and control with shift moves 6.
               int mx = keyX << 2;
               int my = keyY << 2;
               int mz = keyZ << 2;
               if( Editor.getInstance().getToolMode().mode == ToolMode.MiniCube )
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
                  // The MiniCube test here can never be true, because that mode is handled in the
                  // branch above.
                  if( input.controlDown || Editor.getInstance().getToolMode().mode == ToolMode.MiniCube )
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
                     // Only an active layer limit (0 or above) follows the cursor onto its new
                     // layer.
                     if( Game.getInstance().sceneManager.getMinLayer() >= 0 )
                        Game.getInstance().sceneManager.setMinLayer(cursor.getLocation().posZ / 4);
                     if( Game.getInstance().sceneManager.getMaxLayer() >= 0 )
                        Game.getInstance().sceneManager.setMaxLayer(cursor.getLocation().posZ / 4);
                  }
               }
               else if( input.altDown )
               {
                  LevelEditor.selectedSprite.settle();
               }
               else
               {
                  final BlockPos spritePos;
                  (spritePos = LevelEditor.selectedSprite.getLocation().copy()).addY(my);
                  spritePos.addX(mx);
                  spritePos.addZ(mz);
                  LevelEditor.selectedSprite.setPosition(spritePos);
               }
            }
            // Clears pending input events every tick, so each poll only sees this frame's keys.
            input.clearEvents();
         }
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }

   /**
    * Disables the selected sprite before dropping the reference to it.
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

   private static void save() throws IOException
   {
      try
      {
         Editor.getInstance().saveMap(Game.getInstance().levelLoader.folder);
         // The loader writes twice, first with Level.ready false and then with it true.
         Level.ready = false;
         Game.getInstance().levelLoader.write();
         Level.ready = true;
         Game.getInstance().levelLoader.write();
         Editor.getInstance().clean();
      }
      catch( Exception e )
      {
         JOptionPane.showMessageDialog(null, "Error : " + e.toString());
         e.printStackTrace();
      }
      // The preview uses one pixel per cell, coloured by the top opaque Block in that column.
      final ImageBuffer image = ImageUtils.createBuffer(Game.getInstance().getCurrentLevel().size.width, Game.getInstance().getCurrentLevel().size.height);
      for( int x = 0; x < Game.getInstance().getCurrentLevel().size.width; ++x )
      {
         for( int y = 0; y < Game.getInstance().getCurrentLevel().size.height; ++y )
         {
            Game.getInstance().getCurrentLevel();
            for( int z = Level.getDefaultHeight(); z >= 0; --z )
            {
               Cell cell;
               if( !(cell = CellRegistry.getInstance().getChunkIfLoaded(x, y, z)).isTransparent() )
               {
                  if( cell instanceof Block )
                  {
                     image.setPixel(x, y, ((BlockData)((Block)cell).getOutputs().get(0)).getMainColor());
                     break;
                  }
                  continue;
               }
            }
         }
      }
      final OutputStream stream = Game.getInstance().storage.openOutput("levels-img", Game.getInstance().levelLoader.folder, Game.getInstance().levelLoader.fileName.replace(".xml", "") + ".png").openStream();
      ImageIO.write(((AwtImageBuffer)image).getImage(), "png", stream);
      Console.getInstance().log("Level saved (" + Game.getInstance().levelLoader.folder + "/" + Game.getInstance().levelLoader.fileName + ")");
   }

   private static void printTextureMap()
   {
      if( Editor.getInstance().getTileTool().getElement() != null )
      {
         final Element2 element = Editor.getInstance().getTileTool().getElement();
         final String name = element.name;
         System.out.println(name);
         System.out.println("");
         for( int y = 0; y < Game.getInstance().getCurrentLevel().size.height; ++y )
         {
            for( int x = 0; x < Game.getInstance().getCurrentLevel().size.width; ++x )
            {
               boolean found = false;
               int z = 0;
               while( true )
               {
                  Game.getInstance().getCurrentLevel();
                  if( z > Level.getDefaultHeight() )
                     break;
                  Cell cell;
                  Block cube;
                  // Prints a 1 for each column that contains a full-height opaque cube of the
                  // selected element, and a 0 otherwise.
                  if( (cell = CellRegistry.getInstance().getChunkIfLoaded(x, y, z)) instanceof Block && !cell.isTransparent() && (cube = (Block)cell).isFullHeight() && ((BlockData)cube.getOutputs().get(0)).name.equals(name) )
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

   private static void wallDown()
   {
      final InputState input = Game.getInstance().renderListener;
      if( input.controlDown )
      {
         final Cursor2 cursor;
         Cell cell;
         // Needs a z above 0 so that a cell exists one cube (4 voxels) below the cursor.
         if( (cursor = Cursor2.instance) != null && cursor.getPosition().posZ > 0 && (cell = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition())) instanceof Block )
         {
            final Block start = (Block)cell;
            CubeBrush.getInstance();
            final List<Block> tiles;
            if( (tiles = CubeBrush.floodSameTiles(cursor.getPosition(), (BlockData)start.getOutputs().get(0), true)).size() > 0 )
            {
               for( final Block tile : tiles )
               {
                  // The cell one cube down must be loaded, because the result is dereferenced
                  // without a check.
                  final Block lower = Game.getInstance().chunkGrid.getChunkIfLoaded(tile.getPosition().copy().addZ(-4)).getChunk(tile.getPosition().copy().addZ(-4));
                  // copy the topmost texture of each column into the cube below
                  for( int bx = 0; bx < 4; ++bx )
                  {
                     for( int by = 0; by < 4; ++by )
                     {
                        BlockData topMaterial = null;
                        // Scans downward, so the highest voxel with a material in the column is
                        // used. A column with no material leaves the lower cube unchanged at that
                        // x and y.
                        for( int bz = 3; bz >= 0; --bz )
                        {
                           if( (topMaterial = Level.instance.getBlockData((tile.getGridPosition().posX << 2) + bx, (tile.getGridPosition().posY << 2) + by, (tile.getGridPosition().posZ << 2) + bz)) != null )
                              break;
                        }
                        if( topMaterial != null )
                        {
                           for( int bz2 = 0; bz2 < 4; ++bz2 )
                           {
                              Level.instance.setBlockTexture((lower.getGridPosition().posX << 2) + bx, (lower.getGridPosition().posY << 2) + by, (lower.getGridPosition().posZ << 2) + bz2, topMaterial);
                           }
                        }
                     }
                  }
                  ((MiniCube)tile).setOutputs(new ArrayList<>());
                  tile.onNeighbourChanged();
                  tile.onRemove();
                  tile.onPostUpdate();
                  tile.markRegion();
                  // Attributes and the id move down to the lower cube only when there are
                  // attributes to move. An id alone is never moved.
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
                  // Sprites on the removed cube and on the cube above it are settled onto the new
                  // surface.
                  for( final GameElement gameElement : (List<GameElement>)CellRegistry.getInstance().getObjectsAt(tile.getPosition()).getElements() )
                  {
                     if( gameElement instanceof Sprite )
                     {
                        ((BaseObject)gameElement).settle();
                     }
                  }
                  for( final GameElement gameElement : (List<GameElement>)CellRegistry.getInstance().getObjectsAt(tile.getPosition().copy().addZ(4)).getElements() )
                  {
                     if( gameElement instanceof Sprite )
                     {
                        new StringBuilder("< gameElement=").append(gameElement).toString();
                        Log.trace();
                        ((BaseObject)gameElement).settle();
                        new StringBuilder("> gameElement=").append(gameElement).toString();
                        Log.trace();
                     }
                  }
               }
            }
         }
         Game.getInstance().getCurrentLevel().updateLighting();
         return;
      }
      else if( input.shiftDown )
      {
         refreshCubes();
      }
      else
      {
         final Cursor2 cursor;
         Cell cell;
         if( (cursor = Cursor2.instance) != null && (cell = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition())) instanceof Block )
         {
            final Block start = (Block)cell;
            CubeBrush.getInstance();
            final List<Block> tiles;
            if( (tiles = CubeBrush.floodSameTiles(cursor.getPosition(), (BlockData)start.getOutputs().get(0), true)).size() > 0 )
            {
               for( final Block block : tiles )
               {
                  // Without control or shift, only the cubes directly above the flooded region are
                  // emptied.
                  if( CellRegistry.getInstance().getChunkIfLoaded(block.getPosition().copy().addZ(4)) != null )
                  {
                     final MiniCube above = (MiniCube)CellRegistry.getInstance().getChunkIfLoaded(block.getPosition().copy().addZ(4)).getChunk(block.getPosition().copy().addZ(4));
                     above.setOutputs(new Vector<>());
                     above.onNeighbourChanged();
                     above.markRegion();
                  }
               }
            }
         }
      }
   }

   private static void wallUp()
   {
      final InputState input = Game.getInstance().renderListener;
      if( input.controlDown )
      {
         final Cursor2 cursor;
         Block current;
         // The cell under the cursor must be loaded, because getChunk is called on it without a
         // check.
         if( (cursor = Cursor2.instance) != null && (current = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition()).getChunk(cursor.getPosition())) instanceof Block )
         {
            List<Block> tiles = null;
            if( current.getOutputs().size() > 0 )
            {
               CubeBrush.getInstance();
               tiles = CubeBrush.floodSameTiles(cursor.getPosition(), (BlockData)current.getOutputs().get(0), true);
            }
            boolean useLower = false;
            // When the cursor cube has no material or no flood result, the flood starts from the
            // cube one level below instead. In that case each flooded tile is the source, and the
            // cube above it is the target.
            if( (tiles == null || tiles.size() == 0) && Game.getInstance().chunkGrid.getChunkIfLoaded(current.getPosition().copy().addZ(-4)) != null )
            {
               final Block below = Game.getInstance().chunkGrid.getChunkIfLoaded(current.getPosition().copy().addZ(-4)).getChunk(current.getPosition().copy().addZ(-4));
               CubeBrush.getInstance();
               tiles = CubeBrush.floodSameTiles(below.getPosition(), (BlockData)below.getOutputs().get(0), true);
               useLower = true;
            }
            if( tiles != null && tiles.size() > 0 )
            {
               for( final Block tile : tiles )
               {
                  final Block source = tile;
                  Block target = source;
                  Block lower = null;
                  if( useLower )
                  {
                     lower = source;
                     target = Game.getInstance().chunkGrid.getChunkIfLoaded(target.getPosition().copy().addZ(4)).getChunk(target.getPosition().copy().addZ(4));
                  }
                  else if( Game.getInstance().chunkGrid.getChunkIfLoaded(target.getPosition().copy().addZ(-4)) != null )
                  {
                     lower = Game.getInstance().chunkGrid.getChunkIfLoaded(target.getPosition().copy().addZ(-4)).getChunk(target.getPosition().copy().addZ(-4));
                  }
                  // copy the topmost texture of each column into the target cube
                  for( int bx2 = 0; bx2 < 4; ++bx2 )
                  {
                     for( int by2 = 0; by2 < 4; ++by2 )
                     {
                        BlockData topMaterial = null;
                        for( int bz2 = 3; bz2 >= 0; --bz2 )
                        {
                           if( (topMaterial = Level.instance.getBlockData((source.getGridPosition().posX << 2) + bx2, (source.getGridPosition().posY << 2) + by2, (source.getGridPosition().posZ << 2) + bz2)) != null )
                              break;
                        }
                        // When the source column is empty, it falls back to the top material of
                        // the same column in the lower cube.
                        if( topMaterial == null && lower != null )
                        {
                           for( int bz3 = 3; bz3 >= 0; --bz3 )
                           {
                              topMaterial = Level.instance.getBlockData((lower.getGridPosition().posX << 2) + bx2, (lower.getGridPosition().posY << 2) + by2, (lower.getGridPosition().posZ << 2) + bz3);
                              if( topMaterial != null )
                                 break;
                           }
                        }
                        if( topMaterial != null )
                        {
                           for( int bz3 = 0; bz3 < 4; ++bz3 )
                           {
                              Level.instance.setBlockTexture((target.getGridPosition().posX << 2) + bx2, (target.getGridPosition().posY << 2) + by2, (target.getGridPosition().posZ << 2) + bz3, topMaterial);
                           }
                        }
                     }
                  }
                  // The lower cube is emptied, and its attributes move to the target only when
                  // there are attributes to move.
                  if( lower != null )
                  {
                     ((MiniCube)lower).setOutputs(new ArrayList<>());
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
                     final ArrayList elementsLower = CellRegistry.getInstance().getObjectsAt(lower.getPosition()).getElements();
                     for( final GameElement gameElement : (ArrayList<GameElement>)elementsLower )
                     {
                        if( gameElement instanceof Sprite )
                        {
                           final BaseObject sprite;
                           final BlockPos spritePos;
                           (spritePos = (sprite = (BaseObject)gameElement).getPosition().copy()).posZ = (short) (target.getPosition().posZ + target.computeHeight() + 4);
                           sprite.setPosition(spritePos);
                           sprite.settle();
                        }
                     }
                  }
                  final ArrayList elementsTarget = CellRegistry.getInstance().getObjectsAt(target.getPosition()).getElements();
                  for( final GameElement gameElement : (ArrayList<GameElement>)elementsTarget )
                  {
                     if( gameElement instanceof Sprite )
                     {
                        final BaseObject sprite;
                        final BlockPos spritePos;
                        (spritePos = (sprite = (BaseObject)gameElement).getPosition().copy()).posZ = (short) (target.getPosition().posZ + target.computeHeight() + 4);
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
         // Plain wallUp copies each flooded cube's first material one cube up. With shift, it
         // copies one cube down, and the flood then starts from the cube above the cursor.
         int zmul = 4;
         if( input.shiftDown )
            zmul = -4;
         final Cursor2 cursor;
         Cell target;
         if( (cursor = Cursor2.instance) != null && (target = CellRegistry.getInstance().getChunkIfLoaded(cursor.getPosition().copy().addZ(-zmul))) instanceof Block )
         {
            final Block start = (Block)target;
            CubeBrush.getInstance();
            final List<Block> tiles;
            if( (tiles = CubeBrush.floodSameTiles(cursor.getPosition().copy().addZ(-zmul), (BlockData)start.getOutputs().get(0), true)).size() > 0 )
            {
               for( final Block block : tiles )
               {
                  // Only loaded neighbours are changed. Each one gets a fresh output list holding
                  // just the source's first material.
                  if( CellRegistry.getInstance().getChunkIfLoaded(block.getPosition().copy().addZ(zmul)) != null )
                  {
                     final MiniCube neighbour = (MiniCube)CellRegistry.getInstance().getChunkIfLoaded(block.getPosition().copy().addZ(zmul)).getChunk(block.getPosition().copy().addZ(zmul));
                     final Vector<Object> outputs;
                     (outputs = new Vector<>()).add(block.getOutputs().get(0));
                     neighbour.setOutputs(outputs);
                     neighbour.setBlock(block);
                     neighbour.onPostUpdate();
                     neighbour.onNeighbourChanged();
                     neighbour.markRegion();
                  }
               }
            }
         }
      }
   }

   public final ViewMode getViewMode()
   {
      return viewMode;
   }
}
