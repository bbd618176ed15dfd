/*
 * A mutable rectangle with public integer fields for its position and size. It tests whether a
 * point lies inside it using half-open bounds. Two rectangles are equal when all four fields
 * match, and hashCode folds in the same four fields, so the two methods agree. toString prints the
 * simple class name followed by the four values.
 */
package de.selvirix.ewt.geometry;

public class Rectangle
{
    //~ Instance fields --------------------------------------------------------

    public int x;

    public int y;

    public int w;

    public int h;

    //~ Constructors -----------------------------------------------------------

    public Rectangle(Rectangle rOther) {
        // Copies the four values, so later writes to rOther's public fields do not change this
        // rectangle; a null rOther throws NullPointerException.
        this.x = rOther.x;
        this.y = rOther.y;
        this.w = rOther.w;
        this.h = rOther.h;
    }

    public Rectangle(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    //~ Methods ----------------------------------------------------------------

    public final boolean contains(int nX, int nY) {
        // The left and top edges are inside and the right and bottom edges are not; with x=0 and
        // w=10, points 0 through 9 are inside but 10 is not. A zero or negative width or height
        // contains no point.
        if (nX >= x && nX < x + w && nY >= y && nY < y + h) {
            return true;
        }

        return false;
    }

    @Override
    public boolean equals(Object rOther) {
        // instanceof is false for null, so equals(null) returns false.
        if (rOther instanceof Rectangle) {
            Rectangle rOtherRect = (Rectangle) rOther;

            if (this.x == rOtherRect.x &&
                this.y == rOtherRect.y &&
                this.w == rOtherRect.w &&
                this.h == rOtherRect.h) {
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

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    //~ Methods ----------------------------------------------------------------

    @Override
    public int hashCode() {
        // Folds the fields in order with the multiplier 37; for (0,0,0,0) this gives 17*37*37*37 =
        // 861101.
        int nHash = 17 + x;

        nHash = 37 * nHash + y;
        nHash = 37 * nHash + w;
        nHash = 37 * nHash + h;

        return nHash;
    }

    @Override
    public String toString() {
        // Takes the text after the last dot of the runtime class name, so a subclass prints its
        // own simple name, for example Rectangle[1,2,3,4].
        return new StringBuffer(getClass()
                                .getName()
                                .substring(getClass()
                                           .getName()
                                           .lastIndexOf('.') +
                                           1))
               .append("[")
               .append(new StringBuffer().append(x)
                                         .append(",")
                                         .append(y)
                                         .append(",")
                                         .append(w)
                                         .append(",")
                                         .append(h))
               .append("]")
               .toString();
    }
}
