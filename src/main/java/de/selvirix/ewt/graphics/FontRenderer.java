/*
 * The base for font back ends. Subclasses supply the name, style, size, metrics, drawing and a
 * descriptor. Equality and hashing are derived here from the name, style and size.
 */
package de.selvirix.ewt.graphics;

import javax.microedition.lcdui.Graphics;

public abstract class FontRenderer implements FontMetrics {

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        // getName() must not return null, or this throws. Renderers of different subclasses with
        // the same name, style and size compare equal.
        if (other instanceof FontRenderer) {
            FontRenderer otherRenderer = ((FontRenderer) other);

            // renderers are equal if their parameters are equal
            return this.getSize() == otherRenderer.getSize() &&
                   this.getStyle() == otherRenderer.getStyle() &&
                   this.getName()
                       .equals(otherRenderer.getName());
        } else {
            return false;
        }
    }

    public abstract String getName();

    public abstract int getSize();

    public abstract int getStyle();

    public int hashCode() {
        // Uses the same three values as equals, so renderers that are equal hash alike.
        return 37 * (37 * getName().hashCode() + getStyle()) + getSize();
    }

    protected abstract void drawSubstring(
        Graphics g,
        String s,
        int nStart,
        int nLength,
        int nX,
        int nY);

    protected abstract void drawString(Graphics g, String s, int nX, int nY);

    protected abstract String getDescriptor();
}
