package unnamed;

public class Network {
}
