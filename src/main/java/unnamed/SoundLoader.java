/*
 * Runs the sound registry's loadAll on a separate thread; isLoaded turns true once that call
 * returns.
 */
package unnamed;

public final class SoundLoader extends Thread
{
	private boolean loaded = false;
	
	@Override
	public final void run()
	{
		GameApp.instance.logStep("Loading sounds");
		SnormsGame.instance2.soundRegistry.loadAll();
		loaded = true;
	}
	
	public final boolean isLoaded()
	{
		return loaded;
	}
}
