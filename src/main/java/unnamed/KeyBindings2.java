/*
 * Supplies key bindings as two maps whose contents depend on the active render backend.
 * createForward maps integer key codes to action names, and createReverse maps typed characters to
 * weapon-slot actions. The Software and Gdx branches use different numbers for the same actions,
 * and several codes share one action, such as arrow keys plus letter keys for movement. A render
 * mode other than these two yields empty maps.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class KeyBindings2 extends KeyMap
{
	@Override
	public final int getCapacity()
	{
		return 8;
	}
	
	@Override
	public final Map createForward()
	{
		// Keys are autoboxed Integers, and every code within one branch is distinct, so no put
		// overwrites an earlier entry.
		HashMap map = new HashMap();
		// The two branches test the mode separately: one of them runs for Software or Gdx, and
		// neither runs for any other mode.
		if (GameApp.instance.getRenderMode() == Backend.Software)
		{
			// Key codes of the software backend
			map.put(38, "up");
            map.put(37, "left");
            map.put(40, "down");
            map.put(39, "right");
            
            map.put(90, "up");
            map.put(81, "left");
            map.put(87, "up");
            map.put(65, "left");
            map.put(83, "down");
            map.put(68, "right");
            map.put(9, "map");
            
            map.put(109, "weap-");
            map.put(107, "weap+");
            map.put(27, "menu");
            
            map.put(49, "weap1");
            map.put(50, "weap2");
            map.put(51, "weap3");
            map.put(52, "weap4");
            map.put(53, "weap5");
            map.put(54, "weap6");
            map.put(66, "buyammo");
            
            map.put(32, "action");
            map.put(10, "action");
            map.put(80, "pause");            
            map.put(79, "debug");
            
            map.put(73, "killall");
            map.put(85, "wakeall");
            map.put(89, "randomtarget");
            map.put(84, "ignoreplayer");
            map.put(82, "setdormant");
            map.put(76, "resetcache");
            map.put(77, "fulllife");
            map.put(75, "fulllight");            
            
            map.put(113, "limitedmode");
            map.put(114, "multicore");
            map.put(115, "drawborders");
            map.put(116, "notexture");
            map.put(117, "movementmode");
            
            map.put(36, "speedminus");
            map.put(35, "speedplus");
            
            map.put(112, "debugmode");
            map.put(33, "zoomminus");
            map.put(34, "zoomplus");
            
            map.put(70, "item-");
            map.put(71, "item+");
            map.put(69, "useitem");
		}
		// Unlike the Software set, this set binds endlevel and has no weap1 to weap6, item-, item+
		// or useitem entries; weapon switching goes through three weap+ keys and two weap- keys.
		if (GameApp.instance.getRenderMode() == Backend.Gdx)
		{
			// libGDX key codes
			map.put(19, "up");
            map.put(21, "left");
            map.put(20, "down");
            map.put(22, "right");
            
            map.put(54, "up");
            map.put(45, "left");
            map.put(51, "up");
            map.put(29, "left");
            map.put(47, "down");
            map.put(32, "right");
            map.put(61, "map");

            map.put(69, "weap-");
            map.put(81, "weap+");
            map.put(111, "menu");
            
            map.put(8, "weap-");
            map.put(9, "weap+");
            map.put(33, "weap+");
            
            map.put(30, "buyammo");

            map.put(62, "action");
            map.put(66, "action");
            map.put(44, "pause");            
            map.put(43, "debug");
            
            map.put(37, "killall");
            map.put(38, "endlevel");
            map.put(49, "wakeall");
            map.put(53, "randomtarget");
            map.put(48, "ignoreplayer");
            map.put(46, "setdormant");
            map.put(40, "resetcache");
            map.put(41, "fulllife");
            map.put(39, "fulllight");
            
            map.put(132, "limitedmode");
            map.put(133, "multicore");
            map.put(134, "drawborders");
            map.put(135, "notexture");
            map.put(136, "movementmode");
            
            map.put(3, "speedminus");
            map.put(123, "speedplus");
            
            map.put(131, "debugmode");
            map.put(93, "zoomminus");
            map.put(92, "zoomplus");
		}
      
		return map;
	}
	
	@Override
	public final Map createReverse()
	{
		// Keys here are boxed Characters, so a lookup with an Integer key code never matches them.
		// Only the Software mode fills this map; under Gdx it stays empty.
		HashMap map = new HashMap();
		if (GameApp.instance.getRenderMode() == Backend.Software)
		{
			map.put('&', "weap1");
            map.put('\u00e9', "weap2");
            map.put('"', "weap3");
            map.put('\'', "weap4");
            map.put('(', "weap5");
            map.put('-', "weap6");
        }
      
		return map;
	}
}
