package unnamed;

public class AxisState {
}
