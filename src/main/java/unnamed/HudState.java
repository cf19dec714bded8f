package unnamed;

public class HudState {
}
