/*
 * Measures and draws text with glyphs cut from one PNG strip, and shapes Khmer clusters (a
 * consonant with the dependent vowels, signs and U+17D2 subscripts that follow it) by reordering
 * their parts and choosing ligature or subscript glyph variants. The constructor loads the image
 * and turns the marker pixels in its first row and first column into the charOffsets table and the
 * ascent. Glyph lookups turn a char into a slot index in that table, while a few helpers copy
 * fixed pixel regions instead. substringWidth and drawSubstring walk a string with a matching
 * branch layout: one adds widths, the other draws and advances xPos. Clusters with U+17D2 go to
 * measureClusterAt and drawClusterAt, which return the last consumed index together with the
 * updated width or x, and mark helpers draw to the left of the pen and return 0, so each must be
 * called after the glyph it overlays.
 */
package de.selvirix.ewt.impl.j2me.graphics;

import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.FontRenderer;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/******************************************************************************
 * A font renderer implementation that draws the glyphs from a single bitmap
 * image. The first pixel row of the image marks the character boundaries with
 * black pixels (RGB 0,0,0) and the first pixel column marks the ascent of the
 * font with a black pixel.
 *****************************************************************************/
public class BitmapFontRenderer extends FontRenderer
{

	//~ Static fields/initializers ---------------------------------------------

	// static font base path
	private static String fontBaseDir = "/font/";

	//~ Instance fields --------------------------------------------------------

	private final Image   fontImage;
	/**
	 * Kept for getName and getDescriptor; the image itself is located from name, style and size in
	 * loadFontImage.
	 */
	private final String  fontName;
	/**
	 * The standard range firstChar..lastChar fills slots 0 to lastChar - firstChar. The extended
	 * range follows directly after it, so an extended char maps to ch - extFirstChar + (lastChar -
	 * firstChar + 1). Both ranges are inclusive, and the standard range is tested first wherever a
	 * char is mapped.
	 */
	private final char	  firstChar;
	private final char	  lastChar; // - standard enc. range
	private final char	  extFirstChar;
	private final char	  extLastChar; // - extended enc. range
	/**
	 * Left x edge of each glyph in the image, indexed by slot. A glyph's width is charOffsets[n +
	 * 1] - charOffsets[n], which is why the array holds one entry more than there are glyphs.
	 * Being shorts, the entries limit boundary positions to 32767 pixels.
	 */
	private final short[] charOffsets;
	private final int	  style; // normal, bold, etc
	private final int	  size;
	/**
	 * Rows available for glyphs: the image height minus the marker row at y 0. The drawRegion
	 * calls in this class read from source y 1 with this height, except the two fixed ligature
	 * helpers at the end, which use the ascent instead.
	 */
	private final int	  height; // y height
	/**
	 * Number of glyph rows above the baseline, found from the black mark in the first pixel
	 * column; getDescent derives the descent from it.
	 */
	private final int	  ascent;

	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new font renderer.
	 *
	 * @param name       The font name. The font name will be used to load a
	 *                   separate image from the font base directory.
	 * @param style      The font style
	 * @param size       The font size
	 * @param firstChar  The first character
	 * @param lastChar   The last character
	 * @param extFirstChar The first extended character
	 * @param extLastChar  The last extended character
	 */
	public BitmapFontRenderer(String name, int style, int size, char firstChar,
							  char lastChar, char extFirstChar, char extLastChar)
		throws IOException
	{
		this.fontName	   = name;
		this.style		   = style;
		this.size		   = size;
		this.firstChar	   = firstChar;
		this.lastChar	   = lastChar;
		this.extFirstChar  = extFirstChar;
		this.extLastChar   = extLastChar;
		// The image must be loaded before any offset is computed, because the scans below read its
		// pixels. A missing resource ends construction with the IOException from loadFontImage.
		this.fontImage     = loadFontImage(name, style, size);

		int imgWidth   = fontImage.getWidth();
		int imgHeight  = fontImage.getHeight();
		// Number of glyphs the image is expected to hold. Example: a standard range of 95 chars
		// and an extended range of 128 give 223; with the 130 extra glyphs added next that makes
		// 353 glyphs and a charOffsets array of 354 entries.
		int numOfChars =
			(lastChar - firstChar + 1) + (extLastChar - extFirstChar + 1);

		// additional glyphs for ligatures and subscripts
		numOfChars += 130;

		// Buffers for the first pixel row and the first pixel column, which are the only pixels
		// the boundary scan and the ascent scan read.
		int horzRGB[] = new int[imgWidth];
		int vertRGB[] = new int[imgHeight];
		// Index of the next charOffsets entry to fill; entry 0 is preset below, so filling starts
		// at 1.
		int offset    = 1;

		charOffsets = new short[numOfChars + 1];

		// Glyph 0 starts at x 1 because column 0 holds the ascent marker. The last entry is set to
		// the image width, so the final glyph runs to the right edge of the image whether or not a
		// marker ends it.
		charOffsets[0]			= 1;
		charOffsets[numOfChars] = (short) imgWidth;

		// getRGB delivers ARGB values, so an opaque black marker reads as 0xFF000000. The row is
		// read with a scan length of imgWidth; the column is read with width 1 and scan length 1,
		// so each pixel of the column lands in consecutive array slots and vertRGB[y] is the pixel
		// at row y.
		fontImage.getRGB(horzRGB, 0, imgWidth, 0, 0, imgWidth, 1);
		fontImage.getRGB(vertRGB, 0, 1, 0, 0, 1, imgHeight);

		// Each black pixel from x 2 onward starts the next glyph; x 1 is skipped because it is
		// already glyph 0's left edge. The scan stops at the end of the row or once numOfChars - 1
		// boundaries are filled, since the last entry is already set. If the row has fewer
		// markers, the unfilled entries keep their default value 0. The short loop index limits
		// images to 32767 pixels in width.
		for (short i = 2; i < imgWidth && offset < numOfChars; i++)
		{
			if (horzRGB[i] == 0xFF000000)
			{
				charOffsets[offset] = i;
				offset++;
			}
		}

		// The first black pixel below row 0 in column 0 marks the baseline. Example: a mark at y
		// 12 gives an ascent of 11, because row 0 is the marker row and not glyph pixels. Without
		// any mark the loop stops at imgHeight, so the ascent equals the height and the descent
		// becomes 0.
		int ascentMarkY;

		for (ascentMarkY = 1;
			 ascentMarkY < imgHeight && vertRGB[ascentMarkY] != 0xFF000000;
			 ascentMarkY++)
		{
			;
		}

		ascent = ascentMarkY - 1;
		height = imgHeight - 1;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the base directory where the font bitmaps can be loaded from.
	 *
	 * @return The base directory
	 */
	public static String getFontBaseDir()
	{
		return fontBaseDir;
	}

	/***************************************
	 * Creates an image for the font.
	 *
	 * @param fontName  The font name (like <i>Arial</i>)
	 * @param style     The font style
	 * @param size      The font size
	 *
	 * @return The generated font image
	 *
	 * @throws IOException If the image cannot be loaded
	 */
	public static Image loadFontImage(String fontName, int style, int size)
		throws IOException
	{
		try
		{
			// The resource path is the base directory, the font name, the style text that
			// Font.mapFontStyle gives with "-" as separator, a dash, the size and ".png"; for base
			// "/font/", name "Arial" and size 12 it reads "/font/Arial" + style text + "-12.png".
			// Reassigning the parameter lets the error message below show the full path.
			fontName = fontBaseDir + fontName + Font.mapFontStyle(style, "-") +
					   '-' + Integer.toString(size) + ".png";

			// Image.createImage(String) loads a named resource of the application, so the base
			// directory is a resource path rather than a file system path.
			return Image.createImage(fontName);
		}
		catch (IOException e)
		{
			// The new exception names the full path that failed; the message of the caught
			// exception is not carried over.
			throw new IOException("Could not load font " + fontName);
		}
	}

	/***************************************
	 * Sets the base directory where the font bitmaps will be loaded from.
	 *
	 * @param path The base directory
	 */
	public static void setFontBaseDir(String path)
	{
		// Affects only renderers constructed afterwards, because each renderer loads its image
		// once in its constructor and keeps it.
		fontBaseDir = path;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int charWidth(char ch)
	{
		// Maps the char to its slot in the same way as getCharInfo, and the width is the gap
		// between that slot's boundary and the next one. Example: with firstChar 0x20 and lastChar
		// 0x7E there are 95 standard slots, so extFirstChar + 3 maps to slot 98. A char in neither
		// range is not remapped and is used as the slot itself, so callers are expected to pass
		// chars from the two ranges.
		if (ch >= firstChar && ch <= lastChar)
		{
			ch -= firstChar;
		}
		else if (ch >= extFirstChar && ch <= extLastChar)
		{
			ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		}

		return charOffsets[ch + 1] - charOffsets[ch];
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getAscent()
	{
		return ascent;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getDescent()
	{
		// Everything below the ascent counts as descent; with an ascent of 11 and a height of 15
		// the descent is 4.
		return getHeight() - ascent;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getHeight()
	{
		return height;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getLeading()
	{
		// Lines are stacked with no extra spacing between them.
		return 0;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final String getName()
	{
		return fontName;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getSize()
	{
		return size;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final int getStyle()
	{
		return style;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int stringWidth(String str)
	{
		// Width of the whole string, measured through the cluster-aware walk in substringWidth.
		return substringWidth(str, 0, str.length());
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public int substringWidth(String str, int indexStart, int len)
	{
		// Only the start of each iteration honours this limit; the lookahead checks compare with
		// str.length(). A cluster that starts inside the range is therefore measured in full, even
		// where its trailing chars lie beyond indexStart + len.
		int upperRenderLimit = indexStart + len;
		int strWidth		 = 0;

		// every path that reaches the end of the loop body skips one more char
		for (int i = indexStart; i < upperRenderLimit; i++)
		{
			// A path that ends in continue advances one char through the loop header; a path that
			// reaches the i++ at the bottom advances one more, consuming a trailing char that was
			// either measured or deliberately given no width, as with marks that are drawn at zero
			// width. A consonant starts a cluster whose following chars decide its shape; any
			// other char is measured on its own.
			if (isConsonant(str.charAt(i)))
			{
				// A consonant at the very end has nothing to combine with, so it is measured the
				// way drawStandaloneChar would draw it.
				if (i >= str.length() - 1)
				{
					strWidth += standaloneCharWidth(str.charAt(i));

					continue;
				}

				// Consonant plus U+17B6 is one ligature glyph. After i++ the index sits on U+17B6;
				// a following U+17C6 adds no width, because it is drawn as a zero-width mark, but
				// still falls through to the bottom i++ and is consumed, while a final sign adds
				// its own width.
				if (str.charAt(i + 1) == '\u17B6')
				{
					strWidth += aaLigatureWidth(str.charAt(i));

					i++;

					if (i >= str.length() - 1)
					{
						continue;
					}

					if (str.charAt(i + 1) != '\u17C6')
					{
						if (!isFinalSign(str.charAt(i + 1)))
						{
							continue;
						}

						strWidth += charWidth(str.charAt(i + 1));
					}
				}
				else if (str.charAt(i + 1) == '\u17C4')
				{
					// U+17C4 is shown as U+17C1 before the consonant plus the U+17B6 ligature
					// after it, so both widths are summed; only U+17C7 may follow and be measured
					// and consumed.
					strWidth += charWidth('\u17C1');
					strWidth += aaLigatureWidth(str.charAt(i));

					i++;

					if (i >= str.length() - 1 || str.charAt(i + 1) != '\u17C7')
					{
						continue;
					}

					strWidth += charWidth(str.charAt(i + 1));
				}
				else if (str.charAt(i + 1) == '\u17C5')
				{
					// U+17C5 likewise becomes U+17C1 plus the consonant's U+17C5 ligature; falling
					// through to the bottom i++ consumes the vowel.
					strWidth += charWidth('\u17C1');
					strWidth += auLigatureWidth(str.charAt(i));
				}
				else if (isLeftVowel(str.charAt(i + 1)))
				{
					// A left vowel is shown before its consonant, but both are plain glyphs, so
					// their widths simply add. After i++ the index is on the vowel, and only
					// U+17C7 may follow.
					strWidth += charWidth(str.charAt(i + 1));
					strWidth += charWidth(str.charAt(i));

					i++;

					if (i >= str.length() - 1 || str.charAt(i + 1) != '\u17C7')
					{
						continue;
					}

					strWidth += charWidth(str.charAt(i + 1));
				}
				else if (str.charAt(i + 1) == '\u17BE')
				{
					// U+17BE is drawn as U+17C1, the consonant and an above mark of zero width, so
					// only the first two widths count.
					strWidth += charWidth('\u17C1');
					strWidth += charWidth(str.charAt(i));

					i++;

					if (i >= str.length() - 1 || !isFinalSign(str.charAt(i + 1)))
					{
						continue;
					}

					strWidth += charWidth(str.charAt(i + 1));
				}
				else if (isSplitVowel(str.charAt(i + 1)))
				{
					// Split vowel: U+17C1, the consonant and 6 for the right-hand part, which is
					// the advance drawSplitVowelPart returns. The continue after i++ consumes the
					// vowel.
					strWidth += charWidth('\u17C1');
					strWidth += charWidth(str.charAt(i));

					i++;
					strWidth += 6;

					continue;
				}
				else if (str.charAt(i + 1) == '\u17CA')
				{
					// For consonants outside isTriisapConsonant only the consonant is measured
					// here; continue leaves U+17CA to the next iteration, where it is measured
					// through standaloneCharWidth as a non-consonant.
					if (!isTriisapConsonant(str.charAt(i)))
					{
						strWidth += charWidth(str.charAt(i));

						continue;
					}

					// With at least two chars after the consonant, the char after U+17CA selects
					// the shape; otherwise U+17CA is the last char and the else at the end of this
					// block measures the consonant and lets the bottom i++ consume U+17CA.
					if (i < str.length() - 2)
					{
						// Left vowel after U+17CA: vowel and consonant widths. i += 2 lands on the
						// vowel, and only the pair U+17C1 followed by U+17C7 lets the sign be
						// measured and consumed.
						if (isLeftVowel(str.charAt(i + 2)))
						{
							strWidth += charWidth(str.charAt(i + 2));
							strWidth += charWidth(str.charAt(i));
							i		 += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i) != '\u17C1' ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							strWidth += charWidth(str.charAt(i + 1));
						}
						else if (str.charAt(i + 2) == '\u17BE')
						{
							// U+17BE after U+17CA: U+17C1 plus the consonant, while the marks
							// drawn for U+17CA and U+17B8 have zero width. i += 2 and continue
							// consume the consonant, U+17CA and U+17BE.
							strWidth += charWidth('\u17C1');
							strWidth += charWidth(str.charAt(i));

							i += 2;

							continue;
						}
						else if (isTopVowel(str.charAt(i + 2)) &&
								 (str.charAt(i + 2) != '\u17C6'))
						{
							// Top vowels other than U+17C6 sit above the consonant with no width;
							// i += 2 lands on the vowel, and a following final sign is added and
							// consumed.
							strWidth += charWidth(str.charAt(i));

							i += 2;

							if (i >= str.length() - 1 ||
								!isFinalSign(str.charAt(i + 1)))
							{
								continue;
							}

							strWidth += charWidth(str.charAt(i + 1));
						}
						else if (str.charAt(i + 2) == '\u17B6')
						{
							// After i++ the index is on U+17CA, so i + 2 is the char after U+17B6.
							// Example for consonant, U+17CA, U+17B6, U+17C6: the ligature width is
							// added, i += 2 lands on U+17C6 and continue moves past it. With
							// neither U+17C6 nor a final sign there, i++ lands on U+17B6.
							strWidth += aaLigatureWidth(str.charAt(i));

							i++;

							if (i < str.length() - 2)
							{
								if (str.charAt(i + 2) == '\u17C6')
								{
									i += 2;

									continue;
								}

								if (isFinalSign(str.charAt(i + 2)))
								{
									strWidth += charWidth(str.charAt(i + 2));

									i += 2;

									continue;
								}
							}

							i++;

							continue;
						}
						else if (str.charAt(i + 2) == '\u17C4')
						{
							// U+17C4 after U+17CA: U+17C1 plus the U+17B6 ligature, then an
							// optional U+17C7; the U+17CA diacritic adds nothing.
							strWidth += charWidth('\u17C1');
							strWidth += aaLigatureWidth(str.charAt(i));

							i += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							strWidth += charWidth(str.charAt(i + 1));
						}
						else if (str.charAt(i + 2) == '\u17C5')
						{
							// U+17C5 after U+17CA: U+17C1 plus the U+17C5 ligature; i += 2 and
							// continue consume the consonant, U+17CA and the vowel.
							strWidth += charWidth('\u17C1');
							strWidth += auLigatureWidth(str.charAt(i));

							i += 2;

							continue;
						}
						else if (str.charAt(i + 2) == '\u17D2')
						{
							// A subscript follows U+17CA. The index moves onto U+17CA and topped
							// is passed as true, which makes measureClusterAt step back one char
							// to read the base consonant. It returns the last consumed index, and
							// continue moves past it.
							i++;

							int[] clusterInfo =
								measureClusterAt(str, i, strWidth, true);

							i		 = clusterInfo[0];
							strWidth = clusterInfo[1];

							continue;
						}
						else
						{
							// Any other char after U+17CA: the index moves onto U+17CA, and the
							// length check above guarantees that i + 1 exists. U+17C6 falls
							// through at zero width, a final sign is added, and a bottom vowel is
							// consumed at zero width with an optional final sign after it.
							strWidth += charWidth(str.charAt(i));

							i++;

							if (str.charAt(i + 1) != '\u17C6')
							{
								if (isFinalSign(str.charAt(i + 1)))
								{
									strWidth += charWidth(str.charAt(i + 1));
								}
								else
								{
									if (!isBottomVowel(str.charAt(i + 1)))
									{
										continue;
									}

									i++;

									if (i >= str.length() - 1 ||
										!isFinalSign(str.charAt(i + 1)))
									{
										continue;
									}

									strWidth += charWidth(str.charAt(i + 1));
								}
							}
						}
					}
					else
					{
						// U+17CA is the last char: the consonant is measured and the bottom i++
						// consumes U+17CA.
						strWidth += charWidth(str.charAt(i));
					}
				}
				else if (str.charAt(i + 1) == '\u17D2')
				{
					// Consonant plus U+17D2 starts a subscript cluster. measureClusterAt receives
					// the running width and returns both the index of the last consumed char and
					// the new total.
					int[] clusterInfo = measureClusterAt(str, i, strWidth, false);

					i		 = clusterInfo[0];
					strWidth = clusterInfo[1];

					continue;
				}
				else if (str.charAt(i + 1) == '\u17C9')
				{
					// U+17C9 changes the shape only for consonants in isPushDownConsonant; any
					// other consonant is measured alone and U+17C9 is handled in the next
					// iteration as a non-consonant.
					if (!isPushDownConsonant(str.charAt(i)))
					{
						strWidth += charWidth(str.charAt(i));

						continue;
					}

					if (i < str.length() - 2)
					{
						// A top vowel other than U+17C6 after U+17C9 adds nothing beyond the
						// consonant; continue after i += 2 consumes the consonant, U+17C9 and the
						// vowel.
						if (str.charAt(i + 2) != '\u17C6' &&
							isTopVowel(str.charAt(i + 2)))
						{
							strWidth += charWidth(str.charAt(i));

							i += 2;

							continue;
						}

						if (isLeftVowel(str.charAt(i + 2)))
						{
							strWidth += charWidth(str.charAt(i + 2));
							strWidth += charWidth(str.charAt(i));

							i += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							strWidth += charWidth(str.charAt(i + 1));
						}
						else if (str.charAt(i + 2) == '\u17B6')
						{
							// U+17B6 after U+17C9: ligature width only. i++ puts the index on
							// U+17C9, so i + 2 is the char after U+17B6, and a U+17C6 found there
							// is consumed at zero width.
							strWidth += aaLigatureWidth(str.charAt(i));

							i++;

							if ((i < str.length() - 2) &&
								(str.charAt(i + 2) == '\u17C6'))
							{
								i += 2;

								continue;
							}

							i++;

							continue;
						}
						else if (str.charAt(i + 2) == '\u17C4')
						{
							strWidth += charWidth('\u17C1');
							strWidth += aaLigatureWidth(str.charAt(i));

							i += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							strWidth += charWidth(str.charAt(i + 1));
						}
						else if (str.charAt(i + 2) == '\u17C5')
						{
							strWidth += charWidth('\u17C1');
							strWidth += auLigatureWidth(str.charAt(i));

							i += 2;

							continue;
						}
						else if (str.charAt(i + 2) == '\u17BE')
						{
							strWidth += charWidth('\u17C1');
							strWidth += charWidth(str.charAt(i));

							i += 2;

							continue;
						}
						else
						{
							// Other chars after U+17C9: the index moves onto U+17C9, and the
							// length check above keeps i + 1 in range. A final sign is added,
							// U+17C6 falls through at zero width, and a bottom vowel is consumed
							// with its own trailing checks.
							strWidth += charWidth(str.charAt(i));

							i++;

							if (isFinalSign(str.charAt(i + 1)))
							{
								strWidth += charWidth(str.charAt(i + 1));
							}
							else if (str.charAt(i + 1) != '\u17C6')
							{
								if (!isBottomVowel(str.charAt(i + 1)))
								{
									continue;
								}

								i++;

								// Only U+17BB may carry a following U+17C6, which is consumed at
								// zero width by falling through, or U+17C7, whose width is added;
								// after any other bottom vowel the cluster ends on the vowel.
								if (i >= str.length() - 1 ||
									str.charAt(i) != '\u17BB')
								{
									continue;
								}

								if (str.charAt(i + 1) != '\u17C6')
								{
									if (str.charAt(i + 1) != '\u17C7')
									{
										continue;
									}

									strWidth += charWidth(str.charAt(i + 1));
								}
							}
						}
					}
					else
					{
						// U+17C9 is the last char: the consonant is measured and U+17C9 is
						// consumed by the bottom i++.
						strWidth += charWidth(str.charAt(i));
					}
				}
				else
				{
					// Plain consonant: its own width, followed by one of a top vowel with an
					// optional final sign or U+17CD, a diacritic sign, a bottom vowel with an
					// optional U+17C6 or final sign, or a final sign on its own. Of these only the
					// final signs add width.
					strWidth += charWidth(str.charAt(i));

					if (isTopVowel(str.charAt(i + 1)))
					{
						i++;

						if (i >= str.length() - 1)
						{
							continue;
						}

						if (isFinalSign(str.charAt(i + 1)))
						{
							strWidth += charWidth(str.charAt(i + 1));
						}
						else if (str.charAt(i) != '\u17B7' ||
								 str.charAt(i + 1) != '\u17CD')
						{
							continue;
						}
					}
					else if (!isDiacriticSign(str.charAt(i + 1)))
					{
						if (isBottomVowel(str.charAt(i + 1)))
						{
							i++;

							if (i >= str.length() - 1)
							{
								continue;
							}

							if (str.charAt(i + 1) != '\u17C6')
							{
								if (!isFinalSign(str.charAt(i + 1)))
								{
									continue;
								}

								strWidth += charWidth(str.charAt(i + 1));
							}
						}
						else
						{
							if (!isFinalSign(str.charAt(i + 1)))
							{
								continue;
							}

							strWidth += charWidth(str.charAt(i + 1));
						}
					}
				}
			}
			else
			{
				// Non-consonants are measured as standalone chars. Only an independent vowel may
				// absorb what follows: a final sign, or U+17D2 plus a shifter, which adds 6, the
				// advance of the shifted subscript.
				strWidth += standaloneCharWidth(str.charAt(i));

				if (i >= str.length() - 1 || !isIndependentVowel(str.charAt(i)))
				{
					continue;
				}

				if (isFinalSign(str.charAt(i + 1)))
				{
					strWidth += charWidth(str.charAt(i + 1));
				}
				else
				{
					if (str.charAt(i + 1) != '\u17D2')
					{
						continue;
					}

					// With a shifter after U+17D2, i++ here and the bottom i++ put the index on
					// the shifter, so three chars are consumed. Otherwise the bottom i++ consumes
					// U+17D2 alone, which adds no width because it is drawn as a below mark.
					if (i < str.length() - 2 && isShifter(str.charAt(i + 2)))
					{
						strWidth += 6;
						i++;
					}
				}
			}

			i++;
		}

		return strWidth;
	}

	/***************************************
	 * Returns the position and width of a character in the font image as an
	 * integer array where the first element is the x-offset and the second one
	 * the width.
	 *
	 * @param ch The character
	 *
	 * @return The character's offset and width as integer array
	 */
	public int[] getCharInfo(char ch)
	{
		// Same slot mapping as charWidth. Each call builds a new array, so callers such as
		// drawStandaloneChar may overwrite the width element without affecting anything else.
		if (ch >= firstChar && ch <= lastChar)
		{
			ch -= firstChar;
		}
		else if (ch >= extFirstChar && ch <= extLastChar)
		{
			ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		}

		int offsetX = charOffsets[ch];

		return new int[] { offsetX, charOffsets[ch + 1] - offsetX };
	}

	// Check for the signs U+17C7 and U+17C8
	private static boolean isFinalSign(char ch)
	{
		boolean result = false;

		if ((ch == '\u17C7') || (ch == '\u17C8'))
		{
			result = true;
		}

		return result;
	}

	// Check for left dependent vowel
	private static boolean isLeftVowel(char ch)
	{
		// Left vowels are drawn before the consonant that precedes them in the string.
		boolean result = false;

		if (ch == '\u17C1' || ch == '\u17C2' || ch == '\u17C3')
		{
			result = true;
		}

		return result;
	}

	// Check for Khmer consonants
	private static boolean isConsonant(char ch)
	{
		boolean result = false;

		// Range U+1780..U+17A2 inclusive; in the two walks only these chars start a cluster.
		if ((ch >= '\u1780') && (ch <= '\u17A2'))
		{
			result = true;
		}

		return result;
	}

	// check if the letter is an independent vowel
	private static boolean isIndependentVowel(char ch)
	{
		boolean result = false;

		// Range U+17A3..U+17B3 inclusive; among non-consonants only these may take a following
		// final sign or U+17D2 in the walks.
		if ((ch >= '\u17A3') && (ch <= '\u17B3'))
		{
			result = true;
		}

		return result;
	}

	// Check for the signs U+17CB to U+17D1
	private static boolean isDiacriticSign(char ch)
	{
		boolean result = false;

		if ((ch >= '\u17C9') && (ch <= '\u17D1'))
		{
			// U+17C9 and U+17CA are left out because consonants followed by them take their own
			// branches earlier in the walks, so this test in the plain-consonant branch covers the
			// remaining signs.
			if ((ch != '\u17C9') && (ch != '\u17CA'))
			{
				result = true;
			}
		}

		return result;
	}

	// Check for top dependent vowel
	private static boolean isTopVowel(char ch)
	{
		boolean result = false;

		// U+17C6 counts as a top vowel here, so several callers exclude it explicitly where it
		// needs other placement.
		if (((ch >= '\u17B7') && (ch <= '\u17BA')) || (ch == '\u17C6'))
		{
			result = true;
		}

		return result;
	}

	// Check for bottom dependent vowel
	private static boolean isBottomVowel(char ch)
	{
		boolean result = false;

		if ((ch >= '\u17BB') && (ch <= '\u17BD'))
		{
			result = true;
		}

		return result;
	}

	// Check for split vowels
	private static boolean isSplitVowel(char ch)
	{
		boolean result = false;

		if ((ch == '\u17BF') || (ch == '\u17C0'))
		{
			result = true;
		}

		return result;
	}

	// check if the letter is a shifter
	private static boolean isShifter(char ch)
	{
		boolean result = false;

		// Six consonants whose subscripts use drawShiftedSubscript and the combined shifter
		// glyphs; U+1794 and U+1799 also appear in isPushDownConsonant.
		if ((ch == '\u1783') ||
			(ch == '\u1788') ||
			(ch == '\u178D') ||
			(ch == '\u1794') ||
			(ch == '\u1799') ||
			(ch == '\u179F'))
		{
			result = true;
		}

		return result;
	}

	// Check if the letter is RO
	private static boolean isRo(char ch)
	{
		if (ch == '\u179A')
		{
			return true;
		}

		return false;
	}

	// check for the consonants that get special handling with U+17C9
	private static boolean isPushDownConsonant(char ch)
	{
		if ((ch == '\u1784') ||
			(ch == '\u1789') ||
			(ch == '\u1798') ||
			(ch == '\u1799') ||
			(ch == '\u179A') ||
			(ch == '\u179C') ||
			(ch == '\u1794'))
		{
			return true;
		}

		return false;
	}

	// check for the consonants that get special handling with U+17CA
	private static boolean isTriisapConsonant(char ch)
	{
		if ((ch == '\u1794') || (ch == '\u179F') || (ch == '\u17A0') ||
			(ch == '\u17A2'))
		{
			return true;
		}

		return false;
	}

	@Override protected final void drawString(Graphics g, String str, int xPos,
											  int yPos)
	{
		// Draws the whole string through drawSubstring; with the TOP|LEFT anchor, (xPos, yPos) is
		// the top-left corner of the first glyph cell.
		drawSubstring(g, str, 0, str.length(), xPos, yPos);
	}

	@Override protected final void drawSubstring(Graphics g, String str,
												 int indexStart, int length,
												 int xPos, int yPos)
	{
		// As in substringWidth, only the start of each iteration honours this limit, and lookahead
		// reads up to str.length(). xPos is a local copy advanced by each helper's return value;
		// mark helpers return 0, so the next glyph starts where the base glyph ended.
		int upperRenderLimit = indexStart + length;

		// every path that reaches the end of the loop body skips one more char
		for (int i = indexStart; i < upperRenderLimit; i++)
		{
			// Same index rules as substringWidth: continue advances one char, reaching the bottom
			// i++ advances two.
			if (isConsonant(str.charAt(i)))
			{
				if (i >= str.length() - 1)
				{
					// A consonant at the end of the string is drawn on its own, like any
					// non-consonant.
					xPos += drawStandaloneChar(g, str.charAt(i), xPos, yPos);

					continue;
				}

				// Ligature first, then the index moves onto U+17B6; U+17C6 is drawn as a mark over
				// the ligature, a final sign as a glyph after it.
				if (str.charAt(i + 1) == '\u17B6')
				{
					xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);

					i++;

					if (i >= str.length() - 1)
					{
						continue;
					}

					if (str.charAt(i + 1) == '\u17C6')
					{
						xPos += drawAboveMark(g, str.charAt(i + 1), xPos, yPos, false);
					}
					else
					{
						if (!isFinalSign(str.charAt(i + 1)))
						{
							continue;
						}

						xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
					}
				}
				else if (str.charAt(i + 1) == '\u17C4')
				{
					// U+17C1 is drawn first because it appears to the left of the consonant, then
					// the consonant's U+17B6 ligature; together they render U+17C4.
					xPos += drawVowelE(g, xPos, yPos);
					xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);

					i++;

					if (i >= str.length() - 1 || str.charAt(i + 1) != '\u17C7')
					{
						continue;
					}

					xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
				}
				else if (str.charAt(i + 1) == '\u17C5')
				{
					// U+17C5: U+17C1 and then the consonant's U+17C5 ligature; the bottom i++
					// consumes the vowel.
					xPos += drawVowelE(g, xPos, yPos);
					xPos += drawAuLigature(g, str.charAt(i), xPos, yPos);
				}
				else if (isLeftVowel(str.charAt(i + 1)))
				{
					// Left vowel first, then the consonant; the pen advances by both widths.
					xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
					xPos += drawChar(g, str.charAt(i), xPos, yPos);

					i++;

					if (i >= str.length() - 1 || str.charAt(i + 1) != '\u17C7')
					{
						continue;
					}

					xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
				}
				else if (str.charAt(i + 1) == '\u17BE')
				{
					// U+17BE is built from U+17C1, the consonant and U+17B8 placed as an above
					// mark over the consonant.
					xPos += drawVowelE(g, xPos, yPos);
					xPos += drawChar(g, str.charAt(i), xPos, yPos);
					xPos += drawAboveMark(g, '\u17B8', xPos, yPos, false);
					i++;

					if (i >= str.length() - 1 || !isFinalSign(str.charAt(i + 1)))
					{
						continue;
					}

					xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
				}
				else if (isSplitVowel(str.charAt(i + 1)))
				{
					// Split vowel: U+17C1 on the left, the consonant, then the right-hand part,
					// which drawSplitVowelPart places relative to the pen and follows with a fixed
					// advance of 6.
					xPos += drawVowelE(g, xPos, yPos);
					xPos += drawChar(g, str.charAt(i), xPos, yPos);

					i++;

					xPos += drawSplitVowelPart(g, str.charAt(i), xPos, yPos, false);

					continue;
				}
				else if (str.charAt(i + 1) == '\u17CA')
				{
					// Consonants outside isTriisapConsonant are drawn alone; the next iteration
					// draws U+17CA through drawStandaloneChar.
					if (!isTriisapConsonant(str.charAt(i)))
					{
						xPos += drawChar(g, str.charAt(i), xPos, yPos);

						continue;
					}

					if (i < str.length() - 2)
					{
						// Left vowel, consonant, then U+17CA as a diacritic over the consonant;
						// U+17C7 is taken only after U+17C1.
						if (isLeftVowel(str.charAt(i + 2)))
						{
							xPos += drawChar(g, str.charAt(i + 2), xPos, yPos);
							xPos += drawChar(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);

							i += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i) != '\u17C1' ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
						}
						else if (str.charAt(i + 2) == '\u17BE')
						{
							// For U+1794 the U+17CA diacritic is kept and U+17B8 is raised 4
							// pixels; for the other consonants U+17BB is drawn below in place of
							// the diacritic. U+17C1 comes first in both cases.
							if (str.charAt(i) == '\u1794') // BA
							{
								xPos += drawVowelE(g, xPos, yPos);
								xPos += drawChar(g, str.charAt(i), xPos, yPos);
								xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);
								xPos += drawAboveMark(g, '\u17B8', xPos, yPos, true);
							}
							else
							{
								xPos += drawVowelE(g, xPos, yPos);
								xPos += drawChar(g, str.charAt(i), xPos, yPos);
								xPos += drawBelowMark(g, '\u17BB', xPos, yPos, false);
								xPos += drawAboveMark(g, '\u17B8', xPos, yPos, false);
							}

							i += 2;

							continue;
						}
						else if (isTopVowel(str.charAt(i + 2)) &&
								 (str.charAt(i + 2) != '\u17C6'))
						{
							// Same choice as for U+17BE: U+1794 keeps the diacritic and raises the
							// vowel, while the other consonants get U+17BB below instead of
							// U+17CA.
							if (str.charAt(i) == '\u1794') // BA
							{
								xPos += drawChar(g, str.charAt(i), xPos, yPos);
								xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);
								xPos += drawAboveMark(g, str.charAt(i + 2), xPos, yPos, true);
							}
							else
							{
								xPos += drawChar(g, str.charAt(i), xPos, yPos);
								xPos += drawBelowMark(g, '\u17BB', xPos, yPos, false);
								xPos += drawAboveMark(g, str.charAt(i + 2), xPos, yPos, false);
							}

							i += 2;

							if (i >= str.length() - 1 ||
								!isFinalSign(str.charAt(i + 1)))
							{
								continue;
							}

							xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
						}
						else if (str.charAt(i + 2) == '\u17B6')
						{
							// After the ligature the index sits on U+17CA. With U+17C6 after
							// U+17B6 the diacritic is replaced by U+17BB below plus U+17C6 above;
							// a final sign is drawn after the ligature; otherwise the diacritic is
							// drawn with the extra 5-pixel left shift and the bottom i++ consumes
							// U+17B6.
							xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);

							i++;

							if (i < str.length() - 2)
							{
								if (str.charAt(i + 2) == '\u17C6')
								{
									xPos += drawBelowMark(g, '\u17BB', xPos, yPos, false);
									xPos += drawAboveMark(g, str.charAt(i + 2), xPos, yPos, false);

									i += 2;

									continue;
								}

								if (isFinalSign(str.charAt(i + 2)))
								{
									xPos += drawChar(g, str.charAt(i + 2), xPos, yPos);

									i += 2;

									continue;
								}

								xPos += drawDiacritic(g, str.charAt(i), xPos, yPos, true);
							}
							else
							{
								xPos += drawDiacritic(g, str.charAt(i), xPos, yPos, true);
							}
						}
						else if (str.charAt(i + 2) == '\u17C4')
						{
							// U+17C4 after U+17CA: U+17C1, the ligature, and the diacritic with
							// the shifted placement used over ligatures.
							xPos += drawVowelE(g, xPos, yPos);
							xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, true);

							i += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
						}
						else if (str.charAt(i + 2) == '\u17C5')
						{
							xPos += drawVowelE(g, xPos, yPos);
							xPos += drawAuLigature(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, true);

							i += 2;

							continue;
						}
						else if (str.charAt(i + 2) == '\u17D2')
						{
							// The index moves onto U+17CA and topped is true, so drawClusterAt
							// steps back to draw the base, adds the diacritic after it and returns
							// the last consumed index with the new x.
							i++;

							int[] clusterInfo =
								drawClusterAt(g, str, i, xPos, yPos, true);

							i	 = clusterInfo[0];
							xPos = clusterInfo[1];

							continue;
						}
						else
						{
							// Other chars after U+17CA: consonant and diacritic, then U+17C6 in
							// its raised placement, a final sign, or a bottom vowel with an
							// optional final sign.
							xPos += drawChar(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);
							i++;

							if (str.charAt(i + 1) == '\u17C6')
							{
								xPos += drawAboveMark(g, '\u17C6', xPos, yPos, true);
							}
							else if (isFinalSign(str.charAt(i + 1)))
							{
								xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
							}
							else
							{
								if (!isBottomVowel(str.charAt(i + 1)))
								{
									continue;
								}

								xPos += drawBelowMark(g, str.charAt(i + 1), xPos, yPos,
													  false);

								i++;

								if (i >= str.length() - 1 ||
									!isFinalSign(str.charAt(i + 1)))
								{
									continue;
								}

								xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
							}
						}
					}
					else
					{
						// U+17CA as the last char is drawn as a diacritic over the consonant and
						// consumed by the bottom i++.
						xPos += drawChar(g, str.charAt(i), xPos, yPos);
						xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);
					}
				}
				else if (str.charAt(i + 1) == '\u17D2')
				{
					// Subscript cluster: drawClusterAt draws it and hands back the last consumed
					// index and the new pen position.
					int[] clusterInfo =
						drawClusterAt(g, str, i, xPos, yPos, false);

					i	 = clusterInfo[0];
					xPos = clusterInfo[1];

					continue;
				}
				else if (str.charAt(i + 1) == '\u17C9')
				{
					if (!isPushDownConsonant(str.charAt(i)))
					{
						xPos += drawChar(g, str.charAt(i), xPos, yPos);

						continue;
					}

					if (i < str.length() - 2)
					{
						// Here U+17D0 joins the top vowels: consonant, U+17BB below in place of
						// U+17C9, then the vowel above; three chars are consumed.
						if ((str.charAt(i + 2) != '\u17C6' &&
							 isTopVowel(str.charAt(i + 2))) ||
							(str.charAt(i + 2) == '\u17D0'))
						{
							xPos += drawChar(g, str.charAt(i), xPos, yPos);
							xPos += drawBelowMark(g, '\u17BB', xPos, yPos, false);
							xPos += drawAboveMark(g, str.charAt(i + 2), xPos, yPos, false);

							i += 2;

							continue;
						}

						if (isLeftVowel(str.charAt(i + 2)))
						{
							// Left vowel, consonant and U+17C9 as a diacritic, then an optional
							// U+17C7.
							xPos += drawChar(g, str.charAt(i + 2), xPos, yPos);
							xPos += drawChar(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);

							i += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
						}
						else if (str.charAt(i + 2) == '\u17B6')
						{
							// Ligature first. With U+17C6 after U+17B6, that mark goes above and
							// U+17BB below in place of U+17C9; otherwise U+17C9 is drawn as a
							// shifted diacritic and the bottom i++ consumes U+17B6.
							xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);

							i++;

							if ((i < str.length() - 2) &&
								(str.charAt(i + 2) == '\u17C6'))
							{
								xPos += drawAboveMark(g, str.charAt(i + 2), xPos, yPos, false);
								xPos += drawBelowMark(g, '\u17BB', xPos, yPos, false);

								i += 2;

								continue;
							}

							xPos += drawDiacritic(g, str.charAt(i), xPos, yPos, true);
						}
						else if (str.charAt(i + 2) == '\u17C4')
						{
							xPos += drawVowelE(g, xPos, yPos);
							xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, true);

							i += 2;

							if (i >= str.length() - 1 ||
								str.charAt(i + 1) != '\u17C7')
							{
								continue;
							}

							xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
						}
						else if (str.charAt(i + 2) == '\u17C5')
						{
							xPos += drawVowelE(g, xPos, yPos);
							xPos += drawAuLigature(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, true);

							i += 2;

							continue;
						}
						else if (str.charAt(i + 2) == '\u17BE')
						{
							xPos += drawVowelE(g, xPos, yPos);
							xPos += drawChar(g, str.charAt(i), xPos, yPos);

							// Under U+1789 the U+17BB mark is lowered 7 pixels; the pen does not
							// move because below marks return 0.
							boolean shift = false;

							if (str.charAt(i) == '\u1789')
							{
								shift = true; // Nyax special case
							}

							xPos += drawBelowMark(g, '\u17BB', xPos, yPos, shift);
							xPos += drawAboveMark(g, '\u17B8', xPos, yPos, false);

							i += 2;

							continue;
						}
						else
						{
							// Other chars after U+17C9: consonant plus the U+17C9 diacritic, then
							// a final sign, a raised U+17C6, or a bottom vowel that may take
							// U+17C6 or U+17C7 only when it is U+17BB.
							xPos += drawChar(g, str.charAt(i), xPos, yPos);
							xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);
							i++;

							if (isFinalSign(str.charAt(i + 1)))
							{
								xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
							}
							else if (str.charAt(i + 1) == '\u17C6')
							{
								xPos += drawAboveMark(g, str.charAt(i + 1), xPos, yPos, true);
							}
							else
							{
								if (!isBottomVowel(str.charAt(i + 1)))
								{
									continue;
								}

								xPos += drawBelowMark(g, str.charAt(i + 1), xPos, yPos,
													  false);

								i++;

								if (i >= str.length() - 1 ||
									str.charAt(i) != '\u17BB')
								{
									continue;
								}

								if (str.charAt(i + 1) == '\u17C6')
								{
									xPos += drawAboveMark(g, str.charAt(i + 1),
														  xPos, yPos, true);
								}
								else
								{
									if (str.charAt(i + 1) != '\u17C7')
									{
										continue;
									}

									xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
								}
							}
						}
					}
					else
					{
						// U+17C9 is the last char: consonant plus diacritic, and the bottom i++
						// consumes U+17C9.
						xPos += drawChar(g, str.charAt(i), xPos, yPos);
						xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);
					}
				}
				else
				{
					// The consonant is drawn first so the following mark helpers, which position
					// themselves left of the advanced pen, land over it.
					xPos += drawChar(g, str.charAt(i), xPos, yPos);

					if (isTopVowel(str.charAt(i + 1)))
					{
						xPos += drawAboveMark(g, str.charAt(i + 1), xPos, yPos, false);

						i++;

						if (i >= str.length() - 1)
						{
							continue;
						}

						if (isFinalSign(str.charAt(i + 1)))
						{
							xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
						}
						else
						{
							if (str.charAt(i) != '\u17B7' ||
								str.charAt(i + 1) != '\u17CD')
							{
								continue;
							}

							// U+17CD after U+17B7 is drawn 6 pixels left of and 2 pixels above the
							// pen without advancing it; the fall-through consumes U+17CD.
							int[] charInfo = getCharInfo('\u17CD');
							int   x		   = xPos - 6;
							int   y		   = yPos - 2;

							g.drawRegion(this.fontImage, charInfo[0], 1, charInfo[1],
										 this.height, 0, x, y, Graphics.TOP | Graphics.LEFT);
						}
					}
					else if (isDiacriticSign(str.charAt(i + 1)))
					{
						xPos += drawDiacritic(g, str.charAt(i + 1), xPos, yPos, false);
					}
					else if (isBottomVowel(str.charAt(i + 1)))
					{
						// Bottom vowels under U+1789 or U+17A1 are lowered 7 pixels. This branch
						// moves the index itself and ends with continue, so a U+17C6 or final sign
						// after the vowel is consumed by its own i++ calls rather than by the
						// bottom one.
						boolean shift = false;

						if (str.charAt(i) == '\u1789' || str.charAt(i) == '\u17A1')
						{
							shift = true;
						}

						xPos += drawBelowMark(g, str.charAt(i + 1), xPos, yPos, shift);
						i++;

						if (i < str.length() - 1)
						{
							if (str.charAt(i + 1) == '\u17C6')
							{
								xPos += drawAboveMark(g, str.charAt(i + 1), xPos, yPos, false);
								i++;

								continue;
							}

							if (isFinalSign(str.charAt(i + 1)))
							{
								xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
								i++;
							}
						}

						continue;
					}
					else
					{
						// No mark follows: only a final sign is drawn after the consonant.
						if (!isFinalSign(str.charAt(i + 1)))
						{
							continue;
						}

						xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
					}
				}
			}
			else
			{
				// Non-consonants are drawn standalone. An independent vowel may then take a final
				// sign, or U+17D2, drawn as a shifted subscript when a shifter follows it and as a
				// below mark otherwise.
				xPos += drawStandaloneChar(g, str.charAt(i), xPos, yPos);

				if (i >= str.length() - 1 || !isIndependentVowel(str.charAt(i)))
				{
					continue;
				}

				if (isFinalSign(str.charAt(i + 1)))
				{
					xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
				}
				else
				{
					if (str.charAt(i + 1) != '\u17D2')
					{
						continue;
					}

					if (i < str.length() - 2)
					{
						if (isShifter(str.charAt(i + 2)))
						{
							// The shifted subscript advances the pen by 6; i++ here plus the
							// bottom i++ land on the shifter.
							xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
														 false);
							i++;
						}
						else
						{
							xPos += drawBelowMark(g, '\u17D2', xPos, yPos, false);
						}
					}
					else
					{
						xPos += drawBelowMark(g, '\u17D2', xPos, yPos, false);
					}
				}
			}

			i++;
		}
	}

	/***************************************
	 * Returns the font specification.
	 *
	 * @return The font spec
	 */
	protected final String getDescriptor()
	{
		// Comma-separated descriptor: name, the style text Font.mapFontStyle gives with "," as
		// separator, a comma and the size.
		return fontName + Font.mapFontStyle(style, ",") + ',' + size;
	}

	// Draws a character at the given position and returns its width
	private int drawChar(Graphics g, char ch, int xPos, int yPos)
	{
		int charWidth;
		int offset;

		// A char outside both ranges is drawn as the glyph of firstChar, so it still advances the
		// pen by a width taken from the table.
		if (((ch < firstChar) || (ch > lastChar)) &&
			((ch < extFirstChar) || (ch > extLastChar)))
		{
			ch = firstChar;
		}

		if (ch >= firstChar && ch <= lastChar)
		{
			ch -= firstChar;
		}
		else if (ch >= extFirstChar && ch <= extLastChar)
		{
			ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		}

		offset	  = charOffsets[ch];
		charWidth = charOffsets[ch + 1] - offset;
		// Source y starts at 1 to skip the marker row; transform 0 draws the region unrotated, and
		// TOP|LEFT anchors it at (xPos, yPos).
		g.drawRegion(this.fontImage, offset, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return charWidth;
	}

	// Draws a single character; dependent vowels and signs are combined with
	// the placeholder glyph at offset 1818
	private int drawStandaloneChar(Graphics g, char ch, int xPos, int yPos)
	{
		int   extraWidth = 0;
		int[] charInfo   = getCharInfo(ch);

		// A left vowel is drawn, then the 7-pixel placeholder to its right; the returned width
		// adds 7 for the placeholder.
		if (isLeftVowel(ch))
		{
			extraWidth = 7;
			g.drawRegion(this.fontImage, charInfo[0], 1, charInfo[1], this.height,
						 0, xPos, yPos, Graphics.TOP | Graphics.LEFT);
			xPos += 7;
			g.drawRegion(this.fontImage, 1818, 1, 7, this.height, 0, xPos, yPos,
						 Graphics.TOP | Graphics.LEFT);
		}
		else if (isFinalSign(ch))
		{
			// A final sign is drawn after the placeholder, the mirror image of the left-vowel
			// case; again 7 is added.
			extraWidth = 7;
			g.drawRegion(this.fontImage, 1818, 1, 7, this.height, 0, xPos, yPos,
						 Graphics.TOP | Graphics.LEFT);
			xPos += 7;
			g.drawRegion(this.fontImage, charInfo[0], 1, charInfo[1], this.height,
						 0, xPos, yPos, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			boolean aboveSign = false;

			// These signs are drawn over the placeholder at the same x, and the result is the
			// sign's own width, not the placeholder's.
			if (ch >= '\u17B7' && ch <= '\u17BA' || ch == '\u17C6' ||
				ch >= '\u17C9' && ch <= '\u17D1' || ch == '\u17D3' ||
				ch == '\u17DD')
			{
				aboveSign = true;
			}

			if (aboveSign)
			{
				g.drawRegion(this.fontImage, 1818, 1, 7, this.height, 0, xPos,
							 yPos, Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.fontImage, charInfo[0], 1, charInfo[1],
							 this.height, 0, xPos, yPos, Graphics.TOP | Graphics.LEFT);
			}
			else if (isBottomVowel(ch) || ch == '\u17D2')
			{
				// Below signs and U+17D2 go one pixel right of the placeholder, and the width is
				// raised to at least 7 so the advance is not shorter than the placeholder.
				// Example: a 4-pixel bottom vowel returns 7.
				g.drawRegion(this.fontImage, 1818, 1, 7, this.height, 0, xPos,
							 yPos, Graphics.TOP | Graphics.LEFT);
				xPos++;
				g.drawRegion(this.fontImage, charInfo[0], 1, charInfo[1],
							 this.height, 0, xPos, yPos, Graphics.TOP | Graphics.LEFT);

				if (charInfo[1] < 7)
				{
					charInfo[1] = 7;
				}
			}
			else
			{
				g.drawRegion(this.fontImage, charInfo[0], 1, charInfo[1],
							 this.height, 0, xPos, yPos, Graphics.TOP | Graphics.LEFT);
			}
		}

		return charInfo[1] + extraWidth;
	}

	// Width of a character drawn by drawStandaloneChar()
	private int standaloneCharWidth(char ch)
	{
		int   extraWidth = 0;
		int[] charInfo   = getCharInfo(ch);

		// Must stay in step with drawStandaloneChar: left vowels and final signs add 7, below
		// signs and U+17D2 count at least 7, and other chars use their glyph width. Example: a
		// 3-pixel left vowel counts 10.
		if (!isLeftVowel(ch) && !isFinalSign(ch))
		{
			if ((isBottomVowel(ch) || ch == '\u17D2') && charInfo[1] < 7)
			{
				charInfo[1] = 7;
			}
		}
		else
		{
			extraWidth = 7;
		}

		return charInfo[1] + extraWidth;
	}

	// Draw the left vowel U+17C1
	private int drawVowelE(Graphics g, int xPos, int yPos)
	{
		// Returns the width of U+17C1 so the caller's pen is past it before the consonant is
		// drawn.
		return drawChar(g, '\u17C1', xPos, yPos);
	}

	// Draw the subscript form of RO
	private int drawSubscriptRo(Graphics g, int xPos, int yPos, boolean shifted)
	{
		// The slot comes from the fixed code 6042 through the same extended-range mapping as other
		// chars, plus the 193 used by the subscript helpers; shifted picks the variant 15 slots
		// further on.
		char ch   = (char) (6042 - extFirstChar + (lastChar - firstChar + 1)
				+ 193);

		if (shifted)
		{
			ch += 15;
		}

		int charX	   = charOffsets[ch];
		int charWidth  = charOffsets[ch + 1] - charX;

		// Drawn at the pen, not left of it, and the pen advances a fixed 6 whatever the glyph's
		// width, so the base consonant drawn next starts 6 pixels to the right.
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 6;
	}

	// Draw the subscript form of a consonant centered below the base character
	private int drawSubscriptConsonant(Graphics g, char ch, char ch2, int xPos,
									   int yPos, boolean qSign,
									   boolean singleLine)
	{
		// ch is the subscript consonant and ch2 the base it hangs under; both originals are saved
		// because ch is rewritten into the subscript slot 193 past its extended slot.
		char chBnd		   = ch2;
		char subscriptChar = ch;

		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1) + 193);

		// Under U+17A1, or whenever qSign is set, the subscript is lowered 6 pixels; otherwise a
		// U+1789 subscript under U+1789 uses the variant 28 slots further on.
		if ((chBnd == '\u17A1') || qSign)
		{ // LAK special case
			yPos += 6;
		}
		else if ((chBnd == '\u1789') && (subscriptChar == '\u1789'))
		{
			ch += 28; // Nyax
		}

		int charX = charOffsets[ch];

		int  charWidth = charOffsets[ch + 1] - charX;

		// The base's width is looked up through the extended mapping only, so ch2 is expected to
		// lie in the extended range.
		ch2 = (char) (ch2 - extFirstChar + (lastChar - firstChar + 1));

		int charXBnd	  = charOffsets[ch2];
		int charWidthBnd  = charOffsets[ch2 + 1] - charXBnd;

		// singleLine widens the base by 6 and later moves the subscript 2 more pixels left. Since
		// the pen is already past the base, centring subtracts half of base plus subscript width.
		// Example: base 10 and subscript 8 give x = xPos - 9; with singleLine, (16 + 8) / 2 + 2
		// puts it at xPos - 14.
		if (singleLine)
		{
			charWidthBnd += 6;
		}

		int x  = xPos;
		int totalWidth = charWidthBnd + charWidth;

		x -= totalWidth / 2;

		if (singleLine)
		{
			x -= 2;
		}

		// Returns 0 so the pen stays at the base's right edge and the subscript takes no
		// horizontal space.
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, x, yPos,
					 Graphics.TOP | Graphics.LEFT);

		return 0;
	}

	// Draw a mark below and left of the current position
	private int drawBelowMark(Graphics g, char ch, int xPos, int yPos,
							  boolean shifted)
	{
		// Below marks are placed right-aligned one pixel before the pen, under the glyph just
		// drawn, and return 0. Example: a 5-pixel mark with xPos 40 is drawn at x 34; shifted
		// lowers it 7 pixels. Only the extended mapping is applied to ch.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));

		if (shifted)
		{
			yPos += 7;
		}

		int charX	   = charOffsets[ch];
		int  charWidth = charOffsets[ch + 1] - charX;

		xPos -= charWidth + 1;
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 0;
	}

	// Draw a mark above and left of the current position
	private int drawAboveMark(Graphics g, char ch, int xPos, int yPos,
							  boolean shifted)
	{
		// Above marks end two pixels before the pen and return 0; shifted raises them 4 pixels.
		// Example: a 6-pixel mark at xPos 40 lands at x 32.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));

		if (shifted)
		{
			yPos -= 4;
		}

		int charX	   = charOffsets[ch];
		int  charWidth = charOffsets[ch + 1] - charX;

		xPos -= charWidth + 2;
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 0;
	}

	// Draw upper diacritic
	private int drawDiacritic(Graphics g, char ch, int xPos, int yPos,
							  boolean shifted)
	{
		// Unlike the other mark helpers this looks the glyph up through getCharInfo, so either
		// range works. Example: a 4-pixel diacritic at xPos 40 with shifted set lands at 40 - 6 -
		// 5 = 29; U+17CB moves 2 further left. Returns 0.
		int[] charInfo = getCharInfo(ch);
		int x		   = xPos;
		int charWidth	   = charInfo[1];
		int y		   = yPos;

		x -= charWidth + 2;

		if (ch == '\u17CB')
		{
			x -= 2;
		}

		if (shifted)
		{
			x -= 5;
		}

		g.drawRegion(this.fontImage, charInfo[0], 1, charWidth, this.height, 0, x, y,
					 Graphics.TOP | Graphics.LEFT);

		return 0;
	}

	// Draw the ligature of a consonant with the vowel U+17B6
	private int drawAaLigature(Graphics g, char ch, int xPos, int yPos)
	{
		// Ligature glyphs sit 123 slots past the consonant's extended slot; the pen advances by
		// the ligature's full width.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 123;

		int charX	   = charOffsets[ch];
		int  charWidth = charOffsets[ch + 1] - charX;

		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return charWidth;
	}

	// Width of the ligature of a consonant with the vowel U+17B6
	private int aaLigatureWidth(char ch)
	{
		// Width-only counterpart of drawAaLigature, using the same slot.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 123;

		return charOffsets[ch + 1] - charOffsets[ch];
	}

	// Width of the ligature of a consonant with the vowel U+17C5
	private int auLigatureWidth(char ch)
	{
		// Same scheme as aaLigatureWidth, with the ligatures 158 slots past the extended slot.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 158;

		return charOffsets[ch + 1] - charOffsets[ch];
	}

	// Draw the ligature of a consonant with the vowel U+17C5
	private int drawAuLigature(Graphics g, char ch, int xPos, int yPos)
	{
		// Draw counterpart of auLigatureWidth; the pen advances by the ligature's full width.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 158;

		int charX	   = charOffsets[ch];
		int  charWidth = charOffsets[ch + 1] - charX;

		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return charWidth;
	}

	// Draw the subscript form of a shifter
	private int drawShiftedSubscript(Graphics g, char ch, int xPos, int yPos,
									 boolean shifted)
	{
		// Subscript slot 193 past the extended slot. The glyph starts w - 5 pixels left of the pen
		// and the pen advances 6. Example: a 9-pixel glyph at xPos 40 covers x 36 to 44, and the
		// next glyph starts at 46.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 193;

		int charX	   = charOffsets[ch];
		int  charWidth = charOffsets[ch + 1] - charX;

		xPos -= charWidth - 5;
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 6;
	}

	// Draw the right part of a split vowel
	private int drawSplitVowelPart(Graphics g, char ch, int xPos, int yPos,
								   boolean shifted)
	{
		// Right-hand parts sit 173 slots past the vowel's extended slot; shifted picks the variant
		// 2 slots on. Placement and the fixed advance of 6 follow drawShiftedSubscript.
		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 173;

		if (shifted)
		{
			ch += 2;
		}

		int charX	   = charOffsets[ch];
		int  charWidth = charOffsets[ch + 1] - charX;

		xPos -= charWidth - 5;
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 6;
	}

	// Draw the subscript form of a shifter combined with the vowel U+17B6
	private int drawShifterWithAa(Graphics g, char ch, int xPos, int yPos)
	{
		// Starts from the shifter's subscript slot and adds an offset per shifter; chars outside
		// the six listed get no extra offset. The glyph starts w - 9 pixels left of the pen and
		// the pen advances 10. Example: a 14-pixel glyph at xPos 40 starts at 35.
		char ch2  = ch;

		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 193;

		if (ch2 == '\u1783')
		{
			ch += 44;
		}
		else if (ch2 == '\u1788')
		{
			ch += 40;
		}
		else if (ch2 == '\u178D')
		{
			ch += 36;
		}
		else if (ch2 == '\u1794')
		{
			ch += 30;
		}
		else if (ch2 == '\u1799')
		{
			ch += 26;
		}
		else if (ch2 == '\u179F')
		{
			ch += 21;
		}

		int charX = charOffsets[ch];

		int charWidth = charOffsets[ch + 1] - charX;

		xPos -= charWidth - 9;
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 10;
	}

	// Draw the subscript form of a shifter combined with the vowel U+17C5
	private int drawShifterWithAu(Graphics g, char ch, int xPos, int yPos)
	{
		// Same scheme as drawShifterWithAa with other per-shifter offsets; the glyph starts w - 10
		// pixels left of the pen, and the advance is again 10.
		char ch2	   = ch;

		ch = (char) (ch - extFirstChar + (lastChar - firstChar + 1));
		ch += 193;

		if (ch2 == '\u1783')
		{
			ch += 50;
		}
		else if (ch2 == '\u1788')
		{
			ch += 46;
		}
		else if (ch2 == '\u178D')
		{
			ch += 42;
		}
		else if (ch2 == '\u1794') // BA
		{
			ch += 36;
		}
		else if (ch2 == '\u1799')
		{
			ch += 32;
		}
		else if (ch2 == '\u179F') // SA
		{
			ch += 27;
		}

		int charX	   = charOffsets[ch];
		int  charWidth = charOffsets[ch + 1] - charX;

		xPos -= (charWidth - 10);
		g.drawRegion(this.fontImage, charX, 1, charWidth, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 10;
	}

	// Draws a cluster with a subscript (U+17D2) and returns the new index and
	// x position
	private int[] drawClusterAt(Graphics g, String str, int i, int xPos,
								int yPos, boolean topped)
	{
		// On entry str[i] is the base consonant and str[i + 1] is U+17D2, unless topped is set:
		// then str[i] is the U+17CA after the base, branches step back with i-- to draw the base,
		// and the i++ after the U+17CA diacritic restores the alignment so str[i + 2] is again the
		// subscript consonant. The returned index is the last char consumed; the caller's loop
		// moves past it.
		if (i < (str.length() - 2))
		{
			// A consonant after U+17D2 forms a subscript; any other char, handled at the end,
			// makes U+17D2 a below mark.
			if (isConsonant(str.charAt(i + 2)))
			{
				if (i < (str.length() - 3))
				{
					// When U+17CA follows the subscript, bottomFlag is set and k moves one ahead,
					// so the vowel is still read at k + 3. Branches that handle bottomFlag draw
					// the diacritic and add one to i, so the later i += 3 lands on the vowel
					// rather than on U+17CA.
					boolean bottomFlag = false;

					int k = i;

					if (str.charAt(i + 3) == '\u17CA')
					{
						k++;
						bottomFlag = true;
					}

					if (k < (str.length() - 3))
					{
						// Base, U+17D2, consonant, U+17B6, in three shapes: RO is drawn first, to
						// the left, with a fixed advance of 6, followed by the base's ligature; a
						// shifter draws the base and then the combined shifter and U+17B6 glyph;
						// other subscripts draw the ligature and centre the subscript under it
						// with singleLine set.
						if (str.charAt(k + 3) == '\u17B6')
						{
							boolean tripple = false;

							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, true);

									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								boolean sfFlag = false;

								// For U+179F with U+17CA and then U+17C6, U+17C6 is drawn here
								// with U+17BB below instead of the diacritic, and i += 2 consumes
								// both; tripple keeps the U+17C6 check after the branches from
								// running again.
								if (bottomFlag && (i < (str.length() - 5)) &&
									(str.charAt(i + 5) == '\u17C6') &&
									(str.charAt(i + 2) == '\u179F'))
								{
									sfFlag	  = true;
									tripple = true;
								}

								if (topped)
								{
									i--;
								}

								// A U+1789 base is drawn with the U+17B6 ligature slot of U+1796
								// in the shifter branches.
								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShifterWithAa(g, str.charAt(i + 2), xPos, yPos);

								if (bottomFlag && !sfFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (sfFlag)
								{
									xPos += drawAboveMark(g, '\u17C6', xPos, yPos, false);
									xPos += drawBelowMark(g, '\u17BB', xPos, yPos, true);

									i += 2;
								}
							}
							else
							{
								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								// A U+1789 base uses its own fixed ligature region instead of the
								// slot table.
								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawNyoAaLigature(g, xPos, yPos);
								}
								else
								{
									xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, true);

									i++;
								}

								// A U+1789 subscript under U+1789 uses the fixed drawNyoSubscript
								// region; passing true moves it 6 more pixels left to sit under
								// the ligature.
								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, true);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, true);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}

							// i += 3 lands on U+17B6 after any bottomFlag increment; a U+17C6
							// right after it is drawn above and consumed.
							i += 3;

							if ((!tripple) && (i < (str.length() - 1)) &&
								(str.charAt(i + 1) == '\u17C6'))
							{
								xPos += drawAboveMark(g, str.charAt(i + 1), xPos, yPos, false);
								i++;
							}
						}
						else if (str.charAt(k + 3) == '\u17C4')
						{
							// U+17C4 follows the same three shapes with U+17C1 drawn first;
							// afterwards a U+17C7 is drawn and consumed.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, true);

									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShifterWithAa(g, str.charAt(i + 2), xPos, yPos);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}
							else
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawNyoAaLigature(g, xPos, yPos);
								}
								else
								{
									xPos += drawAaLigature(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, true);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, true);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, true);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}

							i += 3;

							if ((i < (str.length() - 1)) &&
								(str.charAt(i + 1) == '\u17C7'))
							{
								xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
								i++;
							}
						}
						else if (str.charAt(k + 3) == '\u17C5')
						{
							// U+17C5 uses the U+17C5 ligatures, or drawShifterWithAu for shifters,
							// again after U+17C1.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawAuLigature(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, true);

									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShifterWithAu(g, str.charAt(i + 2), xPos, yPos);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}
							else
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawNyoAuLigature(g, xPos, yPos);
								}
								else
								{
									xPos += drawAuLigature(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, true);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, true);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}

							i += 3;
						}
						else if (str.charAt(k + 3) == '\u17BE')
						{
							// U+17BE: U+17C1, the plain base, the subscript and U+17B8 above;
							// U+17B8 is raised when a U+17CA diacritic is present.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawChar(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawAboveMark(g, '\u17B8', xPos, yPos,
													  topped || bottomFlag);
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
															 false);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawAboveMark(g, '\u17B8', xPos, yPos,
													  topped || bottomFlag);
							}
							else
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								if (bottomFlag)
								{
									drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawAboveMark(g, '\u17B8', xPos, yPos,
													  topped || bottomFlag);
							}

							i += 3;
						}
						else if (isSplitVowel(str.charAt(k + 3)))
						{
							// Split vowel: U+17C1, base and subscript, then the vowel's right part
							// in its shifted variant.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawChar(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawSplitVowelPart(g, str.charAt(i + 3), xPos, yPos,
														   true);
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
															 false);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawSplitVowelPart(g, str.charAt(i + 3), xPos, yPos,
														   true);
							}
							else
							{
								xPos += drawVowelE(g, xPos, yPos);

								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawSplitVowelPart(g, str.charAt(i + 3), xPos, yPos,
														   true);
							}

							i += 3;
						}
						else if (isTopVowel(str.charAt(k + 3)))
						{
							// Top vowel: base, subscript, the vowel as an above mark (raised next
							// to U+17CA), then an optional final sign.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawChar(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawAboveMark(g, str.charAt(i + 3), xPos, yPos,
													  topped || bottomFlag);
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
															 false);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawAboveMark(g, str.charAt(i + 3), xPos, yPos,
													  topped || bottomFlag);
							}
							else
							{
								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawAboveMark(g, str.charAt(i + 3), xPos, yPos,
													  topped || bottomFlag);
							}

							i += 3;

							if ((i < (str.length() - 1)) &&
								isFinalSign(str.charAt(i + 1)))
							{
								xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
								i++;
							}
						}
						else if (isBottomVowel(str.charAt(k + 3)))
						{
							// Bottom vowel below the subscript: after RO it keeps the normal
							// height, after the other subscripts it is lowered 7 pixels. U+17BB
							// with U+17C6, or a final sign, may follow.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawChar(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawBelowMark(g, str.charAt(i + 3), xPos, yPos, false);
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
															 false);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawBelowMark(g, str.charAt(i + 3), xPos, yPos, true);
							}
							else
							{
								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawBelowMark(g, str.charAt(i + 3), xPos, yPos, true);
							}

							i += 3;

							if (i < (str.length() - 1))
							{
								if (str.charAt(i) == '\u17BB' &&
									str.charAt(i + 1) == '\u17C6')
								{
									xPos += drawAboveMark(g, str.charAt(i + 1), xPos, yPos,
														  topped || bottomFlag);

									i++;
								}
								else if (isFinalSign(str.charAt(i + 1)))
								{
									xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
									i++;
								}
							}
						}
						else if (isFinalSign(str.charAt(k + 3)))
						{
							// Final sign straight after the subscript: base and subscript, then
							// the sign as a glyph.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawChar(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawChar(g, str.charAt(i + 3), xPos, yPos);
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
															 false);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawChar(g, str.charAt(i + 3), xPos, yPos);
							}
							else
							{
								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawChar(g, str.charAt(i + 3), xPos, yPos);
							}

							i += 3;
						}
						else if (isLeftVowel(str.charAt(k + 3)))
						{
							// A left vowel is drawn before everything else in the cluster,
							// including an RO subscript.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawChar(g, str.charAt(i + 3), xPos, yPos);
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawChar(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								xPos += drawChar(g, str.charAt(i + 3), xPos, yPos);

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
															 false);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}
							else
							{
								xPos += drawChar(g, str.charAt(i + 3), xPos, yPos);

								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}

							i += 3;

							if ((i < (str.length() - 1)) &&
								isFinalSign(str.charAt(i + 1)))
							{
								xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
								i++;
							}
						}
						else if (str.charAt(i + 3) == '\u17D2' &&
								 !isRo(str.charAt(i + 2)))
						{
							// A second U+17D2 follows a subscript other than RO.
							if (i < (str.length() - 4))
							{
								// Base, U+17D2, subscript, U+17D2, RO. The vowel at i + 5 is read
								// first, because left-placed parts (the vowel itself, or U+17C1
								// for U+17BE, split vowels, U+17C4 and U+17C5) are drawn before
								// the RO subscript and the base; its flags then choose the base
								// glyph, the U+17B6 ligature for U+17B6 and U+17C4 and the U+17C5
								// ligature for U+17C5.
								if (str.charAt(i + 4) == '\u179A')
								{
									// <COENG> + <RO>
									boolean skipVowel = false;
									boolean draw17b8 = false;
									boolean split	  = false;
									boolean ooVowel   = false;
									boolean aaVowel   = false;
									boolean auVowel   = false;

									if (i < (str.length() - 5))
									{
										if (isLeftVowel(str.charAt(i + 5)))
										{
											xPos += drawChar(g, str.charAt(i + 5), xPos, yPos);
											skipVowel = true;
										}
										else if (str.charAt(i + 5) == '\u17BE')
										{
											xPos += drawVowelE(g, xPos, yPos);
											skipVowel = true;
											draw17b8 = true;
										}
										else if (isSplitVowel(str.charAt(i + 5)))
										{
											xPos += drawVowelE(g, xPos, yPos);
											skipVowel = true;
											split	  = true;
										}
										else if (str.charAt(i + 5) == '\u17B6')
										{
											skipVowel = true;
											aaVowel   = true;
										}
										else if (str.charAt(i + 5) == '\u17C4')
										{
											xPos += drawVowelE(g, xPos, yPos);
											skipVowel = true;
											ooVowel   = true;
										}
										else if (str.charAt(i + 5) == '\u17C5')
										{
											xPos += drawVowelE(g, xPos, yPos);
											skipVowel = true;
											auVowel   = true;
										}
									}

									// The shifted RO subscript variant goes left of the base with
									// an advance of 6.
									xPos += drawSubscriptRo(g, xPos, yPos, true);

									if (topped)
									{
										i--;
									}

									char baseChar = str.charAt(i);

									if (str.charAt(i) == '\u1789') // Nyax
									{
										if (!aaVowel && !ooVowel)
										{
											if (auVowel)
											{
												xPos += drawNyoAuLigature(g, xPos, yPos);
											}
											else
											{
												xPos += drawAaLigature(g, '\u1796', xPos, yPos);
											}
										}
										else
										{
											xPos += drawNyoAaLigature(g, xPos, yPos);
										}
									}
									else if (!aaVowel && !ooVowel)
									{
										if (auVowel)
										{
											xPos += drawAuLigature(g, baseChar, xPos, yPos);
										}
										else
										{
											xPos += drawChar(g, baseChar, xPos, yPos);
										}
									}
									else
									{
										xPos += drawAaLigature(g, baseChar, xPos, yPos);
									}

									if (topped)
									{
										xPos += drawDiacritic(g, '\u17CA', xPos, yPos,
															  aaVowel || ooVowel || auVowel);

										i++;
									}

									if (draw17b8)
									{
										xPos += drawAboveMark(g, '\u17B8', xPos, yPos, topped);
									}

									if (baseChar == '\u1789' &&
										str.charAt(i + 2) == '\u1789')
									{
										xPos += drawNyoSubscript(g, xPos, yPos,
																 aaVowel || ooVowel || auVowel);
									}
									else
									{
										// The middle subscript is centred as under a wide glyph
										// when the base was drawn as a ligature.
										xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																	   str.charAt(i), xPos, yPos,
																	   false,
																	   aaVowel || ooVowel || auVowel);
									}

									// i += 4 lands on RO; skipVowel moves onto the vowel read at i
									// + 5, so the trailing checks look at the char after it.
									i += 4;

									if (split)
									{
										xPos += drawSplitVowelPart(g, str.charAt(i + 1), xPos,
																   yPos, split);
									}

									if (skipVowel)
									{
										i++;
									}

									if (i < (str.length() - 1))
									{
										if (isTopVowel(str.charAt(i + 1)))
										{
											xPos += drawAboveMark(g, str.charAt(i + 1), xPos, yPos,
																  false);
											i++;

											if ((i < (str.length() - 1)) &&
												isFinalSign(str.charAt(i + 1)))
											{
												xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
												i++;
											}
										}
										else if (isBottomVowel(str.charAt(i + 1)))
										{
											xPos += drawBelowMark(g, str.charAt(i + 1), xPos, yPos,
																  true);

											i++;

											if (i < (str.length() - 1))
											{
												if (isFinalSign(str.charAt(i + 1)))
												{
													xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
													i++;
												}
												else if (str.charAt(i) == '\u17BB' &&
														 ((str.charAt(i + 1) == '\u17C6') ||
														  (str.charAt(i + 1) == '\u17C7')))
												{
													xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);

													i++;
												}
											}
										}
										else if (isFinalSign(str.charAt(i + 1)))
										{
											xPos += drawChar(g, str.charAt(i + 1), xPos, yPos);
											i++;
										}
									}
								}
								else if ((str.charAt(i + 4) != '\u179A') &&
										 !isShifter(str.charAt(i + 4)) &&
										 isShifter(str.charAt(i + 2)))
								{
									// <X1> + COENG + shifter + COENG + <X2>
									if (i < (str.length() - 5))
									{
										// Base, U+17D2, shifter, U+17D2, other consonant: the
										// shifter joins a U+17B6, U+17C4 or U+17C5 vowel or is
										// drawn shifted, and the last consonant is centred under
										// the shifter and lowered 6 pixels through qSign. i += 5
										// consumes the vowel; i += 4 stops on the last consonant
										// when no vowel was drawn.
										if (str.charAt(i + 5) == '\u17B6')
										{
											xPos += drawChar(g, str.charAt(i), xPos, yPos);
											xPos += drawShifterWithAa(g, str.charAt(i + 2), xPos,
																	  yPos);
											xPos += drawSubscriptConsonant(g, str.charAt(i + 4),
																		   str.charAt(i + 2), xPos,
																		   yPos, true, true);
											i	 += 5;
										}
										else if (str.charAt(i + 5) == '\u17C4')
										{
											xPos += drawVowelE(g, xPos, yPos);
											xPos += drawChar(g, str.charAt(i), xPos, yPos);
											xPos += drawShifterWithAa(g, str.charAt(i + 2), xPos,
																	  yPos);
											xPos += drawSubscriptConsonant(g, str.charAt(i + 4),
																		   str.charAt(i + 2), xPos,
																		   yPos, true, true);
											i	 += 5;
										}
										else if (str.charAt(i + 5) == '\u17C5')
										{
											xPos += drawVowelE(g, xPos, yPos);
											xPos += drawChar(g, str.charAt(i), xPos, yPos);
											xPos += drawShifterWithAu(g, str.charAt(i + 2), xPos,
																	  yPos);
											xPos += drawSubscriptConsonant(g, str.charAt(i + 4),
																		   str.charAt(i + 2), xPos,
																		   yPos, true, true);
											i	 += 5;
										}
										else if (str.charAt(i + 5) == '\u17BE')
										{
											xPos += drawVowelE(g, xPos, yPos);
											xPos += drawChar(g, str.charAt(i), xPos, yPos);
											xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos,
																		 yPos, false);
											xPos += drawAboveMark(g, '\u17B8', xPos, yPos, false);
											xPos += drawSubscriptConsonant(g, str.charAt(i + 4),
																		   str.charAt(i + 2), xPos,
																		   yPos, true, false);
											i	 += 5;
										}
										else if (isTopVowel(str.charAt(i + 5)))
										{
											xPos += drawChar(g, str.charAt(i), xPos, yPos);
											xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos,
																		 yPos, false);
											xPos += drawSubscriptConsonant(g, str.charAt(i + 4),
																		   str.charAt(i + 2), xPos,
																		   yPos, true, false);
											xPos += drawAboveMark(g, str.charAt(i + 5), xPos, yPos,
																  false);
											i	 += 5;
										}
										else
										{
											xPos += drawChar(g, str.charAt(i), xPos, yPos);
											xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos,
																		 yPos, false);
											xPos += drawSubscriptConsonant(g, str.charAt(i + 4),
																		   str.charAt(i + 2), xPos,
																		   yPos, true, false);
											i	 += 4;
										}
									}
									else
									{
										xPos += drawChar(g, str.charAt(i), xPos, yPos);
										xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos,
																	 yPos, false);
										xPos += drawSubscriptConsonant(g, str.charAt(i + 4),
																	   str.charAt(i + 2), xPos,
																	   yPos, true, false);
										i	 += 4;
									}
								}
								else
								{
									// Other double-subscript cases: base and first subscript, then
									// the second U+17D2 as a lowered below mark. i += 3 stops on
									// it, so the consonant after it starts the next cluster.
									if (topped)
									{
										i--;
									}

									char baseChar = str.charAt(i);

									if (str.charAt(i) == '\u1789') // Nyax
									{
										xPos += drawAaLigature(g, '\u1796', xPos, yPos);
									}
									else
									{
										xPos += drawChar(g, str.charAt(i), xPos, yPos);
									}

									if (topped)
									{
										xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

										i++;
									}

									if (baseChar == '\u1789' &&
										str.charAt(i + 2) == '\u1789')
									{
										xPos += drawNyoSubscript(g, xPos, yPos, false);
									}
									else if (isRo(str.charAt(i + 2)))
									{
										xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos,
																	 yPos, false);
									}
									else
									{
										xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																	   str.charAt(i), xPos, yPos,
																	   false, false);
									}

									xPos += drawBelowMark(g, '\u17D2', xPos, yPos, true);

									i += 3;
								}
							}
							else
							{
								// The second U+17D2 is the last char: the same drawing, and i += 3
								// consumes it.
								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else if (isShifter(str.charAt(i + 2)))
								{
									xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
																 false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								xPos += drawBelowMark(g, '\u17D2', xPos, yPos, true);
								i += 3;
							}
						}
						else
						{	// <X1> + COENG + shifter| NON- shifter
							// Nothing recognised after the subscript: base and subscript only, and
							// i += 2 stops on the subscript, or on U+17CA when bottomFlag added
							// one.
							if (isRo(str.charAt(i + 2)))
							{
								xPos += drawSubscriptRo(g, xPos, yPos, false);

								if (topped)
								{
									i--;
								}

								xPos += drawChar(g, str.charAt(i), xPos, yPos);

								if (topped || bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
															 false);

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}
							else
							{
								if (topped)
								{
									i--;
								}

								char baseChar = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax
								{
									xPos += drawAaLigature(g, '\u1796', xPos, yPos);
								}
								else
								{
									xPos += drawChar(g, str.charAt(i), xPos, yPos);
								}

								if (topped)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}

								if (baseChar == '\u1789' &&
									str.charAt(i + 2) == '\u1789')
								{
									xPos += drawNyoSubscript(g, xPos, yPos, false);
								}
								else
								{
									xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
																   str.charAt(i), xPos, yPos,
																   false, false);
								}

								if (bottomFlag)
								{
									xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

									i++;
								}
							}

							i += 2;
						}
					}
					else if (bottomFlag)
					{
						// U+17CA is the last char after the subscript: base, subscript, then its
						// diacritic; the two increments land on U+17CA.
						if (isRo(str.charAt(i + 2)))
						{
							xPos += drawSubscriptRo(g, xPos, yPos, false);

							if (topped)
							{
								i--;
							}

							xPos += drawChar(g, str.charAt(i), xPos, yPos);
						}
						else if (isShifter(str.charAt(i + 2)))
						{
							if (topped)
							{
								i--;
							}

							if (str.charAt(i) == '\u1789') // Nyax
							{
								xPos += drawAaLigature(g, '\u1796', xPos, yPos);
							}
							else
							{
								xPos += drawChar(g, str.charAt(i), xPos, yPos);
							}

							if (topped)
							{
								xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

								i++;
							}

							xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos,
														 false);
						}
						else
						{
							if (topped)
							{
								i--;
							}

							char baseChar = str.charAt(i);

							if (str.charAt(i) == '\u1789') // Nyax
							{
								xPos += drawAaLigature(g, '\u1796', xPos, yPos);
							}
							else
							{
								xPos += drawChar(g, str.charAt(i), xPos, yPos);
							}

							if (topped)
							{
								xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

								i++;
							}

							if (baseChar == '\u1789' &&
								str.charAt(i + 2) == '\u1789')
							{
								xPos += drawNyoSubscript(g, xPos, yPos, false);
							}
							else
							{
								xPos += drawSubscriptConsonant(g, str.charAt(i + 2),
															   str.charAt(i), xPos, yPos,
															   false, false);
							}
						}

						xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

						i++;
						i += 2;
					}
				}
				else
				{			// <C> + COENG + <C> at the end of the string
					// The subscript consonant is the last char of the string; i += 2 stops on it.
					if (isRo(str.charAt(i + 2)))
					{
						xPos += drawSubscriptRo(g, xPos, yPos, false);

						if (topped)
						{
							i--;
						}

						xPos += drawChar(g, str.charAt(i), xPos, yPos);

						if (topped)
						{
							xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

							i++;
						}
					}
					else if (isShifter(str.charAt(i + 2)))
					{
						if (topped)
						{
							i--;
						}

						if (str.charAt(i) == '\u1789') // Nyax
						{
							xPos += drawAaLigature(g, '\u1796', xPos, yPos);
						}
						else
						{
							xPos += drawChar(g, str.charAt(i), xPos, yPos);
						}

						if (topped)
						{
							xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

							i++;
						}

						xPos += drawShiftedSubscript(g, str.charAt(i + 2), xPos, yPos, false);
					}
					else
					{
						if (topped)
						{
							i--;
						}

						char baseChar = str.charAt(i);

						if (str.charAt(i) == '\u1789') // Nyax
						{
							xPos += drawAaLigature(g, '\u1796', xPos, yPos);
						}
						else
						{
							xPos += drawChar(g, str.charAt(i), xPos, yPos);
						}

						if (topped)
						{
							xPos += drawDiacritic(g, '\u17CA', xPos, yPos, false);

							i++;
						}

						if (baseChar == '\u1789' &&
							str.charAt(i + 2) == '\u1789')
						{
							xPos += drawNyoSubscript(g, xPos, yPos, false);
						}
						else
						{
							xPos += drawSubscriptConsonant(g, str.charAt(i + 2), str.charAt(i),
														   xPos, yPos, false, false);
						}
					}

					i += 2;
				}
			}
			else
			{ // next not a consonant
				// U+17D2 before a non-consonant: the base, then U+17D2 as a below mark; the final
				// i++ consumes U+17D2.
				if (topped)
				{
					i--;
				}

				int newXPos = xPos + drawChar(g, str.charAt(i), xPos, yPos);

				if (topped)
				{
					newXPos += drawDiacritic(g, '\u17CA', newXPos, yPos, false);

					i++;
				}

				xPos = newXPos + drawBelowMark(g, '\u17D2', newXPos, yPos, false);
				i++;
			}
		}
		else
		{ // not next i < str.length()
			// U+17D2 is the last char and is drawn the same way.
			if (topped)
			{
				i--;
			}

			int newXPos = xPos + drawChar(g, str.charAt(i), xPos, yPos);

			if (topped)
			{
				newXPos += drawDiacritic(g, '\u17CA', newXPos, yPos, false);

				i++;
			}

			xPos = newXPos + drawBelowMark(g, '\u17D2', newXPos, yPos, false);
			i++;
		}

		return new int[] { i, xPos };
	}

	// Calculates the width of a cluster with a subscript (U+17D2) and returns
	// the new index and width
	private int[] measureClusterAt(String str, int i, int strWidth,
								   boolean topped)
	{
		// Follows the branch layout of drawClusterAt and adds advances instead of drawing: 6 for
		// RO and shifted subscripts and for split-vowel parts, 10 for combined shifter glyphs,
		// glyph widths for bases, ligatures, left vowels and signs, and nothing for centred
		// subscripts and marks. It returns the last consumed index and the new total.
		if (i < (str.length() - 2))
		{
			if (isConsonant(str.charAt(i + 2)))
			{
				if (i < (str.length() - 3))
				{
					boolean bottomFlag = false;

					int k = i;

					if (str.charAt(i + 3) == '\u17CA')
					{
						k++;
						bottomFlag = true;
					}

					if (k < (str.length() - 3))
					{
						if (str.charAt(k + 3) == '\u17B6')
						{
							boolean tripple = false;

							if (isRo(str.charAt(i + 2)))
							{
								// The RO subscript counts 6, the advance drawSubscriptRo returns.
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += aaLigatureWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								boolean sfFlag = false;

								if (bottomFlag && (i < (str.length() - 5)) &&
									(str.charAt(i + 5) == '\u17C6') &&
									(str.charAt(i + 2) == '\u179F'))
								{
									sfFlag  = true;
									tripple = true;
								}

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped)
								{
									i++;
								}

								// Combined shifter and vowel glyphs count 10, the advance
								// drawShifterWithAa and drawShifterWithAu return.
								strWidth += 10;

								if (bottomFlag && !sfFlag)
								{
									i++;
								}

								if (sfFlag)
								{
									i += 2;
								}
							}
							else
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1789');
								}
								else
								{
									strWidth += aaLigatureWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}
							}

							i += 3;

							if ((!tripple) && (i < (str.length() - 1)) &&
								(str.charAt(i + 1) == '\u17C6'))
							{
								i++;
							}
						}
						else if (str.charAt(k + 3) == '\u17C4')
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += charWidth('\u17C1');
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += aaLigatureWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								strWidth += charWidth('\u17C1');

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 10;
							}
							else
							{
								strWidth += charWidth('\u17C1');

								if (topped)
								{
									i--;
								}

								char ch = str.charAt(i);

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1789');
								}
								else
								{
									strWidth += aaLigatureWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								if (ch == '\u1789' && str.charAt(i + 2) == '\u1789')
								{
									// A U+1789 subscript under U+1789 adds 6 in this branch.
									strWidth += 6;
								}
							}

							i += 3;

							if ((i < (str.length() - 1)) &&
								(str.charAt(i + 1) == '\u17C7'))
							{
								strWidth += charWidth(str.charAt(i + 1));
								i++;
							}
						}
						else if (str.charAt(k + 3) == '\u17C5')
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += charWidth('\u17C1');
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += auLigatureWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								strWidth += charWidth('\u17C1');

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1789');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 10;
							}
							else
							{
								strWidth += charWidth('\u17C1');

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += auLigatureWidth('\u1789');
								}
								else
								{
									strWidth += auLigatureWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}
							}

							i += 3;
						}
						else if (str.charAt(k + 3) == '\u17BE')
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += charWidth('\u17C1');
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += charWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								strWidth += charWidth('\u17C1');

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 6;
							}
							else
							{
								strWidth += charWidth('\u17C1');

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax
								{
									strWidth += aaLigatureWidth('\u1789');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}
							}

							i += 3;
						}
						else if (isSplitVowel(str.charAt(k + 3)))
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += charWidth('\u17C1');
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += charWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 6;
							}
							else
							{
								if (isShifter(str.charAt(i + 2)))
								{
									strWidth += charWidth('\u17C1');

									if (topped)
									{
										i--;
									}

									if (str.charAt(i) == '\u1789') // Nyax special case
									{
										strWidth += aaLigatureWidth('\u1796');
									}
									else
									{
										strWidth += charWidth(str.charAt(i));
									}

									if (topped || bottomFlag)
									{
										i++;
									}

									strWidth += 6;
								}
								else
								{
									strWidth += charWidth('\u17C1');

									if (topped)
									{
										i--;
									}

									if (str.charAt(i) == '\u1789') // Nyax special case
									{
										strWidth += aaLigatureWidth('\u1796');
									}
									else
									{
										strWidth += charWidth(str.charAt(i));
									}

									if (topped || bottomFlag)
									{
										i++;
									}
								}

								strWidth += 6;
							}

							i += 3;
						}
						else if (isTopVowel(str.charAt(k + 3)))
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += charWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								strWidth += 6;

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}
							}

							i += 3;

							if ((i < (str.length() - 1)) &&
								isFinalSign(str.charAt(i + 1)))
							{
								strWidth += charWidth(str.charAt(i + 1));
								i++;
							}
						}
						else if (isBottomVowel(str.charAt(k + 3)))
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += charWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 6;
							}
							else
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}
							}

							i += 3;

							if (i < (str.length() - 1))
							{
								if ((str.charAt(i) == '\u17BB') &&
									(str.charAt(i + 1) == '\u17C6'))
								{
									i++;
								}
								else if (isFinalSign(str.charAt(i + 1)))
								{
									strWidth += charWidth(str.charAt(i + 1));
									i++;
								}
							}
						}
						else if (isFinalSign(str.charAt(k + 3)))
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += charWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += charWidth(str.charAt(i + 3));
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 6;
								strWidth += charWidth(str.charAt(i + 3));
							}
							else
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += charWidth(str.charAt(i + 3));
							}

							i += 3;
						}
						else if (isLeftVowel(str.charAt(k + 3)))
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += charWidth(str.charAt(i + 3));
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += charWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								strWidth += charWidth(str.charAt(i + 3));

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 6;
							}
							else
							{
								strWidth += charWidth(str.charAt(i + 3));

								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}
							}

							i += 3;

							if ((i < (str.length() - 1)) &&
								isFinalSign(str.charAt(i + 1)))
							{
								strWidth += charWidth(str.charAt(i + 1));
								i++;
							}
						}
						else if (str.charAt(i + 3) == '\u17D2' &&
								 !isRo(str.charAt(i + 2)))
						{
							if (i < (str.length() - 4))
							{
								if (str.charAt(i + 4) == '\u179A')
								{
									// <COENG> + <RO>
									boolean skipVowel = false;
									boolean split	  = false;
									boolean ooVowel   = false;
									boolean aaVowel   = false;
									boolean auVowel   = false;

									if (i < (str.length() - 5))
									{
										if (isLeftVowel(str.charAt(i + 5)))
										{
											strWidth += charWidth(str.charAt(i + 5));
											skipVowel = true;
										}
										else if (str.charAt(i + 5) == '\u17BE')
										{
											strWidth += charWidth('\u17C1');
											skipVowel = true;
										}
										else if (isSplitVowel(str.charAt(i + 5)))
										{
											strWidth += charWidth('\u17C1');
											skipVowel = true;
											split	  = true;
										}
										else if (str.charAt(i + 5) == '\u17B6')
										{
											skipVowel = true;
											aaVowel   = true;
										}
										else if (str.charAt(i + 5) == '\u17C4')
										{
											strWidth += charWidth('\u17C1');
											skipVowel = true;
											ooVowel   = true;
										}
										else if (str.charAt(i + 5) == '\u17C5')
										{
											strWidth += charWidth('\u17C1');
											skipVowel = true;
											auVowel   = true;
										}
									}

									// The shifted RO subscript adds 6 before the base's width is
									// counted.
									strWidth += 6;

									if (topped)
									{
										i--;
									}

									char ch = str.charAt(i);

									if (str.charAt(i) == '\u1789') // Nyax
									{
										if (!aaVowel && !ooVowel)
										{
											if (auVowel)
											{
												strWidth += auLigatureWidth('\u1789');
											}
											else
											{
												strWidth += aaLigatureWidth('\u1796');
											}
										}
										else
										{
											strWidth += aaLigatureWidth('\u1789');
										}
									}
									else if (!aaVowel && !ooVowel)
									{
										if (auVowel)
										{
											strWidth += auLigatureWidth(ch);
										}
										else
										{
											strWidth += charWidth(ch);
										}
									}
									else
									{
										strWidth += aaLigatureWidth(ch);
									}

									if (topped)
									{
										i++;
									}

									i		 += 4;

									if (split)
									{
										strWidth += 6;
									}

									if (skipVowel)
									{
										i++;
									}

									if (i < (str.length() - 1))
									{
										if (isTopVowel(str.charAt(i + 1)))
										{
											i++;

											if ((i < (str.length() - 1)) &&
												isFinalSign(str.charAt(i + 1)))
											{
												strWidth += charWidth(str.charAt(i + 1));
												i++;
											}
										}
										else if (isBottomVowel(str.charAt(i + 1)))
										{
											i++;

											if (i < (str.length() - 1))
											{
												if (isFinalSign(str.charAt(i + 1)))
												{
													strWidth += charWidth(str.charAt(i + 1));
													i++;
												}
												else if (str.charAt(i) == '\u17BB' &&
														 ((str.charAt(i + 1) == '\u17C6') ||
														  (str.charAt(i + 1) == '\u17C7')))
												{
													strWidth += charWidth(str.charAt(i + 1));
													i++;
												}
											}
										}
										else if (isFinalSign(str.charAt(i + 1)))
										{
											strWidth += charWidth(str.charAt(i + 1));
											i++;
										}
									}
								}
								else if ((str.charAt(i + 4) != '\u179A') &&
										 !isShifter(str.charAt(i + 4)) &&
										 isShifter(str.charAt(i + 2)))
								{
									// <X1> + COENG + shifter + COENG + <X2>
									if (i < (str.length() - 5))
									{
										// Shifter followed by a second subscript: 10 where the
										// shifter joins U+17B6, U+17C4 or U+17C5, otherwise 6; the
										// centred last consonant adds nothing.
										if (str.charAt(i + 5) == '\u17B6')
										{
											strWidth += charWidth(str.charAt(i));
											strWidth += 10;
											i		 += 5;
										}
										else if (str.charAt(i + 5) != '\u17C4' &&
												 str.charAt(i + 5) != '\u17C5')
										{
											if (str.charAt(i + 5) == '\u17BE')
											{
												strWidth += charWidth('\u17C1');
												strWidth += charWidth(str.charAt(i));
												strWidth += 6;
												i		 += 5;
											}
											else if (isTopVowel(str.charAt(i + 5)))
											{
												strWidth += charWidth(str.charAt(i));
												strWidth += 6;
												i		 += 5;
											}
											else
											{
												strWidth += charWidth(str.charAt(i));
												strWidth += 6;
												i		 += 4;
											}
										}
										else
										{
											strWidth += charWidth('\u17C1');
											strWidth += charWidth(str.charAt(i));
											strWidth += 10;
											i		 += 5;
										}
									}
									else
									{
										strWidth += charWidth(str.charAt(i));
										strWidth += 6;
										i		 += 4;
									}
								}
								else
								{
									if (topped)
									{
										i--;
									}

									if (str.charAt(i) == '\u1789') // Nyax special case
									{
										strWidth += aaLigatureWidth('\u1796');
									}
									else
									{
										strWidth += charWidth(str.charAt(i));
									}

									if (topped)
									{
										i++;
									}

									i += 3;
								}
							}
							else
							{ // 17d2 on last position
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								// A shifter subscript before the trailing U+17D2 adds its advance
								// of 6.
								if (isShifter(str.charAt(i + 2)))
								{
									strWidth += 6;
								}

								i += 3;
							}
						}
						else
						{
							if (isRo(str.charAt(i + 2)))
							{
								strWidth += 6;

								if (topped)
								{
									i--;
								}

								strWidth += charWidth(str.charAt(i));

								if (topped || bottomFlag)
								{
									i++;
								}
							}
							else if (isShifter(str.charAt(i + 2)))
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}

								strWidth += 6;
							}
							else
							{
								if (topped)
								{
									i--;
								}

								if (str.charAt(i) == '\u1789') // Nyax special case
								{
									strWidth += aaLigatureWidth('\u1796');
								}
								else
								{
									strWidth += charWidth(str.charAt(i));
								}

								if (topped || bottomFlag)
								{
									i++;
								}
							}

							i += 2;
						}
					}
					else if (bottomFlag)
					{
						// U+17CA is the last char after the subscript; the two increments land on
						// it.
						if (isRo(str.charAt(i + 2)))
						{
							strWidth += 6;

							if (topped)
							{
								i--;
							}

							strWidth += charWidth(str.charAt(i));
						}
						else if (isShifter(str.charAt(i + 2)))
						{
							if (topped)
							{
								i--;
							}

							if (str.charAt(i) == '\u1789') // Nyax special case
							{
								strWidth += aaLigatureWidth('\u1796');
							}
							else
							{
								strWidth += charWidth(str.charAt(i));
							}

							if (topped)
							{
								i++;
							}

							strWidth += 6;
						}
						else
						{
							if (topped)
							{
								i--;
							}

							if (str.charAt(i) == '\u1789') // Nyax special case
							{
								strWidth += aaLigatureWidth('\u1796');
							}
							else
							{
								strWidth += charWidth(str.charAt(i));
							}

							if (topped)
							{
								i++;
							}
						}

						i++;
						i += 2;
					}
				}
				else
				{
					// The subscript consonant is the last char; only RO and shifters add their 6.
					if (isRo(str.charAt(i + 2)))
					{
						strWidth += 6;

						if (topped)
						{
							i--;
						}

						strWidth += charWidth(str.charAt(i));

						if (topped)
						{
							i++;
						}
					}
					else if (isShifter(str.charAt(i + 2)))
					{
						if (topped)
						{
							i--;
						}

						if (str.charAt(i) == '\u1789') // Nyax special case
						{
							strWidth += aaLigatureWidth('\u1796');
						}
						else
						{
							strWidth += charWidth(str.charAt(i));
						}

						if (topped)
						{
							i++;
						}

						strWidth += 6;
					}
					else
					{
						if (topped)
						{
							i--;
						}

						if (str.charAt(i) == '\u1789') // Nyax special case
						{
							strWidth += aaLigatureWidth('\u1796');
						}
						else
						{
							strWidth += charWidth(str.charAt(i));
						}

						if (topped)
						{
							i++;
						}
					}

					i += 2;
				}
			}
			else
			{ // next not a consonant
				// Only the base counts; U+17D2 drawn as a below mark has no width, and the final
				// i++ consumes it.
				if (topped)
				{
					i--;
				}

				strWidth += charWidth(str.charAt(i));

				if (topped)
				{
					i++;
				}

				i++;
			}
		}
		else
		{ // next i >= str.length -2;
			// U+17D2 is the last char of the string and is measured the same way.
			if (topped)
			{
				i--;
			}

			strWidth += charWidth(str.charAt(i));

			if (topped)
			{
				i++;
			}

			i++;
		}

		return new int[] { i, strWidth };
	}

	// Draw the glyph used for a Nyax subscript below another Nyax
	private int drawNyoSubscript(Graphics g, int xPos, int yPos, boolean topped)
	{
		// Fixed 11-pixel region at x 3214 in the image, ending at the pen, or 6 pixels further
		// left when topped; returns 0 like the other subscript helpers.
		int dimension = 11;

		xPos -= dimension;

		if (topped)
		{
			xPos -= 6;
		}

		g.drawRegion(this.fontImage, 3214, 1, dimension, this.height, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return 0;
	}

	// Draw the ligature of Nyax with the vowel U+17C5
	private int drawNyoAuLigature(Graphics g, int xPos, int yPos)
	{
		// Fixed 19-pixel region at x 2509, copied only for the ascent rows starting at source y 1;
		// the pen advances 19.
		int dimension  = 19;
		int charXPos   = 2509;
		int charHeight = this.ascent;

		g.drawRegion(this.fontImage, charXPos, 1, dimension, charHeight, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return dimension;
	}

	// Draw the ligature of Nyax with the vowel U+17B6
	private int drawNyoAaLigature(Graphics g, int xPos, int yPos)
	{
		// Same as drawNyoAuLigature, with the region at x 1973.
		int dimension  = 19;
		int charXPos   = 1973;
		int charHeight = this.ascent;

		g.drawRegion(this.fontImage, charXPos, 1, dimension, charHeight, 0, xPos,
					 yPos, Graphics.TOP | Graphics.LEFT);

		return dimension;
	}
}
