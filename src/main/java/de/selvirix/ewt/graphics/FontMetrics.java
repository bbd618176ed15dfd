/*
 * Measurements in pixels for laying out text drawn in one font.
 */
package de.selvirix.ewt.graphics;

public interface FontMetrics {
    int charWidth(char cChar);

    int getAscent();

    int getDescent();

    int getHeight();

    int getLeading();

    int stringWidth(String sText);

    int substringWidth(String sText, int nStart, int nLength);
}
