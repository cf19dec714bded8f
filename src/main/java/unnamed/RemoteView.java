package unnamed;

/**
 * Point that a guided weapon is steered to: GameController places it at the player's centre,
 * moves it with the stick and points the pointer at it. It is not put in the particle list, so it
 * is never stepped and stays where it is placed, and having no model it draws nothing.
 */
public final class RemoteView extends Particle
{
}
