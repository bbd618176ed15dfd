package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.component.Label;
import de.selvirix.ewt.component.TextComponent;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.graphics.GraphicsContext.CharacterLocation;
import de.selvirix.j2me.util.IntArray;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

/********************************************************************
 * Handler for text input on J2ME EWT platforms.
 *
 */
public abstract class TextInputHandler
{
	//~ Static fields/initializers ---------------------------------------------

	/***/
	public static Label lbViewCharInKey = null;

	static
	{
		// these menu items are created but not referenced
		new MenuItem("$Delete", Command.EXIT, 1);
		new MenuItem("$Ok", Command.OK, 2);
		new MenuItem("$Cancel", Command.ITEM, 3);
		new MenuItem("$Select", Command.ITEM, 4);
		new MenuItem("$Cut", Command.ITEM, 5);
		new MenuItem("$Copy", Command.ITEM, 6);
		new MenuItem("$Paste", Command.ITEM, 7);
	}

	/***/
	public static final MenuItem aBackMI = new MenuItem("Back", Command.BACK, 3);

	/***/
	public static final MenuItem aCancMI = new MenuItem("Cancel", Command.CANCEL, 1);

	/***/
	public static final MenuItem aDelMI = new MenuItem("Delete", Command.CANCEL, 2);

	/***/
	public static final MenuItem aContMI = new MenuItem("Continue", Command.OK, 2);

	//~ Methods ----------------------------------------------------------------

	/***********************************
	 * Handles a key press event.
	 *
	 * @param  c        The component for which the event occurred
	 * @param  nKeyCode The key code (j2me.Canvas.KEY_...)
	 * @param  nAction  The action type (j2me.Canvas.KEY_PRESSED, ...)
	 *
	 * @return TRUE if the event was handled, FALSE if it should be forwarded to
	 *         other handlers
	 */
	public boolean handleKeyPress(TextComponent c, int nKeyCode, int nAction)
	{
		// By default no key is handled, so every key is forwarded to other handlers.
		return false;
	}

	/***********************************
	 * Handles a keypress option that changes the cursor position.
	 *
	 * @param  tc      The component for which the event occurred
	 * @param  nKey    The game key code corresponding to the key code (e.g. KEY_LEFT,
	 *                 KEY_RIGHT, etc...)
	 * @param  nAction The action type (j2me.Canvas.KEY_PRESSED,
	 *                 KEY_REPEATED...)
	 *
	 * @return TRUE if the event was handled
	 */
	public boolean handleNavigation(TextComponent tc, int nKey, int nAction)
	{
		boolean bRet = false;

		// Only release and repeat move the caret, so a single press moves once and a held key
		// keeps moving.
		if ((nAction == CanvasListener.KEY_RELEASED) ||
			(nAction == CanvasListener.KEY_REPEATED))
		{
			// Get the current text and cursor position
			String     sText     = tc.getText();
			int        nCurrPos = tc.getCaretPosition();
			int        nNewPos = nCurrPos;
			// Inclusive end indexes of the KCC units. The searches below assume they ascend, and
			// the caret always jumps whole units.
			IntArray   aEndIndexKCC =
				tc.getEndIndexKCC();
			int        nKCCCount = aEndIndexKCC.getSize(); 
			int        nIndex = 0;

			// left
			if (nKey == Canvas.LEFT)
			{
				// Finds the unit holding the character before the caret, falling back to the last
				// unit. Example: ends {1,4,6}, caret 5 gives index 1, so the caret goes to 1+1 =
				// 2.
				if (nCurrPos > 0)
				{
					// Calculate previous position
					nNewPos--;
					while (nIndex < nKCCCount)
					{
						if (nNewPos <= aEndIndexKCC.get(nIndex))
						{
							break;
						}
						nIndex = nIndex + 1;
					}
					if (nIndex == nKCCCount)
					{
						nIndex = nIndex - 1;
					}
				}

				// With the caret at 0, nIndex stays 0 and the caret remains at 0.
				if (nIndex > 0)
				{
					nNewPos = aEndIndexKCC.get(nIndex - 1) + 1;
				}
				else	//case of first character of text
				{
					nNewPos = 0;
				}
				bRet    = true;
				System.out.println("------LEFT-------");
				System.out.println("nCaretPosition = "+nNewPos);
				
			}
			// right
			else if (nKey == Canvas.RIGHT)
			{
				// Calculate next position
				if (nCurrPos < sText.length())
				{
					// Finds the unit holding the character at the caret and moves past its end.
					// Example: ends {1,4,6}, caret 2 gives 5. At the end of the text the caret
					// stays put.
					while (nIndex < nKCCCount)
					{
						if (nCurrPos <= aEndIndexKCC.get(nIndex))
						{
							break;
						}
						nIndex = nIndex + 1;
					}
					if (nIndex == nKCCCount)
					{
						nIndex = nIndex - 1;
					}
					nNewPos = aEndIndexKCC.get(nIndex) + 1;
				}
				bRet    = true;
				System.out.println("------RIGHT-------");
				System.out.println("nCaretPosition = "+nNewPos);
			}
			// up or down
			else if ((nKey == Canvas.UP) || (nKey == Canvas.DOWN))
			{
				// Current row and current column
				int currentRow = 0;
				int currentColumn;

				//line numbers of this table 
				int rowMax =  tc.getNumTextLine();
				IntArray rowPosition = tc.getLineEnds();

				// Row is the number of line ends at or before the caret. Example: line ends
				// {10,25}, caret 12 gives row 1 and column 12-10 = 2.
				while(currentRow < rowMax)
				{
					if(nCurrPos >= rowPosition.get(currentRow))
					{
						currentRow = currentRow + 1;
						System.out.println(currentRow);
					}else
					{
						break;
					}
				}
				
				// A caret at or past the last line end is treated as being on the last line.
				if(currentRow == rowMax)
				{
					currentRow = currentRow - 1;
				}
				
				currentColumn = nCurrPos;
				if(currentRow > 0)
				{
					currentColumn = nCurrPos - rowPosition.get(currentRow-1);
				}
				
				if(nKey == Canvas.UP)
				{
					System.out.println("------UP-------");
					if(currentRow > 0) //line number is not zero
					{
						if(currentRow == 1) //Case of second line from the top
						{
							// The first line starts at offset 0, so the column is the target
							// offset itself.
							nNewPos = currentColumn;
							// Calculate previous and current position
							if(nNewPos > 0)
							{
								nNewPos = nNewPos - 1;
								while (nIndex < nKCCCount)
								{
									if (nNewPos <= aEndIndexKCC.get(nIndex))
									{
										break;
									}
									nIndex = nIndex + 1;
								}
								if (nIndex == nKCCCount)
								{
									nIndex = nIndex - 1;
								}
							}

							// Snaps to the start of the unit found.
							if (nNewPos > 0)
							{
								nNewPos = nIndex > 0 ? aEndIndexKCC.get(nIndex - 1) + 1 : 0;
							}

							// Clamps to the last character of the first line so the caret cannot
							// stay in the current line.
							if(nNewPos > rowPosition.get(0)-1)
							{
								nNewPos = rowPosition.get(0)-1;
							}
						}else
						{
							//Calculate the nNewPos index to which the column moves to the previous line
							nNewPos = rowPosition.get(currentRow-2) + currentColumn;

							// Calculate previous and current position
							if(currentColumn != 0)
							{
								if(nNewPos > 0)
								{
									nNewPos = nNewPos - 1;
									while (nIndex < nKCCCount)
									{
										if (nNewPos <= aEndIndexKCC.get(nIndex))
										{
											break;
										}
										nIndex = nIndex + 1;
									}
									if (nIndex == nKCCCount)
									{
										nIndex = nIndex - 1;
									}
								}
								if (nNewPos > 0)
								{
									nNewPos = aEndIndexKCC.get(nIndex - 1) + 1;
								}
							}

							// Keeps the caret inside the previous line.
							if(nNewPos > rowPosition.get(currentRow-1)-1)
							{
								nNewPos = rowPosition.get(currentRow-1)-1;
							}	
						}
						System.out.println("nCaretPosition = "+nNewPos);

					}
					bRet = true;
				}else if (nKey == Canvas.DOWN)
				{	
					System.out.println("------Down------");
					if(currentRow < rowMax) 
					{
						//Calculate the nNewPos index to which the column moves to the next line
						nNewPos = rowPosition.get(currentRow) + currentColumn;

						System.out.println("old : "+nNewPos);
						// Calculate next position
						if(currentColumn > 0)
						{
							while (nIndex < nKCCCount)
							{
								if (nNewPos <= aEndIndexKCC.get(nIndex))
								{
									break;
								}
								nIndex = nIndex + 1;
							}
							if (nIndex == nKCCCount)
							{
								nIndex = nIndex - 1;
							}
							nNewPos = aEndIndexKCC.get(nIndex) + 1;
						}
						// Clamps to the end of the next line, but only while further lines follow
						// it.
						if(currentRow < rowMax - 2 && nNewPos > rowPosition.get(currentRow+1)-1)
						{
							nNewPos = rowPosition.get(currentRow+1)-1;
						}
						// The caret never goes past the end of the text.
						if(nNewPos > sText.length())
						{
							nNewPos = sText.length();
						}

						System.out.println("nCaretPosition = "+nNewPos);
					}
					bRet = true;
				}
			}
			// The caret is set only when it actually moves, yet all four directions report the key
			// as handled.
			if (nNewPos != nCurrPos)
			{
				tc.setCaretPosition(nNewPos);
			}
		}

		return bRet;
	}

	/***********************************
	 * Handles a selection event.
	 *
	 * @param tc           The component for which the event occurred
	 * @param nX           The x coordinate or MIN_VALUE if a non-pointer event
	 * @param nY           The y coordinate or MIN_VALUE if a non-pointer event
	 * @param nEventType   Event type of view
	 */
	public void handleSelection(
		TextComponent tc,
		int			  nX,
		int			  nY,
		int			  nEventType)
	{
		boolean bRedraw = false;
		boolean bAction = false;

		// All other event types are ignored.
		if (nEventType == 3)
		{
			// The first selection starts input. If initInput declines, an action is fired instead.
			if (!tc.isSelected())
			{
				// Determine if we'll switch input mode or fire action
				if (initInput(tc))
				{
					bRedraw = true;
				}
				else
				{
					bAction = true;
				}
			}
			else if (nX == Integer.MIN_VALUE)
			{
				stopInput(tc);
				bRedraw = true;
				bAction = true;
			}

			// A pointer selection places the caret at the tapped character.
			if (nX != Integer.MIN_VALUE && tc.isSelected())
			{
				// Calculate caret position from x screen coord
				Object  oElement;
				boolean repaint = false;
				oElement =
					tc.getSkin().locateElement(
						tc,
						tc.getScreenBounds(),
						nX,
						nY);
				if (oElement instanceof CharacterLocation)
				{
					CharacterLocation cl = (CharacterLocation)oElement;
					int               nPos = cl.getCharIndex();

					// A tap on the right half of a character puts the caret after it. Example:
					// x=20, w=8, so a tap at x>=24 gives index+1.
					if (nX >= (cl.x + (cl.w / 2)))
					{
						nPos++;
					}

					tc.setCaretPosition(nPos);
					repaint = true;
				}
				if (repaint)
				{
					bRedraw = true;
				}
			}
			if (bRedraw)
			{
				tc.repaint();
			}

			// Actions are fired only for editable components.
			if (bAction && tc.isEditable())
			{
				tc.fireEvent(EventType.ACTION);
			}
		}
	}

	/***********************************
	 * Returns whether this input handler is used to select text.
	 *
	 * @return TRUE for selecting text, FALSE for editing it
	 */
	public final boolean isSelectionMode()
	{
		return false;
	}

	/***********************************
	 * Stops an input operation.
	 *
	 * @param tc The text component
	 */
	public void stopInput(TextComponent tc)
	{
	}

	/***********************************
	 * Initializes an input operation.
	 *
	 * @param  tc The text component
	 *
	 * @return TRUE if the input has been initialized, FALSE to fire an action
	 *         event instead
	 */
	protected abstract boolean initInput(TextComponent tc);

	/***********************************
	 * Sets the label that is stored in {@link #lbViewCharInKey}.
	 *
	 * @param lbViewCharInKey The label
	 */
	public void setKeyShow(Label lbViewCharInKey)
	{
		// The field is static, so all handlers share this label.
		TextInputHandler.lbViewCharInKey = lbViewCharInKey;
	}
}
