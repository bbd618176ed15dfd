/*
 * Makes the abstract text component instantiable without adding behavior, so text, caret,
 * selection and input handling all come from TextComponent.
 */
package de.selvirix.ewt.component;

public class TextField extends TextComponent
{


}
