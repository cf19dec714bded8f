package unnamed;

/**
 * Sets the customized flag and disables itself; starts disabled when keys are already
 * customized.
 */
final class RestoreKeysButton extends SmallButton
{

	RestoreKeysButton(final Element3 parent, final String caption, final Bitmap icon, final GridPoint offset, final boolean disabled)
	{
		super(parent, caption, icon, offset, disabled);
	}

	@Override
	public final void onClick()
	{
		SnormsGame.instance2.options.options.defaultKeys = true;
		this.setToggled(true);
	}
}
