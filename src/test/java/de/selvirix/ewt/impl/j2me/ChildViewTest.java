/*
 * Tests a child view opened over a main canvas view by driving emulated keys and pointer events.
 * The child is placed in the middle, takes the key input away from the main view, can be dragged
 * by its title, and can be maximized and then restored. Its close button only fires VIEW_CLOSING,
 * and the main view gets the keys back only once the child is hidden. The click helper presses and
 * releases the pointer at a component's center and then calls Views.settle, so the events are
 * handled before the next assert.
 */
package de.selvirix.ewt.impl.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.ewt.style.ViewStyle;

import testutil.Emulator;

/** A child view over the main view: shown centered, takes the keys, moves by its title, maximizes and closes. */
public class ChildViewTest
{
	private static void click(AbstractComponent component) throws Exception
	{
		// Screen coordinates are used rather than the parent-relative X and Y, because the pointer
		// events go to the display as a whole.
		int x = component.getScreenX() + component.getWidth() / 2;
		int y = component.getScreenY() + component.getHeight() / 2;

		Emulator.display(Views.midlet).pointerPressed(x, y);
		Emulator.display(Views.midlet).pointerReleased(x, y);
		Views.settle();
	}

	@Test
	public void childViewShowsOverTheMainViewMovesMaximizesAndCloses() throws Exception
	{
		CanvasView view = Views.start();
		UserInterfaceContext context = view.getContext();
		Views.Recorder actions = new Views.Recorder();
		Views.Recorder closing = new Views.Recorder();
		Button mainButton = new ContainerBuilder(view).addButton(StyleData.DEFAULT, "Main", null);

		mainButton.addEventListener(actions, EventType.ACTION);
		Views.show(view);

		ChildViewImpl child = (ChildViewImpl) context.createChildView(view, ViewStyle.DEFAULT);
		Button childButton = new ContainerBuilder(child).addButton(StyleData.DEFAULT, "Child view button", null);

		childButton.addEventListener(actions, EventType.ACTION);
		child.addEventListener(closing, EventType.VIEW_CLOSING);
		child.setTitle("Child view");
		child.pack();
		context.displayViewCentered(child);
		// The tolerance of 1 absorbs integer division; for example, a width difference of 139
		// gives 69, while an exact half would be 69.5.
		assertEquals((view.getWidth() - child.getWidth()) / 2, child.getX(), 1);
		assertEquals((view.getHeight() - child.getHeight()) / 2, child.getY(), 1);

		// The key reaches the child's button and not mainButton, so the one recorded action has
		// childButton as its source.
		Views.keys(-5);
		assertEquals(1, actions.events.size());
		assertSame(childButton, actions.events.elementAt(0).getSource());
		// The paint result holds the pixels row by row, view.getWidth() to a row, so y * width + x
		// picks the child's top left corner pixel.
		assertEquals(0xFFFFFF, Views.paint(view)[child.getY() * view.getWidth() + child.getX()]);

		int x = child.getX();
		int y = child.getY();

		// the title is at the top left, next to the M and X buttons
		Emulator.display(Views.midlet).pointerPressed(x + 5, y + 5);
		// Pressing at (x+5, y+5) and dragging to (x-5, y) moves the pointer by -10 and -5, which
		// is the shift asserted next.
		Emulator.display(Views.midlet).pointerDragged(x - 5, y);
		Emulator.display(Views.midlet).pointerReleased(x - 5, y);
		Views.settle();
		assertEquals(x - 10, child.getX());
		assertEquals(y - 5, child.getY());

		click(child.maximizeButton);
		assertTrue(child.isMaximized());
		assertEquals(view.getWidth(), child.getWidth());
		// Restoring brings back the bounds from before maximizing, so X is the dragged position
		// and not the centered one.
		click(child.maximizeButton);
		assertEquals(x - 10, child.getX());

		// Closing only notifies the listener; the child stays visible until the test hides it, and
		// only then does the next key reach mainButton.
		click(child.closeButton);
		assertEquals(1, closing.events.size());
		assertTrue(child.isVisible());
		child.setVisible(false);
		Views.keys(-5);
		assertSame(mainButton, actions.events.lastElement().getSource());
	}
}
