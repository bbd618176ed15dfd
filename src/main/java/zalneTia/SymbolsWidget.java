package zalneTia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SymbolsWidget extends AbstractCanvasWidget
{

	/**
	 * Constructor: Symbols.
	 */
	public SymbolsWidget(int iWidth, int iHeight, int iWidthIcon,
			int iHeightIcon, int iNumSymbols, String symbolSet,
			int iNumCells)
	{

		super(iWidth, iHeight, iWidthIcon, iHeightIcon, iNumSymbols,
				symbolSet, iNumCells);
	}

	/**
	 * keyPressed.
	 * 
	 * @param iKey
	 *            int
	 */
	public void keyPressed(int iKey)
	{
		switch (iKey)
		{
		case Canvas.UP: // one row up
			// Rows are 8 symbols wide, so a row step moves 8.
			moveSelection(-8);
			break;
		case Canvas.LEFT: // one symbol left
			moveSelection(-1);
			break;
		case Canvas.RIGHT: // one symbol right
			moveSelection(+1);
			break;
		case Canvas.DOWN: // one row down
			moveSelection(+8);
			break;
		}
	}

	/**
	 * moveSelection.
	 * 
	 * @param iRowCol
	 *            int
	 */
	final void moveSelection(int iRowCol)
	{
		// Moves out of range are dropped, with two wrap cases: one past the end jumps back 8, and
		// one before the start jumps to 7. For example, with 20 items, RIGHT from 19 gives 12.
		int iSelection = selectedIndex + iRowCol;

		// 8 symbols per row
		if ((iSelection >= 0) && (iSelection < itemCount))
		{
			selectedIndex = iSelection;
		}
		else if (iSelection == itemCount)
		{
			selectedIndex = iSelection - 8;
		}
		else if (iSelection == -1)
		{
			selectedIndex = iSelection + 8;
		}

	}

	/**
	 * paint.
	 * 
	 * @param g
	 *            Graphics
	 */
	public void paint(Graphics g)
	{
		int iColor = 0xffffff;

		// Fill in a white background
		g.setColor(iColor);
		g.fillRect(0, 0, width, height);

		// Paint the icons: Translate to a local coordinate system without
		// scaling
		g.translate(0, rowHeight / 2);
		iColor = 0xff;
		g.setColor(iColor);
		iColor = 0x000000;
		g.setColor(iColor);

		int iID = selectedIndex; // Selected Item

		int i = 0;
		while (i < itemCount)
		{
			// Column and row in the 8-wide grid; for example, item 10 is column 2, row 1.
			int iX = i % 8;
			int iY = i / 8;

			// Cells are x wide and rowHeight high with a 1-pixel gap, and the symbol is inset by
			// CustomPadding.
			int iItemX = (1 + (iX * (x + 1))) + CustomPadding;
			int iItemY = (1 + (iY * (rowHeight + 1))) + CustomPadding;

			if (i == iID)
			{
				// Paint the selection frame
				iColor = selectedBgColor;
				g.setColor(iColor);
				// The frame covers the whole cell without the padding inset.
				g.fillRect(1 + (iX * (x + 1)), 1 + (iY * (rowHeight + 1)), x, rowHeight);

				// Paint the selected character inverted
				iColor = selectedForeColor;
				g.setColor(iColor);
			}

			// Paint the icon

			customFont.drawSymbol(g, i, iItemX, iItemY, Graphics.TOP | Graphics.LEFT);

			if (i == iID)
			{

				// Change back to black for the following items when the current
				// item was painted inverted
				iColor = 0x000000; // 255:BLUE, 0:BLACK , 16777215:WHITE
				g.setColor(iColor);

			}

			i++;
		}
		// Undoes the half-row shift applied before the loop, so later drawing is not offset.
		g.translate(0, -rowHeight / 2);
	}

}
