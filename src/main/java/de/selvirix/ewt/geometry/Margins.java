/*
 * Holds four immutable insets and combines them: add returns a new instance with each side summed,
 * and width and height give the horizontal and vertical totals. The public constructors fill
 * opposite sides with equal values; only the private one takes four separate values, and add uses
 * it to build its result.
 */
package de.selvirix.ewt.geometry;

/********************************************************************
 * The immutable left, top, right and bottom insets of a skin or layout.
 */
public class Margins
{
    //~ Static fields/initializers ---------------------------------------------

    /** Margins of 0 on all sides. */
    public static final Margins ZERO_MARGINS = new Margins(0);

    //~ Instance fields --------------------------------------------------------

    private final int left;

    private final int top;

    private final int right;

    private final int bottom;

    //~ Constructors -----------------------------------------------------------

    public Margins(int nAll) {
        this(nAll, nAll);
    }

    /**
     * Left and right get the horizontal value, top and bottom the vertical one; for example, new
     * Margins(4, 2) has width() 8 and height() 4.
     */
    public Margins(int nHorizontal, int nVertical) {
        this(nHorizontal, nVertical, nHorizontal, nVertical);
    }

    private Margins(int nLeft, int nTop, int nRight, int nBottom) {
        this.left   = nLeft;
        this.top    = nTop;
        this.right  = nRight;
        this.bottom = nBottom;
    }

    //~ Methods ----------------------------------------------------------------

    public final Margins add(Margins rOther) {
        return add(rOther.left, rOther.top, rOther.right, rOther.bottom);
    }

    /**
     * Sums side by side with no range checks, so negative arguments shrink a side and can make it
     * negative; for example, Margins(2, 1) plus (1, 0, 3, 0) gives [3,1,5,1].
     */
    public final Margins add(int nLeft, int nTop, int nRight, int nBottom) {
        return new Margins(left + nLeft, top + nTop, right + nRight,
                           bottom + nBottom);
    }

    public final int getBottom() {
        return bottom;
    }

    public final int getLeft() {
        return left;
    }

    public final int getRight() {
        return right;
    }

    public final int getTop() {
        return top;
    }

    public final int height() {
        return top + bottom;
    }

    @Override
    public String toString() {
        return "Margins[" + left + "," + top + "," + right + "," + bottom + "]";
    }

    public final int width() {
        return left + right;
    }
}
