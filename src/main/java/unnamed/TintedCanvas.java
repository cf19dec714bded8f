/*
 * Draws into a single Bitmap, fixed at construction, addressed row-major as y * width + x. Drawing
 * combines a paint colour, a per-channel tint, a global alpha and an optional override colour.
 * flush resets these to opaque, untinted, mode 1 and no override, and both constructors call it.
 * Shape methods plot through drawPixel, which clips to the canvas and blends the paint colour.
 * drawImageRegion clips a source rectangle and picks one of five pixel loops from the alpha, tint
 * and override settings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Software renderer that draws into a pixel buffer.
 */
public final class TintedCanvas extends Renderer {

	/**
	 * A static map shared by every canvas; clearCache swaps in a new map, so code still holding
	 * the old reference keeps the old contents.
	 */
	public static Map		cache = new HashMap ();

	public static void		clearCache ()
	{
		cache = new HashMap ();
	}

	private final int		width, height;
	/**
	 * Kept in 0..1 by setAlpha; 1 means writes replace the destination and lower values mix with
	 * it.
	 */
	private float			alpha = 1.0f;
	/**
	 * Per-channel multipliers applied to source colours in drawImageRegion; setColorBlended fills
	 * them from the paint's float channels.
	 */
	private final float[]	tint = { 1.0f, 1.0f, 1.0f };
	/**
	 * Holds a copy of the last matrix passed to setTransform.
	 */
	private final LightValue matrix = new LightValue ();
	/**
	 * 1 plots single pixels; 2 and 3 make drawPixel also paint neighbours; flush restores 1.
	 */
	private int				blendMode = 1;
	/**
	 * A negative first entry means no override; flush sets it to -1.
	 */
	private final int[]		overrideColor = new int[ 3 ];		// Custom color to override the source image color
	private final Bitmap	buffer;
	/**
	 * The canvas's own colour object; setColorBlended copies into it instead of keeping the
	 * caller's object.
	 */
	private final PooledColor
							paint = PooledColor.obtain ();


	/**
	 * Wraps an existing bitmap and takes its dimensions; drawing writes straight into that bitmap.
	 */
	public TintedCanvas (
							Bitmap imageBuffer
							)
	{
		super ();

		this.buffer = imageBuffer;

		this.width =
		imageBuffer
				.getWidth ();
		this.height =
		imageBuffer
				.getHeight ();

		this.flush ();
	}


	/**
	 * Allocates a fresh bitmap of the given size.
	 */
	public TintedCanvas (
							int width,
							int height
							)
	{
		super ();
		this.width = width;
		this.height = height;

		this.buffer =
		Bitmap
				.create (
							width,
							height
						);

		this.flush ();
	}

	@Override
	public final void begin ()
	{
		this.
		buffer
				.prepare ();
	}


	@Override
	public final void end ()
	{
	}


	@Override
	public final void drawImageRegion (
										final Bitmap srcRoughData,
										int dstX,
										int dstY,
										final int srcX,
										final int srcY,
										final int srcW,
										final int srcH
										)
	{
		// A null source prints a stack trace and draws nothing.
		if ( srcRoughData == null )
		{
			try
			{
				throw
					new RuntimeException (
											"srcRoughData was null"
										);
			}
			catch ( final Exception e )
			{
				e.printStackTrace ();
				return;
			}
		}
		// srcW and srcH act as exclusive right and bottom edges in source coordinates: the copied
		// width is min(srcImgW, srcW) minus the clipped start column.
		final int srcImgW =
		srcRoughData
				.getWidth ();

		final int srcImgH =
		srcRoughData
				.getHeight ();

		// Trivial clipping on the LEFT/TOP
		int nSrcX = srcX;
		// Negative destination x shifts the source start right by the same amount; for example,
		// dstX -3 with srcX 0 starts sampling at column 3 and draws at x 0.
		if ( dstX < 0 )
		{
			nSrcX -= dstX;
			if ( nSrcX >= srcW ) return;

			dstX = 0;
		}

		int nSrcY = srcY;
		if ( dstY < 0 )
		{
			nSrcY -= dstY;
			if ( nSrcY >= srcH ) return;

			dstY = 0;
		}

		// Nothing is drawn when the clipped start lies past the canvas or past the source image.
		if (( dstX >= width ) ||
			(  dstY >= height ) ||
			(
				nSrcX >= srcImgW ||
				nSrcY >= srcImgH
			)) return;

		// Clip the source region to the source image
		final int realSrcH = Math.min(
										srcImgH,
										srcH
									);

		final int realSrcW = Math.min(
										srcImgW,
										srcW
									);

		// Optimization to reduce pixel location arithmetic during raw pixel
		// sampling

		int pSample =
			( nSrcY * srcImgW ) +
			nSrcX;

		// pSample indexes the source's flat pixel array at (nSrcX, nSrcY) and pDst indexes the
		// canvas at the clipped destination; both advance together, one pixel at a time.
		int pDst =
		pixelIndex (
						dstX,
						dstY
					);

		int wPixel =
			realSrcW -
			nSrcX;

		int hPixel =
			realSrcH -
			nSrcY;

		// Clipped on the right of the canvas?
		if (( dstX + wPixel ) > width )
		{
			// For example, a 100-wide canvas with dstX 95 and 10 source columns keeps only 5
			// columns.
			wPixel =
				width -
				dstX;
		}

		// Clipped on the bottom of the canvas?
		if (( dstY + hPixel ) > height )
		{
			hPixel =
				height -
				dstY;
		}

		// After clipping we account for further differences in image size
		final int
			skewPointerBuffer =
				srcImgW -
				wPixel,

			skewPointerDst =
				width -
				wPixel;

		// The tint is read once per call. After each row, the skew values jump both pointers to
		// the next row's start; for example, a 64-wide source with 10 copied columns advances
		// pSample by 54.
		final float r = tint[ 0 ];
		final float g = tint[ 1 ];
		final float b = tint[ 2 ];

		// With full alpha, no override and every tint at least 1, pixels are copied unchanged,
		// with no per-pixel alpha test; the other four loops skip source pixels whose top byte is
		// zero.
		if (
				( alpha >= 1 ) &&
				( overrideColor[0] < 0 ) &&
				(
					( tint[ 0 ] >= 1.0f ) &&
					( tint[ 1 ] >= 1.0f ) &&
					( tint[ 2 ] >= 1.0f )
				)
			)
		{
			// Blitting with full alpha is a special case
			for ( int y = 0 ;
					y < hPixel ;
					y++ )
			{
				for ( int x = 0 ;
						x < wPixel ;
						x++ )
				{
					this.
					buffer.
					copyPixel (
									srcRoughData,
									pSample,
									pDst
								);

					pDst++;
					pSample++;
				}

				pSample += skewPointerBuffer;
				pDst += skewPointerDst;
			}
		}
		else
		{
			// Not a trivial blitting job...
			if ( overrideColor[0] >= 0 )
			{
				// Custom color has been specified for the image, replace the image color
				// with it and tint it.
				if ( alpha < 1.0f )
				{
					// Override colour with partial alpha: each visible source pixel is replaced by
					// the override RGB times the tint and then mixed with the destination. For
					// example, override red 200 with tint 0.5 gives 100; at alpha 0.25 over a
					// destination of 40 that gives 25 + 30 = 55.
					for ( int y = 0 ; y < hPixel ; y++ )
					{
						for ( int x = 0 ; x < wPixel ; x++ )
						{
							try
							{
								// Source alpha only decides draw or skip; its value does not
								// weight the blend, which uses the canvas alpha.
								if (( srcRoughData.getPixel( pSample ) >> 24 ) != 0 )
								{
									// Alpha blend
									final int r1 = 0xff & ( buffer.getPixel( pDst ) >> 16 );
									final int g1 = 0xff & ( buffer.getPixel( pDst ) >> 8 );
									final int b1 = 0xff & ( buffer.getPixel( pDst ) );

									int r2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 16 );
									int g2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 8 );
									int b2 = 0xff & ( srcRoughData.getPixel( pSample ) );

									if ( overrideColor[0] >= 0 )
									{
										r2 = overrideColor[0];
										g2 = overrideColor[1];
										b2 = overrideColor[2];
									}

									final int rr2 = (int)( r2 * r );
									final int rg2 = (int)( g2 * g );
									final int rb2 = (int)( b2 * b );

									// Clamping keeps each channel in 0..255, so shifting it into
									// the packed colour cannot spill into a neighbouring channel.
									final int rr = Math.max ( Math.min( rr2, 255 ), 0 );
									final int rg = Math.max ( Math.min( rg2, 255 ), 0 );
									final int rb = Math.max ( Math.min( rb2, 255 ), 0 );

									final int blendR = (int)(( rr * this.alpha ) + ( r1 * ( 1 - this.alpha )));
									final int blendG = (int)(( rg * this.alpha ) + ( g1 * ( 1 - this.alpha )));
									final int blendB = (int)(( rb * this.alpha ) + ( b1 * ( 1 - this.alpha )));

									// The written pixel is always fully opaque, whatever the
									// canvas alpha.
									final int color = 0xff000000 |
										( blendR << 16 ) +
										( blendG << 8 ) +
										( blendB );

									this.
									buffer.
									setPixel (
												pDst,
												color
											);
								}
							}
							catch ( final ArrayIndexOutOfBoundsException e )
							{
							}

							// The pointers advance even for skipped or failed pixels, so the
							// source and destination stay aligned.
							pDst++;
							pSample++;
						}

						pSample += skewPointerBuffer;
						pDst += skewPointerDst;
					}
				}
				else
				{
					// Override colour at full alpha: the destination is not read, and each visible
					// source pixel becomes the tinted override colour.
					for ( int y = 0 ; y < hPixel ; y++ )
					{
						for ( int x = 0 ; x < wPixel ; x++ )
						{
							try
							{
								if (( srcRoughData.getPixel( pSample ) >> 24 ) != 0 )
								{
									// Tint calculation
									if (( this.tint[ 0 ] == 0 ) &&
										( this.tint[ 1 ] == 0 ) &&
										( this.tint[ 2 ] == 0 ))
									{
										// An all-zero tint writes opaque black directly, which is
										// what the multiply would give anyway.
										this.
										buffer.
										setPixel (
													pDst,
													0xff000000
												);
									}
									else
									{
										int r2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 16 );
										int g2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 8 );
										int b2 = 0xff & ( srcRoughData.getPixel( pSample ) );

										if ( overrideColor[0] >= 0 )
										{
											r2 = overrideColor[0];
											g2 = overrideColor[1];
											b2 = overrideColor[2];
										}

										final int rr2 = (int)( r2 * r );
										final int rg2 = (int)( g2 * g );
										final int rb2 = (int)( b2 * b );

										final int rr = Math.max ( Math.min( rr2, 255 ), 0 );
										final int rg = Math.max ( Math.min( rg2, 255 ), 0 );
										final int rb = Math.max ( Math.min( rb2, 255 ), 0 );

										final int color = 0xff000000 |
											( rr << 16 ) +
											( rg << 8 ) +
											( rb );

										this.
										buffer.
										setPixel (
													pDst,
													color
												);
									}
								}
							}
							catch ( final ArrayIndexOutOfBoundsException e )
							{
							}

							pDst++;
							pSample++;
						}

						pSample += skewPointerBuffer;
						pDst += skewPointerDst;
					}
				}
			}
			else
			{
				// Custom has not been specified
				if ( this.alpha < 1.0f )
				{
					// No override with partial alpha: the source colour times the tint is mixed
					// with the destination using the same formula as the override case.
					for ( int y = 0; y < hPixel; y++ )
					{
						for ( int x = 0; x < wPixel; x++ )
						{
							try
							{
								if (( srcRoughData.getPixel( pSample ) >> 24 ) != 0 )
								{
									// Alpha blend
									final int r1 = 0xff & ( buffer.getPixel( pDst ) >> 16 );
									final int g1 = 0xff & ( buffer.getPixel( pDst ) >> 8 );
									final int b1 = 0xff & ( buffer.getPixel( pDst ) );

									final int r2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 16 );
									final int g2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 8 );
									final int b2 = 0xff & ( srcRoughData.getPixel( pSample ) );

									final int rr2 = (int)( r2 * r );
									final int rg2 = (int)( g2 * g );
									final int rb2 = (int)( b2 * b );

									final int rr = Math.max ( Math.min( rr2, 255 ), 0 );
									final int rg = Math.max ( Math.min( rg2, 255 ), 0 );
									final int rb = Math.max ( Math.min( rb2, 255 ), 0 );

									final int blendR = (int)(( rr * this.alpha ) + ( r1 * ( 1 - this.alpha )));
									final int blendG = (int)(( rg * this.alpha ) + ( g1 * ( 1 - this.alpha )));
									final int blendB = (int)(( rb * this.alpha ) + ( b1 * ( 1 - this.alpha )));

									final int color = 0xff000000 |
										( blendR << 16 ) +
										( blendG << 8 ) +
										( blendB );

									this.
									buffer.
									setPixel (
												pDst,
												color
											);
								}
							}
							catch ( final ArrayIndexOutOfBoundsException e )
							{
							}

							pDst++;
							pSample++;
						}

						pSample += skewPointerBuffer;
						pDst += skewPointerDst;
					}
				}
				else
				{
					// No override at full alpha: visible source pixels are written as source times
					// tint; this path is reached when any tint channel is below 1.
					for ( int y = 0; y < hPixel; y++ )
					{
						for ( int x = 0; x < wPixel; x++ )
						{
							try
							{
								if (( srcRoughData.getPixel( pSample ) >> 24 ) != 0 )
								{
									// Tint calculation
									if (( this.tint[ 0 ] == 0 ) &&
										( this.tint[ 1 ] == 0 ) &&
										( this.tint[ 2 ] == 0 ))
									{
										this.
										buffer.
										setPixel (
													pDst,
													0xff000000
												);
									}
									else
									{
										final int r2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 16 );
										final int g2 = 0xff & ( srcRoughData.getPixel( pSample ) >> 8 );
										final int b2 = 0xff & ( srcRoughData.getPixel( pSample ) );

										final int rr2 = (int)( r2 * r );
										final int rg2 = (int)( g2 * g );
										final int rb2 = (int)( b2 * b );

										final int rr = Math.max ( Math.min( rr2, 255 ), 0 );
										final int rg = Math.max ( Math.min( rg2, 255 ), 0 );
										final int rb = Math.max ( Math.min( rb2, 255 ), 0 );

										final int color = 0xff000000 |
											( rr << 16 ) +
											( rg << 8 ) +
											( rb );

										this.
										buffer.
										setPixel (
													pDst,
													color
												);
									}
								}
							}
							catch ( final ArrayIndexOutOfBoundsException e )
							{
							}

							pDst++;
							pSample++;
						}

						pSample += skewPointerBuffer;
						pDst += skewPointerDst;
					}
				}
			}
		}
	}


	/**
	 * Steps from (x0, y0) to (x1, y1) along the longer axis, error-term style, plotting through
	 * drawPixel. The z axis is fixed at zero, so only the first two branches ever run.
	 */
	@Override
	public final void drawLine (
										final int x0,
										final int y0,
										final int x1,
										final int y1
										)
	{
        int x = x0, y = y0, z = 0;

        // calculate deltas
        final int dx = x1 - x0;
        final int dy = y1 - y0;

        // get the signs of deltas
        final int sx  = dx < 0 ? -1 : 1;
        final int sy = dy < 0 ? -1 : 1;

        // get the signs of deltas
        final  int sz = 0 < 0 ? -1 : 1;

        //get the absolutes  of deltas
        final int adx = Math.abs(dx);

        final int ady = Math.abs(dy);

        final int adz = Math.abs(0);




        // Doubled deltas keep the error terms integral. For example, (0,0) to (4,2) plots (0,0),
        // (1,0), (2,1) and (3,1) in the loop and (4,2) at the end.
        final int dx2 = adx << 1;
        final int dy2 = ady << 1;
        final  int dz2 = adz << 1;

        // step along the dominant axis
        if (adx >= ady && adx >= adz)
        {
            for (int e1 = dy2 - adx, e2 = dz2 - adx, n = 0; n < adx; n++)
            {
                drawPixel( x, y );

				if (e1 > 0)
				{
					y += sy;
					e1 -= dx2;
				}
				if (e2 > 0)
				{

					z += sz;
					e2 -= dx2;
				}

				e1 += dy2;
				e2 += dz2;

				x += sx;
            }
        }

        else if (ady >= adx && ady >= adz)
        {
          // Runs when the y distance is longer, stepping y every iteration and x whenever its
          // error term is positive.
          for (int e1 = dx2 - ady, e2 = dz2 - ady, n = 0; n < ady; n++)
          {
				drawPixel( x, y );

				if (e1 > 0)
				{
				  x += sx;
				  e1 -= dy2;
				}

				if (e2 > 0)
				{

				  z += sz;
				  e2 -= dy2;
				}

				e1 += dx2;
				e2 += dz2;
			  y += sy;
          }
        }

        else
        {
          for (int e1 = dy2 - adz, e2 = dx2 - adz, n = 0; n < adz; n++)
          {
				drawPixel( x, y );

				if (e1 > 0)
				{
					y += sy;
					e1 -= dz2;
				}

				if (e2 > 0)
				{
					x += sx;
					e2 -= dz2;
				}

				e1 += dy2;
				e2 += dx2;
				z += sz;
          }
        }

        // The loops stop one step short of the end point, so this call plots it; a zero-length
        // line still plots one pixel.
        drawPixel( x, y );

	}

	/**
	 * Draws the outline of a circle, or of an ellipse when width and height differ.
	 */
	@Override
	public final void drawOval (
									final int x,
									final int y,
									final int width,
									final int height
								)
	{
		// Here (x, y) is the bounding box's top-left corner, unlike fillOval, which takes a
		// centre.
		if ( width == height )
		{
			// Midpoint circle
			final int cx = x + width / 2;
			final int cy = y + width / 2;
			final int radius = width / 2;

			// f is the midpoint decision value. For radius 3 the loop plots the offsets (±1,±3),
			// (±3,±1) and then (±2,±2), and stops once px reaches py.
			int f = 1 - radius;
			int ddFx = 1;
			int ddFy = radius * -2;
			int px = 0;
			int py = radius;

			// The four axis points are plotted first; the loop then plots eight octant-mirrored
			// points per step.
			drawPixel( cx, cy + radius );
			drawPixel( cx, cy - radius );
			drawPixel( cx + radius, cy );
			drawPixel( cx - radius, cy );

			while ( px < py )
			{
				if ( f >= 0 )
				{
					py--;
					ddFy += 2;
					f += ddFy;
				}
				px++;
				ddFx += 2;
				f += ddFx;

				drawPixel( cx + px, cy + py );
				drawPixel( cx - px, cy + py );
				drawPixel( cx + px, cy - py );
				drawPixel( cx - px, cy - py );
				drawPixel( cx + py, cy + px );
				drawPixel( cx - py, cy + px );
				drawPixel( cx + py, cy - px );
				drawPixel( cx - py, cy - px );
			}
			return;
		}

		// Ellipse outline
	    // Full horizontal and vertical diameters of the bounding box.
	    final int a = Math.abs(width);
	    // a and b are the full horizontal and vertical diameters; taking the absolute value means
	    // negative sizes are drawn with positive extents.
	    final int b = Math.abs(height);

	    // For an odd height, b1 is 1, so the upper row y0 starts one above y1 and the two halves
	    // share no middle row.
	    final  int b1 = b & 1;
	    long dx = 4 * (1 - a) * b * b;
	    long dy = 4 * (b1 + 1) * a * a;

	    long err = dx + dy + b1 * a * a;
	    long e2;
	    int y1 = y + (b + 1) / 2;

	    int y0 = y1 - b1;

	    final  int a8 = (a << 3) * a;
	    final int b8 = (b << 3) * b;
	    // x0 and x1 start at the right and left edges and move toward each other, while y0 and y1
	    // start at the middle and move outward; each pass plots the four mirrored points.
	    int x0 = x + a;
	    int x1 = x;

	    do
	    {
			drawPixel( x0, y1 );
			drawPixel( x1, y1 );
			drawPixel( x1, y0 );
			drawPixel( x0, y0 );

	        if ((e2 = 2 * err) >= dx)
	        {

	        	x1++;
	        	x0--;
	      		err += dx += b8;

	        }
	        if (e2 <= dy)
	        {
	        	y1++;
	        	y0--;
	      		err += dy += a8;

	        }
	    }
	    while ( x1 <= x0 );
	    // For flat ellipses the x sweep ends before the rows reach the full height, so this
	    // finishes the top and bottom tips.
	    while ( y1 - y0 < b )
	    {
	    	drawPixel( x1 - 1, y1 );
	    	drawPixel( x0 + 1, y1++ );
			drawPixel( x1 - 1, y0 );
			drawPixel( x0 + 1, y0-- );
	    }

	}


	@Override
	public final void drawPixel (
								final int x,
								final int y
							)
	{
		// Points off the canvas are ignored. Only the paint colour and alpha are used here; tint
		// and override have no effect.
		if ( x >= 0 && x < width && y >= 0 && y < height )
		{
			final int r1 = 0xff & ( buffer.getPixel( pixelIndex( x, y ) ) >> 16 );
			final int g1 = 0xff & ( buffer.getPixel( pixelIndex( x, y ) ) >> 8 );
			final int b1 = 0xff & ( buffer.getPixel( pixelIndex( x, y ) ) );

			// A null paint writes 0 to the pixel instead of blending.
			if ( paint == null )
			{
				this.
				buffer.
				setPixel (
							pixelIndex( x, y ),
							0
						);
				return;
			}

			final int r2 = paint.getRed ();
			final int g2 = paint.getGreen ();
			final int b2 = paint.getBlue ();

			final int rr = Math.max ( Math.min( r2, 255 ), 0 );
			final int rg = Math.max ( Math.min( g2, 255 ), 0 );
			final int rb = Math.max ( Math.min( b2, 255 ), 0 );

			// Alpha blend with the current pixel
			final int r = (int)(( rr * this.alpha ) + ( r1 * ( 1 - this.alpha )));
			final int g = (int)(( rg * this.alpha ) + ( g1 * ( 1 - this.alpha )));
			final int b = (int)(( rb * this.alpha ) + ( b1 * ( 1 - this.alpha )));

			final int color = 0xff000000 |
				( r << 16 ) +
				( g << 8 ) +
				( b );

			this.
			buffer.
			setPixel (
						pixelIndex( x, y ),
						color
					);

			// Mode 2 also fills the right, lower and lower-right neighbours
			if ( blendMode == 2 && x >= 0 && x < width - 1 && y >= 0 && y < height - 1 )
			{
				buffer.setPixel( pixelIndex( x + 1, y ), color );
				buffer.setPixel( pixelIndex( x, y + 1 ), color );
				buffer.setPixel( pixelIndex( x + 1, y + 1 ), color );
			}

			// Mode 3 also fills the four direct neighbours
			if ( blendMode == 3 && x > 0 && x < width - 1 && y > 0 && y < height - 1 )
			{
				buffer.setPixel( pixelIndex( x - 1, y ), color );
				buffer.setPixel( pixelIndex( x, y - 1 ), color );
				buffer.setPixel( pixelIndex( x + 1, y ), color );
				buffer.setPixel( pixelIndex( x, y + 1 ), color );
			}
		}
	}


	@Override
	public final void drawRect (
									final int x0,
							    final int y0,
							    final int width,
							    final int height
							)
	{
		// Negative sizes draw nothing, and a zero size draws a single line. Otherwise the outline
		// spans width + 1 by height + 1 pixels, with each side stopping one short so every corner
		// is plotted once. For example, (0,0,3,2) draws (0,0)-(2,0), (3,0)-(3,1), (3,2)-(1,2) and
		// (0,2)-(0,1).
		if (( width < 0 ) || ( height < 0 )) return;

		if (( height == 0 ) || ( width == 0 ))
		{
			this.drawLine(
								  x0,
								  y0,
								  x0 + width,
								  y0 + height
							);
			return;
		}

		this.drawLine(
							  x0,
							  y0,
							  x0 + width - 1,
							  y0
						);

		this.drawLine(
								   x0 + width,
							  y0,
							  x0 + width,
							  y0 + height - 1
						);

		this.drawLine(
								 x0 + width,
							   y0 + height,
							   x0 + 1,
							   y0 + height
						);

		this.drawLine(
							   x0,
							   y0 + height,
							   x0,
							   y0 + 1
						);
	}


	/**
	 * Fills a circle centred on (x0, y0), or a flattened ellipse when the
	 * width is twice the height.
	 */
	@Override
	public final void fillOval (
									final int x0,
									final int y0,
									final int width,
									final int height
								)
	{
		// Here (x0, y0) is the centre. Width 5 gives radius 2 and fills every offset with dx² +
		// dy² <= 4; the height is ignored.
		if ( width == height )
		{
			final int radius = width / 2;
			final int radiusSq = radius * radius;

			for ( int dy = -radius; dy <= radius; dy++ )
			{
				for ( int dx = -radius; dx <= radius; dx++ )
				{
					if ( dx * dx + dy * dy <= radiusSq )
					{
						drawPixel( x0 + dx, y0 + dy );
					}
				}
			}
			return;
		}

		// This shape is only filled when the width is exactly twice the height; any other
		// proportion draws nothing. For width 8, radius 4 keeps rows -2..2, and row ±2 spans dx
		// -2..2.
		if ( width == height << 1 )
		{
			final int radius = width / 2;
			final int radiusSq = radius * radius;

			for ( int dy = -radius; dy <= radius; dy++ )
			{
				for ( int dx = -radius; dx <= radius; dx++ )
				{
					if ( dx * dx + ( dy * dy << 1 ) <= radiusSq )
					{
						drawPixel( x0 + dx, y0 + dy );
					}
				}
			}
		}
	}


	/**
	 * Fills the rectangle pixel by pixel through drawPixel, so blending and edge clipping apply.
	 */
	@Override
	public final void fillRect (
								   final int x,
								   final int y,
								   final int width,
								   final int height
								)
	{
		// Covers x..x+width-1 and y..y+height-1; a zero or negative size draws nothing.
		for ( int xx = x; xx < ( x + width ); xx++ )
		{
			for ( int yy = y; yy < ( y + height); yy++ )
			{
				drawPixel( xx, yy );
			}
		}

	}


	@Override
	public final PooledColor getColor ()
	{
		// Returns the canvas's own paint object, so changes made through it affect later drawing.
		return paint;
	}


	@Override
	public final Bitmap getTexture ()
	{
		return buffer;
	}

	public final int getHeight ()
	{
		return this.height;
	}


	/**
	 * Row-major index with no bounds check; for example, on a 100-wide canvas (3, 2) maps to 203.
	 */
	private final int pixelIndex (
									final int x,
									final int y
									)
	{
		return
			( y * this.width ) +
			x;
	}


	@Override
	public final float getAlpha ()
	{
		return this.alpha;
	}



	/**
	 * Unlike drawPixel, the coordinates are not clipped here.
	 */
	@Override
	public final int getPixel (
								final int x,
								final int y
								)
	{
		return this.
			   buffer.
			   getPixel (
						   pixelIndex(
									   x,
									   y
									)
					);
	}


	public final int getWidth()
	{
		return this.width;
	}

	@Override
	public final void flush ()
	{
		// Paint and matrix are left as they are; only alpha, tint, mode and override are reset.
		this.alpha = 1.0f;
		this.tint[ 0 ] = 1.0f;
		this.tint[ 1 ] = 1.0f;
		this.tint[ 2 ] = 1.0f;
		this.blendMode = 1;

		this.overrideColor[ 0 ] = -1;
		this.overrideColor[ 1 ] = 0;
		this.overrideColor[ 2 ] = 0;
	}


	@Override
	public final void setColorBlended (
										PooledColor paint,
										boolean free
										)
	{
		// The caller's colour is copied, and the tint is taken from its float channels. With free
		// set, the caller's object is released after the copy, so the caller must not use it
		// afterwards.
		this.paint.setFrom ( paint );
		this.tint[ 0 ] = this.paint.getRedFloat ();
		this.tint[ 1 ] = this.paint.getGreenFloat ();
		this.tint[ 2 ] = this.paint.getBlueFloat ();

		if ( free ) paint.free ();
	}


	@Override
	public final void setAlpha ( float alpha)
	{
		// Out-of-range values are clamped; for example, 1.5 becomes 1 and -0.2 becomes 0.
		if ( alpha < 0 ) alpha = 0;
		if ( alpha > 1 ) alpha = 1;

		this.alpha = alpha;
	}


	@Override
	public final void setMode (
								final int mode
								)
	{
		// Any int is stored; only 2 and 3 change drawPixel, and other values behave like 1.
		this.blendMode = mode;
	}


	/**
	 * Marks the bitmap dirty for the 32 by 32 block at (x, y); bitmaps track dirtiness as a whole.
	 */
	@Override
	public final void translate (
									final int x,
									final int y
									)
	{
		for ( int i = 0 ; i < 32 ; i++ )
		{
			for ( int j = 0 ; j < 32 ; j++ )
			{
				this.
				buffer.
				markDirty();
			}
		}
	}

	/**
	 * The base colour that setTransform passes through the matrix; in this class it is only read
	 * there.
	 */
	private final PooledColor sourcePaint = new PooledColor ();

	@Override
	public final void setTransform (
										final LightValue matrix
									)
	{
		// The paint becomes the transformed base colour. setColorBlended is called with free set
		// to false because it is handed the canvas's own paint, which must not be released.
		this.matrix.copyFrom( matrix );

		this
				.paint
				.setFrom ( matrix .applyTo ( sourcePaint ) );

		this.setColorBlended ( this .paint, false );
	}

}
