package unnamed;

public class GameApplication2 {
}
