package unnamed;

public class EntityArray {
}
