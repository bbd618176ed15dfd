package de.selvirix.ewt.component;

/********************************************************************
 * A multi-line text component.
 */
public class TextArea extends TextComponent
{
}
