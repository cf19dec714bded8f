package unnamed;

public abstract class GameApp {
	public static GameApp instance;
	public static GameApp getInstance() { return instance; }
	public static String getPropertyOr(String key, String def) { return System.getProperty(key, def); }
	public static void requestRender() {}
	public static ObjectPool sizedPoolA, sizedPoolB, sizedPoolC, sizedPoolD;
	public static boolean enabled;
	public static Class mainClass;
	public static Tile3 createTimer() { return null; }
	public static void isDesktop() {}
	public static void repaint() {}
	public static void collectGarbage() {}
}
