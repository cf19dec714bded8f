package unnamed;

public final class GameSession extends Updatable
{
  public GameController controller = new GameController();
  public PauseListener pauseListener = new PauseListener();
  private CountdownTimer countdown = new CountdownTimer();
  
  public long elapsed;
  
  public Updatable current;

  public GameSession() 
  {
    // The timer is created but not stored or scheduled in the code here.
    new DelayedReturnTimer();
    this.elapsed = 0;
    System.currentTimeMillis();
    
    // The session is registered before the player is made, so player setup can reach it.
    SnormsGame.instance2.setSession(this);
    
    // The session runs the 30-frame countdown first, which then hands control to the controller.
    countdown.remaining = 30 * 1L;
    current = countdown;
    Player player = new Player();
    // The player is what the engine's sounds and chunk visibility follow.
    SnormsGame.instance2.setListener(player);
    
    // The player starts at the spawn point the map loader stored.
    player.setPosition(Player.spawnPosition);
    player.setFacing(Player.spawnDirection, true);
    // The player is stepped with the effects (listT): the creature group holds only monsters.
    GameApp.instance.listT.add(player);

    // unblock the player's input
    Creature.invulnerable = false;
    
    if (SnormsGame.instance2.renderer instanceof SpringPointer)
    {
      ((SpringPointer)SnormsGame.instance2.renderer).reset();
    }
  }

  @Override
  public final void execute() 
  {
    elapsed++;

    if (current != null)
    {
      current.execute();
    }
  }

}
