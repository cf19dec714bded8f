/*
 * Intro sequence driven by a tick counter. Tick 1 resets the game and shows the IntroBox overlay.
 * On tick 29 the input queue is cleared once. From tick 31 on, a key, a touch or a gamepad key
 * starts a GameScreen on the main menu.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public final class IntroScreen extends Updatable
{
  private long ticks = 0;
  private boolean pressed = false;
  
  private int delay = 40;

  public IntroScreen() 
  {
    Log.start();
  }

  @Override
  public final void execute() 
  {
    this.ticks += 1;
    
    if (this.ticks == 1)
    {
      // init system
      SnormsGame.instance2.resetGame();
      GameHud world = (GameHud)GameApp.instance.audio.screen;
      world.setOverlay(new IntroBox());
      
      // Lowers the wait from 40 to 30 ticks.
      delay = 30;
    }
    
    // Runs once; the clear drops any input from before tick 29.
    if (ticks > delay - 1 && !pressed)
    {
      pressed = true;
      GameApp.instance.renderListener.clearEvents();
    }

    if (this.ticks > delay && pressed && ( GameApp.instance.renderListener.pollEvent() != null || Gdx.input.isTouched() || GamepadInput.pollGamepad() != null))
    {
      MainMenu root = new MainMenu();
      GameApp.instance.scheduler.action = new GameScreen(root);
      MainMenu.noOp();
    }
  }

}
