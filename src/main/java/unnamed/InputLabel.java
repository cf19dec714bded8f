/*
 * Holds the caption text for one binding step in InputBindingMenu.
 */
package unnamed;

final class InputLabel
{

	public String label;

	InputLabel(final String label)
	{
		this.label = label;
	}
}
