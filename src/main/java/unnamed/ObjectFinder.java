package unnamed;

public class ObjectFinder {
}
