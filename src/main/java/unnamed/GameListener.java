package unnamed;

public class GameListener {
}
