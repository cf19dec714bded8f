/*
 * Renders a voxel model from an XML file into PNG sheets of eight views. After one file choice,
 * each pass of the scale loop reloads the file, maps colour ids to colours, fills a 32-cube grid,
 * and draws the eight faces laid out in a 3x3 grid with the centre left empty. The static scale
 * also sets the shadow strength that drawQuad uses.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class CubeTextureExporter {

	private static JFileChooser chooser = new JFileChooser();
	private static float scale = 0.2f;
	
	public static void renderAll() {
		try 
		{
		
			FaceSpec[][] faces = new FaceSpec[3][3];
			
			faces[0][0] = new FaceSpec(Direction.West, true);
			faces[1][0]= new FaceSpec(Direction.North, false);
			faces[2][0] = new FaceSpec(Direction.North, true);
			faces[0][1] = new FaceSpec(Direction.West, false);
			faces[1][1] = null;
			faces[2][1] = new FaceSpec(Direction.East, false);
			faces[0][2] = new FaceSpec(Direction.South, true);
			faces[1][2] = new FaceSpec(Direction.South, false);
			faces[2][2] = new FaceSpec(Direction.East, true);
			
			XmlDocument xdoc = new XmlDocument();
			// The model file is asked for once; Cancel exports nothing.
			if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
			File f = chooser.getSelectedFile();
			// Each pass writes its own file, named after the current scale.
			for(float ascale=0.5f; ascale<0.7f; ascale+=0.1f) {
				scale = ascale;
				xdoc.load(new FileInputStream(f));
				
				XmlElement croot = xdoc.root;
				XmlElement colormap = croot.getFirstElement("colormap");
				XmlElement matrix = croot.getFirstElement("model").getFirstElement("matrix");
				
				
				PooledColor[] colors = new PooledColor[100];
				for(XmlElement cel : colormap.getElementsByTag("color"))
				{
					// Colour ids must be below 100 and cube coordinates from 1 to 32, or the
					// exception reaches the dialog below.
					colors[cel.getAttribute("id", "0").toInt()] = PooledColor.obtainRgbInt(
						cel.getAttribute("r", "0").toInt(), cel.getAttribute("g", "0").toInt(), cel.getAttribute("b", "0").toInt());
				}
				
				int size = matrix.getAttribute("xsize", "32").toInt();
				List<XmlElement> xcubes = matrix.getElementsByTag("cube");
				PooledColor[][][] cubex = new PooledColor[32][32][32];
				for(XmlElement cube : xcubes)
				{
					int x = cube.getAttribute("x", "0").toInt() - 1;
					int y = cube.getAttribute("y", "0").toInt() - 1;
					int z = cube.getAttribute("z", "0").toInt() -1;
					int cid = cube.getAttribute("colorid", "0").toInt();
				
					// Coordinates are 1-based in the file; x is mirrored and y and z trade places,
					// e.g. size 32 with x=1, y=2, z=3 lands in cubex[31][2][1].
					cubex[size - 1 - x][z][y] = colors[cid];
				}
			
				// Three cells of size*2 fit each way, and the extra row holds the one-pixel top
				// offset; e.g. size 32 gives 192 by 193.
				ImageBuffer image = ImageBuffer.create().createBlank(size*6, size*6+1, true);
				
				Renderer r = Renderer.create(image);
		
				for(int x=0; x<3; x++) 
					for(int y=0; y<3; y++) 
				{
					if(x==1 && y==1) 
					{
						continue;
					}
			// Example: cell (2,1) at size 32 starts at x=128, y=65.
			drawCube(r, cubex, faces[x][y].direction, faces[x][y].mirrored, size, 0*size*2 + x*size*2, 1 + y*size*2);
				}
				
				File of = new File(f.getAbsolutePath().replace(".xml", "."+scale+".png")); 
				ImageIO.write(((AwtImageBuffer) image).getImage(), "png", new FileOutputStream(of));
			}
			
		} 
		catch(Exception ex) { 
			JOptionPane.showMessageDialog(null, ex.toString());
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Paints a 2x2 pixel block, then darkens its lower-right pixel with black at alpha scale and
	 * its lower-left pixel at half that.
	 */
	private static void drawQuad(Renderer r, int cx, int cy, PooledColor color) {
		r.setAlpha(1f);
		r.setColor(color);
		r.drawPixel(cx, cy);
		r.drawPixel(cx+1, cy+1);
		r.drawPixel(cx, cy+1);
		r.drawPixel(cx+1, cy);
		r.setColor(PooledColor.BLACK);
		r.setAlpha(scale);
		r.drawPixel(cx+1, cy+1);
		r.setAlpha(scale/2f);
		r.drawPixel(cx, cy+1);
	}
	
	private static void drawCube(Renderer r, PooledColor[][][] colorCube, Direction direction, boolean mirrored, int size, int offx, int offy) {		
		PooledColor color = null;
		// Each direction permutes the grid indices so that the chosen side faces the viewer; empty
		// cells are skipped.
		for(int x=0; x<size; x++) for(int z=0; z<size; z++) for(int y=0; y<size; y++) {
			if(direction == Direction.West) {
				color = colorCube[size-1-y][size-1-z][x];
			}
			if(direction == Direction.North) {
				color = colorCube[size-1-z][y][x];				
			}
			if(direction == Direction.East) {
				color = colorCube[y][z][x];			
			}
			if(direction == Direction.South) {
				color = colorCube[z][size-1-y][x];
			}
			if(color == null)
				continue; // Transparent color
			
			if(mirrored) {
				// Example: size 32 with x=y=z=0 draws at (31, 31) before the cell offset.
				int cx = y-z+size-1;
				double cy = (y+z)/2.0 + (size-x) - 1.0;
				drawQuad(r, Math.round(cx)+offx, (int) Math.round(cy)+offy, color);
			}
			
			else if(!mirrored) {
				// Columns stretch by 1.4, and a second quad at the half-step rounding fills the
				// gaps, e.g. y=1 at size 32 draws at x 9 and 10.
				int cx = (int) Math.round(Math.round((y * 1.4))  + (size/4.0));
				int cy = (int) Math.round((z * 0.7071067812) + (size-x)-1 + (size/4.0));
				drawQuad(r, cx+offx, cy+offy, color);
				
				cx = (int) Math.round(Math.round((y * 1.4)+0.5)  + (size/4.0));
				drawQuad(r, cx+offx, cy+offy, color);				
			}
		}		
	}
}
