/*
 * Debug button that shows one achievement picked at random from Achievement.achievements with the
 * shared LcgRandom. Any exception is printed instead of passed on.
 */
package unnamed;

final class ShowAchievementButton extends ActionButton
{
	ShowAchievementButton(final Element3 parent, final String title, GridPoint offset)
	{
		super(parent,title,offset);
	}

	public final void onClick()
	{
		try
		{
			Achievement achievement = Achievement.achievements[LcgRandom.shared.nextInt(Achievement.achievements.length)];
			achievement.show();
		}
		catch(final Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
