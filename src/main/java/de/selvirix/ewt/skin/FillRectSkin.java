package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A simple skin that fills the background of some component with a certain
 * color.
 *
 */
public class FillRectSkin extends Skin
{
	//~ Instance fields --------------------------------------------------------

	private final int	   fillColor;
	/**
	 * Decides whether fillColor is a color value or an attribute key.
	 */
	private final boolean colorFromAttribute;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Convenience constructor to create as special case a plain FillRectSkin
	 * with attribute color.
	 */
	public FillRectSkin()
	{
		// Reads BACKGROUND_COLOR for each component at paint time.
		this(BACKGROUND_COLOR, true);
	}

	/***************************************
	 * Creates a new instance.
	 *
	 * @param color If colorFromAttribute is true this argument denotes the
	 *        style attribute to read the fill color from, else it contains the
	 *        color value to use
	 * @param colorFromAttribute If true the color will be looked up by using
	 *        color as the attribute key
	 */
	public FillRectSkin(int	    color,
						boolean colorFromAttribute)
	{
		this.fillColor		   = color;
		this.colorFromAttribute = colorFromAttribute;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Overridden to fill the view with the given fill color.
	 *
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent component,
								   GraphicsContext   gc,
								   Rectangle		 bounds)
	{
		// In attribute mode the color is looked up on every paint, so later attribute changes take
		// effect without rebuilding the skin.
		int nColor =
			(colorFromAttribute
			 ? getAttribute(component, fillColor)
			 : fillColor);

		gc.setColor(nColor);
		gc.fillRectangle(bounds.x, bounds.y, bounds.w, bounds.h);
	}
}
