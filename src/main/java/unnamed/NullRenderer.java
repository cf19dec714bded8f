/*
 * A Renderer that draws nothing and reads back no pixels, but still tracks a current color so the
 * color and alpha getters match what was last set. flush resets that color to white, and setAlpha
 * and setTransform both end in setColorBlended.
 */
package unnamed;

/**
 * This renderer silently discards all operations made on it.
 *
 */
public final class NullRenderer extends Renderer
{
	/**
	 * Owned current color, starting as white. Setters copy into it and never keep the caller's
	 * object.
	 */
	private final PooledColor color = PooledColor.obtain().setFrom( PooledColor.WHITE );
	/**
	 * Scratch target handed to the transform in setTransform; its result is then copied into
	 * color.
	 */
	private final PooledColor buffer = new PooledColor();

	// Subroutines get mashed flat
	@Override
	public final void begin()
	{
	}

	@Override
	public final void translate( final int x, final int y )
	{
	}

	@Override
	public final void end()
	{
	}

	// Rotation/scaling mashed flat
	@Override
	public final void drawImageRegion( final Bitmap source, final int destX, final int destY,
			final int sourceX1, final int sourceY1, final int sourceX2, final int sourceY2  )
	{
	}

	@Override
	public final void drawLine( final int x1, final int y1, final int x2, final int y2 )
	{
	}

	@Override
	public final void drawOval( final int x, final int y, final int width, final int height )
	{
	}

	@Override
	public final void drawPixel( final int x, final int y )
	{
	}

	@Override
	public final void drawRect( final int x, final int y, final int width, final int height )
	{
	}

	@Override
	public final void fillOval( final int x, final int y, final int width, final int height )
	{
	}

	@Override
	public final void fillRect( final int x, final int y, final int width, final int height )
	{
	}

	@Override
	public final PooledColor getColor()
	{
		return PooledColor.obtainCopy( color );
	}

	@Override
	public final Bitmap getTexture()
	{
		return null;
	}

	@Override
	public final float getAlpha()
	{
		return color.getAlphaFloat();
	}

	@Override
	public final int getPixel( final int x, final int y )
	{
		return 0;
	}

	// Flush is still called here to restore the renderer to a sane state.
	@Override
	public final void flush()
	{
		setColorBlended( PooledColor.WHITE, false );
	}

	@Override
	public final void setColorBlended( final PooledColor input, final boolean freeAfter )
	{
		// The input is copied before it is freed, so freeAfter true is fine even when the pooled
		// color returns to its pool.
		color.setFrom( input );
		if ( freeAfter )
			input.free();
	}

	@Override
	public final void setTransform( final LightValue transform )
	{
		color.setFrom( transform.applyTo( buffer ) );
		setColorBlended( color, false );
	}

	@Override
	public final void setAlpha( float value )
	{
		// Clamped to [0, 1] before scaling, so 0.5 gives (int) 127.5 = 127 and 2.0 gives 255.
		if ( value < 0.0f ) value = 0.0f;
		if ( value > 1.0f ) value = 1.0f;

		if ( color != null )
		{
			color.setAlpha( (int)( value * 255 ) );
			setColorBlended( color, false );
		}
	}
	
	@Override
	public final void setMode( int mode ) {}
}
