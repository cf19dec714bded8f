package unnamed;

public class RunFlag {
}
