package unnamed;

public class LevelLoader {
}
