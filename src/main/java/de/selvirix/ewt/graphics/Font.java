/*
 * A font is an immutable handle around one FontRenderer. It is created either from a system font,
 * passed through to the lcdui Font, or from a named bitmap font that covers printable ASCII and
 * the Khmer block. Name, size, style, equality, hashing and toString are all delegated to the
 * renderer. The renderer is also exposed, package-private, to the other graphics classes that draw
 * text with it.
 */
package de.selvirix.ewt.graphics;

import de.selvirix.ewt.impl.j2me.graphics.BitmapFontRenderer;
import de.selvirix.ewt.impl.j2me.graphics.LcduiFontRenderer;

import java.io.IOException;

public class Font
{
    //~ Static fields/initializers ---------------------------------------------

    public static final int FACE_SYSTEM = 0;

    /**
     * getFont(int,int,int) passes the face, style and size values unchanged to the lcdui
     * Font.getFont, so these numbers must keep the meaning that method gives them.
     */
    public static final int FACE_MONOSPACE = 32;

    public static final int FACE_PROPORTIONAL = 64;

    public static final int STYLE_PLAIN = 0;

    public static final int STYLE_BOLD = 1;

    public static final int STYLE_ITALIC = 2;

    /**
     * The style values are bit flags that combine with OR: 1|2 gives 3, which mapFontStyle turns
     * into the suffix "BI".
     */
    public static final int STYLE_BOLD_ITALIC = STYLE_BOLD | STYLE_ITALIC;

    public static final int SIZE_SMALL = 8;

    public static final int SIZE_MEDIUM = 0;

    public static final int SIZE_LARGE = 16;

    /**
     * Built during class initialization, so the lcdui default font is looked up once, when Font is
     * first used.
     */
    public static final Font DEFAULT = new Font();

    //~ Instance fields --------------------------------------------------------

    private final FontRenderer renderer;

    //~ Constructors -----------------------------------------------------------

    private Font() {
        // use lcdui font as default
        this.renderer =
            new LcduiFontRenderer(javax.microedition.lcdui.Font.getDefaultFont());
    }

    private Font(FontRenderer renderer) {
        this.renderer = renderer;
    }

    //~ Methods ----------------------------------------------------------------

    public static Font getFont(String face, int style, int size)
        throws IOException {
        // The IOException that getFont declares can only come from building the bitmap renderer;
        // the two character pairs passed here are the inclusive ranges it is given.
        FontRenderer renderer =
            new BitmapFontRenderer(face,
                                   style,
                                   size,
                                   ' ',
                                   '\u007f',  // standard ASCII
                                   '\u1780',  // first Khmer unicode character
                                   '\u17f9'); // last Khmer unicode character

        return new Font(renderer);
    }

    public static Font getFont(int face, int style, int size) {
        javax.microedition.lcdui.Font rLcdFont =
            javax.microedition.lcdui.Font.getFont(face, style, size);
        FontRenderer renderer = new LcduiFontRenderer(rLcdFont);

        return new Font(renderer);
    }

    // appends the style suffix to the font name; yields an empty string for
    // any other style
    public static String mapFontStyle(int style, String sFontName) {
        StringBuffer aFontNameBuffer = new StringBuffer(sFontName);

        // For example, ("Sans", STYLE_BOLD) gives "SansB" and ("Sans", STYLE_BOLD_ITALIC) gives
        // "SansBI". STYLE_PLAIN (0) falls to the default branch, where setLength(0) clears the
        // copied name.
        switch (style) {
            case STYLE_BOLD:
                aFontNameBuffer.append('B');
                break;

            case STYLE_ITALIC:
                aFontNameBuffer.append('I');
                break;

            case STYLE_BOLD_ITALIC:
                aFontNameBuffer.append("BI");
                break;

            default:
                aFontNameBuffer.setLength(0);
        }

        return aFontNameBuffer.toString();
    }

    @Override
    public boolean equals(Object rThat) {
        if (rThat == this) {
            return true;
        }

        // Because only the renderers are compared, fonts built by the two different getFont
        // methods can be equal if their renderers agree.
        if (rThat instanceof Font) {
            Font rOther = ((Font) rThat);

            // fonts are equal if their renderers are equal
            return this.renderer.equals(rOther.renderer);
        } else {
            return false;
        }
    }

    public final String getName() {
        return renderer.getName();
    }

    public final int getSize() {
        return renderer.getSize();
    }

    public final int getStyle() {
        return renderer.getStyle();
    }

    @Override
    public int hashCode() {
        // Uses the renderer's hash so that fonts which are equal under equals hash alike.
        return renderer.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuffer("Font[").append(renderer.getDescriptor())
               .append("]")
               .toString();
    }

    /**
     * Package-private, so that graphics classes in this package can reach the renderer's protected
     * drawing methods.
     */
    final FontRenderer getRenderer() {
        return renderer;
    }
}
