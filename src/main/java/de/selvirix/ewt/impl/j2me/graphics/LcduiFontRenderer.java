package de.selvirix.ewt.impl.j2me.graphics;

import de.selvirix.ewt.graphics.FontRenderer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/********************************************************************
 * A FontRenderer implementation based on the LCDUI Font class.
 *
 */
public class LcduiFontRenderer extends FontRenderer
{
	//~ Instance fields --------------------------------------------------------

	private final Font font;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with a LCDUI font.
	 *
	 * @param font The LCDUI font to wrap
	 */
	public LcduiFontRenderer(Font font)
	{
		this.font = font;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * {@inheritDoc}
	 */
	public int charWidth(char c)
	{
		return font.charWidth(c);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int getAscent()
	{
		// LCDUI reports the baseline as a distance from the top of the font, so it serves directly
		// as the ascent.
		return font.getBaselinePosition();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int getDescent()
	{
		// The descent is the part of the height below the baseline; for example, height 16 with
		// baseline 13 gives a descent of 3.
		return font.getHeight() - font.getBaselinePosition();
	}

	/***************************************
	 * Returns the height of this font.
	 *
	 * @return The font height in pixels
	 */
	public int getHeight()
	{
		return font.getHeight();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int getLeading()
	{
		// LCDUI Font.getHeight() already includes the inter-line spacing, so no separate leading
		// is reported.
		return 0;
	}

	/***************************************
	 * Returns the name of this font.
	 *
	 * @return The font name
	 */
	public String getName()
	{
		// getFace() returns one of the three LCDUI face constants; the default branch only guards
		// against other values.
		switch (font.getFace())
		{
			case Font.FACE_MONOSPACE:
				return "Monospace";

			case Font.FACE_PROPORTIONAL:
				return "Proportional";

			case Font.FACE_SYSTEM:
				return "System";

			default:
				return "<unknown>";
		}
	}

	/***************************************
	 * Returns the size of this font.
	 *
	 * @return The LCDUI size constant of the font
	 */
	public final int getSize()
	{
		return font.getSize();
	}

	/***************************************
	 * Returns the style attributes of this font as a combination of the style
	 * constants STYLE_PLAIN, STYLE_BOLD, STYLE_ITALIC, and
	 * STYLE_UNDERLINED.
	 *
	 * @return The style attributes
	 */
	public final int getStyle()
	{
		return font.getStyle();
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int stringWidth(String string)
	{
		return font.stringWidth(string);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int substringWidth(String string, int offset, int length)
	{
		return font.substringWidth(string, offset, length);
	}

	/***************************************
	 * Rendering implementation of the abstract superclass method.
	 *
	 * @param graphics The graphics context
	 * @param text     The text to render
	 * @param x        The X coordinate where to render the string (in pixels)
	 * @param y        The Y coordinate where to render the string (in pixels)
	 */
	protected final void drawString(Graphics graphics,
								  String   text,
								  int	   x,
								  int	   y)
	{
		// The font is state of the shared Graphics context, so it is set on every draw; otherwise
		// a font set by another renderer would be used.
		graphics.setFont(font);
		// The TOP|LEFT anchor makes y the top edge of the text rather than the baseline.
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/***************************************
	 * Rendering implementation of the abstract superclass method.
	 *
	 * @param graphics The graphics context
	 * @param text     The text to render
	 * @param offset   The offset of the first character of the substring
	 * @param length   The number of characters of the substring
	 * @param x        The X coordinate where to render the string (in pixels)
	 * @param y        The Y coordinate where to render the string (in pixels)
	 */
	protected final void drawSubstring(Graphics graphics,
									 String   text,
									 int	  offset,
									 int	  length,
									 int	  x,
									 int	  y)
	{
		// Same as drawString: set the font first, then draw with a TOP|LEFT anchor.
		graphics.setFont(font);
		graphics.drawSubstring(text,
							   offset,
							   length,
							   x,
							   y,
							   Graphics.TOP | Graphics.LEFT);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	protected final String getDescriptor()
	{
		// The descriptor has the form name, then the style text from Font.mapFontStyle with "," as
		// separator, then a comma and the raw LCDUI size constant.
		return getName() +
			   de.selvirix.ewt.graphics.Font.mapFontStyle(font.getStyle(), ",") +
			   ',' +
			   font.getSize();
	}
}
