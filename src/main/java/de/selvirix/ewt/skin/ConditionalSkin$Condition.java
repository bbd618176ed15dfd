package de.selvirix.ewt.skin;

import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A condition predicate that can be used to evaluate whether a certain Skin
 * should be used.
 *
 */
public interface ConditionalSkin$Condition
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
