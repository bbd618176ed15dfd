package de.selvirix.ewt.graphics;

import de.selvirix.ewt.component.TextComponent;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.j2me.util.IntArray;

import javax.microedition.lcdui.Graphics;

/********************************************************************
 * Provides an abstract interface to drawing on an underlying MIDP graphics
 * object. The upper left corner of the GraphicsContext has the coordinates
 * (0,0).
 */
public class GraphicsContext
{
	//~ Static fields/initializers ---------------------------------------------

	public static final int SOLID                     = 0;
	/**
	 * SOLID and DOTTED are passed unchanged as the MIDP stroke style, so they must keep the values
	 * of Graphics.SOLID and Graphics.DOTTED.
	 */
	public static final int DOTTED                    = 1;
	public static final int ANCHOR_TOP_LEFT           = Graphics.TOP |
														Graphics.LEFT;

	//~ Instance fields --------------------------------------------------------

	private Graphics graphics;
	/**
	 * Text is measured and drawn through this font's renderer, not through the native Graphics
	 * font. For that reason, setFont never changes graphics.
	 */
	private Font     font;
	/**
	 * The text colors are 0 until setTextColors is called.
	 */
	private int      textColor;
	private int      selectedTextColor;
	private int      selectionColor;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance specific to the underlying graphics system.
	 *
	 * @param graphicsContext  The graphics system dependent graphics object
	 */
	public GraphicsContext(Graphics graphicsContext)
	{
		// The starting font copies the face, style and size of the native font in effect at
		// construction. Later changes to the native font are not followed.
		javax.microedition.lcdui.Font f = graphicsContext.getFont();

		this.graphics = graphicsContext;
		this.font     = Font.getFont(f.getFace(),
									 f.getStyle(),
									 f.getSize());
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Retrieves the font metrics of a specific font.
	 *
	 * @param  font The font to get the metrics of
	 *
	 * @return The font metrics
	 */
	public static FontMetrics getFontMetrics(Font font)
	{
		return font.getRenderer();
	}

	/***************************************
	 * Determines the character location of a specific graphics coordinate
	 * point inside a text area.
	 *
	 * @param  text    The text to find the location within
	 * @param  metrics The font metrics to interpret rendering coordinates with
	 * @param  area    The text area within which to locate the character
	 * @param  wrap    Whether to wrap long lines inside the area
	 * @param  hAlign  The horizontal text alignment within the area
	 * @param  vAlign  The vertical text alignment within the area
	 * @param  x       The horizontal text coordinate
	 * @param  y       The vertical text coordinate
	 *
	 * @return The character location or NULL if the character could not be
	 *         found
	 */
	public static CharacterLocation locateChar(String    	   text,
											   FontMetrics     metrics,
											   Rectangle	   area,
											   boolean         wrap,
											   Alignment	   hAlign,
											   Alignment	   vAlign,
											   int			   x,
											   int             y)
	{
		// Callers must pass the metrics of the font the text was drawn with, so the line breaks
		// and alignment here match what drawText produced.
		IntArray lineEnds     =
			splitTextLines(text,
						   metrics,
						   wrap ? area.w : Integer.MAX_VALUE,
						   area.h);
		int	     textLen    = text.length();
		int      lineHeight = metrics.getHeight();
		int      lines					  = lineEnds.getSize();
		int      h    					  = lines * lineHeight;
		int      startIdx				  = 0;
		// The block of all lines is aligned as a whole. h counts only the lines that
		// splitTextLines returned, which may exceed area.h by part of a line.
		int		 lineY				      =
			vAlign.calcAlignedPosition(area.y, area.h, h);

		for (int i = 0; i < lines; i++)
		{
			int endIdx = lineEnds.get(i);
			int w      =
				metrics.substringWidth(text, startIdx, endIdx - startIdx);
			int lineX  =
				hAlign.calcAlignedPosition(area.x, area.w, w);

			// Only the line whose band contains y is searched. x is not checked against the area,
			// so a point left of the line hits its first character and a point right of it hits
			// its last.
			if (y >= lineY && y < lineY + lineHeight)
			{
				int charX  = lineX;
				int lastCi = endIdx - 1;

				// An empty line has no characters. The loop is skipped and the search falls
				// through to the following lines, ending in null if none matches.
				for (int ci = startIdx; ci <= lastCi; ci++)
				{
					int cw = metrics.charWidth(text.charAt(ci));

					if ((x < charX + cw) || (ci == lastCi))
					{
						return new CharacterLocation(charX, lineY, cw,
													 lineHeight, ci);
					}
					else
					{
						charX += cw;
					}
				}
			}

			lineY   += lineHeight;
			startIdx = endIdx;

			// Lines split at a newline end on it, and skipping it puts startIdx on the first
			// character of the next line. After a wrap, the next line starts right at endIdx.
			if (endIdx < textLen && text.charAt(startIdx) == '\n')
			{
				startIdx++;
			}
		}

		return null;
	}

	/***************************************
	 * Splits a certain text into individual lines.
	 *
	 * @param   text    The text to split
	 * @param   metrics The font metrics of the used font
	 * @param   width   The maximum width of a single text line
	 * @param   height  The maximum height of all text lines
	 *
	 * @return  An integer array containing the end index of each line,
	 *          analogous to the end argument of the substring() method of
	 *          the String class
	 */
	public static IntArray splitTextLines(String   text,
										  FontMetrics metrics,
										  int	   width,
										  int	   height)
	{
		IntArray lineEnds    = new IntArray();
		int      lineHeight  = metrics.getHeight();
		// remainderEnd holds the original end of a line that was wrapped, or -1 when no remainder
		// is pending. While it is set, the next pass starts at the previous endIndex instead of at
		// charCounter.
		int      remainderEnd = -1;
		int      endIndex    = 0;
		// charCounter is the start of the next newline-delimited line, or -1 once no further
		// newline exists. The loop stops on -1 unless a wrapped remainder is still pending.
		int      charCounter = 0;

		// Runs at least once, so the result always has one entry, even for empty text or a height
		// of zero or less. Empty text yields the single end index 0.
		do
		{
			int startIndex = charCounter;

			if (remainderEnd != -1)
			{
				// continue with the remainder of a wrapped line
				startIndex = endIndex;
				endIndex   = remainderEnd;
			}
			else if ((charCounter = text.indexOf('\n', startIndex)) == -1)
			{
				endIndex = text.length();
			}
			else
			{
				// The line ends before the newline and charCounter moves past it, so the newline
				// belongs to no line. Callers skip it when walking the returned ends.
				endIndex = charCounter++;
			}

			remainderEnd = -1;

			// A width of Integer.MAX_VALUE means no wrapping; this is how callers pass wrap ==
			// false.
			if (width < Integer.MAX_VALUE)
			{
				int sw = metrics.substringWidth(text,
												startIndex,
												endIndex - startIndex);

				if (sw > width)
				{
					int breakIndex = endIndex - 1;

					// This is false only when endIndex is 0, which keeps charAt from reading index
					// -1.
					if (breakIndex >= 0)
					{
						// Drops characters from the right until the rest fits or only the first
						// character is left. breakIndex then points at the last character that
						// fits. Example with 10 pixel characters, width 80 and "hello world": sw
						// goes 110, 100, 90, 80, and breakIndex stops at 7.
						do
						{
							sw -=
								metrics.charWidth(text.charAt(breakIndex--));
						}
						while (breakIndex > startIndex && sw > width);
					}

					if (breakIndex >= startIndex)
					{
						int spaceIndex = breakIndex;

						// prefer to wrap at the last preceding space
						while (text.charAt(spaceIndex) != ' ' &&
							   spaceIndex > startIndex)
						{
							spaceIndex--;
						}

						// A space at startIndex itself is not used. In the example, the space at 5
						// is found, so the line becomes "hello " with the space kept at its end,
						// and the remainder "world" starts at 6.
						if (spaceIndex > startIndex)
						{
							breakIndex = spaceIndex;
						}
					}

					// If no break position lies after startIndex, the too-wide line is kept whole
					// rather than producing an empty line.
					if (breakIndex > startIndex)
					{
						remainderEnd = endIndex;
						endIndex = breakIndex + 1;
					}
				}
			}

			lineEnds.add(endIndex);
			// Each line uses one lineHeight of the budget, and splitting stops once the budget is
			// used up. A line that only partly fits is still included. Example: height 25 with
			// lineHeight 10 allows 3 lines.
			height -= lineHeight;
		}
		while ((remainderEnd != -1 || charCounter != -1) && height > 0);

		return lineEnds;
	}

	/***************************************
	 * Splits the text of a text component into individual lines, using the
	 * character end indices provided by the component to find wrap positions.
	 *
	 * @param   text    The text component containing the text to split
	 * @param   metrics The font metrics of the used font
	 * @param   width   The maximum width of a single text line
	 * @param   height  The maximum height of all text lines
	 *
	 * @return  An integer array containing the end index of each line,
	 *          analogous to the end argument of the substring() method of
	 *          the String class
	 */
	public static IntArray splitTextLines(TextComponent text,
										  FontMetrics   metrics,
										  int		    width,
										  int		    height)
	{
		IntArray lineEnds    = new IntArray();
		// The backward walk below uses each entry of endIndexKCC as the index of the last
		// character of a span. Breaks are only placed after such an entry, or moved back to a
		// preceding space.
		IntArray endIndexKCC = text.getEndIndexKCC();
		String         string	   = text.getText();
		int				strLen     = string.length();
		int            lineHeight  = metrics.getHeight();
		int      remainderEnd = -1;
		int      endIndex    = 0;
		int      charCounter = 0;

		do
		{
			int startIndex = charCounter;

			if (remainderEnd != -1)
			{
				// continue with the remainder of a wrapped line
				startIndex = endIndex;
				endIndex   = remainderEnd;
			}
			else if ((charCounter = string.indexOf('\n', startIndex)) == -1)
			{
				endIndex = strLen;
			}
			else
			{
				endIndex = charCounter++;
			}

			remainderEnd = -1;

			if (width < Integer.MAX_VALUE)
			{
				int sw = metrics.substringWidth(string,
										   		startIndex,
										   		endIndex - startIndex);

				// Wrapping is only tried when the first entry ends before the line's last
				// character. Otherwise there is no earlier break position and the line is kept
				// whole.
				if (sw > width && endIndexKCC.get(0) < endIndex - 1)
				{
					// Starts from the last entry and skips those at or past endIndex, leaving
					// kccIndex at the last span that ends inside this line.
					int kccIndex   = endIndexKCC.getSize() - 1; // start backwards
					int breakIndex = startIndex;

					// from the last cluster of this line
					while (endIndexKCC.get(kccIndex) >= endIndex)
					{
						kccIndex--;
					}

					// Removes whole spans from the right, each running from just after the
					// previous entry up to and including the current one, until the rest fits.
					// breakIndex starts at startIndex, so a line where the loop never moves it
					// keeps its full length.
					do
					{
						sw -= 	metrics.substringWidth(string,
										   		  endIndexKCC.get(kccIndex - 1) +
										   		  	1,
										   		  endIndexKCC.get(kccIndex) -
										   		  	endIndexKCC.get(kccIndex - 1));

						if (kccIndex > 0)
						{
							kccIndex--;
							breakIndex = endIndexKCC.get(kccIndex);
						}
					}
					while ((kccIndex > 0) && (breakIndex > startIndex) && (sw > width));

					// Same preference for the last preceding space as in the plain string version.
					int spaceIndex = breakIndex;

					// prefer to wrap at the last preceding space
					while (string.charAt(spaceIndex) != ' ' &&
						   spaceIndex > startIndex)
					{
						spaceIndex--;
					}

					if (spaceIndex > startIndex)
					{
						breakIndex = spaceIndex;
					}

					if (breakIndex > startIndex)
					{
						remainderEnd = endIndex;
						endIndex = breakIndex + 1;
					}
				}
			}

			lineEnds.add(endIndex);
			height -= lineHeight;
		}
		while ((remainderEnd != -1 || charCounter != -1) && height > 0);

		return lineEnds;
	}

	/***************************************
	 * Draws a beveled rectangle.  The pressed look causes only the respective
	 * pixels of the border to paint in the second color, no pixels are
	 * painted in the rectangle itself.
	 *
	 * @param colorAbove	 Bright border color
	 * @param colorBelow     Dark border color
	 * @param width          Width of beveled line
	 * @param style          Bevelled rectangle style
	 * @param x			     Horizontal position of top left corner
	 * @param y			     Vertical position of top left corner
	 * @param w              Rectangle width
	 * @param h              Rectangle height
	 */
	public void draw3DRect(int      colorAbove,
			  			   int      colorBelow,
						   int      width,
						   int      style,
						   int      x,
						   int	    y,
						   int      w,
						   int      h)
	{
		// x1 and y1 are the inclusive right and bottom pixel positions, one less than x + w and y
		// + h.
		int  x1 = x + w - 1;
		int  y1 = y + h - 1;
		// The color in effect before the call is restored at the end, also when width is zero or
		// less and nothing is drawn.
		int  colorOrigin = graphics.getColor();
		// Any set bit of the respective mask selects the pressed or the enhanced variant; both can
		// apply together.
		boolean pressedBevel     = (style & 0xa000) != 0;
		boolean enhancedBevel    = (style & 0x3000) != 0;
		// strip is half of width, rounded down, and marks when the colors swap in the non-enhanced
		// style. Example: width 3 gives strip 1, so rings one and two use the given colors and
		// ring three the swapped ones. Width 1 gives strip 0; the swap then happens after the only
		// ring and has no visible effect.
		int  strip			     = width / 2;

		while (width > 0)
		{
			// outer left and top
			setColor(pressedBevel ? colorBelow : colorAbove);
			drawLine(x, y, x, y1);
			// The top edge stops one short of x1 and the bottom edge starts one after x. The top
			// right corner therefore takes the lower color and the bottom left corner the upper
			// one.
			drawLine(x, y, x1 - 1, y);
			// outer right and bottom
			setColor(pressedBevel ? colorAbove : colorBelow);
			drawLine(x1, y, x1, y1);
			drawLine(x + 1, y1, x1, y1);
			// move in
			x++;
			y++;
			x1--;
			y1--;
			width--;

			// Each further ring darkens colorAbove and brightens colorBelow.
			if (enhancedBevel)
			{
				// enhance most contrasting colors
				colorAbove = Color.darker(colorAbove);
				colorBelow = Color.brighter(colorBelow);
			}
			else
			{
				if (width == strip)
				{
					// swap colors
					int colorSwap = colorAbove;

					colorAbove = colorBelow;
					colorBelow = colorSwap;
				}
			}
		}

		// restore the original color
		graphics.setColor(colorOrigin);
	}

	/***************************************
	 * Draws the outline of a circular or elliptical arc covering the specified
	 * rectangle, using the current color and stroke style.  The resulting arc
	 * begins at startAngle and extends for arcAngle degrees, using the current
	 * color.  Angles are interpreted such that 0 degrees is at the 3 o'clock
	 * position.  A positive value indicates counter-clockwise rotation while
	 * a negative value indicates clockwise rotation.
	 *
	 * @param x          the x-coordinate of the upper-left corner of the arc
	 *                   to be drawn.
	 * @param y          the y-coordinate of the upper-left corner of the arc
	 *                   to be drawn.
	 * @param w          the width of the arc to be drawn.
	 * @param h          the height of the arc to be drawn.
	 * @param startAngle the beginning angle.
	 * @param arcAngle   the angular extent of the arc, relative to the start
	 *                   angle.
	 */
	public final void drawArc(int x,
							  int y,
							  int w,
							  int h,
							  int startAngle,
							  int arcAngle)
	{
		graphics.drawArc(x,
						 y,
						 w,
						 h,
						 startAngle,
						 arcAngle);
	}

	/***************************************
	 * Draws the specified image with its top left corner at the given
	 * position.
	 *
	 * @param image The image to draw
	 * @param x     The horizontal position of the image
	 * @param y     The vertical position of the image
	 */
	public final void drawImage(Image image, int x, int y)
	{
		graphics.drawImage(image.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
	}

	/***************************************
	 * Draws a region of an image without transformation, anchored at its top
	 * left corner.
	 *
	 * @param image  The image to be drawn
	 * @param sx     The X coordinate of the top left corner of the source
	 *               region within the image
	 * @param sy     The Y coordinate of the top left corner of the source
	 *               region within the image
	 * @param width  The width of the image region to be copied
	 * @param height The height of the image region to be copied
	 * @param dx     The X coordinate of the anchor point in the destination
	 *               drawing area
	 * @param dy     The Y coordinate of the anchor point in the destination
	 *               drawing area
	 * @param trans  Not used
	 * @param anchor Not used
	 * @see #drawImage
	 */
	public final void drawImageRegion(Image image,
								int   sx,
								int   sy,
								int   width,
								int   height,
								int   dx,
								int   dy,
								int   trans,
								int   anchor)
	{
		graphics.drawRegion(image.getImage(),
							sx,
							sy,
							width,
							height,
							0,
							dx,
							dy,
							Graphics.TOP | Graphics.LEFT);
	}

	/***************************************
	 * Draws a line between the coordinates (x1,y1) and (x2,y2) using the
	 * current color and stroke.
	 *
	 * @param x1 the first point's x coordinate.
	 * @param y1 the first point's y coordinate.
	 * @param x2 the second point's x coordinate.
	 * @param y2 the second point's y coordinate.
	 */
	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(x1,
						  y1,
						  x2,
						  y2);
	}

	/***************************************
	 * Draws the outline of an ellipse covering the specified rectangle.  The
	 * left and right edges of the rectangle are at x and x + w , respectively.
	 * The top and bottom edges of the rectangle are at y and y + h .
	 *
	 * @param x the x-coordinate of the upper left corner of the ellipse to be
	 *          drawn.
	 * @param y the y-coordinate of the upper left corner of the ellipse to be
	 *          drawn.
	 * @param w the width of the ellipse to be drawn.
	 * @param h the height of the ellipse to be drawn.
	 */
	public final void drawOval(int x,
						 	   int y,
						 	   int w,
						 	   int h)
	{
		graphics.drawArc(x,
						 y,
						 w,
						 h,
						 0,
						 360);
	}

	/***************************************
	 * Draws the outline of the specified rectangle.  The left and right edges
	 * of the rectangle are at x and x + w.  The top and bottom edges are at y
	 * and y + h. The rectangle is drawn using the current color.
	 *
	 * @param x the x coordinate of the rectangle's upper left corner.
	 * @param y the y coordinate of the rectangle's upper left corner.
	 * @param w the width of the rectangle to draw.
	 * @param h the height of the rectangle to draw.
	 */
	public final void drawRectangle(int x, int y, int w, int h)
	{
		graphics.drawRect(x,
						  y,
						  w,
						  h);
	}

	/***************************************
	 * Draws the outline of a rounded rectangle using the current color.
	 *
	 * @param x      the x coordinate of the rectangle to be drawn.
	 * @param y      the y coordinate of the rectangle to be drawn.
	 * @param w      the width of the rectangle to be drawn.
	 * @param h      the height of the rectangle to be drawn.
	 * @param arcWidth the horizontal diameter of the arc at the four corners.
	 * @param arcHeight the vertical diameter of the arc at the four corners.
	 */
	public final void drawRoundRectangle(int x,
						   int y,
						   int w,
						   int h,
						   int arcWidth,
						   int arcHeight)
	{
		graphics.drawRoundRect(x,
							   y,
							   w,
							   h,
							   arcWidth,
							   arcHeight);
	}

	/***************************************
	 * Draws the text given by the specified string at position (x,y), using
	 * the current text font and color.
	 *
	 * @param str The string to be drawn.
	 * @param x   the x coordinate.
	 * @param y   the y coordinate.
	 */
	public final void drawString(String str, int x, int y)
	{
		font.getRenderer().drawString(graphics,
				   str,
				   x,
				   y);
	}

	/***************************************
	 * Draws a part of the specified string, using the current text font and
	 * color.
	 *
	 * @param text        The string to draw
	 * @param startIndex  The index of the first character to draw
	 * @param length	  The number of characters to draw
	 * @param xLeft       The X coordinate of the leftmost character
	 * @param baselineY   The Y coordinate of the baseline
	 */
	public final void drawSubstring(String text,
									int    startIndex,
									int    length,
								    int    xLeft,
									int    baselineY)
	{
		font.getRenderer().drawSubstring(graphics,
				   text,
	  			   startIndex,
	  			   length,
				   xLeft,
				   baselineY);
	}

	/***************************************
	 * Draws a certain text and returns the cursor position in it's last line.
	 *
	 * @param  text    The text to draw
	 * @param  area    The text area
	 * @param  wrap    Whether to wrap long lines inside the area
	 * @param  cursor  The index of the cursor in the text
	 * @param  selFrom The selection start
	 * @param  selTo   The selection end
	 * @param  hAlign  The text alignment within the area
	 * @param  vAlign  The vertical text alignment within the area
	 *
	 * @return The position of the cursor or NULL if the cursor is not in the
	 *         drawn lines
	 */
	public final int[] drawText(String	    text,
								Rectangle	area,
								boolean		wrap,
							    int         cursor,
							    int         selFrom,
							    int         selTo,
								Alignment   hAlign,
								Alignment   vAlign)
	{
		FontMetrics metrics  = getFontMetrics();
		// Layout uses the current font's metrics; locateChar needs the same metrics to hit the
		// drawn characters.
		IntArray    lineEnds = splitTextLines(text,
										 metrics,
										 wrap ?
										 area.w :
										 Integer.MAX_VALUE,
										 area.h);

		int cursorPos[] = null;
		int textLen     = text.length();
		int lineHeight  = metrics.getHeight();
		int lines				 = lineEnds.getSize();
		int h    				 = lines * lineHeight;
		int startIdx			 = 0;
		int lineY        =
			vAlign.calcAlignedPosition(area.y, area.h, h);

		for (int i = 0; i < lines; i++)
		{
			int len = lineEnds.get(i) - startIdx;
			int w   =
				metrics.substringWidth(text, startIdx, len);
			int lineX =
				hAlign.calcAlignedPosition(area.x, area.w, w);

			int[] cpos = drawTextLine(text,
									  startIdx,
									  len,
									  cursor,
									  selFrom,
									  selTo,
									  lineX,
									  lineY,
									  area.w);

			// Results from later lines replace earlier ones. A cursor on a wrap boundary is both
			// the end of one line and the start of the next, so it is reported at the start of the
			// following line.
			if (cpos != null)
			{
				cursorPos = cpos;
			}

			lineY   += lineHeight;
			startIdx += len;

			// startIdx advances by the line length, plus one for a newline that ended the line.
			// Wrapped lines need no skip.
			if (startIdx < textLen && text.charAt(startIdx) == '\n')
			{
				startIdx++;
			}
		}

		return cursorPos;
	}

	/***************************************
	 * Draws the text of a text component and returns the cursor position in
	 * it's last line.
	 *
	 * @param  text    The text component containing the text to draw
	 * @param  area    The text area
	 * @param  wrap    Whether to wrap long lines inside the area
	 * @param  cursor  The index of the cursor in the text
	 * @param  selFrom The selection start
	 * @param  selTo   The selection end
	 * @param  hAlign  The text alignment within the area
	 * @param  vAlign  The vertical text alignment within the area
	 *
	 * @return The position of the cursor or NULL if the cursor is not in the
	 *         drawn lines
	 */
	public final int[] drawText(TextComponent  text,
								Rectangle	   area,
								boolean		   wrap,
							    int            cursor,
							    int            selFrom,
							    int            selTo,
								Alignment	   hAlign,
								Alignment	   vAlign)
	{
		FontMetrics metrics  = getFontMetrics();
		// Breaks come from the component's endIndexKCC, but widths and drawing use the plain
		// string from getText().
		IntArray    lineEnds = splitTextLines(text,
										 metrics,
										 wrap ?
										 area.w :
										 Integer.MAX_VALUE,
										 area.h);
		String      orgText  = text.getText();

		int cursorPos[] = null;
		int textLen     = orgText.length();
		int lineHeight  = metrics.getHeight();
		int lines		= lineEnds.getSize();
		int h    		= lines * lineHeight;
		int startIdx	= 0;
		int lineY		=
			vAlign.calcAlignedPosition(area.y, area.h, h);

		for (int i = 0; i < lines; i++)
		{
			int len = lineEnds.get(i) - startIdx;
			int w   =
				metrics.substringWidth(orgText, startIdx, len);
			int lineX =
				hAlign.calcAlignedPosition(area.x, area.w, w);

			int[] cpos = drawTextLine(orgText,
									  startIdx,
									  len,
									  cursor,
									  selFrom,
									  selTo,
									  lineX,
									  lineY,
									  area.w);

			if (cpos != null)
			{
				cursorPos = cpos;
			}

			lineY   += lineHeight;
			startIdx += len;

			if (startIdx < textLen && orgText.charAt(startIdx) == '\n')
			{
				startIdx++;
			}
		}

		return cursorPos;
	}

	/***************************************
	 * Draws a single line of text and calculates the cursor position if it is
	 * located on this line.
	 *
	 * @param text        The text to draw
	 * @param startIndex  The start index of the line within the text
	 * @param len         The length of the line
	 * @param cursor      The index position of the cursor (-1 for none)
	 * @param selFrom     The start of a text selection (-1 for none)
	 * @param selTo       The end of the text selection (-1 etc.)
	 * @param x           The horizontal start position for the line
	 * @param y           The vertical start position for the line
	 * @param clipW       The clipping width
	 *
	 * @return An integer array containing the cursor coordinates X and Y, or
	 *         NULL if the cursor is not in this line
	 */
	public final int[] drawTextLine(String text,
									int	   startIndex,
									int    len,
									int    cursor,
									int	   selFrom,
									int    selTo,
									int    x,
									int    y,
									int	   clipW)
	{
		FontMetrics metrics  = getFontMetrics();
		int    endIndex  = startIndex + len;
		int    lineHeight  = metrics.getHeight();
		int    cursorX     = -1;

		// calculate cursor position
		int[] cursorPos = null;

		// The cursor may sit right after the last character, where cursor equals endIndex.
		if (cursor >= startIndex && cursor <= endIndex)
		{
			// maxX is measured from the aligned line start x, not from the area's left edge.
			int maxX = x + clipW - 1;

			int scrollX = 0;

			int cursorEnd = x + metrics.substringWidth(text,
													   startIndex,
													   cursor - startIndex);

			// Scrolls the line left just enough to put the cursor on the last visible column.
			// Example: x 10 and clipW 100 give maxX 109; a cursor end of 150 gives scrollX -41,
			// cursorX 109, and a line start of -31. Lines without the cursor are never scrolled.
			if (cursorEnd > maxX)
			{
				scrollX = maxX - cursorEnd;
			}

			cursorX = cursorEnd + scrollX;	// screen coordinates
			x      += scrollX;              // shift line
		}

		// paint the text with the selected area highlighted
		setColor(textColor);

		// Highlighting applies when the selection is not empty and either starts inside this line
		// or starts before it and reaches past its start.
		if (selFrom != selTo && (selFrom >= startIndex &&
			selFrom < endIndex ||
			(selFrom < startIndex && selTo > startIndex)))
		{
			// print before selection
			if (selFrom >= startIndex)
			{
				int beforeLength = selFrom - startIndex;
				drawSubstring(text,
							  startIndex,
							  beforeLength,
							  x,
							  y);
				x += metrics.substringWidth(text, startIndex, beforeLength);
			}

			// print selection
			if (selTo > selFrom)
			{
				// The highlighted part is clamped to this line: from the later of selFrom and
				// startIndex to the earlier of selTo and endIndex.
				int selStart  = selFrom > startIndex ? selFrom : startIndex;
				int selLength = (selTo < endIndex ? selTo : endIndex) -
								selStart;
				int selWidth = metrics.substringWidth(text, selStart, selLength);

				// The background goes first so the selected text is painted over it.
				setColor(selectionColor);
				fillRectangle(x, y, selWidth, lineHeight);
				setColor(selectedTextColor);
				drawSubstring(text,
							  selStart,
							  selLength,
							  x,
							  y);
				x += selWidth;
			}

			// after selection
			if (selTo < endIndex)
			{
				// Switches back from selectedTextColor. The current color is left at the last text
				// color used and is not restored on return.
				setColor(textColor);
				int restStart = selTo;
				drawSubstring(text,
							  restStart,
							  endIndex - restStart,
							  x,
							  y);
			}
		}
		else
		{
			// no selection, just paint the text
			drawSubstring(text,
						  startIndex,
						  len,
						  x,
						  y);
		}

		// append cursor position, if there is any
		if (cursorX != -1)
		{
			cursorPos = new int[] { cursorX, y };
		}

		return cursorPos;
	}

	/***************************************
	 * Fills a circular or elliptical arc covering the specified rectangle.
	 * The resulting arc begins at startAngle and extends for arcAngle
	 * degrees.  Angles are interpreted such that 0 degrees is at the 3
	 * o'clock position.  A positive value indicates counter-clockwise
	 * rotation while a negative value indicates clockwise rotation.  The
	 * center of the arc is the center of the rectangle whose origin is (x, y)
	 * and whose size is specified by the width and height arguments.
	 *
	 * @param x the x-coordinate of the upper-left corner of the arc to be
	 *          filled.
	 * @param y the y-coordinate of the upper-left corner of the arc to be
	 *          filled.
	 * @param w the width of the arc to be filled.
	 * @param h the height of the arc to be filled.
	 * @param startAngle the beginning angle.
	 * @param arcAngle   the angular extent of the arc, relative to the start
	 *                   angle.
	 */
	public final void fillArc(int x,
							  int y,
							  int w,
							  int h,
							  int startAngle,
							  int arcAngle)
	{
		graphics.fillArc(x,
						 y,
						 w,
						 h,
						 startAngle,
						 arcAngle);
	}

	/***************************************
	 * Fills an ellipse covering the specified rectangle.  The left and right
	 * edges of the rectangle are at x and x + w , respectively.  The top and
	 * bottom edges of the rectangle are at y and y + h .
	 *
	 * @param x the x-coordinate of the upper left corner of the ellipse to be
	 *          filled.
	 * @param y the y-coordinate of the upper left corner of the ellipse to be
	 *          filled.
	 * @param w the width of the ellipse to be filled.
	 * @param h the height of the ellipse to be filled.
	 */
	public final void fillOval(int x,
						 	   int y,
						 	   int w,
						 	   int h)
	{
		graphics.fillArc(x,
						 y,
						 w,
						 h,
						 0,
						 360);
	}

	/***************************************
	 * Fills the specified rectangle. The left and right edges of the
	 * rectangle are at x and x + w .  The top and bottom edges are at y and y
	 * + h.
	 *
	 * @param x the x coordinate of the rectangle to be filled.
	 * @param y the y coordinate of the rectangle to be filled.
	 * @param w the width of the rectangle to be filled.
	 * @param h the height of the rectangle to be filled.
	 */
	public final void fillRectangle(int x, int y, int w, int h)
	{
		graphics.fillRect(x,
						  y,
						  w,
						  h);
	}

	/***************************************
	 * Fills the specified rounded corner rectangle with the current color.
	 *
	 * @param x      the x coordinate of the rectangle to be filled.
	 * @param y      the y coordinate of the rectangle to be filled.
	 * @param w      the width of the rectangle to be filled.
	 * @param h      the height of the rectangle to be filled.
	 * @param arcWidth the horizontal diameter of the arc at the four corners.
	 * @param arcHeight the vertical diameter of the arc at the four corners.
	 */
	public final void fillRoundRectangle(int x,
						   int y,
						   int w,
						   int h,
						   int arcWidth,
						   int arcHeight)
	{
		graphics.fillRoundRect(x,
							   y,
							   w,
							   h,
							   arcWidth,
							   arcHeight);
	}

	/***************************************
	 * Gets the current clipping area.
	 *
	 * @return a rectangle object which specifies the clipping bounds of this
	 *         graphics context.
	 */
	public final Rectangle getClip()
	{
		return new Rectangle(graphics.getClipX(),
							 graphics.getClipY(),
							 graphics.getClipWidth(),
							 graphics.getClipHeight());
	}

	/***************************************
	 * Stores the current clipping area in the given rectangle.
	 *
	 * @param clip The rectangle to receive the clipping bounds of this
	 *             graphics context
	 */
	public final void getClip(Rectangle clip)
	{
		// Fills the given rectangle in place, whereas getClip() allocates a new one on each call.
		clip.x  = graphics.getClipX();
		clip.y  = graphics.getClipY();
		clip.w  = graphics.getClipWidth();
		clip.h = graphics.getClipHeight();
	}


	/***************************************
	 * Gets the font metrics for the current font.
	 *
	 * @return the font metrics for the current font.
	 */
	public final FontMetrics getFontMetrics()
	{
		return font.getRenderer();
	}

	/***************************************
	 * Intersects the current clip with the specified rectangle.   The
	 * resulting clipping area is the intersection of the current clipping area
	 * and the specified rectangle.
	 *
	 * @param  r the specified Rectangle
	 */
	public final void intersectClip(Rectangle r)
	{
		intersectClip(r.getX(),
				  r.getY(),
				  r.getWidth(),
				  r.getHeight());
	}

	/***************************************
	 * Intersects the current clip with the specified rectangle.   The
	 * resulting clipping area is the intersection of the current clipping area
	 * and the specified rectangle.
	 *
	 * @param x the x coordinate of the rectangle to intersect the clip with.
	 * @param y the y coordinate of the rectangle to intersect the clip with.
	 * @param w the width of the rectangle to intersect the clip with.
	 * @param h the height of the rectangle to intersect the clip with.
	 */
	public final void intersectClip(int x, int y, int w, int h)
	{
		// The clip can only shrink here. To widen it again, save it with getClip beforehand and
		// pass it to setClip afterwards.
		graphics.clipRect(x,
						  y,
						  w,
						  h);
	}

	/***************************************
	 * Sets the current clipping area to an arbitrary rectangle. The rendering
	 * operations have no effect outside of the clipping area.
	 *
	 * @param clip the specified Rectangle
	 */
	public final void setClip(Rectangle clip)
	{
		setClip(clip.getX(),
				  clip.getY(),
				  clip.getWidth(),
				  clip.getHeight());
	}

	/***************************************
	 * Sets the current clipping area to an arbitrary rectangle. The rendering
	 * operations have no effect outside of the clipping area.
	 *
	 * @param x the x coordinate of the new clip rectangle.
	 * @param y the y coordinate of the new clip rectangle.
	 * @param w the width of the new clip rectangle.
	 * @param h the height of the new clip rectangle.
	 */
	public final void setClip(int x, int y, int w, int h)
	{
		graphics.setClip(x,
						  y,
						  w,
						  h);
	}

	/***************************************
	 * Sets the current color.
	 *
	 * @param color New drawing color
	 */
	public final void setColor(int color)
	{
		graphics.setColor(color);
	}

	/***************************************
	 * Sets the current color.
	 *
	 * @param r Red component
	 * @param g Green component
	 * @param b Blue component
	 */
	public final void setColor(int r, int g, int b)
	{
		graphics.setColor(r, g, b);
	}

	/***************************************
	 * Sets the font for the current graphics context.
	 *
	 * @param font The font to be used for rendering text.
	 */
	public final void setFont(Font font)
	{
		this.font = font;
	}

	/***************************************
	 * Sets the line style.
	 *
	 * @param lineStyle SOLID or DOTTED
	 */
	public final void setLineStyle(int lineStyle)
	{
		graphics.setStrokeStyle(lineStyle);
	}

	/***************************************
	 * Sets the colors used to render text by default.
	 *
	 * @param textColor         The text color
	 * @param selectedTextColor The selected text color
	 * @param selectionColor    The selection color
	 */
	public final void setTextColors(int textColor,
									int selectedTextColor,
								    int selectionColor)
	{
		this.textColor         = textColor;
		this.selectedTextColor = selectedTextColor;
		this.selectionColor    = selectionColor;
	}

	/***************************************
	 * Fills an area with a certain image repeated over and over to fill the
	 * whole area.
	 *
	 * @param image The image to repeat
	 * @param left  The X coordinate of the area left bound
	 * @param top   The Y coordinate of the area top bound
	 * @param w     The area width
	 * @param h     The area height
	 */
	public final void tileImage(Image image,
								 int   left,
								 int   top,
								 int   w,
								 int   h)
	{
		tileImageRegion(image,
						0,
						0,
						image.getWidth(),
						image.getHeight(),
						left,
						top,
						w,
						h);
	}

	/***************************************
	 * Fills an area with a certain image region repeated over and over to fill
	 * the whole area.
	 *
	 * @param image the image to repeat
	 * @param sx    The x coordinate of the region within the image
	 * @param sy    The y coordinate of the region within the image
	 * @param sw    The region width
	 * @param sh    The region height
	 * @param dx    The X coordinate of the area left bound
	 * @param dy    The Y coordinate of the area top bound
	 * @param dw    The area width
	 * @param dh    The area height
	 */
	public final void tileImageRegion(Image image,
									   int   sx,
									   int   sy,
									   int   sw,
									   int   sh,
									   int   dx,
									   int   dy,
									   int   dw,
									   int   dh)
	{
		// sw and sh must be positive, since both loops advance by them and never end otherwise.
		// Tiles in the last column and row are cut to the remaining size. Example: dw 50 with sw
		// 20 draws widths 20, 20 and 10.
		javax.microedition.lcdui.Image i = image.getImage();
		int             startLeft = dx;
		int             startWidth = dw;

		while (dh > 0)
		{
			// dh drops below sh only in the last row, so only that row is shortened. The row
			// advance below then uses the reduced height.
			if (dh < sh)
			{
				sh = dh;
			}

			while (dw > 0)
			{
				graphics.drawRegion(i,
								 sx,
								 sy,
								 dw < sw ? dw : sw,
								 sh,
								 0,
								 dx,
								 dy,
								 Graphics.TOP | Graphics.LEFT);
				dx += sw;
				dw -= sw;
			}

			dy += sh;
			dh -= sh;
			// Each row restarts at the saved left edge with the full width.
			dx  = startLeft;
			dw  = startWidth;
		}
	}

	/***************************************
	 * Add X/Y to the current origin. Note: after rendering your component,
	 * for clean-up call translate(-translateX, -translateY)
	 *
	 * @param  x The horizontal translation. Positive is right.
	 * @param  y The vertical translation. Positive is down.
	 */
	public final void translate(int x, int y)
	{
		graphics.translate(x,
						   y);
	}

	//~ Inner Classes ----------------------------------------------------------

	/********************************************************************
	 * Describes a certain character's location and dimension.
	 */
	public static class CharacterLocation extends Rectangle
	{
		//~ Instance fields ----------------------------------------------------

		private int charIndex;

		//~ Constructors -------------------------------------------------------

		/***************************************
		 * Creates a new instance of this class.
		 *
		 * @param x         The X coordinate of the character's left boundary
		 * @param y         The Y coordinate of the character's upper boundary
		 * @param w         The character width
		 * @param h         The character height
		 * @param charIndex The character index within the text
		 */
		public CharacterLocation(int x, int y, int w, int h, int charIndex)
		{
			// charIndex indexes the text passed to locateChar; x and w span that character, while
			// y and h span the whole line band.
			super(x, y, w, h);

			this.charIndex = charIndex;
		}

		//~ Methods ------------------------------------------------------------

		/***************************************
		 * Returns the character index within the located text
		 *
		 * @return The character index
		 */
		public final int getCharIndex()
		{
			return charIndex;
		}
	}
}
