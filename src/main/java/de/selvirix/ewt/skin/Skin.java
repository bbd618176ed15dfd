package de.selvirix.ewt.skin;

import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.component.LabelComponent;
import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Color;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.AbstractContainer;
import de.selvirix.ewt.property.ImageAttribute;
import de.selvirix.ewt.property.TextAttribute;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;

/********************************************************************
 * The base class for skins, e.g. for the changeable painting and layout of
 * components. Implements a chained mechanism where an arbitrary number of skins
 * can be aggregated to a skin sequence. Each skin in the sequence can modify
 * the size and bounds of components or paint a graphical representation of a
 * component before the next skin of the sequence is called. New skins must be
 * added a the end of such a sequence with the method {@link #addNextSkin(Skin)}
 * to ensure that all skins in a sequence are called for any component action.
 *
 * <p>This scheme allows the creation of special skins which paint for example
 * only a certain area of a component, e.g. the text or the border area of a
 * text field. The default skins for the specific UI implementations will
 * usually implement painting for a whole component and can be refined by
 * appending additional skins after them.</p>
 *
 * <p>The chained behaviour of skins is the primary reason why this class is
 * extended by subclasses instead of implementing an interface. This allows
 * easier extensions for common tasks and provides a default behavior that calls
 * the next skins in a sequence.</p>
 *******************************************************************/
public class Skin
{
	//~ Static fields/initializers ---------------------------------------------

	/***
	 * Public attributes identifiers.
	 *******************************************************************/
	public static final int LINE_WIDTH 			   = 0;
	public static final int LINE_STYLE 			   = 1;
	public static final int HORIZONTAL_GAP		   = 2;
	public static final int VERTICAL_GAP		   = 3;
	public static final int HORIZONTAL_ALIGN 	   = 4;
	public static final int VERTICAL_ALIGN	 	   = 5;
	public static final int FOREGROUND_COLOR 	   = 6;
	public static final int BACKGROUND_COLOR 	   = 7;
	public static final int TEXT_COLOR 		 	   = 8;
	public static final int SELECTED_FOREGROUND    = 9;
	public static final int SELECTED_BACKGROUND    = 10;
	public static final int SELECTED_TEXT 		   = 11;
	public static final int DISABLED_FOREGROUND    = 12;
	public static final int DISABLED_BACKGROUND    = 13;
	public static final int DISABLED_TEXT 		   = 14;
	public static final int HIGHLIGHT_COLOR 	   = 15;
	public static final int SHADOW_COLOR 		   = 16;
	/**
	 * FOCUS_COLOR is the highest index and the attribute tables hold 18 entries, so another
	 * identifier needs larger tables.
	 */
	public static final int FOCUS_COLOR 		   = 17;

	/***
	 * Special attribute constant that indicates that no specific value has been
	 * set. It can be used when setting an attribute to undefine a previously
	 * set attribute.
	 *******************************************************************/
	public static final int ATTR_UNDEFINED = Integer.MIN_VALUE;

	/***
	 * Table of initial values for general attributes.
	 *******************************************************************/
	private static final int[] defaultAttributes = new int[18];

	/***
	 * Table of placeholder values for attributes that are not set.
	 *******************************************************************/
	private static final int[]  unsetAttributes = new int[18];

	// initialize the attribute tables
	static
	{
		// Alignments are stored as characters in the int table and read back by
		// getLayoutAlignment.
		char cDefaultAlign = Alignment.CENTER.getCharacter();

		defaultAttributes[LINE_WIDTH] 		   = 1;
		defaultAttributes[LINE_STYLE] 		   = GraphicsContext.SOLID;
		defaultAttributes[HORIZONTAL_GAP] 	   = 5;
		defaultAttributes[VERTICAL_GAP] 	   = 5;
		defaultAttributes[HORIZONTAL_ALIGN]    = cDefaultAlign;
		defaultAttributes[VERTICAL_ALIGN] 	   = cDefaultAlign;
		defaultAttributes[FOREGROUND_COLOR]    = 0x000000;
		defaultAttributes[BACKGROUND_COLOR]    = 0xFFFFFF;
		defaultAttributes[TEXT_COLOR] 		   = 0x000000;
		defaultAttributes[SELECTED_FOREGROUND] = 0xFFFF00;
		defaultAttributes[SELECTED_BACKGROUND] = 0x0000FF;
		defaultAttributes[SELECTED_TEXT]       = 0xFFFF00;
		defaultAttributes[DISABLED_FOREGROUND] = 0x404040;
		defaultAttributes[DISABLED_BACKGROUND] = 0xC0C0C0;
		defaultAttributes[DISABLED_TEXT]       = 0x808080;
		defaultAttributes[HIGHLIGHT_COLOR]     = 0xFFFFFF;
		defaultAttributes[SHADOW_COLOR]        = 0x000000;
		defaultAttributes[FOCUS_COLOR]         = 0xFF0000;

		// Every skin shares this all-undefined table until it sets its first attribute, so a
		// defined value must never be written into it.
		for (int i = 0; i < unsetAttributes.length; i++)
		{
			unsetAttributes[i] = ATTR_UNDEFINED;
		}
	}

	//~ Instance fields --------------------------------------------------------

	/***
	 * The parent skin in a chain.
	 *******************************************************************/
	private Skin parentSkin;

	/***
	 * The next skin in the chain which will be called after this instance has
	 * finished its work.
	 *******************************************************************/
	private Skin nextSkin;

	/***
	 * The default font to be used with text or other elements which require a
	 * font. If this is null the font of the parent skin or the default font
	 * will be used.
	 *******************************************************************/
	private Font font = null;

	/***
	 * The margins of this skin. These are independent of the margins of the
	 * components painted by it.
	 *******************************************************************/
	private Margins margins = Margins.ZERO_MARGINS;

	/***
	 * The general attributes of this instance. Initially this refers to the
	 * shared table of unset attributes; a separate array is allocated when the
	 * first attribute is set.
	 *******************************************************************/
	private int[] attributes = unsetAttributes;

	/***
	 * The minimum extent of the component in the horizontal direction.
	 *******************************************************************/
	private short minWidth;

	/***
	 * The minimum extent of the component in the vertical direction.
	 *******************************************************************/
	private short minHeight;

	//~ Constructors -----------------------------------------------------------

	/***
	 * Creates a new instance with the given margins.
	 *
	 * @param rMargins The initial skin margins
	 *******************************************************************/
	public Skin(Margins rMargins)
	{
		margins = rMargins;
	}

	/***
	 * Internally called constructor for subclass instances.
	 *******************************************************************/
	protected Skin()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***
	 * Returns the image of a component if it has one.
	 *
	 * @param  rComponent The component
	 *
	 * @return The image or null if not component has image
	 *******************************************************************/
	public static Image getComponentImage(Component rComponent)
	{
		if (rComponent instanceof ImageAttribute)
		{
			return ((ImageAttribute)rComponent).getImage();
		}

		return null;
	}

	/***
	 * Returns the text of a component if it has one.
	 *
	 * @param  rComponent The component
	 *
	 * @return The text or null if not component has text
	 *******************************************************************/
	public static String getComponentText(AbstractComponent rComponent)
	{
		String sText = null;

		// Containers never report text, even when they implement TextAttribute.
		if ((rComponent instanceof TextAttribute) &&
			!(rComponent instanceof AbstractContainer))
		{
			sText = ((TextAttribute)rComponent).getText();

			// Masking keeps the length, so the measured size matches a text of the same length. A
			// masked component must not return null text, since the StringBuffer constructor
			// rejects null.
			if (rComponent.getLayoutConstraints().hasFlag(1073741824))
			{
				// replace text chars with * for masked components
				StringBuffer rBuffer = new StringBuffer(sText);

				for (int i = rBuffer.length() - 1; i >= 0; i--)
				{
					rBuffer.setCharAt(i, '*');
				}

				sText = rBuffer.toString();
			}
		}

		return sText;
	}

	/***
	 * Adds margins around the bounding rectangle of a component. The default
	 * implementation will add the margins of this instance and of the next skin
	 * in the chain.
	 *
	 * @param rComponent The component for which to add the margins
	 * @param rMargins   The margins to add
	 *******************************************************************/
	public void addComponentMargins(AbstractComponent rComponent,
									Rectangle		  rMargins)
	{
		// Each skin in the chain shrinks the same rectangle by its own margins before its
		// successor does.
		applyMargins(rMargins);

		if (nextSkin != null)
		{
			nextSkin.addComponentMargins(rComponent, rMargins);
		}
	}

	/***
	 * Adds some margins to this skin. These margins define an additional space
	 * around the area where components are painted.
	 *
	 * @param rMargins The margins to add
	 *******************************************************************/
	public void addMargins(Margins rMargins)
	{
		margins = margins.add(rMargins);
	}

	/***
	 * Adds some margins to this skin. These margins define an additional space
	 * around the area where components are painted.
	 *
	 * @param nLeft   The left margin
	 * @param nTop    The top margin
	 * @param nRight  The right margin
	 * @param nBottom The bottom margin
	 *******************************************************************/
	public void addMargins(int nLeft, int nTop, int nRight, int nBottom)
	{
		margins = margins.add(nLeft, nTop, nRight, nBottom);
	}

	/***
	 * Adds another skin to this skin. This will add the new skin to the end of
	 * this skin's chain.
	 *
	 * @param  rNextSkin The next skin to add to this one
	 *
	 * @return The new skin to allow inline call chains
	 *******************************************************************/
	public final Skin addNextSkin(Skin rNextSkin)
	{
		// This walks to the end of the chain recursively. The argument is returned rather than
		// this, so a.addNextSkin(b).addNextSkin(c) yields the chain a, b, c.
		if (nextSkin == null)
		{
			setNextSkin(rNextSkin);
		}
		else
		{
			nextSkin.addNextSkin(rNextSkin);
		}

		return rNextSkin;
	}

	/***
	 * Adds the size of a certain component to the values of a given
	 * {@link Size} instance. The values of that instance must be initialized
	 * accordingly. This method starts by calling the
	 * {@link #calcSize(AbstractComponent, int, Size)} method of the skin and
	 * then calls the same method of the next skin in a skin sequence.
	 *
	 * @param rComponent   The component to get the size for
	 * @param nSizeType    The size type, see LayoutElement
	 * @param rSize        A size instance to retrieve the size
	 *******************************************************************/
	public final void addSize(AbstractComponent rComponent,
							  int				nSizeType,
							  Size				rSize)
	{
		// calcSize adds to the given size rather than replacing it, so callers must pass an
		// initialised Size.
		calcSize(rComponent, nSizeType, rSize);

		// This is an identity check: only the shared ZERO_MARGINS instance is skipped, while other
		// all-zero margins simply add nothing.
		if (margins != Margins.ZERO_MARGINS)
		{
			rSize.w += margins.width();
			rSize.h += margins.height();
		}

		if (nextSkin != null)
		{
			nextSkin.addSize(rComponent, nSizeType, rSize);
		}

		// Clamping runs after the successors, so each skin enforces its minimum on the total and
		// the largest minimum in the chain wins. Unset minimums are 0 and never clamp.
		if (rSize.w < minWidth)
		{
			rSize.w = minWidth;
		}

		if (rSize.h < minHeight)
		{
			rSize.h = minHeight;
		}
	}

	/***
	 * Returns the value of a certain attribute for a certain component. If the
	 * skin of the component is an {@link AttributeSkin} that defines the
	 * attribute its value is returned. Otherwise the attribute of this skin is
	 * used, and if that is undefined the query is forwarded to the parent skin
	 * or the default value is returned.
	 *
	 * @param  rComponent The component to ask for the attribute or null to
	 *                    return the skin state
	 * @param  nAttribute The attribute
	 *
	 * @return The attribute value
	 *******************************************************************/
	public int getAttribute(AbstractComponent rComponent, int nAttribute)
	{
		int	 nValue;
		Skin rComponentSkin;

		// Only an AttributeSkin set on the component itself can override; other component skins
		// are ignored here.
		if ((rComponent != null) &&
			((rComponentSkin = rComponent.getSkin()) instanceof AttributeSkin))
		{
			nValue = rComponentSkin.attributes[nAttribute];

			if (nValue != ATTR_UNDEFINED)
			{
				return nValue;
			}
		}

		// component asked for an attribute defined on the skin
		nValue = attributes[nAttribute];

		if (nValue == ATTR_UNDEFINED)
		{
			// if nothing was found for the attribute then refer to
			// parent skin if this is not root skin
			if (parentSkin != null)
			{
				// The parent is asked with null, so component overrides are consulted only once,
				// at the first level.
				nValue = parentSkin.getAttribute(null, nAttribute);
			}
			else
			{
				// simply use a default value
				nValue = defaultAttributes[nAttribute];
			}
		}

		return nValue;
	}

	/***
	 * Returns the skin that to be used for painting and sizing a specific
	 * component. The default implementation delegates to the parent skin or
	 * returns this instance if no parent skin exists.
	 *
	 * @param  rComponent The component to return the skin for
	 *
	 * @return The component skin
	 *******************************************************************/
	public Skin getComponentSkin(Component rComponent)
	{
		return ((parentSkin != null) ?
				parentSkin.getComponentSkin(rComponent) : this);
	}

	/***
	 * Returns the font of this skin. If no font is set and a parent skin is
	 * available then this method will call the parent skin by recursion.
	 *
	 * @param  rComponent The component to get the font for
	 *
	 * @return The font or {@link Font#DEFAULT} if none is set
	 *******************************************************************/
	public Font getFont(AbstractComponent rComponent)
	{
		Font rFont		  = font;
		Skin rComponentSkin;

		if ((rComponent != null) &&
			((rComponentSkin = rComponent.getSkin()) instanceof AttributeSkin) &&
			(rComponentSkin.font != null))
		{
			rFont = rComponentSkin.font;
		}

		if (rFont == null)
		{
			if (parentSkin != null)
			{
				// As in getAttribute, only this level honours the component's own font.
				rFont = parentSkin.getFont(null);
			}
			else
			{
				rFont = Font.DEFAULT;
			}
		}

		return rFont;
	}

	/***
	 * Returns the last skin in the chain of further skins. If no next skins are
	 * set on this instance then this instance will be returned.
	 *
	 * @return The last skin
	 *******************************************************************/
	public final Skin getLastSkin()
	{
		if (nextSkin != null)
		{
			return nextSkin.getLastSkin();
		}

		return this;
	}

	/***
	 * Returns the layout alignment in a particular orientation. The alignment
	 * is always retrieved from the skin instance itself by calling the
	 * {@link #getAttribute(AbstractComponent,int)} method with null for the
	 * component parameter.
	 *
	 * @param  bHorizontal TRUE for horizontal alignment, FALSE for vertical
	 *
	 * @return The layout alignment
	 *******************************************************************/
	public final Alignment getLayoutAlignment(boolean bHorizontal)
	{
		// The attribute value is cast to char because alignments are stored as their character.
		return Alignment.valueOf(((char)getAttribute(null,
													 ((bHorizontal) ?
													  HORIZONTAL_ALIGN :
													  VERTICAL_ALIGN))));
	}

	/***
	 * Returns the layout gap in a particular orientation. The gap is always
	 * retrieved from the skin instance itself by calling the
	 * {@link #getAttribute(AbstractComponent,int)} method with null for the
	 * component parameter.
	 *
	 * @param  bHorizontal TRUE for horizontal gaps, FALSE for vertical
	 *
	 * @return The layout gap
	 *******************************************************************/
	public final int getLayoutGap(boolean bHorizontal)
	{
		return getAttribute(null,
							(bHorizontal) ? HORIZONTAL_GAP : VERTICAL_GAP);
	}

	/***
	 * Returns the margins of this skin.
	 *
	 * @return The margins
	 *******************************************************************/
	public Margins getMargins()
	{
		return margins;
	}

	/***
	 * Returns the next skin in the chain of skins.
	 *
	 * @return The next skin or NULL if none is set
	 *******************************************************************/
	public final Skin getNextSkin()
	{
		return nextSkin;
	}

	/***
	 * Checks whether a given component has set it's own value for a certain
	 * attribute.
	 *
	 * @param  rComponent The component
	 * @param  nAttribute The attribute
	 *
	 * @return TRUE if own attribute value has been set
	 *******************************************************************/
	public boolean hasOwnAttribute(AbstractComponent rComponent, int nAttribute)
	{
		Skin rComponentSkin;

		// A null component, or a skin other than an AttributeSkin, never counts as owning an
		// attribute.
		return ((rComponent != null) &&
				((rComponentSkin = rComponent.getSkin()) instanceof AttributeSkin) &&
				(rComponentSkin.attributes[nAttribute] != ATTR_UNDEFINED));
	}

	/***
	 * Checks whether a certain screen coordinate lies over a graphical element
	 * that has been rendered for a component. The default implementation will
	 * apply the skin margins and call this method on the next skin in the
	 * current skin chain.
	 *
	 * @param  rComponent       The component that has been rendered
	 * @param  rComponentBounds The bounds of the rendered component
	 * @param  nMouseX          The mouse X coordinate
	 * @param  nMouseY          The mouse Y coordinate
	 *
	 * @return The element over which the cursor is hovering or null if none
	 *******************************************************************/
	public Object locateElement(AbstractComponent rComponent,
								Rectangle		  rComponentBounds,
								int 			  nMouseX,
								int 			  nMouseY)
	{
		Object rElement = null;

		// This shrinks the caller's rectangle in place, so later skins see the reduced bounds.
		applyMargins(rComponentBounds);

		if (nextSkin != null)
		{
			rElement =
				nextSkin.locateElement(rComponent,
									   rComponentBounds,
									   nMouseX,
									   nMouseY);
		}

		return rElement;
	}

	/***
	 * Paints a certain component to the given context. This method cannot be
	 * overridden. To change the painting for a particular skin chain use
	 * {@link #addNextSkin(Skin)} to add another skin to the chain.
	 *
	 * @param rComponent   The component to paint
	 * @param rCtx         The graphics context to paint to
	 * @param rBounds      The userspace bounds of the component
	 *******************************************************************/
	public final void paint(AbstractComponent rComponent,
							GraphicsContext   rCtx,
							Rectangle		  rBounds)
	{
		// paintComponent may change rBounds. The next skin paints inside whatever this skin and
		// its margins left over, and the caller's rectangle stays changed.
		paintComponent(rComponent, rCtx, rBounds);
		applyMargins(rBounds);

		// let other threads run between the skins
		Thread.yield();

		// allow painting of extra decorators on top of the specific skin
		if (nextSkin != null)
		{
			nextSkin.paint(rComponent, rCtx, rBounds);
		}
	}

	/***
	 * Sets a certain attribute of this skin to a new integer value.
	 *
	 * @param nAttribute The identifier of the attribute
	 * @param nValue     The new value of the attribute or {@link #ATTR_UNDEFINED}
	 *                   to undefine the attribute.
	 *******************************************************************/
	public final void setAttribute(int nAttribute, int nValue)
	{
		if (nValue != ATTR_UNDEFINED)
		{
			// nothing to do if the value equals the current value
			if (nValue == getAttribute(null, nAttribute))
			{
				return;
			}

			// Copying on first write keeps the shared unset table unchanged.
			if (attributes == unsetAttributes)
			{
				// first attribute that will be set a local value: allocate
				// an own array
				attributes = new int[attributes.length];
				System.arraycopy(unsetAttributes,
								 0,
								 attributes,
								 0,
								 attributes.length);
			}
		}

		// Undefining while still on the shared table writes ATTR_UNDEFINED there, which leaves it
		// as it was.
		attributes[nAttribute] = nValue;
	}

	/***
	 * Sets the general colors of this instance based on a certain specific back
	 * color. All other colors will be calculated from that single one.
	 *
	 * @param  nBackColor The color to be used as the default background
	 *
	 * @return Returns if a dark background color has been identified
	 *******************************************************************/
	public boolean setColors(int nBackColor)
	{
		// calculate if this is a dark color
		int nRed   = (nBackColor >> 16) & 255;
		int nGreen = (nBackColor >> 8) & 255;
		int nBlue  = nBackColor & 255;
		int nMax   = Math.max(nRed, Math.max(nGreen, nBlue));
		// Dark means an average channel below 96 and no channel at 160 or above. 0x404040 is dark
		// and 0xC0C0C0 is not. 0x0000FF is not dark despite an average of 85, because its blue is
		// 255.
		boolean bDarkBackground =
			(((nRed + nBlue + nGreen) / 3) < 96) && (nMax < 160);

		int nInvBack    = Color.brightest(nBackColor);
		int nDarkerBack = Color.changeBrightness(nBackColor, -90);
		// Foreground and background swap with darkness, so the stored background is never the
		// given color itself. SimpleSkin keeps that color separately for view containers.
		int nForeColor  = (bDarkBackground) ? nInvBack : nDarkerBack;
		int nBackColor2 = (bDarkBackground) ? nDarkerBack : nInvBack;

		// these values are needed for disabled colors
		int nLighterFore =
			Color.changeBrightness(nForeColor,
								   (bDarkBackground ? -30 : 40));
		int nLighterBack =
			Color.changeBrightness(nBackColor2,
								   (bDarkBackground ? 20 : -20));

		setAttribute(BACKGROUND_COLOR, nBackColor2);
		setAttribute(FOREGROUND_COLOR, nForeColor);
		setAttribute(TEXT_COLOR, nForeColor);
		// XOR with 0xffffff inverts each of the three color channels and keeps any higher bits.
		setAttribute(SELECTED_BACKGROUND, nBackColor2 ^ 0xffffff);
		setAttribute(SELECTED_FOREGROUND, nForeColor ^ 0xffffff);
		setAttribute(SELECTED_TEXT, nForeColor ^ 0xffffff);
		setAttribute(DISABLED_BACKGROUND, nLighterBack);
		setAttribute(DISABLED_FOREGROUND, nLighterFore);
		setAttribute(DISABLED_TEXT, nLighterFore);
		setAttribute(HIGHLIGHT_COLOR, nInvBack);
		setAttribute(SHADOW_COLOR, nDarkerBack);

		return bDarkBackground;
	}

	/***
	 * Sets the default font for components of this type.
	 *
	 * @param rNewFont The new default font
	 *******************************************************************/
	public void setFont(Font rNewFont)
	{
		font = rNewFont;
	}

	/***
	 * Sets the minimum size of components painted by this skin.
	 *
	 * @param nMinWidth  The minimum width
	 * @param nMinHeight The minimum height
	 *******************************************************************/
	public void setMinimumSize(int nMinWidth, int nMinHeight)
	{
		// The values are stored as short, so inputs outside -32768 to 32767 wrap.
		minWidth  = (short)nMinWidth;
		minHeight = (short)nMinHeight;
	}

	/***
	 * Sets the next skin of this instance. This will ignore any existing next
	 * skins and simply replace them. To append skins to the end of the current
	 * skin chain use {@link #addNextSkin(Skin)}.
	 *
	 * @param rNextSkin The next skin
	 *******************************************************************/
	public final void setNextSkin(Skin rNextSkin)
	{
		nextSkin	  = rNextSkin;
		// The next skin's parent link points back here, and getAttribute and getFont use it for
		// fallback. A null argument throws.
		rNextSkin.parentSkin = this;
	}

	/***
	 * Returns a textual description of this skin. The default implementation
	 * returns the simple class name with the current package removed.
	 *
	 * @return A string description of this skin
	 *******************************************************************/
	@Override
	public String toString()
	{
		String sTheClass = getClass().getName();

		// For a name without a package, lastIndexOf returns -1 and the name stays whole. Nested
		// classes keep their $ part.
		sTheClass = sTheClass.substring(sTheClass.lastIndexOf('.') + 1);

		return sTheClass;
	}

	/***
	 * Implemented by subclasses to add the size elements of a certain
	 * component that this skin handles. The default implementation does
	 * nothing.
	 *
	 * @param rComponent   The component to calculate the size for
	 * @param nSizeType    The size type, see LayoutElement
	 * @param rSize        The size to which to add the relevant elements of this
	 *                     skin
	 *******************************************************************/
	protected void calcSize(AbstractComponent rComponent,
							int				nSizeType,
							Size			rSize)
	{
	}

	/***
	 * Returns a component's alignment within it's view.
	 *
	 * @param  rComponent The component to get the alignment for
	 *
	 * @return The aligned position
	 *******************************************************************/
	protected final AlignedPosition getAlignedPosition(AbstractComponent rComponent)
	{
		return AlignedPosition.valueOf(getAlignment(rComponent, true),
									   getAlignment(rComponent, false));
	}

	/***
	 * Returns the alignment of a certain component for a given orientation.
	 *
	 * @param  rComponent  The component
	 * @param  bHorizontal true for the horizontal orientation, false for the
	 *                     vertical
	 *
	 * @return The alignment
	 *******************************************************************/
	protected static Alignment getAlignment(AbstractComponent rComponent,
												 boolean			 bHorizontal)
	{
		Alignment eAlign;
		int 	   nFlags = rComponent.getLayoutConstraints().getStyleFlags();

		if (bHorizontal)
		{
			// Only the single values 0x1000000, 0x2000000 and 0x4000000 select an alignment. No
			// bit set, or a combination of bits, falls to the default.
			switch (nFlags & 0x7000000)
			{
				case 16777216:
				{
					eAlign = Alignment.BEGIN;
					break;
				}

				case 33554432:
				{
					eAlign = Alignment.CENTER;
					break;
				}

				case 67108864:
				{
					eAlign = Alignment.END;
					break;
				}

				default:
				{
					if (rComponent.hasStyle(LabelComponent.PUSH_BUTTON_STYLES))
					{
						eAlign = Alignment.CENTER;
					}
					else
					{
						// default alignment is left
						eAlign = Alignment.BEGIN;
					}

					break;
				}
			}
		}
		else
		{
			// The same holds for 0x8000000, 0x10000000 and 0x20000000; anything else centers
			// vertically.
			switch (nFlags & 0x38000000)
			{
				case 134217728:
				{
					eAlign = Alignment.BEGIN;
					break;
				}

				case 268435456:
				{
					eAlign = Alignment.CENTER;
					break;
				}

				case 536870912:
				{
					eAlign = Alignment.END;
					break;
				}

				default:
				{
					// default alignment is centered
					eAlign = Alignment.CENTER;
					break;
				}
			}
		}

		return eAlign;
	}

	/***
	 * Returns the border style flags out of the style flags of a component.
	 *
	 * @param  rComponent The component to return the flags for
	 *
	 * @return The border style flags
	 *******************************************************************/
	protected int getBorderStyle(AbstractComponent rComponent)
	{
		// 0xf800 holds all border bits. SimpleSkin reads 0xc000 within them as the raised bits and
		// 0x800 as a flat outline.
		return (rComponent.getLayoutConstraints().getStyleFlags() &
				0xf800);
	}

	/***
	 * Actually paints a certain component to the given context. Implemented by
	 * subclasses; the default implementation does nothing.
	 *
	 * @param rComponent The component to paint
	 * @param rCtx       The graphics context to paint to
	 * @param rBounds    The userspace bounds of the component
	 *******************************************************************/
	protected void paintComponent(AbstractComponent rComponent,
								  GraphicsContext   rCtx,
								  Rectangle		    rBounds)
	{
	}

	/***
	 * Reduces the given bounding rectangle by the skin margins.
	 *
	 * @param rBounds The bounding rectangle of a component
	 *******************************************************************/
	private void applyMargins(Rectangle rBounds)
	{
		if (margins != Margins.ZERO_MARGINS)
		{
			// Left and top move the origin, while width and height subtract both sides.
			rBounds.x += margins.getLeft();
			rBounds.y += margins.getTop();
			rBounds.w -= margins.width();
			rBounds.h -= margins.height();
		}
	}

	/***
	 * Returns the parentSkin.
	 *
	 * @return The parentSkin
	 *******************************************************************/
	final Skin getParentSkin()
	{
		return parentSkin;
	}

	/***
	 * Sets the parentSkin.
	 *
	 * @param parentSkin The parentSkin to set
	 *******************************************************************/
	final void setParentSkin(Skin parentSkin)
	{
		this.parentSkin = parentSkin;
	}
}
