package unnamed;
public class GameWorld { public static GameWorld instance; }
