/*
 * Drives a HierarchyView over a small tree of ExampleNode objects by firing its commands on the
 * emulated display, then checks both the screen shown and the nodes that changed. Commands run
 * through ProcessingQueue, so every step goes through screen(), which waits for the queue to go
 * idle and for ScreenManager's current screen to be shown before anything reads it. Groups appear
 * as Lists of their children, leaves as Forms holding their text, and Back returns to the parent.
 */
package de.selvirix.j2me.ui;

import static org.junit.Assert.*;

import de.selvirix.examples.ExampleNode;
import de.selvirix.j2me.util.ProcessingQueue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import testutil.BareMidlet;
import testutil.Emulator;

/** The hierarchy editor driven through its commands, as the user fires them. */
public class HierarchyViewTest
{
	private BareMidlet midlet;
	private ExampleNode root, notes, work, todo;

	@Before
	public void openEditor() throws Exception
	{
		Emulator.start();
		midlet = Emulator.startMidlet(new BareMidlet());
		notes = new ExampleNode("Notes").add(new ExampleNode("Shopping", "milk"));
		work = new ExampleNode("Work");
		todo = new ExampleNode("Todo", "call");
		root = new ExampleNode("Root").add(notes).add(work).add(todo);
		// No extra commands are passed; the screen titled Root must be current before any test
		// starts.
		new HierarchyView(root, new BasicNodeController(), new Command[0]).show();
		assertEquals("Root", screen().getTitle());
	}

	@Test
	public void browse() throws Exception
	{
		// Selecting a group lists its children; selecting the leaf Shopping shows a Form whose
		// first item is its text.
		select(0);
		assertEquals("Shopping", ((List) screen()).getString(0));
		select(0);
		assertEquals("milk", ((StringItem) ((Form) screen()).get(0)).getText());
		fire("Back");
		assertEquals("Notes", screen().getTitle());
		fire("Back");
		assertEquals("Root", screen().getTitle());
	}

	@Test
	public void createNode() throws Exception
	{
		fire("New...");
		((ChoiceGroup) ((Form) screen()).get(0)).setSelectedIndex(0, true);
		((TextField) ((Form) screen()).get(1)).setString("Ideas");
		fire("OK");
		// Choice 0 makes the new node a group, as the isGroup check shows; it is appended after
		// the three existing children, at index 3.
		assertEquals("Ideas", ((List) screen()).getString(3));
		assertTrue(root.getChild(3).isGroup());
	}

	@Test
	public void rename() throws Exception
	{
		select(2, "Rename...");
		((TextField) ((Form) screen()).get(0)).setString("Calls");
		fire("OK");
		assertEquals("Calls", ((List) screen()).getString(2));
		assertEquals("Calls", todo.getName());
	}

	@Test
	public void deleteAfterConfirmation() throws Exception
	{
		select(1, "Delete");
		fire("No");
		assertEquals(3, ((List) screen()).size());
		select(1, "Delete");
		fire("Yes");
		assertEquals(2, ((List) screen()).size());
		assertSame(todo, root.getChild(1));
	}

	@Test
	public void cutAndPasteMoves() throws Exception
	{
		select(0, "Cut");
		// Notes is cut and then opened; Paste is hidden inside the cut group itself.
		select(0);
		assertFalse("a group can't be moved into itself", Emulator.hasCommand(screen(), "Paste"));
		fire("Back");
		select(2, "Cut");
		select(1);
		fire("Paste");
		assertEquals("Todo", ((List) screen()).getString(0));
		fire("Back");
		assertEquals(2, ((List) screen()).size());
		// Once pasted, a cut node no longer offers Paste.
		assertFalse(Emulator.hasCommand(screen(), "Paste"));
		assertSame(todo, work.getChild(0));
	}

	@Test
	public void copyAndPasteCopies() throws Exception
	{
		select(0, "Copy");
		select(1);
		fire("Paste");
		// A copied node stays available after pasting, so the second Paste adds another copy and
		// Work then lists two.
		fire("Paste");
		assertEquals(2, ((List) screen()).size());
		assertEquals("Shopping", work.getChild(0).getChild(0).getName());
		// Each paste makes a new node with its own children, while the original Notes stays in
		// Root.
		assertNotSame(notes, work.getChild(0));
		assertSame(notes, root.getChild(0));
	}

	@Test
	public void editLeaf() throws Exception
	{
		select(2);
		fire("Edit...");
		((TextBox) screen()).setString("call home");
		fire("OK");
		assertEquals("call home", ((StringItem) ((Form) screen()).get(0)).getText());
		fire("Edit...");
		((TextBox) screen()).setString("lost");
		// Cancel discards the typed text and returns to the leaf's own screen.
		fire("Cancel");
		assertEquals("Todo", screen().getTitle());
		assertEquals("call home", todo.getText());
	}

	@Test
	public void commandIgnoredWhileQueueBusy() throws Exception
	{
		final Object lock = new Object();
		Displayable list = screen();

		// While this thread holds the lock, the scheduled task blocks on it and keeps the queue
		// busy, so the select command that arrives now is dropped. After the block ends, the task
		// finishes and screen() still finds Root on top.
		synchronized (lock)
		{
			ProcessingQueue.schedule(new de.selvirix.j2me.util.Executable()
			{
				public void execute(Object value)
				{
					synchronized (lock) {}
				}
			});
			Emulator.display(midlet).commandAction(List.SELECT_COMMAND, list);
		}

		assertEquals("Root", screen().getTitle());
	}

	/** Selects an item of the current list and fires the list's select command or the named command. */
	private void select(int index, String... command) throws Exception
	{
		List list = (List) screen();

		list.setSelectedIndex(index, true);

		// With no command name, the list's own select command is fired.
		if (command.length == 0)  Emulator.display(midlet).commandAction(List.SELECT_COMMAND, list);
		else  fire(command[0]);
	}

	/** Fires a command of the current screen, found by its label. */
	private void fire(String label) throws Exception
	{
		Displayable current = screen();

		// Emulator.command finds the command on the current screen by its label, and commandAction
		// delivers it to that screen.
		Emulator.display(midlet).commandAction(Emulator.command(current, label), current);
	}

	/** Waits until the queued commands are done and the screen on top is shown. */
	private Displayable screen() throws Exception
	{
		// The queue must be idle first, since a command still in progress may change which screen
		// ScreenManager holds.
		Emulator.waitUntil("the processing queue", () -> !ProcessingQueue.isProcessing());

		return Emulator.waitForCurrent(midlet, ScreenManager.getCurrent());
	}
}
