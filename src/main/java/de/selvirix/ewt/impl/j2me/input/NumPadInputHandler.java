/*
 * Turns keypad presses into text for a TextComponent, in one of five input modes that the pound
 * key cycles through; the mode index is static, so all instances share it. Khmer letters take two
 * presses: the first picks a row of khmerKeyMap and shows the compose menu with a preview image,
 * and the second picks one or two characters from that row. The digit modes insert one digit per
 * press. The Latin letter modes use timed multi-tap, which replaces the last character while the
 * same key repeats. Each insertion edits a copy of the component text at the caret, writes it back
 * with the moved caret, and raises the counter label in ComposeSMS.
 */
package de.selvirix.ewt.impl.j2me.input;

import de.selvirix.ewt.component.TextComponent;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.CanvasListener;
import de.selvirix.ewt.impl.j2me.TextInputHandler;

import javax.microedition.lcdui.Canvas;

import zalneTia.ComposeSMS;

/********************************************************************
 * Custom over-ride of TextComponent input implementing numpad full keyboard
 * input. It implements input in English and Khmer.
 *
 */
public class NumPadInputHandler extends TextInputHandler implements EWTEventHandler
{
	//--------------------------------------------
	// Index of the input buttons
	//--------------------------------------------
	private static int poundKeyIndex  = 0;  //the pound key is :

	//0 -> Khmer character
	//1 -> Khmer number
	//2 -> Latin number
	//3 -> Latin lower case letter
	//4 -> Latin capital letter

	//--------------------------------------------
	// Key status for the two key Khmer character input
	//--------------------------------------------
	public static int nbKeyPressed = 0;
	/**
	 * Set by the first key of a Khmer sequence (keys 0, 5, 8 and 9 only) and read by the second
	 * key. These rows do not map one character per key, so the second key needs special handling.
	 */
	private boolean   key0Pressed  = false;
	private boolean   key5Pressed  = false;
	private boolean   key8Pressed  = false;
	private boolean   key9Pressed  = false;

	//--------------------------------------------
	// Key definition
	//--------------------------------------------
	/** Digits inserted for the keys 1 to 9 and 0 **/
	private static String khmerDigits    = new String("\u17e1\u17e2\u17e3\u17e4\u17e5\u17e6\u17e7\u17e8\u17e9\u17e0");
	/**
	 * Indexed like khmerDigits through indexKeyCode, so key 1 gives index 0 and key 0 gives the
	 * last character.
	 */
	private static String latinDigits    = new String("1234567890");

	/** Contains the key code chars corresponding which make up the behavior of the n th key press of a certain row **/
	private String currentKeyChars = "";

	/** Latin character the base character will be at the first row **/
	private static final String[] lowerCaseKeyMap = { " 0  ", ".,?!1@'-_():;&/%*#+<=>\"",
		"abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	/**
	 * Row i belongs to key i: index 0 is key 0 and index 1 is the punctuation key 1. Each
	 * multi-tap cycle ends on the key's own digit before it wraps.
	 */
	private static final String[] upperCaseKeyMap = { " 0  ", ".,?!1@'-_():;&/%*#+<=>\"",
		"ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9" };
	//Khmer character list, indexed by the first key pressed
	private static final String[] khmerKeyMap = {
		"\u17d2 ", //key 0
		"\u17c9\u17ca\u17cb\u17d4\u17d7?\u17cc\u17cd\u17cf\u17d0", //key 1
		"\u1780\u1781\u1782\u1783\u1784\u1785\u1786\u1787\u1788\u1789", //key 2
		"\u178a\u178b\u178c\u178d\u178e\u178f\u1790\u1791\u1792\u1793", //key 3
		"\u1794\u1795\u1796\u1797\u1798\u1799\u179a\u179b\u179c\u179f", //key 4
		"\u17a0\u17a1\u17a2\u17ab\u17ac", //key 5
		"\u17ad\u17ae\u17a5\u17a6\u17a7\u17aa\u17af\u17b0\u17b1\u17b3", //key 6
		"\u17b6\u17b7\u17b8\u17b9\u17ba\u17bb\u17bc\u17bd\u17be\u17bf\u17e7", //key 7
		"\u17c0\u17c1\u17c2\u17c3\u17c4\u17c5\u17bb\u17c6\u17c6\u17b6\u17c6\u17c7", //key 8
		"\u17b7\u17c7\u17b9\u17c7\u17c2\u17c7\u17bb\u17c7\u17c1\u17c7\u17c4\u17c7\u17c8" //key 9
	};

	/**
	 * Multi-tap state: the key last handled in a letter mode, the position within its row, and
	 * when it was pressed, in milliseconds.
	 */
	private int     lastKeyCode;
	private int     multiTapIndex;
	private long    lastKeyTime;
	/**
	 * True between the first and second key of a Khmer sequence while the compose menu is open.
	 */
	private boolean composeMenuShown = false;
	//--------------------------------------------
	// Getter
	//--------------------------------------------

	/***************************************
	 * Get the index of the pound button
	 *
	 * @return int the index of pound button
	 */
	public static int getIndexKeyPound() { return poundKeyIndex; }

	/***************************************
	 * Advances the index of the pound button and returns the path of the image
	 * file
	 *
	 * @return String the path of the image file
	 */
	public String setIndexKeyPound()
	{
		String path  = null;
		int    index = 0;

		// Cycles the mode 0→1→2→3→4→0. After the wrap, index stays 0, so the image path always
		// matches the new mode.
		if (poundKeyIndex < 4)
			index = ++poundKeyIndex;
		else
			poundKeyIndex = 0;

		// A pound press in the middle of a Khmer sequence drops the pending first key, closes the
		// menu and clears the preview, so the next digit starts a new sequence.
		if (composeMenuShown)
		{
			ComposeSMS.hideComposeSMSMenu();
			composeMenuShown = false;
			nbKeyPressed = 0;
			lbViewCharInKey.setImage(null);
			lbViewCharInKey.repaint();
		}

		// The image for mode n is "/font/keyPound" + n + ".png", shown in the writing-option label
		// as the current mode.
		path = "/font/keyPound" + index + ".png";
		Image  img = new Image(path);
		ComposeSMS.lbWritingOption.setImage(img);
		ComposeSMS.lbWritingOption.repaint();

		return path;
	}

	/***************************************
	 * Returns index corresponding to keycode
	 *
	 * @return int index of key code
	 */
	public int indexKeyCode(int keyCode)
	{
		// Maps keys 1..9 to 0..8 and key 0 to 9, following the keypad layout rather than the digit
		// value; any other key gives -1.
		int index = -1;
		switch (keyCode)
		{
			case Canvas.KEY_NUM1 :
			{
				index = 0;
				break;
			}
			case Canvas.KEY_NUM2 :
			{
				index = 1;
				break;
			}
			case Canvas.KEY_NUM3 :
			{
				index = 2;
				break;
			}
			case Canvas.KEY_NUM4 :
			{
				index = 3;
				break;
			}
			case Canvas.KEY_NUM5 :
			{
				index = 4;
				break;
			}
			case Canvas.KEY_NUM6 :
			{
				index = 5;
				break;
			}
			case Canvas.KEY_NUM7 :
			{
				index = 6;
				break;
			}
			case Canvas.KEY_NUM8 :
			{
				index = 7;
				break;
			}
			case Canvas.KEY_NUM9 :
			{
				index = 8;
				break;
			}
			case Canvas.KEY_NUM0 :
			{
				index = 9;
				break;
			}

			default :
				// other key codes map to -1
				break;
		}

		return index;
	}

	/********************************************************************
	 * Inserts the character for a key press according to the current input
	 * mode selected with the pound key.
	 */
	public boolean handleKeyPress(
		final TextComponent component,
		final int	   keyCode,
		final int	   action)
	{
		char			 newChar      = 0;  // character to be put in the text area
		// Works on a copy of the text. The component is only updated when a character was actually
		// produced.
		StringBuffer	 editable     = new StringBuffer(component.getText());
		int				 caretPos     = component.getCaretPosition();
		// Window in milliseconds within which a repeat of the same key cycles to the next
		// character instead of inserting a new one.
		final int		 EACH_KEY     = 1500;

		//traitement du key pound
		if ((keyCode == Canvas.KEY_POUND) &&
			(action != CanvasListener.KEY_RELEASED))
		{
			// The mode advances before dispatch, so this same pound event is handled under the new
			// mode. Pound is not a digit, so no character results.
			setIndexKeyPound();
		}

		// Count to show after one inserted character. The label must hold a decimal integer, or
		// Integer.parseInt throws NumberFormatException. Two-character inserts show nbChar + 1.
		int nbChar    = Integer.parseInt(ComposeSMS.lbCountChar.getText()) +
						1;
		int keysIndex = poundKeyIndex;

		// The star key produces nothing in any mode and falls through to return false.
		if (keyCode != Canvas.KEY_STAR) // '*'
		{
			switch (keysIndex)
			{
				case 0 : //Khmer characters
				{
					if ((keyCode >= Canvas.KEY_NUM0) &&
						(keyCode <= Canvas.KEY_NUM9))
					{
						if (action != CanvasListener.KEY_RELEASED)
						{
							nbKeyPressed++;

							// nbKeyPressed counts presses within a Khmer sequence. It goes back to
							// 0 after the second key or a pound press, so it alternates between 1
							// and 2.
							switch (nbKeyPressed)
							{
								case 1 :

									if ((keyCode >= Canvas.KEY_NUM0) &&
										(keyCode <= Canvas.KEY_NUM9))
									{
										ComposeSMS.showComposeSMSMenu();
										composeMenuShown = true;
										// a new sequence starts with no key pending, also after Cancel or pound
										key0Pressed = key5Pressed = key8Pressed = key9Pressed = false;

										String key = "";

										if (keyCode == Canvas.KEY_NUM1)
										{
											key = "/font/key1.png";
										}


										else if (keyCode == Canvas.KEY_NUM2)
										{
											key = "/font/key2.png";
										}


										else if (keyCode == Canvas.KEY_NUM3)
										{
											key = "/font/key3.png";
										}


										else if (keyCode == Canvas.KEY_NUM4)
										{
											key = "/font/key4.png";
										}


										else if (keyCode == Canvas.KEY_NUM5)
										{
											key         = "/font/key5.png";
											key5Pressed = true;
										}


										else if (keyCode == Canvas.KEY_NUM6)
										{
											key = "/font/key6.png";
										}


										else if (keyCode == Canvas.KEY_NUM7)
										{
											key = "/font/key7.png";
										}


										else if (keyCode == Canvas.KEY_NUM8)
										{
											key         = "/font/key8.png";
											key8Pressed = true;
										}


										else if (keyCode == Canvas.KEY_NUM9)
										{
											key         = "/font/key9.png";
											key9Pressed = true;
										}


										else if (keyCode == Canvas.KEY_NUM0)
										{
											key         = "/font/key0.png";
											key0Pressed = true;
										}

										// KEY_NUM0..KEY_NUM9 are consecutive codes, so this
										// indexes by digit value: key 0 gives row 0. The second
										// key uses indexKeyCode instead. For example, first key 2
										// and then key 3 give index 2, which is the third
										// character of the key 2 row.
										currentKeyChars = khmerKeyMap[keyCode -
																	  Canvas.KEY_NUM0];

										Image img = new Image(key);
										lbViewCharInKey.setImage(img);
										lbViewCharInKey.repaint();
									}

									break;

								case 2 : {
									ComposeSMS.hideComposeSMSMenu();
									composeMenuShown = false;

									int indexKeyCode = indexKeyCode(keyCode);

									// The key 5 row has only five characters, so only second keys
									// 1 to 5 (indices 0..4) insert. Any other key ends the
									// sequence without changing the text.
									if (key5Pressed)
									{
										if ((indexKeyCode >= 0) &&
											(indexKeyCode <= 4))
										{
											newChar = currentKeyChars.charAt(indexKeyCode);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" + nbChar);
										}

										key5Pressed = false;
									}
									else if (key8Pressed)
									{
										// Key 7 (index 6) inserts the pair at 6 and 7, and key 9
										// (index 8) inserts the pair at 9 and 10. Key 8 inserts
										// character 8 and key 0 inserts character 11. Every other
										// key maps directly to its index.
										if (indexKeyCode == 6)
										{
											editable.insert(caretPos,
															currentKeyChars.charAt(indexKeyCode));
											// Moves the caret past the first character of the
											// pair. The shared caretPos++ after the branches then
											// places it after the second character.
											caretPos++;
											newChar =
												currentKeyChars.charAt(indexKeyCode +
																	   1);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" +
																		   (nbChar +
																			1));
										}
										else if (indexKeyCode == 7)
										{
											newChar = currentKeyChars.charAt(indexKeyCode +
																			 1);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" +
																		   nbChar);
										}
										else if (indexKeyCode == 8)
										{
											editable.insert(caretPos,
															currentKeyChars.charAt(9));
											caretPos++;
											newChar = currentKeyChars.charAt(10);
											editable.insert(caretPos, newChar);
											key8Pressed = false;
											ComposeSMS.lbCountChar.setText("" +
																		   (nbChar +
																			1));
										}
										else if (indexKeyCode == 9)
										{
											newChar = currentKeyChars.charAt(11);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" +
																		   nbChar);
										}
										else
										{
											newChar = currentKeyChars.charAt(indexKeyCode);
											editable.insert(caretPos, newChar);
											key8Pressed = false;
											ComposeSMS.lbCountChar.setText("" +
																		   nbChar);
										}
									}
									else if (key9Pressed)
									{
										// Keys 1..6 (indices 0..5) are doubled to 0, 2, 4, 6, 8 or
										// 10 to select a two-character pair. For example, key 3
										// gives index 2, which becomes 4, so characters 4 and 5
										// are inserted. Key 7 inserts the single character 12.
										if ((keyCode >= Canvas.KEY_NUM1) &&
											(keyCode <= Canvas.KEY_NUM6))
										{
											if (indexKeyCode == 1)
											{
												indexKeyCode = 2;
											}
											else if (indexKeyCode == 2)
											{
												indexKeyCode = 4;
											}
											else if (indexKeyCode == 3)
											{
												indexKeyCode = 6;
											}
											else if (indexKeyCode == 4)
											{
												indexKeyCode = 8;
											}
											else if (indexKeyCode == 5)
											{
												indexKeyCode = 10;
											}

											editable.insert(caretPos,
															currentKeyChars.charAt(indexKeyCode));
											caretPos++;
											newChar =
												currentKeyChars.charAt(indexKeyCode +
																	   1);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" +
																		   (nbChar +
																			1));
											key9Pressed = false;
										}
										else if (keyCode == Canvas.KEY_NUM7)
										{
											newChar = currentKeyChars.charAt(12);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" +
																		   nbChar);
											key9Pressed = false;
										}
									}
									else if (key0Pressed)
									{
										// Only second keys 1 and 2 insert from the two-character
										// key 0 row. Other keys end the sequence with no text
										// change.
										if (keyCode == Canvas.KEY_NUM1)
										{
											newChar = currentKeyChars.charAt(0);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" +
																		   nbChar);
										}
										else if (keyCode == Canvas.KEY_NUM2)
										{
											newChar = currentKeyChars.charAt(1);
											editable.insert(caretPos, newChar);
											ComposeSMS.lbCountChar.setText("" +
																		   nbChar);
										}

										key0Pressed = false;
									}
									else
									{
										newChar = currentKeyChars.charAt(indexKeyCode);
										editable.insert(caretPos, newChar);
										ComposeSMS.lbCountChar.setText("" +
																	   nbChar);
									}

									// Completes the sequence: resets the press counter and clears
									// the preview. This runs even when the second key inserted
									// nothing.
									caretPos++;
									nbKeyPressed = 0;
									lbViewCharInKey.setImage(null);
									lbViewCharInKey.repaint();

									break;
								}
							}
						}

						// newChar stays 0 when nothing was inserted: on a release, or when the
						// second key has no mapping.
						if (newChar != 0)
						{
							component.setText(editable.toString());
							component.setCaretPosition(caretPos);

							return true;
						}
					}

					return false;
				}

				case 1 : //Khmer number.
				{
					if (composeMenuShown)
					{
						ComposeSMS.hideComposeSMSMenu();
					}

					if ((keyCode >= Canvas.KEY_NUM0) &&
						(keyCode <= Canvas.KEY_NUM9))
					{
						// Digits are inserted on press and repeat but not on release. The pound
						// test cannot be true here, since pound is outside the digit range.
						if ((action != CanvasListener.KEY_RELEASED) &&
							(keyCode != Canvas.KEY_POUND))
						{
							int indexKeyCode = indexKeyCode(keyCode);
							newChar = khmerDigits.charAt(indexKeyCode);

							editable.insert(caretPos, newChar);
							ComposeSMS.lbCountChar.setText("" + nbChar);
							ComposeSMS.lbCountChar.repaint();
						}

						// Runs on release as well, but the caret is only written back when a digit
						// was inserted.
						caretPos++;

						if (newChar != 0)
						{
							component.setText(editable.toString());
							component.setCaretPosition(caretPos);

							return true;
						}

						return false;
					}

					// other keys fall through to the following input modes
				}

				case 2 : //Latin number.
				{
					if (composeMenuShown)
					{
						ComposeSMS.hideComposeSMSMenu();
					}

					if ((keyCode >= Canvas.KEY_NUM0) &&
						(keyCode <= Canvas.KEY_NUM9))
					{
						if ((action != CanvasListener.KEY_RELEASED) &&
							(keyCode != Canvas.KEY_POUND))
						{
							int indexKeyCode = indexKeyCode(keyCode);

							newChar = latinDigits.charAt(indexKeyCode);

							editable.insert(caretPos, newChar);
							ComposeSMS.lbCountChar.setText("" + nbChar);
							ComposeSMS.lbCountChar.repaint();
						}

						caretPos++;

						if (newChar != 0)
						{
							component.setText(editable.toString());
							component.setCaretPosition(caretPos);

							return true;
						}

						return false;
					}

					// other keys fall through to the lower case multi tap input
				}

				// Multi tap English
				case 4 : //Capital letter
				case 3 : {
					boolean uc         = keysIndex == 4;
					// Letters are produced on repeat or release, not on the initial press, so each
					// physical key press yields one character.
					boolean isMultiTap =
						(action == CanvasListener.KEY_REPEATED) ||
						(action == CanvasListener.KEY_RELEASED);

					if (!uc && composeMenuShown)
					{
						ComposeSMS.hideComposeSMSMenu();
					}

					// No letter input while the superclass reports selection mode.
					if (isMultiTap && !isSelectionMode())
					{
						if (uc && composeMenuShown)
						{
							ComposeSMS.hideComposeSMSMenu();
						}

						long curKeyTime = System.currentTimeMillis();
						long duration   = curKeyTime - lastKeyTime;

						if ((keyCode >= Canvas.KEY_NUM0) &&
							(keyCode <= Canvas.KEY_NUM9))
						{
							String keys = uc
										  ? upperCaseKeyMap[keyCode -
											Canvas.KEY_NUM0]
										  : lowerCaseKeyMap[keyCode -
											Canvas.KEY_NUM0];

							// Example: three taps of key 2 within 1500 ms each give 'a', then
							// replace it with 'b', then with 'c'. A fifth tap wraps past '2' back
							// to 'a'.
							if ((keyCode == lastKeyCode) &&
								(duration < EACH_KEY))
							{
								// same as last key, advance to next character
								multiTapIndex++;

								if (multiTapIndex >= keys.length())
								{
									multiTapIndex = 0;
								}

								newChar = keys.charAt(multiTapIndex);
								// Overwrites the character inserted by the earlier tap. This
								// relies on the caret not having moved since; handleNavigation
								// resets the multi-tap state for that reason.
								editable.setCharAt(caretPos - 1, newChar);
							}
							else
							{
								// not same as last key, insert first character
								resetMultiTap();
								newChar = keys.charAt(0);
								editable.insert(caretPos, newChar);
								caretPos++;
								ComposeSMS.lbCountChar.setText("" + nbChar);
								ComposeSMS.lbCountChar.repaint();
							}
						}

						// Also recorded for non-digit keys, so any other key between two taps of
						// the same key starts a new character.
						lastKeyCode = keyCode;
						lastKeyTime = curKeyTime;

						if (newChar != 0)
						{
							component.setText(editable.toString());
							component.setCaretPosition(caretPos);

							return true;
						}
					}

					return false;
				}

				default :
					break;
			}
		}

		return false;
	}

	/********************************************************************
	 * Resets the multi tap state before handling the navigation.
	 */
	public boolean handleNavigation(
		TextComponent component,
		int			  keyCode,
		int			  action)
	{
		// Clearing the multi-tap state means the next digit after moving the caret inserts a new
		// character instead of overwriting the one before the caret.
		resetMultiTap();

		return super.handleNavigation(component, keyCode, action);
	}

	/********************************************************************
	 * Always allows the input.
	 */
	protected boolean initInput(TextComponent component) { return true; }

	/********************************************************************
	 * Resets the state of the multi tap input.
	 */
	private void resetMultiTap()
	{
		// Key code 0 matches no numeric key, so the next press is always treated as a new key.
		lastKeyCode   = 0;
		multiTapIndex = 0;
		lastKeyTime   = 0;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public void handleEvent(EWTEvent event)
	{
	}
}
