package unnamed;

/**
 * State of the game's heads-up display, held by SnormsGame and GameHud; nothing reads into it.
 */
public final class HudState {
}
