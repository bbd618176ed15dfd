package de.selvirix.ewt.skin;

import de.selvirix.ewt.impl.j2me.AbstractComponent;

/********************************************************************
 * A condition that is true for a focused component that is either not
 * selected or has the style SELECTABLE.
 *
 */
final class DefaultCondition implements ConditionalSkin.Condition
{
	//~ Methods --------------------------------------------------------------

	public final boolean isTrue(AbstractComponent rComponent)
	{
		// Focus is required in every case; a focused, selected component matches only if it also
		// has the SELECTABLE style.
		return (rComponent.hasFocus() &&
				(!rComponent.isSelected() ||
				 rComponent.hasStyle(AbstractComponent.SELECTABLE)));
	}
}
