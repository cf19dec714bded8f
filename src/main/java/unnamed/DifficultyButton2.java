/*
 * Button that opens EpisodeMenu2 for the number given at construction; MainMenu passes its pending
 * level-up count here.
 */
package unnamed;

final class DifficultyButton2 extends PlayButton
{
	DifficultyButton2(Element3 parent, String text, GridPoint position, int episode2)
	{
		super(parent, text, position);
		this.episode = episode2;
	}

	private int episode;

	@Override
	public final void onClick()
	{
		GameScreen.getInstance().setRoot(new EpisodeMenu2(episode));
	}
}
