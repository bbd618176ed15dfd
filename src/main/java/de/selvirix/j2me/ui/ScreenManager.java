package de.selvirix.j2me.ui;

import de.selvirix.j2me.midlet.BasicMidlet;

import java.util.Stack;

import javax.microedition.lcdui.Displayable;

/********************************************************************
 * This class manages the visibility of the displayables with a stack of
 * current screens and a stack of temporary screens.
 *
 */
public class ScreenManager
{
	//~ Static fields/initializers ---------------------------------------------

	private static Stack currentStack   = new Stack();
	/**
	 * Temporary screens overlay the current stack and take precedence whenever one is present.
	 */
	private static Stack temporaryStack = new Stack();

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private constructor to avoid instantiation.
	 */
	private ScreenManager()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Gets the current displayable given as parameter during SetCurrent.
	 *
	 * @return  The current displayable or null if none
	 */
	public static Displayable getCurrent()
	{
		if (currentStack.size() > 0)
		{
			return (Displayable)currentStack.peek();
		}
		else
		{
			return null;
		}
	}

	/***************************************
	 * Returns the topmost temporary displayable.
	 *
	 * @return  The topmost temporary displayable
	 */
	public static Displayable getTemporary()
	{
		// Throws EmptyStackException when no temporary screen is shown.
		return (Displayable)(temporaryStack.peek());
	}

	/***************************************
	 * Remove the last displayable from the top of the stack and set the new top
	 * of the stack as current.
	 */
	public static void previous()
	{
		// On an empty stack nothing is removed, but the display is still refreshed.
		popScreen(currentStack);
	}

	/***************************************
	 * Remove the last displayable from the temporary and set the new top of the
	 * stack as current.
	 */
	public static void previousTemporary()
	{
		popScreen(temporaryStack);
	}

	/***************************************
	 * Refresh the content of the top of the stack.
	 */
	public static void refresh()
	{
		Displayable d = null;

		// Temporary screens take precedence over the current screens
		if (temporaryStack.size() > 0)
		{
			d = (Displayable)temporaryStack.peek();
		}
		else if (currentStack.size() > 0)
		{
			d = (Displayable)currentStack.peek();
		}

		// With both stacks empty the display is left as it is.
		if (d != null)
		{
			BasicMidlet.getDisplay().setCurrent(d);
		}
	}

	/***************************************
	 * Set a new current displayable. The stack is used because some temporary
	 * panels are overlapped to the current.
	 *
	 * @param current  The new current displayable.
	 */
	public static void setCurrent(Displayable current)
	{
		// Replace the top of the stack instead of pushing on it
		if (currentStack.size() > 0)
		{
			currentStack.pop();
		}

		// On an empty stack this just pushes the first screen.
		pushScreen(current, currentStack);
	}

	/***************************************
	 * Show the given panel overlapping the current
	 *
	 * @param screen  The displayable to show
	 */
	public static void show(Displayable screen)
	{
		// Pushes instead of replacing, so previous() returns to the screen underneath.
		pushScreen(screen, currentStack);
	}

	/***************************************
	 * Show the given panel in a temporary mode. A temporary panel is when the
	 * current panel must be showed unchanged during the temporary panel
	 * visibility.
	 *
	 * @param screen  The displayable to show
	 */
	public static void showTemporary(Displayable screen)
	{
		// While a temporary screen is on its stack, it stays visible over any change to the
		// current stack.
		pushScreen(screen, temporaryStack);
	}

	/***************************************
	 * Pop a displayable for the stack (if the given stack has not element
	 * nothing is executed) and refresh the result to the user.
	 *
	 * @param stack The stack to pop from
	 */
	private static synchronized void popScreen(Stack stack)
	{
		// Synchronized with pushScreen so each push or pop and its refresh happen together.
		if (stack.size() > 0)
		{
			stack.pop();
		}

		refresh();
	}

	/***************************************
	 * Puch a new displayable to the passed stack and refresh the result to the
	 * user.
	 *
	 * @param screen The displayable to push
	 * @param stack The stack to push on
	 */
	private static synchronized void pushScreen(
		Displayable screen,
		Stack		stack)
	{
		stack.push(screen);
		refresh();
	}
}
