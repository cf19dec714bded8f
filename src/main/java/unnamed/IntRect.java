package unnamed;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Integer rectangle with x, y as top-left corner; width and height may be negative and then count
 * as empty.
 */
public class IntRect implements Serializable
{

	/**
	 * The x coordinate of the Rect.
	 *
	 * @serial
	 */
	public int		x;

	/**
	 * The y coordinate of the Rect.
	 *
	 * @serial
	 */
	public int		y;

	/**
	 * The width of the Rect.
	 *
	 * @serial
	 */
	public int		width;

	/**
	 * The height of the Rect.
	 *
	 * @serial
	 */
	public int		height;

	/**
	 * Constructs a new <code>IntRect</code>, initialized to location (0,&nbsp;0) and
	 * size (0,&nbsp;0).
	 */
	public IntRect()
	{
		this( 0, 0, 0, 0 );
	}

	/**
	 * Constructs a new <code>IntRect</code>, initialized to match the values
	 * of the specified <code>IntRect</code>.
	 *
	 * @param r
	 *            the <code>IntRect</code> from which to copy initial values
	 *            to a newly constructed <code>IntRect</code>
	 */
	public IntRect( final IntRect r )
	{
		this( r.x, r.y, r.width, r.height );
	}

	/**
	 * Constructs a new <code>IntRect</code>, initialized to the values of
	 * the specified <code>java.awt.Rectangle</code>.
	 *
	 * @param r
	 *            the Rectangle from which to copy initial values to a new
	 *            IntRect
	 */
	public IntRect( final Rectangle r )
	{
		this( r.x, r.y, r.width, r.height );
	}

	/**
	 * Constructs a new <code>IntRect</code> whose top-left corner is
	 * specified by (<i>x</i>,&nbsp;<i>y</i>) and whose width and height are
	 * specified by the arguments of the same name.
	 *
	 * @param x
	 *            the specified X coordinate
	 * @param y
	 *            the specified Y coordinate
	 * @param w
	 *            the width of the <code>IntRect</code>
	 * @param h
	 *            the height of the <code>IntRect</code>
	 */
	public IntRect( final int x, final int y, final int w, final int h )
	{
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	/**
	 * Sets the location and size of this <code>IntRect</code> to the specified
	 * values.
	 *
	 * @param x
	 *            the X coordinate of the top-left corner of the
	 *            <code>IntRect</code>
	 * @param y
	 *            the Y coordinate of the top-left corner of the
	 *            <code>IntRect</code>
	 * @param w
	 *            the new width for the <code>IntRect</code>
	 * @param h
	 *            the new height for the <code>IntRect</code>
	 */
	public final IntRect set( final int x, final int y, final int w, final int h )
	{
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		return this;
	}

	/**
	 * Sets this <code>IntRect</code> to specified rectangle.
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return Self.
	 */
	public final IntRect setEdges( final int x1, final int y1, final int x2, final int y2 )
	{
		this.x = x1;
		this.y = y1;
		// Takes x2, y2 as exclusive edges: (2, 3, 10, 8) gives width 8, height 5.
		this.width = x2 - x1;
		this.height = y2 - y1;
		return this;
	}

	/**
	 * Returns the width of the bounding <code>IntRect</code>.
	 *
	 * @return the width of the <code>IntRect</code>.
	 */
	public final double getWidth()
	{
		return this.width;
	}

	/**
	 * Returns the height of the bounding <code>IntRect</code>.
	 *
	 * @return the height of the <code>IntRect</code>.
	 */
	public final double getHeight()
	{
		return this.height;
	}

	/**
	 * Determines whether or not the specified point is inside this
	 * <code>Rect</code>.
	 *
	 * @param point
	 *            the specified point coordinates
	 *
	 * @return <code>true</code> if the point (<code>x</code>,
	 *         &nbsp;<code>y</code>) is inside this <code>Rect</code>;
	 *         <code>false</code> otherwise.
	 */
	public final boolean containsPoint( final GridPoint point )
	{
		final short X = point.posX;
		final short Y = point.posY;

		final int x = X;
		final int y = Y;
		final IntRect q = this;
		final int w = q.width;
		final int h = q.height;
		// OR of two ints is negative iff either is negative, so one test rejects both.
		if ( ( w | h ) < 0 )
		{
			// At least one of the dimensions is negative...
			return false;
		}
		// Note: if either dimension is zero, tests below must return false...
		final int qx = q.x;
		final int qy = q.y;
		if ( x < qx || y < qy )
		{
			return false;
		}
		// Sums may overflow int; a wrapped sum below qx is then treated as reaching past the
		// point.
		final int i = w + qx;
		final int i1 = h + qy;
		//    overflow || intersect
		if ( ( i < qx || i > x ) && ( i1 < qy || i1 > y ) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Determines whether the <code>IntRect</code> specified by the
	 * <code>q</code> argument is inside this <code>Rect</code>.
	 *
	 * @param q
	 *            the specified <code>Rect</code>
	 * @return <code>true</code> if this <code>Rect</code> entirely contains
	 *         <code>q</code>; <code>false</code> otherwise.
	 */
	public final boolean contains( final IntRect q )
	{
		final int ox = q.x;
		final int oy = q.y;
		final int ow = q.width;
		final int oh = q.height;
		final IntRect self = this;
		final int tw = this.width;
		final int th = self.height;
		// One sign test over all four sizes rejects any negative dimension.
		if ( ( tw | th | ow | oh ) < 0 )
		{
			// At least one of the dimensions is negative...
			return false;
		}
		// Note: if any dimension is zero, tests below must return false...
		final int tx = self.x;
		final int ty = self.y;
		if ( ox < tx || oy < ty )
		{
			return false;
		}
		final int tr = tw + tx;
		final int ir = ow + ox;
		//    overflow || intersect
		if ( ir <= ox )
		{
			if ( tr >= tx || ir > tr )
				return false;
		}
		else if ( tr >= tx && ir > tr )
			return false;
		final int bt = th + ty;
		final int ib = oh + oy;
		//    overflow || intersect
		if ( ib <= oy )
		{
			if ( bt >= ty || ib > bt )
				return false;
		}
		else if ( bt >= ty && ib > bt )
			return false;
		return true;
	}

	/**
	 * Determines whether the given <code>IntRect</code> overlaps this one.
	 * Rectangles with a non-positive width or height never overlap.
	 *
	 * @param q
	 *            the other rectangle
	 * @return <code>true</code> if the rectangles overlap; <code>false</code>
	 *         otherwise.
	 */
	public final boolean overlaps( final IntRect q )
	{
		final int w = this.width;
		final int h = this.height;
		final int ow = q.width;
		final int oh = q.height;
		if ( ow <= 0 || oh <= 0 || w <= 0 || h <= 0 )
			return false;
		final int x = this.x;
		final int y = this.y;
		final int ox = q.x;
		final int oy = q.y;
		// Right and bottom edges are exclusive, so rectangles that only touch are not overlapping.
		final int right = ( ox + ow );
		final int bottom = ( oy + oh );
		final int thisRight = ( x + w );
		final int thisBottom = ( y + h );
		return !( ( right >= ox && right <= x )
				|| ( bottom >= oy && bottom <= y )
				|| ( thisRight >= x && thisRight <= ox )
				|| ( thisBottom >= y && thisBottom <= oy ) );
	}

	/**
	 * Returns a new <code>IntRect</code> that is the intersection of this
	 * rectangle and the given one. If they do not intersect, the result has
	 * a negative width or height.
	 *
	 * @param q
	 *            the rectangle to intersect with this one
	 * @return the <code>IntRect</code> that is the result of the intersection
	 */

	public final IntRect intersection( final IntRect q )
	{
		int tx1 = this.x;
		int ty1 = this.y;
		final int rx1 = q.x;
		final int ry1 = q.y;
		// Far edges are summed as long so large widths cannot overflow before clamping.
		long tx2 = tx1;
		tx2 += this.width;
		long ty2 = ty1;
		ty2 += this.height;
		long rx2 = rx1;
		rx2 += q.width;
		long ry2 = ry1;
		ry2 += q.height;
		if ( tx1 < rx1 )
			tx1 = rx1;
		if ( ty1 < ry1 )
			ty1 = ry1;
		if ( tx2 > rx2 )
			tx2 = rx2;
		if ( ty2 > ry2 )
			ty2 = ry2;
		// No overlap gives a zero or negative size here, as documented above.
		tx2 -= tx1;
		ty2 -= ty1;
		// tx2,ty2 will never overflow (they will never be
		// larger than the smallest of the two source w,h)
		// they might underflow, though...
		if ( tx2 < Integer.MIN_VALUE )
			tx2 = Integer.MIN_VALUE;
		if ( ty2 < Integer.MIN_VALUE )
			ty2 = Integer.MIN_VALUE;
		return new IntRect( tx1, ty1, (int) tx2, (int) ty2 );
	}

	/**
	 * @return
	 *         <code>true</code> if the specified <code>Object</code> is an
	 *         instance of <code>IntRect</code> and if its location and size are
	 *         the same as this <code>Rect</code>; returns <code>false</code>
	 *         otherwise.
	 */
	@Override
	public boolean equals( final Object obj )
	{
		if ( obj instanceof IntRect )
		{
			final IntRect q = (IntRect) obj;
			return ( this.x == q.x
					&& this.y == q.y
					&& this.width == q.width && this.height == q.height );
		}
		else return super.equals( obj );
	}

	/**
	 * Returns the <I>String</I> representation of this
	 * <code>Rect</code>
	 * object including its location and size.
	 *
	 * @return a <code>String</code> representing this <code>Rect</code>
	 *         object's coordinates and size.
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + "x=" + this.x + ",y=" + this.y + ",width=" + this.width
				+ ",height=" + this.height + "]";
	}
}
