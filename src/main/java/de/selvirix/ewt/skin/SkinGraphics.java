package de.selvirix.ewt.skin;

import de.selvirix.ewt.component.TextComponent;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.FontMetrics;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.j2me.util.IntArray;

import java.io.IOException;

/********************************************************************
 * A helper class that provides various default implementations to draw UI
 * components.
 *
 */
public class SkinGraphics
{
	//~ Constructors ---------------------------------------------------------

	/********************************************************************
	 * Enforce static use.
	 */
	private SkinGraphics()
	{
	}

	//~ Methods --------------------------------------------------------------

	/********************************************************************
	 * Adds the extent of a text that should be rendered into a component to
	 * a certain {@link Size}. The text is determined from the component with
	 * {@link Skin#getComponentText}.
	 *
	 * <p>If the layout constraints of the component contain the flag 8
	 * multi-line support is enabled. In this case the width of the
	 * component's canvas view sets the maximum width for each line.</p>
	 *
	 * @param rSizeToAdd The size to add the text extent to
	 */
	public static void addTextExtent(
		Skin              rSkin,
		AbstractComponent rComponent,
		Size              rSizeToAdd)
	{
		// Null text leaves the size unchanged.
		String sText;

		if ((sText = Skin.getComponentText(rComponent)) != null)
		{
			View rView =
				rComponent.getViewContainer()
											   .getCanvasView();
			boolean bMultiLine =
				rComponent.getLayoutConstraints()
											   .hasFlag(8);
			// Without the multi-line flag the width limit is Integer.MAX_VALUE, so lines are split
			// only at line breaks or by the height limit.
			int nMaxWidth =
				bMultiLine ? rView.getWidth() : Integer.MAX_VALUE;
			FontMetrics rFontMetrics =
				GraphicsContext.getFontMetrics(rSkin.getFont(rComponent));
			// The line ends are absolute indices into the text, each one past the last character
			// of its line.
			final IntArray aLineEnds =
				GraphicsContext.splitTextLines(sText,
												rFontMetrics,
												nMaxWidth,
												rView.getHeight());
			int nTextLen     = sText.length();
			int nLineHeight  = rFontMetrics.getHeight();
			int nMaxLineLen  = 0;
			int nIndex       = 0;
			int nStartIndex  = 0;
			int nNumLines    = aLineEnds.getSize();
			int nLineLen;

			// The width added is that of the widest line and the height is one line height per
			// line. With line ends [2, 5] for "ab\ncd" the lines are 0..2 and 3..5, so the width
			// added is the wider of "ab" and "cd" and the height added is two line heights. No
			// lines adds nothing.
			for (nIndex = 0; nIndex < nNumLines; nIndex++)
			{
				nLineLen = aLineEnds.get(nIndex) - nStartIndex;

				nMaxLineLen =
					Math.max(nMaxLineLen,
							 rFontMetrics.substringWidth(sText,
														 nStartIndex,
														 nLineLen));
				rSizeToAdd.h += nLineHeight;
				nStartIndex  += nLineLen;

				// A line that ends at a line break skips that one character, so the next line
				// starts after it and the break is never measured.
				if (nStartIndex < nTextLen &&
					sText.charAt(nStartIndex) == '\n')
				{
					nStartIndex++;
				}
			}

			// Both dimensions are added to what the size already holds rather than replacing it.
			rSizeToAdd.w += nMaxLineLen;
		}
	}

	/********************************************************************
	 * Draws the text content of a specific component into the given
	 * graphics context. If the drawing returns caret coordinates a caret
	 * will be drawn at that position.
	 *
	 * @param rSkin The skin holding the active component attributes
	 * @param rComponent The component to draw
	 * @param rContext The graphics context to draw into
	 * @param rDrawingArea The area to draw the text into
	 * @param rTextPosition The aligned position of the text inside the
	 *                      drawing area
	 * @param nTextColor The color to draw the text (Integer.MIN_VALUE to
	 *                   use the color from the skin attributes)
	 * @param bShowCaret TRUE to draw the caret
	 */
	public static void drawText(Skin                  rSkin,
								AbstractComponent     rComponent,
								GraphicsContext       rContext,
								Rectangle             rDrawingArea,
								AlignedPosition       rTextPosition,
								int                   nTextColor,
								boolean               bShowCaret)
	{
		String sText;

		if ((sText = Skin.getComponentText(rComponent)) != null)
		{
			boolean bEnabled = rComponent.isEnabled();
			// -1 means no caret and no selection. Only a TextComponent sets these, and the caret
			// only if bShowCaret is TRUE.
			int nCaretPosition     = -1;
			int nSelectionStart    = -1;
			int nSelectionEnd      = -1;
			// Non-text components draw with 0 for the selection colors, which have no effect
			// without a selection.
			int nSelectedTextColor = 0;
			int nSelectionColor    = 0;

			try
			{
				// The font is set before any metrics are read, so line splitting and the caret
				// height use this font. If loading fails the error is only logged and drawing goes
				// on with the context's previous font.
				rContext.setFont(Font.getFont("KhmerKep", Font.STYLE_PLAIN, 14));
			}
			catch (IOException ex)
			{
				System.out.println( "ERR: "+ex.getMessage());
				ex.printStackTrace();
			}

			if (rComponent instanceof TextComponent)
			{
				TextComponent rTextComponent = (TextComponent)rComponent;
				FontMetrics   rFontMetrics   = rContext.getFontMetrics();

				rTextComponent.setEndIndexKCC();

				final IntArray aLineEnds =
					GraphicsContext.splitTextLines(rTextComponent,
													rFontMetrics,
													rDrawingArea.w,
													rDrawingArea.h);


				// The line count and line ends are stored on the component from the same split
				// that the drawing below uses.
				rTextComponent.setNumTextLine(aLineEnds.getSize());
				rTextComponent.setLineEnds(aLineEnds);

				if (bShowCaret)
				{
					nCaretPosition = rTextComponent.getCaretPosition();
				}

				nSelectionStart = rTextComponent.getSelectionStart();
				nSelectionEnd   = rTextComponent.getSelectionEnd();

				// Integer.MIN_VALUE is the marker for "use the skin color". Any other value,
				// including 0, is used as given.
				if (nTextColor == Integer.MIN_VALUE)
				{
					nTextColor = rSkin.getAttribute(rComponent, Skin.TEXT_COLOR);
				}

				nSelectedTextColor =
					rSkin.getAttribute(rComponent, Skin.SELECTED_TEXT);
				nSelectionColor =
					rSkin.getAttribute(rComponent, Skin.SELECTED_BACKGROUND);
			}
			else if (nTextColor == Integer.MIN_VALUE)
			{
				// if the caret is shown create the effect of a
				// focus gain by changing the text color
				nTextColor =
					rSkin.getAttribute(rComponent,
											  bEnabled
											  ? bShowCaret
											  ? Skin.SELECTED_TEXT
											  : Skin.TEXT_COLOR
											  : Skin.DISABLED_TEXT);
			}

			// The colors must be set before drawText, because the drawing takes them from the
			// context.
			rContext.setTextColors(nTextColor,
									nSelectedTextColor,
									nSelectionColor);

			int[] aCaretCoordinates = null;

			if (rComponent instanceof TextComponent)
			{
				aCaretCoordinates =
					rContext.drawText((TextComponent)rComponent,
									  rDrawingArea,
									  true,
									  nCaretPosition,
									  nSelectionStart,
									  nSelectionEnd,
									  rTextPosition
									  .getHorizontalAlignment(),
									  rTextPosition.getVerticalAlignment());
			}
			else
			{
				aCaretCoordinates =
					rContext.drawText(sText,
									  rDrawingArea,
									  true,
									  nCaretPosition,
									  nSelectionStart,
									  nSelectionEnd,
									  rTextPosition
									  .getHorizontalAlignment(),
					                  rTextPosition.getVerticalAlignment());
			}

			// Null means no caret position was returned, so no caret is drawn.
			if (aCaretCoordinates != null)
			{
				int nCaretX      = aCaretCoordinates[0];
				int nCaretY      = aCaretCoordinates[1];
				int nCaretHeight = rContext.getFontMetrics().getHeight();

				rContext.setColor(rSkin.getAttribute(rComponent, Skin.FOREGROUND_COLOR));
				// The end point is height - 1, so the vertical line covers exactly one line height
				// of pixels starting at the returned y.
				rContext.drawLine(nCaretX,
								   nCaretY,
								   nCaretX,
								   nCaretY + nCaretHeight - 1);
			}
		}
	}

	/********************************************************************
	 * Draws a round or rectangular toggle mark to signal the selection
	 * state of a component. The mark will be drawn if the component is
	 * selected, otherwise only the outline will be drawn. The color of
	 * the outline depends on the enabled state of the component.
	 *
	 * @param rComponent The component to draw the mark into
	 * @param rContext The graphics context to draw into
	 * @param nX The x coordinate of the mark bounds
	 * @param nY The y coordinate of the mark bounds
	 * @param nSize The size of the bounding box
	 * @param bRound TRUE to draw a round mark, FALSE to draw a rectangular mark
	 */
	public static void drawToggleMark(Skin              rSkin,
									  AbstractComponent rComponent,
									  GraphicsContext   rContext,
									  int               nX,
									  int               nY,
									  int               nSize,
									  boolean           bRound)
	{
		boolean bSelected = rComponent.isSelected();

		// Line style and color are set once and used by both the outline and the mark.
		rContext.setLineStyle(rSkin.getAttribute(rComponent, Skin.LINE_STYLE));
		rContext.setColor(rComponent.isEnabled()
						  ? rSkin.getAttribute(rComponent, Skin.FOREGROUND_COLOR)
						  : rSkin.getAttribute(rComponent, Skin.DISABLED_FOREGROUND));

		if (bRound)
		{
			rContext.drawArc(nX, nY, nSize, nSize, 0, 360);

			if (bSelected)
			{
				// The fill is inset by 2 pixels on each side. With nSize 12 a circle of 8 is
				// filled at (nX + 2, nY + 2).
				rContext.fillArc(nX + 2,
								  nY + 2,
								  nSize - 4,
								  nSize - 4,
								  0,
								  360);
			}
		}
		else
		{
			rContext.drawRectangle(nX, nY, nSize, nSize);

			if (bSelected)
			{
				// A selected rectangular mark is a cross joining the opposite corners of the box.
				rContext.drawLine(nX, nY, nX + nSize, nY + nSize);
				rContext.drawLine(nX, nY + nSize, nX + nSize, nY);
			}
		}
	}

	/********************************************************************
	 * Returns the text caret location by analyzing the text of a component for
	 * a certain coordinate position. If the component contains no text NULL
	 * will be returned.
	 *
	 * @param rComponent The component to return the caret location for
	 * @param rDrawingArea The area in which the text will be drawn
	 * @param rTextPosition The aligned position of the text
	 * @param nX The x coordinate to locate the character for
	 * @param nY The y coordinate to locate the character for
	 *
	 * @return The line and column of the character at the given location or
	 *         NULL if the component contains no text
	 */
	public static GraphicsContext.CharacterLocation locateCaret(Skin              rSkin,
																AbstractComponent rComponent,
																Rectangle         rDrawingArea,
																AlignedPosition   rTextPosition,
																int               nX,
																int               nY)
	{
		// Stays null when the component has no text.
		GraphicsContext.CharacterLocation aResult = null;
		String							  sText   =
			Skin.getComponentText(rComponent);

		if (sText != null)
		{
			FontMetrics rFontMetrics =
				GraphicsContext.getFontMetrics(rSkin.getFont(rComponent));
			Alignment   rHAlignment  = rTextPosition.getHorizontalAlignment();
			Alignment   rVAlignment  = rTextPosition.getVerticalAlignment();
			boolean     bMultiLine   =
				rComponent.getLayoutConstraints()
											   .hasFlag(8);

			aResult =
				GraphicsContext.locateChar(sText,
											  rFontMetrics,
											  rDrawingArea,
											  bMultiLine,
											  rHAlignment,
											  rVAlignment,
											  nX,
											  nY);
		}

		return aResult;
	}

	/********************************************************************
	 * Paints the background of a component into the given graphics context.
	 *
	 * <p>If the component's layout constraints do not contain the flag 1024
	 * a frame will be drawn around the background.</p>
	 *
	 *
	 * @param rContext The component graphics context to draw into
	 * @param nX The x coordinate to draw the background at
	 * @param nY The y coordinate to draw the background at
	 * @param nWidth The width to draw the background at
	 * @param nHeight The height to draw the background at
	 */
	public static void paintRectangle(Skin              rSkin,
											 AbstractComponent rComponent,
											 GraphicsContext   rContext,
											 int               nX,
											 int               nY,
											 int               nWidth,
											 int               nHeight)
	{
		// The frame is drawn unless the layout constraints contain flag 1024.
		boolean bFrame =
			!rComponent.getLayoutConstraints()
										   .hasFlag(1024);

		if (bFrame)
		{
			rContext.setLineStyle(rSkin
										  .getAttribute(rComponent, Skin.LINE_STYLE));
			rContext.setColor(rSkin.getAttribute(rComponent, Skin.FOREGROUND_COLOR));
			// The outline uses width - 1 and height - 1, and the fill is then inset by one pixel
			// on each side. For 20x10 at (0, 0) the fill is 18x8 at (1, 1).
			rContext.drawRectangle(nX, nY, nWidth - 1, nHeight - 1);
			++nX;
			++nY;
			nWidth -= 2;
			nHeight -= 2;
		}

		rContext.setColor(rSkin.getAttribute(rComponent, Skin.BACKGROUND_COLOR));
		rContext.fillRectangle(nX, nY, nWidth, nHeight);
	}
}
