package de.selvirix.ewt.skin;

import de.selvirix.ewt.geometry.Rectangle;
import de.selvirix.ewt.geometry.Size;
import de.selvirix.ewt.graphics.GraphicsContext;
import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A skin that renders different skins based on a certain condition.
 *
 */
public class ConditionalSkin extends Skin
{
	//~ Static fields/initializers ---------------------------------------------

	private static final Condition selectedCondition =
		createStyleCondition(AbstractComponent.SELECTED, true);
	/**
	 * These conditions are shared by every skin returned from ifSelected, ifDisabled and
	 * ifHasFocus.
	 */
	private static final Condition disabledCondition =
		createStyleCondition(AbstractComponent.DISABLED, true);
	private static final Condition focusCondition	 =
		createStyleCondition(AbstractComponent.FOCUSED, true);

	//~ Instance fields --------------------------------------------------------

	private final Condition condition;
	/**
	 * Either branch may stay null. A null branch adds no margins and no size, and paints nothing.
	 */
	private Skin				 trueSkin;
	private Skin				 falseSkin;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance with a certain condition. The target skins to use
	 * must be set by calling {@link #use(Skin)} and {@link #elseUse(Skin)}.
	 *
	 * @param condition The evaluated condition
	 */
	private ConditionalSkin(Condition condition)
	{
		this(condition, null, null);
	}

	/***************************************
	 * Creates a new instance with a certain condition. The skin arguments are
	 * not stored; the target skins must be set by calling {@link #use(Skin)}
	 * and {@link #elseUse(Skin)}.
	 *
	 * @param condition The evaluated condition
	 * @param trueSkin The skin to use if the condition is true
	 * @param falseSkin The skin to use if the condition is false
	 */
	private ConditionalSkin(Condition condition,
							Skin	  trueSkin,
							Skin	  falseSkin)
	{
		this.condition = condition;
		this.trueSkin  = null;
		this.falseSkin = null;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Creates a condition for a certain style attribute that will be true if
	 * the test attribute indicates that the style was set/unset as specified by
	 * the current parameters.
	 *
	 * @param  style The style flag to evaluate
	 * @param  bTestOnSet The operation (true = set, false = unset) that the
	 *         condition will test
	 *
	 * @return A new condition instance
	 */
	public static Condition createStyleCondition(int     style,
												 boolean bTestOnSet)
	{
		return new StyleCondition(style, bTestOnSet);
	}

	/***************************************
	 * Returns a preinitialized ConditionalSkin that renders if the current
	 * component is disabled.
	 *
	 * @return A new ConditionalSkin instance
	 */
	public static ConditionalSkin ifDisabled()
	{
		return new ConditionalSkin(disabledCondition);
	}

	/***************************************
	 * Returns a preinitialized ConditionalSkin that renders if the current
	 * component has the input focus.
	 *
	 * @return A new ConditionalSkin instance
	 */
	public static ConditionalSkin ifHasFocus()
	{
		return new ConditionalSkin(focusCondition);
	}

	/***************************************
	 * Returns a preinitialized ConditionalSkin that renders if the current
	 * component has an own attribute.
	 *
	 * @param  nAttribute The attribute to test
	 *
	 * @return A new ConditionalSkin instance
	 */
	public static ConditionalSkin ifHasOwnAttribute(int nAttribute)
	{
		return new ConditionalSkin(new OwnAttributeCondition(nAttribute));
	}

	/***************************************
	 * Returns a preinitialized ConditionalSkin that renders if the current
	 * component style does not have a certain attribute. The sub skins of this
	 * ConditionalSkin must be set by calling {@link #use(Skin)} and
	 * {@link #elseUse(Skin)}.
	 *
	 * @param  nStyle The style to test
	 *
	 * @return A new ConditionalSkin instance
	 */
	public static ConditionalSkin ifNotStyle(int nStyle)
	{
		return new ConditionalSkin(createStyleCondition(nStyle, false));
	}

	/***************************************
	 * Returns a preinitialized ConditionalSkin that renders if the current
	 * component is selected.
	 *
	 * @return A new ConditionalSkin instance
	 */
	public static ConditionalSkin ifSelected()
	{
		return new ConditionalSkin(selectedCondition);
	}

	/***************************************
	 * Returns a preinitialized ConditionalSkin that renders if the current
	 * component style has a certain attribute. If the style is contained by the
	 * current style a sub skin of this ConditionalSkin must be set by calling
	 * {@link #use(Skin)} else {@link #elseUse(Skin)} must be used.
	 *
	 * @param  nStyle The style to test
	 *
	 * @return A new ConditionalSkin instance
	 */
	public static ConditionalSkin ifStyle(int nStyle)
	{
		return new ConditionalSkin(createStyleCondition(nStyle, true));
	}

	/***************************************
	 * Returns a preinitialized ConditionalSkin that renders if the evaluation
	 * of a certain condition is true. If that is the case a sub skin of this
	 * ConditionalSkin must be set by calling {@link #use(Skin)} else
	 * {@link #elseUse(Skin)} must be used.
	 *
	 * @param  condition The condition to evaluate for a component
	 *
	 * @return A new ConditionalSkin instance
	 */
	public static ConditionalSkin ifTrue(Condition condition)
	{
		return new ConditionalSkin(condition);
	}

	/***************************************
	 * Overriden to call the addMargins() method of the skin responsible for
	 * rendering a certain component depending on the condition that is
	 * evaluated.
	 *
	 * @see Skin#addComponentMargins(AbstractComponent, Rectangle)
	 */
	public final void addComponentMargins(AbstractComponent component,
										  Rectangle		    bounds)
	{
		// The skin's own margins are always added; only the branch margins depend on the
		// condition.
		super.addComponentMargins(component, bounds);

		// The condition is evaluated anew on every call, so margins, size and painting follow the
		// component's current state.
		if (condition.isTrue(component))
		{
			if (trueSkin != null)
			{
				trueSkin.addComponentMargins(component, bounds);
			}
		}
		else if (falseSkin != null)
		{
			falseSkin.addComponentMargins(component, bounds);
		}
	}

	/***************************************
	 * Sets the skin to use if the condition evaluates to false. This method can
	 * only be used before this object is actually used as a skin.
	 *
	 * @param  falseSkin The skin to use
	 *
	 * @return This instance
	 */
	public final Skin elseUse(Skin falseSkin)
	{
		// Makes this skin the parent of the branch, so a null argument throws
		// NullPointerException. It returns Skin, so a builder chain ends here.
		this.falseSkin = falseSkin;
		falseSkin.setParentSkin(this);

		return this;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public String toString()
	{
		return super.toString() + '[' + trueSkin + ',' + falseSkin + ']';
	}

	/***************************************
	 * Sets the skin to use if the condition evaluates to true. This method can
	 * only be used before this object is actually used as a skin.
	 *
	 * @param  trueSkin The skin to use
	 *
	 * @return This instance
	 */
	public final ConditionalSkin use(Skin trueSkin)
	{
		// Returns ConditionalSkin so that elseUse can follow. A null argument throws
		// NullPointerException.
		this.trueSkin = trueSkin;
		trueSkin.setParentSkin(this);

		return this;
	}

	/***************************************
	 * @see Skin#calcSize(AbstractComponent, int, Size)
	 */
	protected final void calcSize(AbstractComponent component,
								  int			    nSizeType,
								  Size				size)
	{
		// Unlike addComponentMargins, nothing is added for this skin itself; the size comes only
		// from the chosen branch.
		if (condition.isTrue(component))
		{
			if (trueSkin != null)
			{
				trueSkin.addSize(component, nSizeType, size);
			}
		}
		else if (falseSkin != null)
		{
			falseSkin.addSize(component, nSizeType, size);
		}
	}

	/***************************************
	 * Overridden to render one of the sub skins, depending on the result of the
	 * evaluation of the skin's condition.
	 *
	 * @see Skin#paintComponent(AbstractComponent, GraphicsContext, Rectangle)
	 */
	protected final void paintComponent(AbstractComponent component,
								   GraphicsContext   gc,
								   Rectangle		 bounds)
	{
		// Only the chosen branch is painted; the other branch is skipped entirely.
		if (condition.isTrue(component))
		{
			if (trueSkin != null)
			{
				trueSkin.paint(component, gc, bounds);
			}
		}
		else if (falseSkin != null)
		{
			falseSkin.paint(component, gc, bounds);
		}
	}

	/********************************************************************
	 * A condition predicate that can be used to evaluate whether a certain Skin
	 * should be used.
	 *
	 */
	public static interface Condition
	{
		//~ Methods ----------------------------------------------------------------

		/***************************************
		 * Evaluates this condition for a certain component.
		 *
		 * @param  component The component to be tested
		 *
		 * @return TRUE if the condition holds for the given component
		 */
		public boolean isTrue(AbstractComponent component);
	}
}
