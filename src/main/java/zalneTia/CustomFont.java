package zalneTia;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap "font" of pre-rendered symbols (e.g. Khmer menu labels, which the
 * phone fonts lack): an image strip of equally wide cells side by side, one
 * cell per symbol.
 */
public class CustomFont {

	private final Image image;

	private final int charWidth;

	private CustomFont(Image image, int numCells) {
		this.image = image;
		this.charWidth = image.getWidth() / numCells;
	}

	/**
	 * Loads the image strip of a font.
	 * 
	 * @param imagePath the resource path of the image strip
	 * @param size the font size (not evaluated; the cells have the size of the image)
	 * @param style the font style (not evaluated)
	 * @param numCells the number of cells in the strip
	 * @return the font
	 */
	public static CustomFont getFont(String imagePath, int size, int style, int numCells) {
		try {
			return new CustomFont(Image.createImage(imagePath), numCells);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load font image " + imagePath);
		}
	}

	public int getCharWidth() {
		return charWidth;
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * Draws the cell of a symbol.
	 * 
	 * @param g the graphics to draw with
	 * @param index the index of the symbol's cell
	 * @param x the x position
	 * @param y the y position
	 * @param anchor the anchor of the position (Graphics.TOP | Graphics.LEFT etc.)
	 */
	public void drawSymbol(Graphics g, int index, int x, int y, int anchor) {
		g.drawRegion(image, index * charWidth, 0, charWidth, image.getHeight(),
				0, x, y, anchor);
	}
}
