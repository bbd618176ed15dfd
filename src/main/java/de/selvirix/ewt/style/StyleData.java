package de.selvirix.ewt.style;

/********************************************************************
 * A class that holds and provides style property data that influences the
 * behavior of components in a parent component. The built-in properties define
 * size behavior and alignment of components in simple layouts. Implementing
 * subclasses may define their own properties.
 *
 */
public class StyleData
{
	//~ Static fields/initializers -------------------------------------------

	/********************************************************************
	 * A special default style data instance with the default size and
	 * {@code Alignment} {@link Alignment#FILL} in both directions.
	 */
	public static final StyleData DEFAULT = new StyleData(0);

	//~ Instance fields ------------------------------------------------------

	private Alignment horizontalAlignment = Alignment.FILL;
	/**
	 * Field initializers apply to every constructor except the copy constructor: FILL in both
	 * directions, position 0,0 and size 1,1.
	 */
	private Alignment verticalAlignment	  = Alignment.FILL;

	private short x = 0;
	
	private short y = 0;
	private short width = 1;
	private short height = 1;

	private int styleFlags;

	//~ Constructors ---------------------------------------------------------
	/********************************************************************
	 * Internal constructor to create special instances.
	 *
	 */
	private StyleData(int dummy)
	{
		super();
		// DEFAULT is built here with no flags, so merge can compare against its FILL alignments.
		styleFlags = 0;
	}

	/********************************************************************
	 * Creates a new instance with the given alignments and the size 1,1.
	 *
	 * @param horizontalAlignment The horizontal alignment
	 * @param verticalAlignment The vertical alignment
	 */
	public StyleData(
		Alignment horizontalAlignment,
		Alignment verticalAlignment)
	{
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
	}

	/********************************************************************
	 * Clone constructor that copies the alignments, position, size and style
	 * flags.
	 *
	 * @param rStyle The instance to copy
	 */
	private StyleData(StyleData rStyle)
	{
		// A field-by-field copy. Alignment instances are shared singletons, so sharing them is
		// enough.
		this.horizontalAlignment = rStyle.horizontalAlignment;
		this.verticalAlignment = rStyle.verticalAlignment;
		x = rStyle.x;
		y = rStyle.y;
		width = rStyle.width;
		height = rStyle.height;
		styleFlags = rStyle.styleFlags;
	}

	//~ Methods --------------------------------------------------------------

	/********************************************************************
	 * Convenience method for {@code getHorizontalAlignment().calcAlignedPosition()}.
	 */
	public final int calcHorizontalPosition(
		int outerPosition,
		int outerSize,
		int innerSize)
	{
		return horizontalAlignment.calcAlignedPosition(
			outerPosition,
			outerSize,
			innerSize);
	}

	/********************************************************************
	 * Convenience method for {@code getVerticalAlignment().calcAlignedPosition()}.
	 */
	public final int calcVerticalPosition(
		int outerPosition,
		int outerSize,
		int innerSize)
	{
		return verticalAlignment.calcAlignedPosition(
			outerPosition,
			outerSize,
			innerSize);
	}

	/**
	 * @return the height
	 */
	public final int getHeight()
	{
		return height;
	}

	/********************************************************************
	 * Returns the horizontal alignment in this data instance.
	 *
	 * @return The horizontal alignment
	 */
	public final Alignment getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	/** @return the styleFlags */
	public int getStyleFlags()
	{
		return styleFlags;
	}

	/********************************************************************
	 * Returns the vertical alignment in this data instance.
	 *
	 * @return The vertical alignment
	 */
	public final Alignment getVerticalAlignment()
	{
		return verticalAlignment;
	}

	/** @return the width */
	public final int getWidth()
	{
		return width;
	}

	/** @return the x */
	public final int getX()
	{
		return x;
	}

	/** @return the y */
	public final int getY()
	{
		return y;
	}

	/** @return TRUE if the given flag is present */
	public final boolean hasFlag(int flag)
	{
		// All bits of the argument must be set. hasFlag(0) is always TRUE, and hasFlag(3) with
		// flags 1 is FALSE.
		return (styleFlags & flag) == flag ? true : false;
	}

	/********************************************************************
	 * Creates a merged style data instance based on this instance. Alignments
	 * of the given instance will only be considered if the respective value
	 * in this instance is default. The style flags of both instances are
	 * combined. The returned instance always will be a clone of this instance.
	 *
	 * @param  rStyle The style data to merge
	 *
	 * @return A new merged style data instance
	 */
	public final StyleData merge(StyleData rStyle)
	{
		// The result is always a new instance. Position and size come only from this instance.
		StyleData rMerged = new StyleData(this);

		// The comparison is by identity with FILL, so an explicitly set FILL is replaced by the
		// other instance's alignment as well.
		if (horizontalAlignment == DEFAULT.horizontalAlignment)
		{
			rMerged.horizontalAlignment = rStyle.horizontalAlignment;
		}

		if (verticalAlignment == DEFAULT.verticalAlignment)
		{
			rMerged.verticalAlignment = rStyle.verticalAlignment;
		}

		// Flags from both sides are ORed together, and a merge never clears a flag.
		rMerged.styleFlags |= rStyle.styleFlags;

		return rMerged;
	}

	/********************************************************************
	 * Creates a new instance of this class with the given flag set.
	 */
	public final StyleData setFlags(int flags)
	{
		return setFlags(flags, 0, 0);
	}

	/********************************************************************
	 * Creates a new instance of this class with the given flag set.
	 */
	public final StyleData setFlags(int nFlags1, int nFlags2)
	{
		return setFlags(nFlags1, nFlags2, 0);
	}

	/********************************************************************
	 * Creates an instance of this class with the given flags set.
	 */
	public StyleData setFlags(int nFlags1, int nFlags2, int nFlags3)
	{
		// Flags are only added, never cleared, and this instance is left unchanged. Passing only
		// zeros yields a plain copy.
		StyleData rClone = new StyleData(this);

		rClone.styleFlags |= nFlags1 | nFlags2 | nFlags3;

		return rClone;
	}

	/********************************************************************
	 * Creates an instance of this class with the given position and size.
	 */
	public final StyleData xywh(int posx, int posy, int sizew, int sizeh)
	{
		StyleData ret = new StyleData(this);

		// The values are narrowed to short, so anything outside -32768..32767 wraps. For example,
		// 40000 becomes -25536.
		ret.x = (short) posx;
		ret.y = (short) posy;
		ret.width = (short) sizew;
		ret.height = (short) sizeh;

		return ret;
	}
}
