package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Color;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractBar;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A skin implementation for bar components that draws a thumb at the respective
 * extent.
 */
public class BarSkin extends Skin {
	//~ Instance fields --------------------------------------------------------

	private int	    nThickness;
	private int	    nBaseColor;
	private int	    nLightColor;
	private int	    nDarkColor;
	private Margins rThumbMargins;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with default settings.
	 */
	public BarSkin() {
		this(8);
	}

	/***************************************
	 * Creates a new instance with a certain thickness.
	 *
	 * @param nThickness The thickness of the bar
	 */
	public BarSkin(int nThickness) {
		this(nThickness, 0x808080);
	}

	/***************************************
	 * Creates a new instance with a certain base color.
	 *
	 * @param nThickness     The thickness of the bar
	 * @param nBaseColor The base color of the bar
	 */
	public BarSkin(int nThickness, int nBaseColor) {
		this(nThickness, nBaseColor, new Margins(1));
	}

	/***************************************
	 * Creates a new bar skin instance.
	 *
	 * @param nThickness     The thickness of the bar
	 * @param nBaseColor The base color of the bar
	 * @param rThumbMargins  The margins for the thumb drawing
	 */
	public BarSkin(int nThickness, int nBaseColor, Margins rThumbMargins) {
		this.nThickness	   = nThickness;
		this.nBaseColor	   = nBaseColor;
		this.rThumbMargins = rThumbMargins;

		// The shades of the base colour are derived once. Focus colours are derived on each paint
		// because they come from a component attribute.
		nLightColor = Color.changeBrightness(nBaseColor, 80);
		nDarkColor  = Color.changeBrightness(nBaseColor, -80);

		setAttribute(LINE_WIDTH, 1);
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * @see Skin#calcSize(AbstractComponent,int,Size)
	 */
	protected final void calcSize(AbstractComponent rComponent,
								  int			    eSizeType,
								  Size			    rSize) {
		if (rComponent instanceof AbstractBar) {
			AbstractBar rBar = (AbstractBar)rComponent;

			// Requires the bar to have layout constraints. With flag 16 the thickness adds to the
			// width, otherwise to the height. The other dimension is left to other skins.
			if (rBar.getLayoutConstraints().hasFlag(16)) {
				rSize.w += nThickness;
			} else {
				rSize.h += nThickness;
			}
		}
	}

	/***************************************
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent   rComponent,
										GraphicsContext rContext,
										Rectangle	   clipRect) {
		if (rComponent instanceof AbstractBar) {
			AbstractBar rBar  = (AbstractBar)rComponent;
			int		    x	  = clipRect.x;
			int		    y	  = clipRect.y;
			int		    nWidth   = clipRect.w;
			int		    nHeight  = clipRect.h;

			SkinGraphics.paintRectangle(this,
										rComponent,
										rContext,
										x,
										y,
										nWidth,
										nHeight);

			int nThumbSize = rBar.getThumbSize();

			if (nThumbSize > 0) {
				int  nBasicColor;
				int  nLight;
				int  nDark;
				int  nThumbX	  = x + rThumbMargins.getLeft();
				int  nThumbY	  = y + rThumbMargins.getTop();
				// The thumb track is the bar minus the thumb margins. Example: margins of 1 on all
				// sides and a width of 100 give a 98 pixel track starting at x + 1.
				int  nThumbWidth  = nWidth - rThumbMargins.width();
				int  nThumbHeight = nHeight - rThumbMargins.height();

				if (rBar.isHorizontal()) {
					int nThumbX1 = rBar.calcThumbCoordinate(nThumbWidth, true);
					int nThumbX2 =
						rBar.calcThumbCoordinate(nThumbWidth, false);

					// Both coordinates are inclusive, hence the + 1. Example: 10 to 29 gives a
					// thumb 20 wide, offset by 10 into the track.
					nThumbWidth  = nThumbX2 - nThumbX1 + 1;
					nThumbX		+= nThumbX1;
				} else {
					int nThumbY1 = rBar.calcThumbCoordinate(nThumbHeight, true);
					int nThumbY2 =
						rBar.calcThumbCoordinate(nThumbHeight, false);

					nThumbHeight = nThumbY2 - nThumbY1 + 1;
					nThumbY		+= nThumbY1;
				}

				// A focused bar draws its thumb in the focus colour with its own light and dark
				// shades.
				if (rBar.hasFocus()) {
					nBasicColor = getAttribute(rBar, FOCUS_COLOR);
					nLight		   = Color.changeBrightness(nBasicColor, 80);
					nDark		   = Color.changeBrightness(nBasicColor, -80);
				} else {
					nBasicColor = nBaseColor;
					nLight		   = nLightColor;
					nDark		   = nDarkColor;
				}

				rContext.setColor(nBasicColor);

				rContext.draw3DRect(nLight,
									nDark,
									1,
									0,
									nThumbX,
									nThumbY,
									nThumbWidth,
									nThumbHeight);

				// The 3D border is one pixel wide, so the fill is inset by 1 on each side and is 2
				// smaller.
				rContext.fillRectangle(nThumbX + 1,
									   nThumbY + 1,
									   nThumbWidth - 2,
									   nThumbHeight - 2);
			}
		}
	}
}
