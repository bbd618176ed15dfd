package de.selvirix.ewt.component;

/********************************************************************
 * A label component that only renders its content.
 */
public class Label extends LabelComponent
{
}
