package de.selvirix.ewt.skin;

import de.selvirix.ewt.impl.j2me.AbstractComponent;

/**
 * A condition that asks the active skin of the component whether it holds its own value for the
 * attribute given at construction.
 */
final class OwnAttributeCondition implements ConditionalSkin.Condition
{
	//~ Instance fields ------------------------------------------------------

	private final int nAttribute;

	//~ Constructors ---------------------------------------------------------

	/********************************************************************
	 * Creates a new instance.
	 */
	OwnAttributeCondition(int nAttribute)
	{
		this.nAttribute = nAttribute;
	}

	//~ Methods --------------------------------------------------------------

	/********************************************************************
	 * Returns TRUE if the skin that is active in the given component has
	 * its own value for a certain attribute.
	 *
	 * @return The result of rSkin.hasOwnAttribute(rComponent, nAttribute)
	 */
	public final boolean isTrue(AbstractComponent rComponent)
	{
		Skin rSkin = rComponent.getSkin();

		// The skin is looked up on each call, so the result follows any skin change on the
		// component.
		return rSkin.hasOwnAttribute(rComponent, nAttribute);
	}
}
