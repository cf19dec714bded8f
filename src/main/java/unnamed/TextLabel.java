package unnamed;

/**
 * Text that rises from an object and fades out over one second, such as the name of a power up
 * just picked up. It adds itself to the particle list, so building it is enough.
 */
public final class TextLabel extends Particle
{
	private final String text;
	private final PooledColor color;

	public TextLabel(String text, PooledColor color, Creature2 owner)
	{
		this.text = text;
		this.color = color;
		applyGravity = false;
		friction = 0;
		keepAlive = false;
		// The label lives 60 steps and then goes, since keepAlive is off.
		setLifetime(60);
		setPosition(owner.getCenterPoint());
		// It moves up the z axis by 0.1 per step and, without gravity, keeps rising.
		setVelocity(Vector32.of(0, 0, 0.1f));
		// Adding itself here means the caller need not keep a reference.
		GameApp.instance.listC.add(this);
	}

	@Override
	public final void render(Renderer renderer, int x, int y)
	{
		// The alpha follows the remaining life, from 1 down to 0.
		renderer.setAlpha(life / lifetime);
		FontRenderer.instance.style.color = color;
		FontRenderer.instance.style.shadow = true;
		FontRenderer.instance.drawCentered(text, x, y, renderer);
		// Alpha goes back to 1 so later draws are not faded.
		renderer.setAlpha(1);
	}
}
