package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A Skin implementation for rendering 3D rectangular borders.
 *
 */
public class Draw3DRectSkin extends Skin
{
	//~ Instance fields --------------------------------------------------------

	private int	   borderStyle;
	/**
	 * Dereferenced in calcSize and shrinkRectangle, so it must not be null. Constructors without a
	 * Margins argument use ZERO_MARGINS.
	 */
	private Margins borderMargins;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new, empty instance.
	 */
	public Draw3DRectSkin()
	{
		this(0, Integer.MIN_VALUE);
	}

	/***************************************
	 * Convenience constructor to create a Draw3DRectSkin with a certain style,
	 * the default border width and no border margins.
	 *
	 * @param style The style of the 3D rectangle
	 */
	public Draw3DRectSkin(int style)
	{
		this(style, Integer.MIN_VALUE);
	}

	/***************************************
	 * Convenience constructor to create as special case a plain Draw3DRectSkin
	 * that will use the default skin style.
	 *
	 * @param  margins The component margins
	 */
	public Draw3DRectSkin(Margins margins)
	{
		this(0,
			 Integer.MIN_VALUE,
			 margins,
			 Integer.MIN_VALUE,
			 Integer.MIN_VALUE);
	}

	/***************************************
	 * Convenience constructor to create a Draw3DRectSkin with a certain style
	 * and border width and no border margins.
	 *
	 * @param style The style of the 3D rectangle
	 * @param nBorderWidth The 3D border width to use for this skin
	 */
	public Draw3DRectSkin(int style, int nBorderWidth)
	{
		this(style,
			 nBorderWidth,
			 Margins.ZERO_MARGINS,
			 Integer.MIN_VALUE,
			 Integer.MIN_VALUE);
	}

	/***************************************
	 * Creates a new instance.
	 *
	 * @param style The style of the 3D rectangle
	 * @param borderWidth The size of the border to render
	 * @param margins The additional border margins to add
	 * @param color1 The color of the primary 3D border
	 * @param nColor2 The color of the secondary 3D border
	 */
	public Draw3DRectSkin(int	 style,
						  int	 borderWidth,
						  Margins   margins,
						  int	 color1,
						  int	 nColor2)
	{
		this.borderStyle = style;
		this.borderMargins	 = margins;

		// Stored as attributes and read back per component through getAttribute.
		setAttribute(LINE_WIDTH, borderWidth);
		setAttribute(HIGHLIGHT_COLOR, color1);
		setAttribute(SHADOW_COLOR, nColor2);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Overridden to add to the margins the border width and margins that are
	 * used to render the 3D rectangular border of the given component.
	 *
	 * @see Skin#addComponentMargins(AbstractComponent, Rectangle)
	 */
	public void addComponentMargins(AbstractComponent component,
									Rectangle		  rBounds)
	{
		super.addComponentMargins(component, rBounds);

		int nBorderStyle = getBorderStyle(component);

		// A resolved style of 0 means no border, and the bounds stay unchanged.
		if (nBorderStyle != 0)
		{
			shrinkRectangle(rBounds, getEdgeWidth(component, nBorderStyle));
		}
	}

	/***************************************
	 * @see Skin#calcSize(AbstractComponent, int, Size)
	 */
	protected final void calcSize(AbstractComponent component,
								  int			    nSizeType,
								  Size				size)
	{
		int nBorderStyle = getBorderStyle(component);

		if (nBorderStyle != 0)
		{
			// The edge is counted on both sides. For example, edge width 2 and margins of 1 on
			// each side add 4 + 2 = 6 to the width.
			int nBorderWidth = getEdgeWidth(component, nBorderStyle) << 1;

			size.w += nBorderWidth + borderMargins.width();
			size.h += nBorderWidth + borderMargins.height();
		}
	}

	/***************************************
	 * {@inheritDoc}
	 */
	protected final int getBorderStyle(AbstractComponent component)
	{
		// A style of 0 falls back to the style the base skin determines for the component.
		int nStyle = borderStyle;

		if (nStyle == 0)
		{
			nStyle = super.getBorderStyle(component);
		}

		return nStyle;
	}

	/***************************************
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent component,
								   GraphicsContext   gc,
								   Rectangle		 bounds)
	{
		int nStyle = getBorderStyle(component);

		if (nStyle != 0)
		{
			// The edge width below is computed from the toggled style. A selected component can
			// therefore paint a different edge width than the one used for margins and size.
			if (component.isSelected())
			{
				if ((nStyle & 0x3000) != 0)
				{
					nStyle ^= 0x3000;
				}
				else
				{
					nStyle ^= 0xc000;
				}
			}

			int	  nBorderWidth = getEdgeWidth(component, nStyle);

			gc.setLineStyle(getAttribute(component, LINE_STYLE));
			gc.draw3DRect(getAttribute(component, HIGHLIGHT_COLOR),
						   getAttribute(component, SHADOW_COLOR),
						   nBorderWidth,
						   nStyle,
						   bounds.x,
						   bounds.y,
						   bounds.w,
						   bounds.h);

			// Shrinks the caller's rectangle in place to the area inside the border.
			shrinkRectangle(bounds, nBorderWidth);
		}
	}

	/***************************************
	 * Queries and returns the 3D edge width for a certain component. If the
	 * border width attribute is 1 it will be doubled if any of the bits 0xC000
	 * are set in the border style. Otherwise the width will be returned
	 * unchanged.
	 *
	 * @param  component The component to query the border width attribute for
	 * @param  nStyle The border style
	 *
	 * @return The edge width
	 */
	private int getEdgeWidth(
		AbstractComponent component, int nStyle)
	{
		int nEdgeWidth =
			getAttribute(component, LINE_WIDTH);

		// Only a width of exactly 1 is widened; any other width is used as set.
		if (nEdgeWidth == 1 && (nStyle & 0xc000) != 0)
		{
			nEdgeWidth = 2;
		}

		return nEdgeWidth;
	}

	/***************************************
	 * Shrinks a bounding rectangle by adding the margins to its origin
	 * coordinates and removing the border width and margins from its size
	 * values.
	 *
	 * @param rBounds The bounds rectangle to shrink
	 * @param nBorderWidth The 3D border width
	 */
	private void shrinkRectangle(Rectangle rBounds, int nBorderWidth)
	{
		// For example, edge width 2 with left margin 1 and right margin 3: x grows by 3 and w
		// shrinks by 4 + 4 = 8.
		rBounds.x += nBorderWidth + borderMargins.getLeft();
		rBounds.y += nBorderWidth + borderMargins.getTop();
		nBorderWidth <<= 1;
		rBounds.w -= nBorderWidth + borderMargins.width();
		rBounds.h -= nBorderWidth + borderMargins.height();
	}
}
