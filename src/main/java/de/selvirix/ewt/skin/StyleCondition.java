package de.selvirix.ewt.skin;

import de.selvirix.ewt.impl.j2me.AbstractComponent;

/**
 * A condition that matches when the presence of a style equals the expected state, so bIsTrue
 * FALSE turns it into a check for absence.
 */
final class StyleCondition implements ConditionalSkin.Condition
{
	//~ Instance fields ------------------------------------------------------

	private final int nStyle;

	private final boolean bIsTrue;

	//~ Constructors ---------------------------------------------------------

	/********************************************************************
	 * Creates a new instance. The isTrue() method of this instance is
	 * equivalent to rComponent.hasStyle(nStyle) == bIsTrue.
	 */
	StyleCondition(int nStyle, boolean bIsTrue)
	{
		this.nStyle  = nStyle;
		this.bIsTrue = bIsTrue;
	}

	//~ Methods --------------------------------------------------------------

	/********************************************************************
	 * Returns TRUE if the presence of a certain style in the given
	 * component matches the expected state.
	 *
	 * @return The result of (rComponent.hasStyle(nStyle) == bIsTrue)
	 */
	public final boolean isTrue(AbstractComponent rComponent)
	{
		boolean bResult = rComponent.hasStyle(nStyle);

		// With bIsTrue FALSE the result is inverted, so the condition is true when the style is
		// missing.
		return bIsTrue ? bResult : !bResult;
	}
}
