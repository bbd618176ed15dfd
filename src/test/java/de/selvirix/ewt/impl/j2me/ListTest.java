/*
 * Checks selection in a List and a ComboBox using emulated keys, and that a list scrolls to the
 * selected item and hides item components that are out of view. It also checks that inserting and
 * removing items keeps the same item selected and keeps the first row in place, and that a scroll
 * panel moves its content a step at a time. Each test starts from a fresh CanvasView from
 * Views.start, and action events go through builder.setActionListener into a Recorder.
 */
package de.selvirix.ewt.impl.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.ComboBox;
import de.selvirix.ewt.component.List;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.layout.FlowLayout;
import de.selvirix.ewt.style.Alignment;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.ewt.style.StyleData;

/** Selecting in a list and a combo box; scrolling a list and a scroll panel. */
public class ListTest
{
	@Test
	public void listSelectsAnItemByKeysAndScrollsToIt() throws Exception
	{
		CanvasView view = Views.start();
		Views.Recorder actions = new Views.Recorder();
		ContainerBuilder builder = new ContainerBuilder(view);

		builder.setActionListener(actions);

		List list = builder.addList(AlignedPosition.CENTER);

		for (int i = 0; i < 20; i++)  list.add("Item " + i);

		Views.show(view);
		// The selection starts at item 0 and the two -2 presses bring it to index 2. The single
		// recorded event shows that only one of the two -5 presses fires ACTION.
		Views.keys(-5, -2, -2, -5);
		assertEquals(2, list.getSelectionIndex());
		assertEquals(1, actions.events.size());
		assertSame(EventType.ACTION, actions.events.elementAt(0).getType());

		Views.keys(-5);

		// Seventeen more -2 presses move the selection from 2 to 19, the last of the 20 items,
		// which is further than the list can show without scrolling.
		for (int i = 2; i < 19; i++)  Views.keys(-2);

		assertEquals(19, list.getSelectionIndex());
		assertTrue(list.getVerticalScrollBar().getValue() > 0);

		// Component 0 of the list holds one component per item in item order, so index 0 is the
		// first row and index 19 is the last one.
		AbstractContainer listView = (AbstractContainer) list.getComponent(0);

		assertFalse(listView.getComponent(0).isVisible());
		assertTrue(listView.getComponent(19).isVisible());

		// Once no items are left, nothing overflows, so after the repaint the scroll bar is no
		// longer visible.
		list.removeAll();
		Views.paint(view);
		assertFalse(list.getVerticalScrollBar().isVisible());
	}

	@Test
	public void insertingAndRemovingItemsKeepsTheSelectedItemAndTheLayout() throws Exception
	{
		CanvasView view = Views.start();
		List list = new ContainerBuilder(view).addList(AlignedPosition.CENTER);
		AbstractContainer listView = (AbstractContainer) list.getComponent(0);

		for (int i = 0; i < 4; i++)  list.add("Item " + i);

		Views.show(view);
		list.setSelection(2);
		// Inserting at index 0 shifts every item down by one, so the selection index has to follow
		// from 2 to 3 for the selected text to stay "Item 2".
		list.add("New", 0);
		assertEquals("Item 2", list.getItem(list.getSelectionIndex()));
		Views.paint(view);

		// This is the Y of the first row while "New" is still in the list. After "New" is removed,
		// the row that becomes first must be drawn at this same Y.
		int top = listView.getComponent(0).getScreenY();

		list.remove(0);
		assertEquals("Item 2", list.getItem(list.getSelectionIndex()));
		Views.paint(view);
		assertEquals(top, listView.getComponent(0).getScreenY());
	}

	@Test
	public void comboBoxSelectsAnItemThroughItsPopupList() throws Exception
	{
		CanvasView view = Views.start();
		Views.Recorder actions = new Views.Recorder();
		ContainerBuilder builder = new ContainerBuilder(view);

		builder.setActionListener(actions);

		ComboBox comboBox = builder.addComboBox(AlignedPosition.TOP, "");

		comboBox.add("Red");
		comboBox.add("Green");
		comboBox.add("Blue");
		Views.show(view);
		Views.keys(-4, -5);
		// Reaching "Blue" from "Red" with two -2 presses means each press moves one item down the
		// popup list. The one action event comes from the combo box itself.
		Views.keys(-2, -2, -5);
		assertEquals("Blue", comboBox.getText());
		assertEquals(1, actions.events.size());
		assertSame(comboBox, actions.events.elementAt(0).getSource());
	}

	@Test
	public void scrollBarOfAScrollPanelScrollsItsContent() throws Exception
	{
		CanvasView view = Views.start();
		ContainerBuilder builder = new ContainerBuilder(view);

		builder.addScrollPanel(AlignedPosition.CENTER);
		builder.addPanel(StyleData.DEFAULT, new FlowLayout(Alignment.BEGIN, false, 2, 2, false));

		Button first = builder.addButton(StyleData.DEFAULT, "First", null);

		for (int i = 0; i < 10; i++)  builder.addButton(StyleData.DEFAULT, "Button " + i, null);

		Views.show(view);

		int top = first.getScreenY();

		// Three -2 presses shift the first button up by 3 pixels and one -1 moves it back by 1, so
		// each of these keys scrolls by one step.
		Views.keys(-4, -5, -2, -2, -2);
		assertEquals(top - 3, first.getScreenY());
		Views.keys(-1);
		assertEquals(top - 2, first.getScreenY());
	}
}
