package unnamed;

public class EpisodeInfo {
}
