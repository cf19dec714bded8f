package unnamed;

public class SaveGameSection {
}
