package unnamed;

public class Gamepad {
}
