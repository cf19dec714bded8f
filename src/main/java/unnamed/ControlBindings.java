package unnamed;

public class ControlBindings {
}
