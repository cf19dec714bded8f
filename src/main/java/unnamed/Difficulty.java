/*
 * Save-slot difficulty; SnormsGame.getDifficultyLevel maps Easy through Nightmare to 0 through 3.
 */
package unnamed;

public enum Difficulty {
	Easy,
	Normal,
	Hard,
	Nightmare;
}
