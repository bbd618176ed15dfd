package de.selvirix.ewt.component;

import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.property.ImageAttribute;
import de.selvirix.ewt.property.TextAttribute;

/********************************************************************
 * Base class for components that display a text and optionally an image.
 */
public abstract class LabelComponent extends AbstractComponent
	implements ImageAttribute, TextAttribute
{
	//~ Static fields/initializers ---------------------------------------------

	/** Style flag for a regular button. */
	public static final int BUTTON_STYLE = 65536;

	/** Style flag for a radio button. */
	public static final int RADIO_BUTTON_STYLE = 131072;

	/** Style flag for a check box. */
	public static final int CHECK_BOX_STYLE = 262144;

	/** Style flag for a menu button. */
	public static final int MENU_BUTTON_STYLE = 524288;

	/** Style flag for a message text. */
	public static final int MESSAGE_TEXT_STYLE = 1048576;

	/** Style flag for a view title. */
	public static final int VIEW_TITLE_STYLE = 2097152;

	/** Style flag for a scroll view edge. */
	public static final int SCROLL_EDGE_STYLE = 4194304;

	/** A combination of all button styles. */
	public static final int BUTTON_STYLES =
		BUTTON_STYLE | RADIO_BUTTON_STYLE | CHECK_BOX_STYLE | MENU_BUTTON_STYLE;

	/** A combination of the single-press button styles. */
	public static final int PUSH_BUTTON_STYLES =
		BUTTON_STYLE | MENU_BUTTON_STYLE;

	/** A combination of the toggle button styles. */
	public static final int TOGGLE_BUTTON_STYLES =
		RADIO_BUTTON_STYLE | CHECK_BOX_STYLE;

	//~ Instance fields --------------------------------------------------------

	private String  text  = "";
	/**
	 * Style constants above are single bits, 1<<16 up to 1<<22, so they can be OR-combined as in
	 * BUTTON_STYLES. The text starts empty and getBoundsString concatenates it.
	 */
	private Image   image = null;

	//~ Constructors -----------------------------------------------------------

	/********************************************************************
	 * Creates a new instance.
	 */
	public LabelComponent()
	{
		// Passes 0, which carries none of the style bits above.
		this(0);
	}

	/********************************************************************
	 * Creates a new instance with a certain button style.
	 *
	 * @param buttonStyle The button style that should be applied
	 */
	protected LabelComponent(int buttonStyle)
	{
		// Applied in the constructor, so a subclass calling super(style) has the style set before
		// its own body runs, e.g. before Button adds FOCUSABLE.
		changeStyle(buttonStyle, true);
	}

	//~ Methods ----------------------------------------------------------------

	/********************************************************************
	 * Returns the image of this component.
	 *
	 * @return The image
	 */
	public Image getImage()
	{
		return image;
	}

	/********************************************************************
	 * Returns a component's textual label.
	 *
	 * @return text The displayed text tag
	 */
	public String getText()
	{
		return text;
	}

	/********************************************************************
	 * Sets the image of the component.
	 *
	 * @param image The new image
	 */
	public void setImage(Image image)
	{
		this.image = image;
		// invalidate rather than repaint, because a new image or text can change the component's
		// size.
		invalidate();
	}

	/********************************************************************
	 * Sets the textual label of a component.
	 *
	 * @param text The new text tag
	 */
	public void setText(String text)
	{
		this.text = text;
		// Same as setImage: a text change can alter the size, so layout is invalidated.
		invalidate();
	}

	/********************************************************************
	 * Returns a tagged string of the bounds of this component extended with the
	 * text string of the component.
	 *
	 * @return The string
	 */
	protected final String getBoundsString()
	{
		// Example: text OK yields the inherited bounds string followed by ,"OK".
		return (super.getBoundsString() + ",\"" + text + '"');
	}
}
