package unnamed;

public class StartupTask {
}
