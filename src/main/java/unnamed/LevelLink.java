package unnamed;

public class LevelLink {
}
