/*
 * Drives the app's main menu through the emulator. Three inbox records are stored before the
 * MIDlet starts, and two of them are unread. Game keys and commands are then sent through the
 * MIDlet's display access. Results are read from the current displayable, the menu widget's
 * selected index and pixels of a painted copy of the menu.
 */
package zalneTia;

import static org.junit.Assert.*;

import de.selvirix.ewt.component.TextField;
import de.selvirix.ewt.impl.j2me.CanvasView;
import de.selvirix.j2me.ui.MessageScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import testutil.Emulator;

/** The main menu of the app, started through the MIDlet lifecycle. */
public class MainMenuScreenTest
{
	private MainMenuScreen midlet;
	private MainMenuScreen.MenuCanvas menu;

	@Before
	public void start() throws Exception
	{
		Emulator.start();
		// The records exist before startMidlet runs. The last argument marks only the third one as
		// read, which gives the unread count of 2 asserted later.
		new ManageSMS(RecordStorePLC.INBOX_RECORD_STORE).addMessageRecord("today", "012", "unread 1", false);
		new ManageSMS(RecordStorePLC.INBOX_RECORD_STORE).addMessageRecord("today", "013", "unread 2", false);
		new ManageSMS(RecordStorePLC.INBOX_RECORD_STORE).addMessageRecord("today", "014", "read", true);
		midlet = Emulator.startMidlet(new MainMenuScreen());
		menu = (MainMenuScreen.MenuCanvas) Emulator.waitForCurrent(midlet, null);
	}

	@Test
	public void menuHasFiveRowsThatWrapAndShowsTheUnreadCount() throws Exception
	{
		assertEquals(0, menu.menuWidget.selectedIndex);
		// Selection wraps: UP from row 0 goes to row 4, and two DOWNs then go 4 to 0 to 1.
		press(Canvas.UP);
		assertEquals(4, menu.menuWidget.selectedIndex);
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		assertEquals(1, menu.menuWidget.selectedIndex);
		assertEquals(2, MainMenuScreen.getUnreadCount());

		// the selected row is highlighted, and "(2)" is written in the Inbox row only
		Image screen = Image.createImage(menu.getWidth(), menu.getHeight());
		// Rows are taken as a tenth of the canvas height, so the selected row 1 starts at
		// rowHeight and row 2 starts at 2 * rowHeight.
		int rowHeight = menu.getHeight() / 10;

		menu.paint(screen.getGraphics());
		assertEquals(0x99BBEE, pixel(screen, 1, rowHeight + 1));
		assertEquals(0xFFFFFF, pixel(screen, 1, 1));
		// Scans a strip starting at charWidth - 4. The selected row must hold drawn pixels on its
		// highlight colour, while row 2 must hold none on white.
		assertTrue(isWritten(screen, menu.menuWidget.charWidth - 4, rowHeight, rowHeight, 0x99BBEE));
		assertFalse(isWritten(screen, menu.menuWidget.charWidth - 4, 2 * rowHeight, rowHeight, 0xFFFFFF));
	}

	@Test
	public void emptyFoldersShowNoMessages() throws Exception
	{
		// This first DOWN reaches row 1. In the loop, each further DOWN selects row 2, 3 or 4, and
		// FIRE on each must show the "No Messages" alert. Dismissing the alert must return to the
		// menu.
		press(Canvas.DOWN);

		for (int row = 2; row <= 4; row++)
		{
			press(Canvas.DOWN);
			press(Canvas.FIRE);
			Alert alert = (Alert) Emulator.waitForCurrent(midlet, null);
			assertEquals("No Messages", alert.getString());
			Emulator.display(midlet).commandAction(Alert.DISMISS_COMMAND, alert);
			Emulator.waitForCurrent(midlet, menu);
		}

		// With the inbox emptied, three UPs go from row 4 back to row 1, which must now show the
		// same alert.
		new ManageSMS(RecordStorePLC.INBOX_RECORD_STORE).deleteAllRecords();
		press(Canvas.UP);
		press(Canvas.UP);
		press(Canvas.UP);
		assertEquals(MainMenuWidget.INDEX_INBOX, menu.menuWidget.selectedIndex);
		press(Canvas.FIRE);
		assertEquals("No Messages", ((Alert) Emulator.waitForCurrent(midlet, null)).getString());
	}

	@Test
	public void aboutOpensTheAboutViewAndBackReturns() throws Exception
	{
		Emulator.fire(midlet, "About");
		// The About view is an EWT CanvasView, so the test waits on CanvasView.getCurrent instead
		// of on the MIDP display.
		Emulator.waitUntil("the About view", () -> CanvasView.getCurrent() != null);
		assertEquals("About Example Lab", CanvasView.getCurrent().getTitle());
		Emulator.fire(midlet, "Back");
		Emulator.waitForCurrent(midlet, menu);
	}

	@Test
	public void exitAsksAndQuitsOnlyOnYes() throws Exception
	{
		Emulator.fire(midlet, "Exit");
		// Waits until the exit question is a MessageScreen. "No" must keep the MIDlet alive, and
		// only "Yes" must make it notify its destruction.
		Emulator.waitUntil("the question", () -> Emulator.waitForCurrent(midlet, null) instanceof MessageScreen);
		Emulator.fire(midlet, "No");
		Emulator.waitForCurrent(midlet, menu);
		assertFalse(Emulator.destroyed);

		Emulator.fire(midlet, "Exit");
		Emulator.waitUntil("the question", () -> Emulator.waitForCurrent(midlet, null) instanceof MessageScreen);
		Emulator.fire(midlet, "Yes");
		assertTrue(Emulator.destroyed);
	}

	private void press(int gameAction) throws Exception
	{
		// Converts the game action to this canvas's key code. The sleep gives the key events time
		// to be handled before the next assertion.
		int key = menu.getKeyCode(gameAction);

		Emulator.display(midlet).keyPressed(key);
		Emulator.display(midlet).keyReleased(key);
		Thread.sleep(50);
	}

	private static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];

		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so the result compares with plain 0xRRGGBB constants.
		return rgb[0] & 0xFFFFFF;
	}

	/** Whether a part of a row holds pixels other than the background. */
	private static boolean isWritten(Image image, int x, int y, int height, int background)
	{
		// Scans a strip 30 pixels wide and height rows tall from x, y, and returns true at the
		// first pixel that differs from the background.
		for (int i = x; i < x + 30; i++)
			for (int j = y; j < y + height; j++)
				if (pixel(image, i, j) != background)  return true;

		return false;
	}
}
