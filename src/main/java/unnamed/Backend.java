package unnamed;

/**
 * Backend renderer options.
 */
public enum Backend
{
	// LibGDX backend
	Gdx,
	// Pure Java software renderer
	Software,
}
