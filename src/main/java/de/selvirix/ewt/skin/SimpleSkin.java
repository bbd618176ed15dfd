package de.selvirix.ewt.skin;

import de.selvirix.ewt.component.LabelComponent;
import de.selvirix.ewt.component.Panel;
import de.selvirix.ewt.component.TextComponent;
import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.Color;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.AbstractBar;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.ChildViewImpl;
import de.selvirix.ewt.impl.j2me.PopupMenu;
import de.selvirix.ewt.impl.j2me.ViewContainer;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.Alignment;

/********************************************************************
 * The default skin which paints components in a simple flat-3D style. Other
 * skins can be used as the next skin of this instance to refine the graphical
 * representation of components.
 *******************************************************************/
public class SimpleSkin extends Skin
{
	//~ Instance fields --------------------------------------------------------

	/***
	 * The background color which this skin is using for view containers.
	 *******************************************************************/
	private int backgroundColor;

	/***
	 * The alternative background color used for some components. This value
	 * will be derived from the background color of this instance.
	 *******************************************************************/
	private int altColor;

	/***
	 * The thickness of bars managed by this skin.
	 *******************************************************************/
	private int barThickness = 7;

	/***
	 * The color of slider thumbs.
	 *******************************************************************/
	private int thumbColor = 32768;

	//~ Constructors -----------------------------------------------------------

	/***
	 * Creates a new instance with a default light gray background color
	 * (0xC0C0C0).
	 *******************************************************************/
	public SimpleSkin()
	{
		this(12632256);
	}

	/***
	 * Creates a skin with the specified colors.
	 *
	 * @param nBackgroundColor The background color
	 *******************************************************************/
	public SimpleSkin(int nBackgroundColor)
	{
		// setColors can be overridden and runs here during construction, before any subclass field
		// initializers.
		setColors(nBackgroundColor);
	}

	//~ Methods ----------------------------------------------------------------

	/***
	 * Adds the margins of a certain component.
	 *
	 * @param rComponent The component
	 * @param rMargins   The margins to add
	 *******************************************************************/
	@Override
	public void addComponentMargins(AbstractComponent rComponent,
									Rectangle		 rMargins)
	{
		// let super class set explicit component margins first
		super.addComponentMargins(rComponent, rMargins);

		int nInset = 0;

		// Insets are per side and must mirror the totals in calcSize. A list view is 2 per side
		// against 4, a child view 3 against 6, a raised border 2 against 4 and a plain border 1
		// against 2. Bordered panels add 2 per side against 4.
		if ((rComponent instanceof Panel) &&
			rComponent.hasStyle(Panel.LIST_VIEW_STYLE))
		{
			nInset = 2;
		}
		else if (rComponent instanceof ChildViewImpl)
		{
			// Popup menus only get a border when they carry POPUP_STYLE; every other child view
			// always does.
			if (!(rComponent instanceof PopupMenu) ||
				rComponent.hasStyle(AbstractComponent.POPUP_STYLE))
			{
				nInset = 3;
			}
		}
		else
		{
			int nBorderStyle = getBorderStyle(rComponent);

			if (nBorderStyle != 0)
			{
				// These are the same bits as getBorderStyle(...) & 0xc000, since 0xc000 lies
				// inside the border mask 0xf800.
				int nRaisedStyle =
					rComponent.getLayoutConstraints().getStyleFlags() &
					0xc000;

				nInset = ((nRaisedStyle != 0) ? 2 : 1);

				if (rComponent instanceof Panel)
				{
					// bordered panels are inset by another 2 pixels
					nInset += 2;
				}
			}
		}

		inset(rMargins, nInset);
	}

	/***
	 * {@inheritDoc}
	 *******************************************************************/
	@Override
	public Object locateElement(
		AbstractComponent rComponent,
		Rectangle		  rBounds,
		int 			  nMouseX,
		int 			  nMouseY)
	{
		return SkinGraphics.locateCaret(this,
										rComponent,
										rBounds,
										AlignedPosition.LEFT,
										nMouseX,
										nMouseY);
	}

	/***
	 * Sets the colors.
	 *
	 * @param nBackgroundColor The new background color
	 *******************************************************************/
	@Override
	public boolean setColors(int nBackgroundColor)
	{
		boolean bDark = super.setColors(nBackgroundColor);

		backgroundColor = nBackgroundColor;

		// alternative background is a little darker (or lighter) than the
		// standard background
		altColor = Color.changeBrightness(nBackgroundColor, bDark ? 15 : -15);

		return bDark;
	}

	/***
	 * {@inheritDoc}
	 *******************************************************************/
	@Override
	protected final void calcSize(AbstractComponent rComponent,
								  int			    nSizeType,
								  Size			    rSize)
	{
		String sText			= getComponentText(rComponent);
		Image  rImage			= getComponentImage(rComponent);
		Size   rTextExtent		= new Size(0, 0);
		int    nHorizontalGap   =
			getAttribute(rComponent, Skin.HORIZONTAL_GAP);
		int    nBorderStyle		= getBorderStyle(rComponent);
		int    nBorderSize		= 0;
		int    nAdditionalHeight = 0;
		boolean bIsPanel		 = rComponent instanceof Panel;
		boolean bIsLabel		 = rComponent instanceof LabelComponent;

		// An empty label contributes no text extent. Other components measure even empty text, so
		// an empty text component keeps its line height.
		if (sText != null && (sText.length() > 0 || !bIsLabel))
		{
			SkinGraphics.addTextExtent(this, rComponent, rTextExtent);

			// View title labels add their text height but no text width.
			if (!bIsLabel || !rComponent.hasStyle(LabelComponent.VIEW_TITLE_STYLE))
			{
				rSize.w += rTextExtent.w;
			}

			rSize.h += rTextExtent.h;
		}

		if (bIsLabel && rComponent.hasStyle(LabelComponent.BUTTON_STYLES))
		{
			if (rComponent.hasStyle(LabelComponent.TOGGLE_BUTTON_STYLES))
			{
				// The mark needs the font height minus 2, plus the gap. With a 14 pixel font and a
				// gap of 5 the width grows by 17 and the height is at least 12. Painting draws the
				// mark at font height minus 4.
				int nMarkSize  = GraphicsContext
							.getFontMetrics(getFont(rComponent))
							.getHeight() - 2;
				int nMarkWidth = nMarkSize + nHorizontalGap;

				rSize.w += nMarkWidth;
				nAdditionalHeight = nMarkSize;
			}
			else
			{
				// These are totals for both sides; painting uses 1 or 2 per side.
				nBorderSize = rComponent.hasStyle(AbstractComponent.VIEW_DECORATION_STYLE) ? 2 : 4;
				rSize.w    += 3;
			}
		}
		else if ((bIsPanel && rComponent.hasStyle(Panel.LIST_VIEW_STYLE)) ||
				 (rComponent instanceof TextComponent))
		{
			nBorderSize = 4;
		}
		else if (rComponent instanceof AbstractBar)
		{
			if (rComponent.getLayoutConstraints().hasFlag(16))
			{
				rSize.w += barThickness;
			}
			else
			{
				rSize.h += barThickness;
			}

			nBorderSize = 2;
		}
		else if (rComponent instanceof ChildViewImpl)
		{
			if (!(rComponent instanceof PopupMenu) ||
				rComponent.hasStyle(AbstractComponent.POPUP_STYLE))
			{
				nBorderSize = 6;
			}
		}

		// A border style replaces any size chosen above instead of adding to it. A bordered text
		// component gets 2 or 4, not 4 plus the border.
		if (nBorderStyle != 0)
		{
			int nRaisedStyle = nBorderStyle & 0xc000;

			if (nRaisedStyle != 0)
			{
				nBorderSize = 4;
			}
			else
			{
				nBorderSize = 2;
			}

			if (bIsPanel)
			{
				nBorderSize += 4;
			}
		}

		rSize.w += nBorderSize;
		rSize.h += nBorderSize;

		if (rImage != null)
		{
			rSize.w += rImage.getWidth();
			// The image height replaces a toggle mark height rather than taking the larger of the
			// two.
			nAdditionalHeight = rImage.getHeight();

			if (rTextExtent.w > 0)
			{
				rSize.w += nHorizontalGap;
			}
		}

		// Only the part taller than the text is added: text 12 high and an image 16 high add 4.
		if (nAdditionalHeight > rTextExtent.h)
		{
			rSize.h += (nAdditionalHeight - rTextExtent.h);
		}
	}

	/***
	 * Paints the component.
	 *******************************************************************/
	@Override
	protected final void paintComponent(AbstractComponent rComponent,
										GraphicsContext   rCtx,
										Rectangle		  rBounds)
	{
		Image  rImage	 = getComponentImage(rComponent);
		Font   rFont	 = getFont(rComponent);
		Alignment eHorizontalAlign =
			getAlignment(rComponent, true);
		Alignment eVerticalAlign =
			getAlignment(rComponent, false);
		boolean bPaintSelected	      = rComponent.isSelected();
		boolean bPaintFocus           = rComponent.hasFocus();
		boolean bFillBackground	      = true;
		boolean bFillComponentSpecial = false;
		boolean bIsLabel			  = rComponent instanceof LabelComponent;
		boolean bIsViewDecoration     = rComponent.hasStyle(AbstractComponent.VIEW_DECORATION_STYLE);
		boolean bIsScrollEdge         =
			bIsLabel && rComponent.hasStyle(LabelComponent.SCROLL_EDGE_STYLE);

		// text color override, undefined by default
		int    nMarkColor 	  = Integer.MIN_VALUE;
		int    nHorizontalGap = getAttribute(rComponent, HORIZONTAL_GAP);
		int    nImageWidth    = ((rImage != null) ? rImage.getWidth() : 0);
		int    nImageHeight   = ((rImage != null) ? rImage.getHeight() : 0);
		int    nBorderStyle   = getBorderStyle(rComponent);
		int    x			  = rBounds.x;
		int    y			  = rBounds.y;
		int    w			  = rBounds.w;
		int    h			  = rBounds.h;
		int    nInset		  = 0;

		// This is set on every paint because the focus rectangle below leaves the context dotted.
		rCtx.setLineStyle(getAttribute(rComponent, Skin.LINE_STYLE));

		// Scroll-edge labels always get border style 4096, whatever their own style flags are.
		if (bIsScrollEdge)
		{
			nBorderStyle = 4096;
		}

		if (nBorderStyle != 0)
		{
			int nRaisedStyle = nBorderStyle & 0xc000;
			// This is the width per side, matching the totals of 2 or 4 in calcSize.
			int nBorderSize = ((nRaisedStyle != 0) ? 2 : 1);

			if ((nBorderStyle & 0x800) != 0)
			{
				rCtx.setColor(getAttribute(rComponent, FOREGROUND_COLOR));
				rCtx.drawRectangle(x, y, w - 1, h - 1);
			}
			else
			{
				rCtx.draw3DRect(getAttribute(rComponent, HIGHLIGHT_COLOR),
								getAttribute(rComponent, SHADOW_COLOR),
								nBorderSize,
								nBorderStyle,
								x,
								y,
								w,
								h);
			}

			// From here on rBounds positions image and text, while the locals give the area for
			// fills and the focus rectangle. Both must be moved together.
			inset(rBounds, nBorderSize);
			x = rBounds.x;
			y = rBounds.y;
			w = rBounds.w;
			h = rBounds.h;
		}

		if (bIsLabel && !bIsScrollEdge)
		{
			if (rComponent.hasStyle(LabelComponent.TOGGLE_BUTTON_STYLES))
			{
				int nThickness =
					GraphicsContext.getFontMetrics(rFont).getHeight() - 4;
				int nStartY = y + ((h - nThickness) / 2);

				SkinGraphics.drawToggleMark(this,
											rComponent,
											rCtx,
											x,
											nStartY,
											nThickness,
											rComponent.hasStyle(LabelComponent.RADIO_BUTTON_STYLE));

				// Only the content origin moves past the mark. The fill and focus area instead
				// extends one pixel to the left.
				rBounds.x += nThickness + nHorizontalGap;
				x--;
				w++;
				// Toggle buttons show no selected background and no selected text color.
				bPaintSelected = false;
			}
			else if (rComponent.hasStyle(LabelComponent.PUSH_BUTTON_STYLES))
			{
				// draw 3D border
				int nBorderSize = bIsViewDecoration ? 1 : 2;

				// Selected push buttons use border style 8192, unselected ones 4096.
				rCtx.draw3DRect(getAttribute(rComponent, HIGHLIGHT_COLOR),
								getAttribute(rComponent, SHADOW_COLOR),
								nBorderSize,
								(bPaintSelected ? 8192 : 4096),
								x,
								y,
								w,
								h);

				// The bounds are inset before alignment so content is placed inside the border.
				// The locals follow by the same amount below.
				inset(rBounds, nBorderSize);
				alignContent(rComponent,
							 rBounds,
							 eHorizontalAlign,
							 eVerticalAlign,
							 nHorizontalGap,
							 nImageWidth,
							 nImageHeight);
				x		  += nBorderSize;
				y		  += nBorderSize;
				w		  -= (nBorderSize << 1);
				h		  -= (nBorderSize << 1);

				// the selection state is shown by the 3D border
				bPaintSelected = false;
			}
			else
			{
				// View decoration labels fill with the alternative color, draw text in
				// SELECTED_TEXT and skip the generic background fill.
				if (bIsViewDecoration)
				{
					rCtx.setColor(altColor);
					rCtx.fillRectangle(x, y, w, h);
					rBounds.x += nHorizontalGap;
					nMarkColor	  = getAttribute(rComponent, SELECTED_TEXT);
					bFillBackground = false;
				}
				else
				{
					// Other labels fill their background only when selected or when they carry
					// their own background attribute.
					bFillComponentSpecial = bPaintSelected;
				}

				alignContent(rComponent,
							 rBounds,
							 eHorizontalAlign,
							 eVerticalAlign,
							 nHorizontalGap,
							 nImageWidth,
							 nImageHeight);
			}
		}
		else if ((rComponent instanceof Panel) &&
				 rComponent.hasStyle(Panel.LIST_VIEW_STYLE))
		{
			// Popup lists show no focus rectangle and skip the bevelled frame.
			if (rComponent.hasStyle(AbstractComponent.POPUP_STYLE))
			{
				bPaintFocus = false;
			}
			else
			{
				SkinGraphics.paintRectangle(this, rComponent, rCtx,
											x, y, w, h);
				bFillBackground = false;
				// This is applied to rBounds only below, so text moves inside the frame while fill
				// and focus keep the full area.
				nInset++;
			}

			bPaintSelected = false;
		}
		else if (rComponent instanceof TextComponent)
		{
			SkinGraphics.paintRectangle(this, rComponent, rCtx, x, y, w, h);
			bFillBackground = false;

			// compensate the bevelled border only
			inset(rBounds, 2);
			alignContent(rComponent,
						 rBounds,
						 eHorizontalAlign,
						 eVerticalAlign,
						 nHorizontalGap,
						 0,
						 0);
		}
		else if (rComponent instanceof AbstractBar)
		{
			AbstractBar rBar = (AbstractBar)rComponent;

			// draw a plain border if the component has no focus
			if (!bPaintFocus)
			{
				rCtx.setColor((rBar.isEnabled())
							  ? getAttribute(rComponent, Skin.FOREGROUND_COLOR)
							  : getAttribute(rComponent, Skin.DISABLED_FOREGROUND));
				rCtx.drawRectangle(x, y, w - 1, h - 1);
			}

			// bevelled border
			int nBorderSize = 1;

			nInset++;  // compensate border

			int nHandleX;
			int nHandleY;
			int nHandleWidth;
			int nHandleHeight;

			nHandleX 	  = x;
			nHandleY 	  = y;
			nHandleWidth  = w;
			nHandleHeight = h;

			// With a zero thumb size only the plain border is drawn; otherwise the thumb sits one
			// pixel inside it.
			if (rBar.getThumbSize() > 0)
			{
				nHandleX++;
				nHandleY++;
				nHandleWidth  -= 2;
				nHandleHeight -= 2;

				if (rBar.isHorizontal())
				{
					int nBeginX   =
						rBar.calcThumbCoordinate(nHandleWidth, true);
					int nEndX	  =
						rBar.calcThumbCoordinate(nHandleWidth, false);
					nHandleX	  += nBeginX;
					// The end coordinate is inclusive: from 10 to 29 gives a width of 20.
					nHandleWidth = nEndX - nBeginX + 1;
				}
				else
				{
					int nBeginY 	  =
						rBar.calcThumbCoordinate(nHandleHeight, true);
					int nEndY		  =
						rBar.calcThumbCoordinate(nHandleHeight, false);
					nHandleY		  += nBeginY;
					nHandleHeight = nEndY - nBeginY + 1;
				}

				// fill the thumb area
				if (rBar.hasStyle(AbstractBar.PROGRESS_BAR_STYLE))
				{
					// Only progress bars fill the thumb; other bars show it by its 3D border
					// alone.
					int nThumbColor =
						(rBar.isEnabled() ? thumbColor
										  : getAttribute(rBar, Skin.DISABLED_BACKGROUND));
					rCtx.setColor(nThumbColor);
					rCtx.fillRectangle(nHandleX,
									   nHandleY,
									   nHandleWidth,
									   nHandleHeight);
				}

				// 3D border around the thumb
				rCtx.draw3DRect(getAttribute(rBar, HIGHLIGHT_COLOR),
								getAttribute(rBar, SHADOW_COLOR),
								nBorderSize,
								0,
								nHandleX,
								nHandleY,
								nHandleWidth,
								nHandleHeight);
			}

			bPaintSelected = false;
		}
		else if (rComponent instanceof ViewContainer)
		{
			// Child views get a 2 pixel border here, while addComponentMargins reserves 3 per
			// side.
			if (rComponent instanceof ChildViewImpl &&
				(!(rComponent instanceof PopupMenu) ||
				 rComponent.hasStyle(AbstractComponent.POPUP_STYLE)))
			{
				// child views get a 3D border
				rCtx.draw3DRect(getAttribute(rComponent, HIGHLIGHT_COLOR),
								getAttribute(rComponent, SHADOW_COLOR),
								2,
								4096,
								x,
								y,
								w,
								h);
				x += 2;
				y += 2;
				w -= 4;
				h -= 4;
			}

			rCtx.setColor(backgroundColor);
			rCtx.fillRectangle(x, y, w, h);
			bFillBackground = false;
		}

		// amount to adjust the bounds for further painting operations
		inset(rBounds, nInset);

		if (bFillBackground)
		{
			int nBackgroundIndex =
				(bPaintSelected ? Skin.SELECTED_BACKGROUND
								: Skin.BACKGROUND_COLOR);

			// Without a selection fill or an own background attribute nothing is filled, and the
			// area shows whatever was painted beneath.
			if (bFillComponentSpecial ||
				hasOwnAttribute(rComponent, nBackgroundIndex))
			{
				rCtx.setColor(getAttribute(rComponent, nBackgroundIndex));
				rCtx.fillRectangle(x, y, w, h);
			}
		}

		// paint image and text
		if (rImage != null)
		{
			rCtx.drawImage(rImage, rBounds.x, rBounds.y);

			// The text starts right of the image, separated by the gap.
			rBounds.x += nImageWidth + nHorizontalGap;
		}

		SkinGraphics.drawText(this,
							  rComponent,
							  rCtx,
							  rBounds,
							  AlignedPosition.TOP_LEFT,
							  nMarkColor,
							  bPaintSelected);

		if (bPaintFocus)
		{
			rCtx.setLineStyle(GraphicsContext.DOTTED);
			rCtx.setColor(getAttribute(rComponent, Skin.FOCUS_COLOR));
			rCtx.drawRectangle(x, y, w - 1, h - 1);
		}
	}

	/***
	 * Aligns the content of a component in an area.
	 *
	 * @param rComponent   The component to align
	 * @param rBounds      The bounds to align the content in
	 * @param eHorizontal  The horizontal alignment
	 * @param eVertical    The vertical alignment
	 * @param nGap         The gap between image and text
	 * @param nImageWidth  The width of the image
	 * @param nImageHeight The height of the image
	 *******************************************************************/
	private void alignContent(AbstractComponent rComponent,
							  Rectangle rBounds,
							  Alignment   eHorizontal,
							  Alignment   eVertical,
							  int			  nGap,
							  int			  nImageWidth,
							  int			  nImageHeight)
	{
		Size rExtent = new Size(0, 0);

		SkinGraphics.addTextExtent(this, rComponent, rExtent);

		// The gap counts only when both text and an image are present.
		if (nImageWidth > 0)
		{
			if (rExtent.w > 0)
			{
				rExtent.w += nGap;
			}

			rExtent.w += nImageWidth;
			rExtent.h  = Math.max(rExtent.h, nImageHeight);
		}

		// Extents are passed minus one; with neither text nor image that is -1.
		rBounds.x =
			eHorizontal.calcAlignedPosition(rBounds.x,
											rBounds.w,
											(rExtent.w - 1));
		rBounds.y =
			eVertical.calcAlignedPosition(rBounds.y,
										  rBounds.h,
										  (rExtent.h - 1));
	}

	/***
	 * Reduces a rectangle's coordinates and size by a certain amount.
	 *
	 * @param rBounds   The component's location and dimension
	 * @param nAmount   The amount to inset the bounds
	 *******************************************************************/
	private static void inset(Rectangle rBounds, int nAmount)
	{
		rBounds.x += nAmount;
		rBounds.y += nAmount;
		// A shift by one doubles the amount, since both sides shrink. For example, 40 by 20 inset
		// by 3 gives 34 by 14, with x and y moved by 3. Amounts above half the size leave a
		// negative width or height.
		rBounds.w -= (nAmount << 1);
		rBounds.h -= (nAmount << 1);
	}
}
