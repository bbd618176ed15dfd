/*
 * Builds a complete skin set for the toolkit's widgets when constructed. Optional application
 * properties set the base color and font. Shared sub-skins are then created, chained with
 * addNextSkin and wrapped in ConditionalSkin switches on component style or state. The resulting
 * roots are registered per component class. setColors later changes the base color on the window
 * background and on this skin, while colors derived from it during construction keep their old
 * values.
 */
package de.selvirix.ewt.skin;

import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.CheckBox;
import de.selvirix.ewt.component.Label;
import de.selvirix.ewt.component.LabelComponent;
import de.selvirix.ewt.component.List;
import de.selvirix.ewt.component.Panel;
import de.selvirix.ewt.component.RadioButton;
import de.selvirix.ewt.component.TextField;
import de.selvirix.ewt.geometry.Margins;
import de.selvirix.ewt.graphics.Color;
import de.selvirix.ewt.graphics.Font;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractBar;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.ChildViewImpl;
import de.selvirix.ewt.impl.j2me.CompositeContainer;
import de.selvirix.ewt.impl.j2me.PopupMenu;
import de.selvirix.ewt.impl.j2me.ViewContainer;
import de.selvirix.j2me.util.Log;

import java.io.IOException;

/********************************************************************
 * A composite skin for all supported widgets.
 *
 */
public class CompositeSkin extends MultiSkin
{
	//~ Static fields/initializers ---------------------------------------------

	private static final int[]           imageElements    =
		{ AbstractComponent.DISABLED,
		  AbstractComponent.SELECTED | AbstractComponent.FOCUSED,
		  AbstractComponent.FOCUSED };
	/**
	 * Passed to the check box and radio images as the style of each image element.
	 */
	private static final int[]           boxImageElements =
		{ AbstractComponent.DISABLED | AbstractComponent.SELECTED,
		  AbstractComponent.DISABLED,
		  AbstractComponent.SELECTED };
	private static final ConditionalSkin.Condition trueCondition    =
		new DefaultCondition();

	/**
	 * Fallback base color when no ewt.skin.color property is set; several skins derive their
	 * colors from it during construction.
	 */
	private int             backgroundColor = 0x90b0e0;
	/**
	 * Kept as a field so setColors can push a new BACKGROUND_COLOR into it after construction.
	 */
	private Skin            backgroundSkin;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 */
	public CompositeSkin()
	{
		// initialize the following fields from properties
		String strColor    = EWTMidlet.getProperty("ewt.skin.color");
		String strFontName = EWTMidlet.getProperty("ewt.skin.font.name");
		String strFontSize = EWTMidlet.getProperty("ewt.skin.font.size");

		if (strColor != null)
		{
			// The property is parsed as bare hex digits, so "90b0e0" yields 0x90b0e0. A "#" or
			// "0x" prefix throws an uncaught NumberFormatException and aborts construction.
			backgroundColor = Integer.parseInt(strColor, 16);
		}

		try
		{
			// If the image skin throws IllegalArgumentException, a plain color fill is used
			// instead. FillImageSkin throws this when its margins leave no image center to fill.
			backgroundSkin = new FillImageSkin("/img/back.png");
		}
		catch (IllegalArgumentException e)
		{
			backgroundSkin = new FillRectSkin();
			// The no-argument FillRectSkin reads its color from the BACKGROUND_COLOR attribute, so
			// the attribute must be set here.
			backgroundSkin.setAttribute(BACKGROUND_COLOR, backgroundColor);
		}

		registerSkin(ViewContainer.class,
					 backgroundSkin);

		// A font is only loaded when a name is configured; the size property is decimal and
		// defaults to 10.
		if (strFontName != null)
		{
			// determine the font size to use for the skin
			int nSize =
				(strFontSize != null) ? Integer.parseInt(strFontSize) : 10;

			// load skin font
			try
			{
				setFont(Font.getFont(strFontName, Font.STYLE_PLAIN, nSize));
			}
			catch (IOException e)
			{
				// A missing font is only logged, and the skin keeps whatever font it already had.
				Log.error("Font " +
						  strFontName +
						  "/" +
						  strFontSize +
						  " not found");
			}
		}

		// general skin definitions

		// shared buttons image
		final FillImageSkin bttnImage =
			new FillImageSkin("/img/buttons.png",
							   4,
							   new Margins(5, 2),
							   true,
							   imageElements);

		// buttons can be drawn as image or as a 3D rectangle
		final int h = bttnImage.getImage().getElementHeight();

		final Skin bttnBorder				 = new Draw3DRectSkin(4096);
		// Scroll edges get their own bare 3D rectangle with nothing chained. View decorations get
		// bttnBorder, and all other buttons get the image. Both of the latter chain buttonSkin
		// below, so they also draw the icon and text.
		final Skin bttnKindSkin =
			ConditionalSkin.ifStyle(LabelComponent.SCROLL_EDGE_STYLE)
						   .use(new Draw3DRectSkin(4096))
						   .elseUse(ConditionalSkin.ifStyle(AbstractComponent.VIEW_DECORATION_STYLE)
												   .use(bttnBorder)
												   .elseUse(bttnImage));
		final Skin compText		 = new ComponentTextSkin();
		// Reads its fill from SELECTED_BACKGROUND, which createListSkin sets on this skin.
		final Skin selBackground = new FillRectSkin(SELECTED_BACKGROUND, true);
		final Skin borderRender  = new Draw3DRectSkin();
		final AlignSkin labelSkin  =
			new AlignSkin(new ComponentImageSkin(), compText);
		final AlignSkin buttonSkin =
			new AlignSkin(new ComponentImageSkin(), compText);
		final DrawImageSkin checkImage =
			new DrawImageSkin("/img/check.png",
							   4,
							   boxImageElements);
		final Skin checkBoxSkin =
			new AlignSkin(checkImage,
						   borderRender);
		final DrawImageSkin radioImage =
			new DrawImageSkin("/img/radio.png",
							   4,
							   boxImageElements);
		final Skin radioButtonSkin =
			new AlignSkin(radioImage, borderRender);
		// A single instance is shared by the list and text field skins, so changing its margins
		// affects both.
		final Skin background_skin =
			ConditionalSkin.ifTrue(trueCondition)
						   .use(new FillRectSkin(0xFFFFAA, false))
						   .elseUse(new FillRectSkin());
		final Skin panelSkin  =
			new Draw3DRectSkin(new Margins(2));
        // The bar color is computed once here and is not updated by setColors.
        final BarSkin barSkin		=
			new BarSkin(7,
                         Color.brighter(backgroundColor));

		// Child view Skin
		final Skin childSkin = new Draw3DRectSkin(4096, 2);
		// Uses the same fallback as the window background, but with a brighter fill color.
		Skin child_background;
		try
		{
			child_background = new FillImageSkin("/img/childback.png");
		}
		catch(IllegalArgumentException e)
		{
			child_background = new FillRectSkin();
			child_background.setAttribute(BACKGROUND_COLOR,
                                          Color.brighter(backgroundColor));
		}
		child_background.addMargins(new Margins(3));
		// The inset background is chained after the 3D border that childSkin draws.
		childSkin.addNextSkin(child_background);

		// Has no elseUse, so unfocused components get nothing from this skin, and the DrawRectSkin
		// adds no layout margins.
		final ConditionalSkin focusRenderer =
			ConditionalSkin.ifHasFocus()
						   .use(new DrawRectSkin(1,
												  GraphicsContext.DOTTED,
												  0xFF0000,
												  null,
												  false));

		// The same inset is applied to both button variants so text lines up whichever one is
		// chosen.
		bttnImage.addMargins(2, 1, 0, 0);
		bttnBorder.addMargins(2, 1, 0, 0);

		bttnImage.addNextSkin(buttonSkin);
		bttnBorder.addNextSkin(buttonSkin);

		// The minimum height is the height of one button image element, which guarantees a full
		// element is shown.
		bttnImage.setMinimumSize(10, h);

		buttonSkin.setSelectionOffset(1, 1);
		// Panel Skin
		panelSkin.addNextSkin(ConditionalSkin.ifHasOwnAttribute(BACKGROUND_COLOR)
											 .use(new FillRectSkin()));

		compText.setAttribute(SELECTED_TEXT, 0);

		// Label rendering is chained in this order: selection background only for view
		// decorations, then the image and text, then the focus frame.
		borderRender.addNextSkin(ConditionalSkin.ifStyle(AbstractComponent.VIEW_DECORATION_STYLE)
												.use(selBackground));
		borderRender.addNextSkin(labelSkin);
		borderRender.addNextSkin(focusRenderer);

		selBackground.addMargins(5, 5, 0, 0);

		background_skin.addMargins(2, 2, 2, 2);

		registerSkin(Label.class,
						 borderRender);
		registerSkin(Button.class,
						 bttnKindSkin);
		// Registered by name because the nested class is looked up at runtime; a missing class
		// raises NoClassDefFoundError.
		registerSkin(classForName("de.selvirix.ewt.impl.j2me.MenuPanel$MenuButton"),
						 bttnKindSkin);
		registerSkin(CheckBox.class,
						 checkBoxSkin);
		registerSkin(RadioButton.class,
						 radioButtonSkin);
		registerSkin(AbstractBar.class,
						barSkin);
		registerSkin(Panel.class,
						 panelSkin);
		registerSkin(CompositeContainer.class,
						 new Draw3DRectSkin());

		registerSkin(List.class,
						createListSkin(background_skin));

		registerSkin(TextField.class,
						 createTextFieldSkin(background_skin));

		registerSkin(ChildViewImpl.class,
				 childSkin);

        // Without an elseUse, popup menus lacking POPUP_STYLE get no drawing from this skin.
        registerSkin(PopupMenu.class,
				 ConditionalSkin.ifStyle(AbstractComponent.POPUP_STYLE).use(childSkin));
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Overridden to also update the background color of the skins.
	 */
	public boolean setColors(int nColor)
	{
		// The superclass runs first. Its result is returned unchanged after the local color state
		// has been updated.
		boolean bResult = super.setColors(nColor);

		// update the background color and the fill color attributes
		backgroundColor = nColor;
		backgroundSkin.setAttribute(BACKGROUND_COLOR, nColor);
		// This skin's own background attribute is set to white, separately from the window
		// background skin.
		setAttribute(BACKGROUND_COLOR, 0xffffff);

		return bResult;
	}

	/***************************************
	 * Creates the skin for lists.
	 *
     * @param  backgroundSkin The background skin to be used for the list
	 *
	 * @return The root skin of the component
	 */
	private Skin createListSkin(Skin backgroundSkin)
	{
        // A nested registry: the list view itself and its Label entries are skinned separately.
        final MultiSkin	listSkin		  = new MultiSkin();
		final Skin		rendBorder		  = new DrawRectSkin(1);
		// Because the background is chained to rendBorder, popup-style lists get neither the
		// border nor the background.
		final ConditionalSkin border				  =
			ConditionalSkin.ifNotStyle(AbstractComponent.POPUP_STYLE).use(rendBorder);
		final Skin selectionBackground =
			ConditionalSkin.ifSelected().use(new FillRectSkin(SELECTED_BACKGROUND, true));
		final ComponentTextSkin textSkin		 = new ComponentTextSkin();
		Skin					focusRenderer	 =
			new DrawRectSkin(1, GraphicsContext.DOTTED, 0xFF0000, null, false);

		focusRenderer = ConditionalSkin.ifHasFocus().use(focusRenderer);

		listSkin.registerSkin(List.ListView.class,
							 border);
		listSkin.registerSkin(Label.class,
					selectionBackground);

		rendBorder.addNextSkin(backgroundSkin);
		selectionBackground.addNextSkin(textSkin);
		selectionBackground.addNextSkin(focusRenderer);

		// The attribute is set on the outer skin and derived from the current base color. It is
		// not recomputed when setColors changes that color.
		setAttribute(SELECTED_BACKGROUND, Color.darker(backgroundColor));

		return listSkin;
	}

	/***************************************
	 * Creates the skin for text fields.
     *
     * @param  backgroundSkin The background skin to be used for the text field
     *
	 * @return The root skin of the component
	 */
	private Skin createTextFieldSkin(Skin backgroundSkin)
	{
		// Draws a one-pixel border that also reserves margins, then the shared background and the
		// text inside it.
		final Skin rend_border = new DrawRectSkin();
		final Skin text = new ComponentTextSkin();
		rend_border.addNextSkin(backgroundSkin);
		rend_border.addNextSkin(text);
		return rend_border;
	}

	/***************************************
	 * Returns a certain class object but is declared to only throw an
	 * unchecked exception if the class could not be found.
	 *
	 * @param  sClassName The name of the class object to return
	 *
	 * @return The class object
	 */
	private static Class classForName(String sClassName)
	{
		try
		{
			return Class.forName(sClassName);
		}
		catch (ClassNotFoundException e)
		{
			// Converts the checked exception into an Error, so callers such as the constructor
			// need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
