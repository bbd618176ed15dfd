/*
 * A mutable width and height pair with public fields. Equality and hashing use both values, so
 * equal sizes hash alike.
 */
package de.selvirix.ewt.geometry;

public class Size
{
    //~ Instance fields --------------------------------------------------------

    public int w;

    public int h;

    //~ Constructors -----------------------------------------------------------

    public Size(Size rOther) {
        // Copies both values, so later changes to rOther do not affect this size; a null rOther
        // throws NullPointerException.
        this.w = rOther.w;
        this.h = rOther.h;
    }

    public Size(int w, int h) {
        this.w = w;
        this.h = h;
    }

    //~ Methods ----------------------------------------------------------------

    @Override
    public boolean equals(Object rOther) {
        if (rOther instanceof Size) {
            Size rOtherSize = (Size) rOther;

            if (this.w == rOtherSize.w && this.h == rOtherSize.h) {
                return true;
            }
        }

        return false;
    }

    public final int getHeight() {
        return h;
    }

    public final int getWidth() {
        return w;
    }

    //~ Methods ----------------------------------------------------------------

    @Override
    public int hashCode() {
        // For a width of 3 and a height of 4: 17+3=20, then 37*20+4=744.
        int nHash = 17 + w;

        nHash = 37 * nHash + h;

        return nHash;
    }

    @Override
    public String toString() {
        return new StringBuffer("Size[").append(w)
               .append(",")
               .append(h)
               .append("]")
               .toString();
    }
}
