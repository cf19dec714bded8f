/*
 * Holds one map's progress: discovery and completion flags per difficulty, a completion value and
 * four times.
 */
package unnamed;

public final class MapProgress
{
	public int mapId;

	public boolean discovered;

	public boolean completed;

	public byte completion;

	public boolean discoveredHard;

	public boolean completedHard;

	public long timeAny;

	public long time100;

	public long timeAnyHard;

	public long time100Hard;
}
