package unnamed;

public class PlayerProfile {
}
