package unnamed;

public class LevelFlags {
}
