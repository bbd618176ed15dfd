/*
 * Tests how a view shows its MenuBar. In a normal view the menu items become canvas commands; in a
 * maximized view they appear as soft-key buttons in a MenuPanel that open popup menus. buildView
 * sets up an Options menu, holding One and a Sub menu with Two, plus an Exit item, all reporting
 * to one Recorder. It also keeps a button whose view container holds the menu panel.
 */
package de.selvirix.ewt.impl.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.Button;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.style.StyleData;

import testutil.Emulator;

/** The menu bar of a view as canvas commands and, in a maximized view, as soft-key buttons with popup menus. */
public class MenuTest
{
	/**
	 * JUnit creates a new instance for each test method, so these items and the Recorder are never
	 * shared between tests.
	 */
	private final MenuItem one  = new MenuItem("One");
	private final MenuItem two  = new MenuItem("Two");
	private final MenuItem exit = new MenuItem("Exit", Command.EXIT, 1);
	private final Views.Recorder actions = new Views.Recorder();
	private Button button;

	private CanvasView buildView() throws Exception
	{
		CanvasView view = Views.start();
		MenuBar menuBar = new MenuBar();

		menuBar.addChildItem(Menu.createMenu("Options", new Object[] { one, Menu.createMenu("Sub", new Object[] { two }) }));
		menuBar.addChildItem(exit);
		menuBar.setActionListener(actions);
		button = new ContainerBuilder(view).addButton(StyleData.DEFAULT, "Button", null);
		view.setMenuBar(menuBar);
		Views.show(view);

		return view;
	}

	@Test
	public void menuItemsBecomeCanvasCommandsThatNotifyTheItem() throws Exception
	{
		CanvasView view = buildView();
		Command twoCommand = two.getCommand(EWTMidlet.getContext());

		// The count matches the three leaf items One, Two and Exit, and the nested Two is among
		// them.
		assertEquals(3, Views.commands().size());
		assertEquals(true, Views.commands().contains(twoCommand));

		// The command is sent straight to the canvas, and the event is expected to name the
		// MenuItem Two as its source.
		Emulator.display(Views.midlet).commandAction(twoCommand, view.canvas);
		Views.settle();
		assertEquals(1, actions.events.size());
		assertSame(two, actions.events.elementAt(0).getSource());
	}

	@Test
	public void softKeysOfAMaximizedViewOpenPopupMenus() throws Exception
	{
		CanvasView view = buildView();

		view.setMaximized(true);
		Views.settle();
		// While the view is maximized, the canvas carries no commands at all.
		assertEquals(0, Views.commands().size());

		Views.keys(-6, -5);
		Views.keys(-6, -2, -5);
		Views.keys(-5);
		Views.keys(-7);
		// The three key sequences produce events from One, Two and Exit in that order; -7 on its
		// own is enough to trigger Exit.
		assertEquals(3, actions.events.size());
		assertSame(one, actions.events.elementAt(0).getSource());
		assertSame(two, actions.events.elementAt(1).getSource());
		assertSame(exit, actions.events.elementAt(2).getSource());

		view.setMaximized(false);
		Views.settle();
		// Leaving the maximized state brings back all three commands.
		assertEquals(3, Views.commands().size());
	}

	@Test
	public void menuBarSetOnAMaximizedViewIsShownOnItsSoftKeys() throws Exception
	{
		CanvasView view = buildView();
		MenuBar menuBar = new MenuBar();

		view.setMaximized(true);
		menuBar.addChildItem(two);
		view.setMenuBar(menuBar);

		// No settle is called here, so the soft-key panel must already show the new bar, with its
		// single item as a "Two" button.
		MenuPanel menuPanel = button.getViewContainer().getMenuPanel();

		assertEquals(1, menuPanel.getComponentCount());
		assertEquals("Two", ((Button) menuPanel.getComponent(0)).getText());
	}
}
