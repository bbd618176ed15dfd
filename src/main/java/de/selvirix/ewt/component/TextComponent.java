package de.selvirix.ewt.component;

import de.selvirix.ewt.EWT;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.TextInputHandler;
import de.selvirix.ewt.property.TextAttribute;
import de.selvirix.j2me.util.IntArray;

/**
 * Editing state is a caret and a selection anchor. The selected range runs from the smaller to the
 * larger of the two, and equal values mean no selection. text starts as null, so methods that read
 * its length need setText to have run first.
 */
public abstract class TextComponent extends AbstractComponent
	implements TextAttribute
{

	private int	   caretPosition;
	private int	   selectionAnchor;
	private String  text;
	
	private int	   numTextLine;
	private IntArray lineEnds;
	/**
	 * Holds one entry per line end: the index in endIndexKCC of the cluster that holds that line
	 * end.
	 */
	private int[]	  lineEndsAsKCC;
	
	/**
	 * Holds the index of the last char of each cluster, in ascending order. Only setEndIndexKCC
	 * rebuilds it, so it no longer matches after the text changes until that method runs again.
	 */
	private IntArray endIndexKCC;
	/**
	 * Fetched once per instance when the field is initialized.
	 */
	private TextInputHandler inputHandler =
		(TextInputHandler)EWT.getDefaultProperty(TextInputHandler.class);

	public TextComponent()
	{
		changeStyle(FOCUSABLE, true);
		changeStyle(EDITABLE, true); // editable by default
	}

	/**
	 * Deletes the currently selected text.
	 */
	public void deleteSelectedText()
	{
		// The text is replaced directly, not through setText, so no VALUE_CHANGED event fires and
		// the cluster ends are not rebuilt.
		StringBuffer buffer = new StringBuffer(text);

		// The start is read before the text shrinks, because it becomes the new caret.
		int selectionStart = getSelectionStart();

		buffer.delete(selectionStart, getSelectionEnd());
		text = buffer.toString();

		// This must follow the text update, since setCaretPosition checks against the new length.
		// It collapses the selection to its former start.
		setCaretPosition(selectionStart);
	}

	/**
	 * @return	Returns the caretPosition.
	 */
	public final int getCaretPosition()
	{
		return caretPosition;
	}
	
	/**
	 * @return	Returns the numTextLine.
	 */
	public final int getNumTextLine()
	{
		return numTextLine;
	}
	
	/**
	 * @param	numTextLine	The numTextLine to set.
	 */
	public void setNumTextLine(int numTextLine)
	{
		this.numTextLine = numTextLine;
	}

	/**
	 * @return	Returns the lineEnds.
	 */
	public final IntArray getLineEnds()
	{
		return lineEnds;
	}

	/**
	 * @param	lineEnds	The lineEnds to set.
	 */
	public void setLineEnds(IntArray lineEnds)
	{
		this.lineEnds = lineEnds;
	}

	
	/**
	 * Maps the given line end indices to the indices of the Khmer character
	 * clusters that contain them.
	 */
	public void setLineEndsAsKCC(IntArray lineEnds)
	{
		// setEndIndexKCC must have run first. Both lists must be ascending, since i only moves
		// forward. Each line end maps to the first cluster whose end index is not below it.
		// Example: cluster ends [1, 2, 5] and line ends [2, 5] give [1, 2].
		int i=0;
		lineEndsAsKCC = new int [lineEnds.getSize()];
		int j=0;
		if(endIndexKCC.getSize()>0)
		{
			while(j<lineEnds.getSize())
			{
				while(lineEnds.get(j)>endIndexKCC.get(i))
				{
					i++;
				}
				lineEndsAsKCC[j] = i;
				j++;
			}
		}
		else
		lineEndsAsKCC[0] = 0; //if no cluster is found, lineEndsAsKCC is set to zero
	}
	
	
	/**
	 * @return	The line ends as cluster indices.
	 */
	public final int[] getLineEndsAsKCC()
	{
		// Returns the field array itself, so changes made by the caller show up here.
		return lineEndsAsKCC;
	}
	
	
	/**
	 * @return	The currently selected text.
	 */
	public String getSelectedText()
	{
		return text.substring(getSelectionStart(), getSelectionEnd());
	}

	/**
	 * Returns the end index of the selection in the component's text.
	 *
	 * @return	The end index of the current selection
	 */
	public final int getSelectionEnd()
	{
		// The end is the larger of anchor and caret, whichever side the selection was dragged to.
		if (selectionAnchor > caretPosition)
		{
			return selectionAnchor;
		}
		else
		{
			return caretPosition;
		}
	}

	/**
	 * Returns the start index of the selection in the component's text.
	 *
	 * @return	The start index of the current selection
	 */
	public final int getSelectionStart()
	{
		if (caretPosition < selectionAnchor)
		{
			return caretPosition;
		}
		else
		{
			return selectionAnchor;
		}
	}

	/**
	 * @return	The text of this control
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * Checks whether during text selection a selection area has been drawn.
	 * This is the case if the selection anchor point is different from the
	 * current visual caret position.
	 *
	 * @return	TRUE if the selection area has been redefined; FALSE if there is
	 *		no (or no visible) selection.
	 */
	public final boolean hasSelection()
	{
		return caretPosition != selectionAnchor;
	}

	/**
	 * @see	TextAttribute#isEditable()
	 */
	public boolean isEditable()
	{
		return hasStyle(EDITABLE);
	}

	/**
	 * Redefines the selection area during a pointer-based selection. The
	 * current insertion point is used as the anchor of the new selection. Only
	 * the visual caret position will be changed.
	 *
	 * @param	position The end position of the new selection
	 */
	public void selectFromCaretPosition(int position)
	{
		// Only the caret moves. The anchor stays put, so the selection grows or shrinks from it.
		// Unchanged or out-of-range positions are ignored without error.
		if (position != caretPosition &&
			position >= 0 &&
			position <= text.length())
		{
			caretPosition = position;
		}
	}

	/**
	 * Sets the index of the text insertion point in the component's text.
	 * This is the index at which characters will be inserted when there is no
	 * text selection range.
	 *
	 * @param	position The index of the insertion position
	 */
	public void setCaretPosition(int position)
	{
		// Out-of-range positions are ignored without error. Moving the anchor as well collapses
		// any selection.
		if (position >= 0 && position <= text.length())
		{
			caretPosition = position;
			selectionAnchor = caretPosition;
		}
	}

	/**
	 * @see	TextAttribute#setEditable()
	 */
	public final void setEditable(boolean editable)
	{
		changeStyle(EDITABLE, editable);
	}

	/**
	 * Sets the text of this control. This method will do nothing if the given
	 * text is equals to the internal text.
	 *
	 * <p>If the caret position is larger than the text length the caret will
	 * be adjusted to the new text length (normally to the end).</p>
	 *
	 * <p>If the text has actually been changed a {@link
	 * EventType#VALUE_CHANGED VALUE_CHANGED} event will be generated.</p>
	 *
	 * @param	text The new text of this control
	 */
	public void setText(String text)
	{
		// Null or equal text is ignored and fires no event.
		if (text != null && !text.equals(this.text))
		{
			this.text = text;
			
			// If the caret is past the new end, caret and anchor both move to the end. Otherwise
			// only an anchor past the end is clamped, and the caret keeps its place.
			if (caretPosition > text.length())
			{
				setCaretPosition(text.length());
			}
			else if (selectionAnchor > text.length())
			{
				selectionAnchor = text.length();
			}

			fireEvent(EventType.VALUE_CHANGED);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void setFocus(boolean focussed)
	{
		// Input is stopped only when focus is lost while the component is selected, and before the
		// superclass handles the change.
		if (!focussed && isSelected())
		{
			inputHandler.stopInput(this);
		}

		super.setFocus(focussed);
	}

	/**
	 * Is called when a pointer button is released over a text control. If the
	 * control is selected and editable the type of keyboard input will be
	 * determined from the cursor position and the pressed key will be handled
	 * accordingly.
	 *
	 * @param	posX The x-position of the pointer device
	 * @param	posY The y-position of the pointer device
	 */
	protected final void handlePointerReleased(int posX, int posY)
	{
		if (isSelected() && isEditable())
		{
			// A repaint happens only when the handler reports that it acted on the release.
			if (inputHandler.handleKeyPress(this, posX, posY))
			{
				repaint();
			}
		}
	}

	/**
	 * Is called when a pointer button is pressed over a text control. If the
	 * control is selected the current pointer position will be handled in
	 * selection mode.
	 *
	 * @param  posX The x-position of the pointer device
	 * @param  posY The y-position of the pointer device
	 */
	protected final boolean handlePointerPressed(int posX, int posY)
	{
		if (isSelected())
		{
			// Returns true only when the handler took the press and a repaint was requested.
			if (inputHandler.handleNavigation(this, posX, posY))
			{
				repaint();

				return true;
			}
		}

		return false;
	}

	/**
	 * Handles pointer movements during text selection.
	 *
	 * @param	posX    The new x-position of the pointer
	 * @param	posY    The new y-position of the pointer
	 * @param	state   Defines the type of movement in selection mode
	 */
	protected void handleSelection(int posX, int posY, int state)
	{
		inputHandler.handleSelection(this, posX, posY, state);
	}
	
	public void setKeyShow(Label keyShow)
	{
		inputHandler.setKeyShow(keyShow);
	}
	
	/**
	 * @return	Returns the endIndexKCC.
	 */
	public final IntArray getEndIndexKCC()
	{
		return endIndexKCC;
	}
		

	/**
	 * Calculates the end indices of the Khmer character clusters in the text.
	 */
	public void setEndIndexKCC()
	{

		// The list is built locally and assigned at the end, so the field never holds a partial
		// result. Each pass starts on the first char of a cluster and leaves i on its last char,
		// and the loop's i++ then moves to the next cluster. Example: chars 0x1780, 0x17B6, 0x1781
		// give [1, 2]. Empty text gives an empty list.
		IntArray tEndIndexKCC = new IntArray();

		for (int i = 0; i < text.length(); i++)
		{
			if (isConsonant(text.charAt(i)))
			{
				if (i < text.length()-1)
				{ 
					if (text.charAt(i+1) == 0x17b6 )
					{ 
						if ( i < text.length()-2)
						{
							// A following 0x17C6 or tail sign also joins the cluster, so it ends
							// at i+2 instead of i+1.
							if ( text.charAt(i+2) == 0x17c6 )
								i = i + 1; 
							else
							if( isKhmerTailSign( text.charAt(i+2)))
								i = i+1;
						}

						i = i+1;  
					}
					else if (text.charAt(i+1) == 0x17c4)
					{ 
						if (i < text.length()-2)
						{ 
							if ( text.charAt(i+2) == 0x17c7 ) 
								i = i+1;
						}

						i = i+1;  
					}
					else 
					if (text.charAt(i+1) == 0x17c5) i = i+1;      
					else
					if(isLeadingVowel( text.charAt(i+1)))
					{
						i = i+1;  

						if ( i < text.length()-1)
						{
							if ( text.charAt(i+1) == 0x17c7 ) 
								i = i+1;
						}
					}
					else if (text.charAt(i+1) == 0x17be) 
					{
						i= i+1;  
						if (i < text.length()-1)
						{
							if ( isKhmerTailSign( text.charAt(i+1)))
								i = i+1;
						}
					}
					else  if (isRightVowel( text.charAt(i+1))) i = i+1;        
					else  if (text.charAt(i+1) == 0x17ca) //special consonant  with series ca
					{ 
						char baseConsonant = text.charAt(i);
						// For base consonants outside this set, i is not moved. The 0x17CA then
						// forms its own one-char cluster on the next pass.
						boolean specialCase = ((baseConsonant == 0x1794
							|| baseConsonant == 0x179F 
							|| baseConsonant == 0x17A0
							|| baseConsonant == 0x17A2 )? true : false);

						if (specialCase)
						{ 
							if (i < text.length()-2)
							{
								if(isLeadingVowel( text.charAt(i+2)))
								{
									i = i+2;
									if (i < text.length()-1)
									{
										if(text.charAt(i) == 0x17c1 &&  text.charAt(i+1) == 0x17c7)
											i = i+1;
									}
								}
								else 
								if( text.charAt(i+2) == 0x17be) 
									i = i+2;
								else 
								if(isDependentVowel( text.charAt(i+2)) && text.charAt(i+2) != 0x17c6)
								{
									i= i+2; 
									if ( i < text.length()-1){
									if(isKhmerTailSign( text.charAt(i+1))) i = i+1;
									}
								}
								else 
								if( text.charAt(i+2) == 0x17b6)  //C[consonant]+ca + (aa + ka)
								{ 
									i = i+1;
									if( i< text.length()-2)
									{
										if (text.charAt(i+2) == 0x17c6) 
											i = i+2;
										else 
										if(isKhmerTailSign(text.charAt(i+2)))
											i = i+2;
										else 
											i = i+1;
									}
									else
										i = i+1;  
								}
								else if (text.charAt(i+2) == 0x17c4)
								{
									i = i+2;
									if ( i < text.length()-1)
									{
										if ( text.charAt(i+1) == 0x17c7 ) 
											i = i+1;
									}
								} 
								else if (text.charAt(i+2) == 0x17c5)
								{
									i= i+2;  
								} 
								else if (text.charAt(i+2) == 0x17d2)
								{ 
									// Here the 0x17D2 mark sits at i+2. Starting at i+1 puts it at
									// idx+1, as findClusterEnd expects.
									int idx = i+1; 
									i =  findClusterEnd( text, idx, true); 
								}
								else 
								{  
									i= i+1;

									// This index is in range because the check above keeps the
									// original i+2 below the length.
									if ( text.charAt(i+1) == 0x17c6 )
										i = i+1; 
									else if (isKhmerTailSign( text.charAt(i+1) ))
										i = i+1;
									else if (isUpperVowel(text.charAt(i+1))) //u ou
									{
										i = i+1;
										if ( i < text.length()-1)
										{
											if (isKhmerTailSign( text.charAt(i+1) )) i = i+1;
										}
									}
								} // else
							}
							else //at the end of the string
							{
								i = i+1;
							}
						}  //special case
					}
					else if(text.charAt(i+1) == 0x17d2) 
					{ 
						// The 0x17D2 mark is at idx+1.
						int idx = i;
						i = findClusterEnd(text,idx,false);
					} 
					else if(text.charAt(i+1)== 0x17c9) //special consonant  with series ca
					{ 
						char baseConsonant = this.text.charAt(i);
						// For base consonants outside this set, i is not moved. The 0x17C9 then
						// forms its own one-char cluster on the next pass.
						boolean specialCase = ((baseConsonant == 0x1784 
							|| baseConsonant == 0x1789||
							baseConsonant == 0x1798||baseConsonant == 0x1799||
							baseConsonant == 0x179A || baseConsonant == 0x179C||
							baseConsonant == 0x1794)? true : false );
						if (specialCase)
						{
							if (i < this.text.length()-2)
							{
								// 0x17C6 is excluded because isDependentVowel also matches it.
								if ((this.text.charAt(i+2) != 0x17c6) && ( isDependentVowel( this.text.charAt(i+2))))
									i = i+2;
								else if ( isLeadingVowel(this.text.charAt((i + 2))))
								{
									i = i + 2;
									if (i < this.text.length()-1)
									{
										if ( this.text.charAt((i + 1)) == 0x17c7 )
											i = i+1;
									}
								}
								else if (this.text.charAt((i + 2)) == 0x17b6)
									i = i +2;
								else if ( this.text.charAt((i + 2)) == 0x17c4)
								{
									i = i + 2;
									if (i < this.text.length()-1)
									{
										if ( this.text.charAt((i + 1)) == 0x17c7) i = i+1;  
									}
								}
								else if (this.text.charAt(i + 2) == 0x17c5)
									i = i+2;
								else if ( this.text.charAt(i + 2) == 0x17be)
									i = i+2;  
								else 
								{ 
									i = i + 1;

									if ( isKhmerTailSign(this.text.charAt(i+1))  )       
										i = i+1;
									else if (this.text.charAt(i+1) == 0x17c6)
										i = i+1;
									else if (isUpperVowel(this.text.charAt(i+1)))
									{
										i = i+1;
										if ( i < text.length()-1)
										{
											if (text.charAt(i) == 0x17bb)
											{
												if (text.charAt(i+1) == 0x17c6)
													i = i+1; 
												else if(text.charAt(i+1) == 0x17c7)
													i = i+1;
											}
										}
									}
								}
							} // if (i < this.text.length()-2)
							else     
								i = i+1; 
						} //if(specialCase)
					}
					else if (isDependentVowel( this.text.charAt(i+1)))
					{
						i = i+1;
						if (i < this.text.length()-1)
						{
							if ( isKhmerTailSign(this.text.charAt((i + 1)))) 
								i = i+1; 
							else if ( this.text.charAt((i)) == 0x17b7 &&  this.text.charAt(i + 1) == 0x17cd)
								i = i+1;
						}
					}
					else if ((this.text.charAt((i + 1)) >= 0x17C9 && this.text.charAt(i + 1) <= 0x17D1)
							&& this.text.charAt(i + 1) != 0x17C9 && this.text.charAt(i + 1) != 0x17CA)
						i = i+1;  
					else if (isUpperVowel(this.text.charAt(i + 1)) ) //u ou
					{
						i= i+1;
						if ( i < text.length()-1)
						{
							if ( this.text.charAt(i + 1) == 0x17c6)  
								i = i+1;  
							else  if (isKhmerTailSign( text.charAt(i + 1) )) //tail
								i = i+1;
						}
					}
					else 
					{	 
						//if char at i+1 is a tail sign, then a character at i+1 must be incremented
						if( isKhmerTailSign( text.charAt(i + 1) ))
							i = i + 1;         
					}
				}
			}  // value == isConsonant
			else 
			{
				// Non-consonants form one-char clusters. The exception is a char in 0x17A3 to
				// 0x17B3, which also takes a following tail sign.
				if (i < text.length()-1)
				{
					int valueT =  text.charAt(i);
					if ( valueT >= 0x17A3 && valueT <= 0x17B3 )//independent vowel 
					{
						if ( isKhmerTailSign( text.charAt(i + 1  ) ))
							i = i + 1;  //include the tail
					} // if independent vowel 
				} //i < text.length()-1          		
			}// consonant
			tEndIndexKCC.add(i);
		}
		endIndexKCC = tEndIndexKCC;	
	}
	
	/**
	 * Determines the end index of a cluster that contains a subscript
	 * consonant, starting at the given index.
	 */
	private int findClusterEnd( String text, int idx, boolean coeng)
	{
		// On entry, idx+1 holds 0x17D2 and idx+2 the char after it. The result is the index of the
		// cluster's last char. If no char or a non-consonant follows the mark, the mark ends the
		// cluster at idx+1. coeng is true for the call made after 0x17CA, where idx points at that
		// char.
		boolean specialCase;
		this.text = text;

		if ( idx < text.length()-2)
		{
			if( isConsonant( text.charAt(idx + 2) ))
			{
				if ( idx < text.length()-3)
				{
					int shiftedIdx = idx;
					boolean shifter = false;
					// A 0x17CA after the subscript consonant joins the cluster. shiftedIdx then
					// points one further, so the vowel tests look past it.
					if (text.charAt(idx + 3) == 0x17CA) 
					{
						shiftedIdx++;
						shifter = true;
					}
					if ( shiftedIdx < text.length()-3)
					{
						if ( text.charAt((shiftedIdx + 3)) == 0x17b6)  
						{
							boolean specialCase2_3 = false;	  			
							if ( isRo(text.charAt(idx + 2)) ) 
							{
								if (coeng) idx = idx-1;
								// The net effect of this pair, repeated in each branch below, is
								// +1 only when shifter is set and coeng is not. With coeng, the
								// decrement and increment cancel.
								if ( coeng || shifter)
									idx = idx +1;
							}
							else if ( isSpecialConsonant((text.charAt(idx + 2))))
							{
								// specialCase2_3 needs the 0x17CA shift, 0x179F at idx+2 and
								// 0x17C6 at idx+5. It then adds 2 and skips the later 0x17C6
								// check.
								if ( shifter && idx < text.length()-5
									&& text.charAt(idx + 5)  ==  0x17c6 
									&& text.charAt(idx + 2) == 0x179f)  
									specialCase2_3 = true; 
								if ( coeng) idx=idx-1;
								if ( coeng ) idx=idx+1;
								if (shifter && !specialCase2_3) idx=idx+1;
								if ( specialCase2_3 ) 
									idx = idx+2;
							}
							else
							{ 
								if ( coeng) idx=idx-1;
								if ( coeng || shifter ) idx=idx+1;
							}

							// For example, with no coeng and no shifter, idx 0 becomes 3, the
							// position of the 0x17B6 after the subscript consonant.
							idx = idx+3;
							if ( !specialCase2_3 )
							{
								if (idx < text.length()-1)
								{
									if ( text.charAt((idx + 1))  == 0x17c6)     
										idx = idx+1; 
								}
							}
						}
						else if ( text.charAt((shiftedIdx + 3)) == 0x17c4 )
						{
							if ( isRo( text.charAt(idx + 2))) 
							{
								if (coeng) idx= idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2))) 
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter ) idx=idx+1;
							}
							idx = idx+3;
							if ( idx < text.length()-1)
							{
								if (text.charAt((idx + 1))  == 0x17c7)    
									idx = idx+1;  
							}
						}
						else if ( text.charAt((shiftedIdx + 3)) == 0x17c5 )
						{
							if ( isRo( text.charAt(idx + 2))) 
							{
								if (coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2))) 
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							idx = idx+3;
						}
						else if ( text.charAt((shiftedIdx + 3)) == 0x17be )
						{
							if ( isRo( text.charAt(idx + 2))) 
							{
								if (coeng) idx =idx-1;
								if ( coeng || shifter) idx=idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2))) 
							{
								if ( coeng) idx=idx-1;
								if (coeng || shifter) idx=idx+1;
							}
							else
							{
								if ( coeng) idx=idx-1;
								if ( coeng || shifter) idx=idx+1; 
							}

							idx = idx+3;
						} 
						else if ( isRightVowel(text.charAt((shiftedIdx + 3))  )) 
						{
							if ( isRo( text.charAt(idx + 2))) 
							{
								if (coeng) idx= idx-1;
								if (coeng || shifter)  idx=idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2)))
							{
								if ( coeng) idx=idx-1;
								if (coeng|| shifter) idx=idx+1;
							}
							else
							{
								if ( coeng) idx=idx-1;
								if (coeng || shifter) idx=idx+1;
							}

							idx = idx + 3;       
						}
						else if ( isDependentVowel(text.charAt((shiftedIdx + 3)) )) 
						{
							if ( isRo( text.charAt(idx + 2))) 
							{
								if (coeng) idx= idx-1;
								if (coeng|| shifter) idx=idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2))) 
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else
							{
								if ( coeng) idx=idx-1;
								if ( coeng || shifter) idx=idx+1;
							}
							idx = idx + 3;
							if (idx < text.length()-1)
							{
								if (isKhmerTailSign(text.charAt((idx + 1)) ) )  
									idx = idx+1; 
							}
						}
						else if ( isUpperVowel(text.charAt((shiftedIdx + 3)) ) ) 
						{
							if ( isRo( text.charAt(idx + 2))) 
							{
								if (coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2))) 
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}

							idx = idx+ 3;
							if (idx < text.length()-1)
							{
								if (text.charAt((idx)) == 0x17bb &&  text.charAt(idx + 1) == 0x17c6)    
									idx = idx+1;
								else if ( isKhmerTailSign(  text.charAt(idx + 1) )) //tail
									idx = idx+1;
							}
						}
						else if ( isKhmerTailSign(  text.charAt((shiftedIdx + 3)) )) 
						{ 
							if ( isRo( text.charAt(idx + 2))) 
							{
								if (coeng) idx=idx-1;
								if ( coeng|| shifter) idx= idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2))) 
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx= idx+1;
							}
							else
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx= idx+1;
							}

							idx = idx+ 3;   
						}
						else if ( isLeadingVowel(text.charAt((shiftedIdx + 3)) ) ) 
						{
							if ( isRo(text.charAt(idx + 2))) 
							{
								if (coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else if ( isSpecialConsonant(text.charAt(idx + 2))) 
							{
								if ( coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else 
							{
								if ( coeng) idx=idx-1;
								if ( coeng || shifter) idx=idx+1;
							}
							idx = idx+ 3; 
							if( idx < text.length()-1)     
								if (isKhmerTailSign(text.charAt((idx + 1)) ) ) 
									idx = idx+1;    
						} // if leading vowel
						else  
						if( text.charAt((idx + 3)) == 0x17d2 && !(isRo(text.charAt(idx + 2))) )     //+ k c[] +ro 
						{ 
							if ( idx < text.length()-4)
							{
								if(text.charAt(idx + 4) == 0x179A ) 
								{
									specialCase = false;
									if ( idx < text.length()-5)
										if (isLeadingVowel(text.charAt(idx + 5))  ||
											(text.charAt(idx + 5)) == 0x17be  ||  
											(isRightVowel(text.charAt(idx + 5)))  || 
											text.charAt(idx + 5) == 0x17b6 ||
											text.charAt(idx + 5) == 0x17C4 ||
											text.charAt(idx + 5) == 0x17C5 )
											specialCase = true;
									if ( coeng )   idx=idx-1;
									if ( coeng ) idx=idx+1;
									idx = idx + 4;
									if (specialCase) 	 idx=idx+1; 
									if (idx < text.length()-1)
									{
										if (isDependentVowel( text.charAt(idx +1 ))) // k c aa
										{
											idx = idx+1;
											if (idx < text.length()-1)
											{
												if(isKhmerTailSign( text.charAt(idx +1 ))) 
													idx = idx+1;
											}
										} 
										else if (isUpperVowel( text.charAt(idx +1 ))) // k c uu
										{
											idx = idx+1;
											if (idx < text.length()-1)
											{
												if( isKhmerTailSign( text.charAt(idx +1 )) )  
													idx = idx+1;
												else if ( text.charAt(idx) == 0x17bb
													&& (text.charAt(idx + 1) == 0x17c6 ||
													text.charAt(idx + 1) == 0x17c7 ))
													idx = idx+1;
											}
										} 
										else if ( isKhmerTailSign(text.charAt(idx +1 )) )   
											idx = idx+1; 
									}// if( idx < text.length()-1)
								} // if(text.charAt(idx + 4) == 0x179A  
								else if(text.charAt(idx + 4) != 0x179A  && !isSpecialConsonant(  text.charAt(idx + 4))
									&& isSpecialConsonant(text.charAt(idx+2)))
								{ 
									if(idx < text.length()-5)
									{
										if (text.charAt(idx + 5) == 0x17b6) idx = idx+5;
										else if(text.charAt(idx + 5) == 0x17C4 || 
											text.charAt(idx + 5) == 0x17C5) idx = idx+5;
										else 
										if(text.charAt(idx + 5) == 0x17be) //coc+ko+oe+KHOEM
										{
											idx = idx+5;
										}
										else 
										{
											if (isDependentVowel(text.charAt(idx + 1)))
												idx = idx+5;
											else
												idx = idx+4;
										}
									}
									else
										idx = idx+4;
								}
								else
									idx = idx+3;
							}
							else     idx = idx+3; 	
						}
						else
						{
							if ( isRo(text.charAt(idx + 2))) 
							{
								if (coeng) idx=idx-1;
								if ( coeng|| shifter) idx=idx+1;
							}
							else   if (isSpecialConsonant(text.charAt(idx + 2)) ) 
							{
								if ( coeng) idx=idx-1;
								if (coeng|| shifter) idx=idx+1;
							}
							else 
							{
								if ( coeng) idx=idx-1;
								if (coeng || shifter) idx=idx+1;
							}

							idx = idx+2;
						}
					} // (shiftedIdx < text.length()-3) 
					else if (shifter) 
					{  
						if ( isRo(text.charAt(idx +2))) 
						{
							if (coeng) idx=idx-1;
							idx=idx+1;
						}
						else if ( isSpecialConsonant(  text.charAt(idx +2) ))
						{
							if ( coeng) idx=idx-1;
							idx=idx+1;
						}
						else 
						{
							if ( coeng) idx=idx-1;
							idx=idx+1;
						} 

						idx = idx + 2;
					}
				}
				else
					idx = idx+2; 
			}
			else
				idx = idx+1;
		}
		else
			idx = idx+1;

		// Example: chars 0x1780, 0x17D2, 0x1781 with idx 0 return 2, so the three chars form one
		// cluster.
		return idx;
	} //findClusterEnd
			 

      
	private static boolean isKhmerTailSign( char value ) 
	{
			return (value == 0x17c7 || value == 0x17c8 ) ? true : false;
	}

	private static boolean isLeadingVowel( char value )
	{
			return (value == 0x17c1 || value == 0x17c2 || value == 0x17c3) ? true : false;
	}

	private static boolean isConsonant( char value )
	{
			// The inclusive range ends at 0x17A2, and the independent-vowel range in
			// setEndIndexKCC starts at 0x17A3, so the two tests never overlap.
			return ((value >= 0x1780 && value <= 0x17A2 )?true : false );
	}

	private static boolean isDependentVowel( char value)
	{
	 		// This also matches 0x17C6 outside the range, which is why some callers exclude 0x17C6
	 		// explicitly.
	 		return ( ( value >= 0x17b7 && value <= 0x17ba) || value == 0x17c6 ) ? true : false;
	}
	
	private static boolean isUpperVowel( char value)
	{
			return ( value >= 0x17bb && value <= 0x17bd  )?  true : false;
	}

	private static boolean isRightVowel( char value)
	{
			return ( value == 0x17bf || value == 0x17c0)?  true : false;
	}
	
	private static boolean isSpecialConsonant( char value)
	{
	  return ((value == 0x1783 ||
	    			   ( value == 0x1788 ) ||
	    			   ( value == 0x178D ) ||
	                       ( value == 0x1794 ) ||
	                       ( value == 0x1799 ) ||
	    			   ( value == 0x179F )))?  true : false;
	}
	
	private static boolean isRo( char value)
	{
		return value == 0x179A ? true : false;
	}
}
