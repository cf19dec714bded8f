/*
 * Builds the editor's map from key codes to command names. When the renderer is Software it uses
 * java.awt KeyEvent constants, and when it is Gdx it uses raw numeric codes; any other mode gets
 * an empty map. The reverse map is always empty.
 */
package unnamed;

import static java.awt.event.KeyEvent.*;

import java.util.HashMap;
import java.util.Map;

public final class KeyBindings extends KeyMap {

	@Override
	public final int getCapacity() {
		return 1;
	}

	@Override
	public final Map createForward() {
		Map map = new HashMap();
			
		if (Editor.getInstance().getRenderMode() == Backend.Software) {
			
			// The arrow keys and numpad digits share the four movement commands, and the numpad
			// also provides four diagonal commands.
			map.put(VK_UP, "up");
			map.put(VK_LEFT, "left");
			map.put(VK_DOWN, "down");
			map.put(VK_RIGHT, "right");
			
			map.put(VK_NUMPAD9, "up");
			map.put(VK_NUMPAD7, "left");
			map.put(VK_NUMPAD1, "down");
			map.put(VK_NUMPAD3, "right");
			map.put(VK_NUMPAD8, "upleft");
			map.put(VK_NUMPAD6, "rightup");
			map.put(VK_NUMPAD2, "downright");
			map.put(VK_NUMPAD4, "leftdown");
			
			map.put(VK_TAB, "mode");
			// Both the main-keyboard and keypad plus and minus keys map to addz and remz.
			map.put(VK_PLUS, "addz");
			map.put(VK_ADD, "addz");
			map.put(VK_SUBTRACT, "remz");
			map.put(VK_MINUS, "remz");
			
			map.put(VK_PAGE_UP, "wall_up");
			map.put(VK_PAGE_DOWN, "wall_down");
			
			map.put(VK_DELETE, "delete");
			
			map.put(VK_G, "fill");
			map.put(VK_S, "save");
			map.put(VK_N, "newmap");
			map.put(VK_U, "image");
			map.put(VK_T, "tile");
			map.put(VK_H, "shape");
			map.put(VK_P, "sprite"); 
			map.put(VK_R, "rotation");
			map.put(VK_X, "qubicle");
			map.put(VK_F1, "help");
			map.put(VK_F2, "minimap");
			map.put(VK_F3, "limitz");
			map.put(VK_F4, "nosprite");
			map.put(VK_F5, "refreshtiles");
			map.put(VK_F8, "grid");
			map.put(VK_Y, "usedtiles");
			map.put(VK_E, "erase");
			map.put(VK_I, "pickup");
			map.put(VK_L, "level");
			map.put(VK_J, "list");
			map.put(VK_O, "mapproperties");
			map.put(VK_M, "mountain");
			map.put(VK_B, "noise");
			map.put(VK_K, "clean");
			
			map.put(VK_SPACE, "action");
			
		}
		
		// Gdx codes differ from the Software set: two codes map to "delete", and "cancel" and
		// "2dmap" exist only here, while "image" exists only in the Software set.
		if (Editor.getInstance().getRenderMode() == Backend.Gdx) {
			
			map.put(19, "up");
			map.put(21, "left");
			map.put(20, "down");
			map.put(22, "right");
			
			map.put(16, "up");
			map.put(14, "left");
			map.put(8, "down");
			map.put(10, "right");
			map.put(15, "upleft");
			map.put(13, "rightup");
			map.put(9, "downright");
			map.put(11, "leftdown");
			
			map.put(61, "mode");
			map.put(81, "addz");
			map.put(69, "remz");
			
			map.put(92, "wall_up");
			map.put(93, "wall_down");
			
			map.put(67, "delete"); 
			map.put(112, "delete");
			map.put(111, "cancel"); 
			
			map.put(35, "fill");
			map.put(47, "save");
			map.put(42, "newmap");
			map.put(48, "tile");
			map.put(36, "shape");
			map.put(44, "sprite");
			map.put(46, "rotation");
			map.put(52, "qubicle");
			map.put(34, "2dmap");
			map.put(131, "help");
			map.put(132, "minimap");
			map.put(133, "limitz");
			map.put(134, "nosprite");
			map.put(135, "refreshtiles");
			map.put(138, "grid");
			map.put(53, "usedtiles");
			map.put(33, "erase");
			map.put(37, "pickup");
			map.put(40, "level");
			map.put(38, "list");
			map.put(43, "mapproperties");
			map.put(41, "mountain");
			map.put(30, "noise");
			map.put(39, "clean");
			
			map.put(62, "action");
			
		}
		
		return map;
	}

	@Override
	public final Map createReverse() {
		return new HashMap();
	}
}
