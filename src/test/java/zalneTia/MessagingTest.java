package zalneTia;

import static org.junit.Assert.*;

import de.selvirix.ewt.impl.j2me.AbstractComponent;
import de.selvirix.ewt.impl.j2me.AbstractContainer;
import de.selvirix.ewt.impl.j2me.CanvasView;
import de.selvirix.ewt.impl.j2me.input.NumPadInputHandler;
import de.selvirix.ewt.skin.Skin;
import de.selvirix.j2me.ui.ScreenManager;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

import testutil.Emulator;

/** The SMS app's compose, draft, message list and reading jobs, driven by keys and commands as the user does. */
public class MessagingTest
{
	/**
	 * Raw codes for the navigation keys; digits, '*' and '#' are sent as their character codes,
	 * which match the MIDP key codes.
	 */
	private static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	private MainMenuScreen midlet;

	@Before
	public void emptyStores() throws Exception
	{
		// Each test starts with empty stores; open starts the MIDlet only after a test has filled
		// them.
		Emulator.start();
	}

	@Test
	public void composeTypesByMultiTapInEveryWritingMode() throws Exception
	{
		open();
		// FIRE on row 0 opens Compose.
		press(FIRE);
		assertEquals("Create New Message", screen().getTitle());
		fire("Back");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);

		press(FIRE);
		assertNotNull(ComposeSMS.lbWritingOption.getImage());
		assertEquals("0", ComposeSMS.lbCountChar.getText());
		// Khmer is writing mode 0.
		khmerMode();
		// Four '#' presses step the mode from 0 to 4, so the same keys type differently in each
		// mode; 5 characters result.
		press('2', '3', '#', '2', '#', '2', '#', '2', '2', '#', '3');
		assertEquals(4, NumPadInputHandler.getIndexKeyPound());
		assertEquals("\u1782\u17e22bD", text());
		assertEquals("5", ComposeSMS.lbCountChar.getText());

		// LEFT moves the caret before the last character, so Delete removes the one before it.
		press(LEFT);
		fire("Delete");
		assertEquals("\u1782\u17e22D", text());
		assertEquals("4", ComposeSMS.lbCountChar.getText());
		// One more '#' wraps from mode 4 back to 0.
		press('#');
		assertEquals(0, NumPadInputHandler.getIndexKeyPound());
	}

	@Test
	public void symbolGridInsertsAtTheCaret() throws Exception
	{
		open();
		press(FIRE, '*');
		assertTrue(screen() instanceof ComposeSMS.SymbolsCanvas);
		// From symbol 0: two RIGHT and one DOWN reach 10, so a grid row holds 8 symbols (2 + 8).
		press(RIGHT, RIGHT, DOWN, FIRE);
		assertEquals(ComposeSMS.getSymbols()[10], text());

		press(LEFT);
		fire("Insert Symbol");
		// In the grid opened from the menu, UP goes from symbol 10 to 2, inserted before the caret
		// LEFT left.
		press(UP);
		fire("Insert");
		assertEquals(ComposeSMS.getSymbols()[2] + ComposeSMS.getSymbols()[10], text());
		assertEquals("2", ComposeSMS.lbCountChar.getText());

		press('*');
		// Back from the grid inserts nothing.
		fire("Back");
		assertEquals(2, text().length());
		assertEquals("Create New Message", screen().getTitle());
	}

	@Test
	public void backWithTextOffersToSaveADraft() throws Exception
	{
		open();
		// Opens Compose, opens the grid and inserts symbol 0.
		press(FIRE, '*', FIRE);
		fire("Back");
		// Back with text asks to save a draft; Back on that question returns to Compose.
		assertEquals("Save to Drafts?", ((Alert) screen()).getString());
		fire("Back");
		assertEquals("Create New Message", screen().getTitle());
		fire("Back");
		fire("No");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);
		// "No" saves nothing.
		assertEquals(0, MainMenuScreen.rManageSMSforDraft.getNumberOfRecords());

		press(FIRE, '*', FIRE);
		fire("Back");
		fire("Save");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);

		// the same from the menu shown while typing Khmer
		press(FIRE, '*', FIRE);
		khmerMode();
		press('2');
		fire("Delete");
		assertEquals(ComposeSMS.getSymbols()[0].substring(0, 4), text());
		fire("Cancel");
		assertTrue(Emulator.hasCommand(screen(), "Insert Symbol"));
		press('2');
		fire("Back");
		fire("Back");
		assertEquals("Create New Message", screen().getTitle());
		press('2');
		fire("Back");
		fire("Save");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);

		// readRecordFromDisk returns the record count and the count of unvisited records: drafts
		// are saved as visited.
		int[] stats = MainMenuScreen.rManageSMSforDraft.readRecordFromDisk();
		assertEquals(2, stats[0]);
		assertEquals(0, stats[1]);
		assertEquals(ComposeSMS.getSymbols()[0], sms(MainMenuScreen.rManageSMSforDraft, 0).sContentMessage);
		assertEquals(ComposeSMS.getSymbols()[0].substring(0, 4), sms(MainMenuScreen.rManageSMSforDraft, 1).sContentMessage);
	}

	@Test
	public void draftsAreListedViewedAndDeleted() throws Exception
	{
		ManageSMS drafts = MainMenuScreen.rManageSMSforDraft;
		// The list shows drafts newest first; a draft with a number shows the number, longer texts
		// are cut to 20 characters plus "...".
		drafts.addMessageRecord("t1", "", "a draft longer than twenty characters", true);
		drafts.addMessageRecord("t2", "012345", "to a number", true);
		drafts.addMessageRecord("t3", "", "short", true);
		open();
		press(UP, UP, FIRE);
		assertEquals("Draft", screen().getTitle());
		de.selvirix.ewt.component.List list = draftList();
		assertEquals("short", list.getItem(0));
		assertEquals("012345", list.getItem(1));
		assertEquals("a draft longer than ...", list.getItem(2));

		while (list.getSelectionIndex() != 1)  press(DOWN);
		// The selection is on row 1, the draft with a number, which titles its view.
		fire("View");
		assertEquals("012345", screen().getTitle());
		fire("Back");
		press(FIRE);
		assertTrue(texts().contains("to a number"));
		fire("Back");
		// A release with no press, then DOWN moves the selection to row 2.
		Emulator.display(midlet).keyReleased(FIRE);
		press(DOWN);
		assertEquals("a stray FIRE release opens nothing", "Draft", screen().getTitle());

		fire("Delete");
		assertEquals("Are you sure?", ((Alert) screen()).getString());
		fire("OK");
		assertEquals("Draft", screen().getTitle());
		assertEquals(2, list.getItemCount());
		// The long draft on row 2 is gone; the others keep their record order, oldest first.
		assertEquals(2, drafts.readRecordFromDisk()[0]);
		assertEquals("to a number", sms(drafts, 0).sContentMessage);
		assertEquals("short", sms(drafts, 1).sContentMessage);

		// Cancel keeps all drafts; OK deletes them and returns to the menu.
		fire("Delete all");
		fire("Cancel");
		assertEquals(2, list.getItemCount());
		fire("Delete all");
		fire("OK");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);
		assertEquals(0, drafts.getNumberOfRecords());
	}

	@Test
	public void inboxShowsNewMessagesAndCountsThemDownWhenRead() throws Exception
	{
		ManageSMS inbox = MainMenuScreen.rManageSMSforInbox;
		inbox.addMessageRecord("t1", "111", "read", true);
		inbox.addMessageRecord("t2", "222", "new", false);
		inbox.addMessageRecord("t3", "333", "newest", false);
		open();
		assertEquals(2, MainMenuScreen.getUnreadCount());
		// Row 1 is the Inbox.
		press(DOWN, FIRE);
		List list = (List) screen();
		// Newest first; the unread message has an icon.
		assertEquals("333", list.getString(0));
		assertEquals("111", list.getString(2));
		assertNotNull(list.getImage(0));

		list.setSelectedIndex(1, true);
		fire("View");
		assertEquals("222", screen().getTitle());
		// Viewing an unread message marks it visited and counts it down.
		assertEquals(1, MainMenuScreen.getUnreadCount());
		assertTrue(sms(inbox, 1).bVisited);
		fire("Back");

		// deleting a read message leaves the unread count alone
		list.setSelectedIndex(2, true);
		fire("Delete");
		fire("OK");
		assertEquals(2, list.size());
		assertEquals(1, MainMenuScreen.getUnreadCount());

		// The list's select command opens the message as View does.
		fire(List.SELECT_COMMAND, select(list, 0));
		assertEquals("333", screen().getTitle());
		assertEquals(0, MainMenuScreen.getUnreadCount());
		fire("Back");
		fire("Delete all");
		fire("OK");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);
		assertEquals(0, inbox.getNumberOfRecords());
	}

	@Test
	public void outboxAndSentListNewestFirstAndDeleteTheSelectedMessage() throws Exception
	{
		// An unread inbox message, to show that outbox and sent deletes leave its count alone.
		MainMenuScreen.rManageSMSforInbox.addMessageRecord("t0", "999", "unread", false);
		ManageSMS[] boxes = { MainMenuScreen.rManageSMSforOutbox, MainMenuScreen.rManageSMSforSent };

		for (int i = 0; i < boxes.length; i++)
		{
			boxes[i].addMessageRecord("t1", "111", "first", false);
			boxes[i].addMessageRecord("t2", "222", "second", false);
			boxes[i].addMessageRecord("t3", "333", "third", false);
		}

		open();
		press(DOWN, DOWN, FIRE);
		assertEquals("Outbox", screen().getTitle());
		List list = (List) screen();
		// The list opens on its first row, the newest message, stored at index 2.
		fire("View");
		assertEquals("333", screen().getTitle());
		assertTrue(sms(boxes[0], 2).bVisited);
		fire("Back");
		assertEquals(1, MainMenuScreen.getUnreadCount());
		select(list, 0);
		fire("Delete");
		assertEquals("Delete message?", ((Alert) screen()).getString());
		fire("OK");
		// After 333 is deleted, row 1 is 111; 222 is left alone.
		select(list, 1);
		fire("Delete");
		fire("OK");
		assertEquals("222", list.getString(0));
		assertEquals("second", sms(boxes[0], 0).sContentMessage);
		fire("Delete");
		fire("OK");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);
		assertEquals(0, boxes[0].getNumberOfRecords());

		// The menu keeps the outbox row selected, so two DOWN presses reach row 4.
		press(DOWN, DOWN, FIRE);
		assertEquals("Sent messages", screen().getTitle());
		assertEquals("333", ((List) screen()).getString(0));
		fire("Delete all");
		assertEquals("Delete all messages?", ((Alert) screen()).getString());
		fire("OK");
		assertTrue(screen() instanceof MainMenuScreen.MenuCanvas);
		assertEquals(0, boxes[1].getNumberOfRecords());
		assertEquals("the inbox keeps its unread count", 1, MainMenuScreen.getUnreadCount());
	}

	@Test
	public void messageViewShowsDateAndTextAndOpensCompose() throws Exception
	{
		MainMenuScreen.rManageSMSforInbox.addMessageRecord("Mon Jan 05 10:00:00 UTC 2009", "555", "see you", false);
		open();
		// DOWN and FIRE open the inbox; the second FIRE views its only message.
		press(DOWN, FIRE, FIRE);
		Displayable message = screen();
		assertEquals("555", message.getTitle());
		assertTrue(texts().contains("Mon Jan 05 10:00:00 UTC 2009"));
		assertTrue(texts().contains("see you"));

		String[] opens = { "Edit", "Forward", "Reply" };

		for (int i = 0; i < opens.length; i++)
		{
			fire(opens[i]);
			assertEquals("Create New Message", screen().getTitle());
			// Edit and Forward take the text but no number; Reply takes the number and no text.
			assertEquals(i < 2 ? "see you" : "", text());
			assertEquals(i < 2 ? "" : "555", ComposeSMS.getPhoneNumber());
			fire("Delete");
			// The caret starts before the text, so Delete removes nothing: 7 is the length of "see
			// you".
			assertEquals("nothing before the caret", i < 2 ? "7" : "0", ComposeSMS.lbCountChar.getText());
			fire("Back");

			// Only a text to save brings the draft question.
			if (i < 2)  fire("No");

			assertSame(message, screen());
		}

		fire("Back");
		assertTrue(screen() instanceof List);
	}

	@Test(timeout = 10000)
	public void storeCountsMessagesAndSkipsDeletedRecords() throws Exception
	{
		ManageSMS store = new ManageSMS("TestRecord");
		store.addMessageRecord("t1", "111", "one", false);
		store.addMessageRecord("t2", "222", "two", false);
		store.addMessageRecord("t3", "333", "three", true);
		store.addMessageRecord("t4", "444", "four", false);

		ManageSMS reader = new ManageSMS("TestRecord");
		// Four records, three of them not visited.
		assertArrayEquals(new int[] { 4, 3 }, reader.readRecordFromDisk());
		sms(reader, 0).deleteRecordFromDisk();
		// sms rereads the store, so this marks t2, now at index 0, as visited.
		sms(reader, 0).updateRecordAsVisited();

		// t1 deleted, t2 and t3 visited: three records, only t4 unvisited.
		assertArrayEquals(new int[] { 3, 1 }, reader.readRecordFromDisk());
		assertEquals(3, reader.getNumberOfRecords());
		SMS second = sms(reader, 0);
		assertEquals("t2", second.sTimestamp);
		assertEquals("222", second.sPhoneNumber);
		assertEquals("two", second.sContentMessage);
		// Record IDs keep their value after an earlier record is deleted.
		assertEquals(2, second.nRecordID);
		assertTrue(second.bVisited);
		assertEquals("four", sms(reader, 2).sContentMessage);

		reader.deleteAllRecords();
		// Deleting all from an empty store is allowed.
		reader.deleteAllRecords();
		assertArrayEquals(new int[] { 0, 0 }, new ManageSMS("TestRecord").readRecordFromDisk());
	}

	/** Starts a new app on the main menu. */
	private void open() throws Exception
	{
		// A new MIDlet each time, so stores filled before are read when it starts.
		midlet = Emulator.startMidlet(new MainMenuScreen());
		screen();
	}

	/** Cycles the writing mode of Compose to Khmer. */
	private void khmerMode() throws Exception
	{
		while (NumPadInputHandler.getIndexKeyPound() != 0)  press('#');
	}

	/** Presses and releases keys on the current screen and waits until they are handled. */
	private void press(int... keys) throws Exception
	{
		for (int key : keys)
		{
			screen();
			Emulator.display(midlet).keyPressed(key);
			Emulator.display(midlet).keyReleased(key);
			// Waits until the event thread has handled the key.
			onEventThread(() -> {});
		}
	}

	/** Runs an action on the event thread after the events queued before, as the key and paint events run. */
	private void onEventThread(Runnable action) throws Exception
	{
		final boolean[] done = new boolean[1];

		// callSerially runs the action after the events queued before it; done is set even if it
		// throws, so the wait ends.
		Display.getDisplay(midlet).callSerially(() -> { try { action.run(); } finally { done[0] = true; } });
		Emulator.waitUntil("the event thread", () -> done[0]);
	}

	/** Waits until the screen on top of the screen manager is shown. */
	private Displayable screen() throws Exception
	{
		Displayable top = ScreenManager.getCurrent();
		Emulator.waitUntil("the screen on top", () -> Display.getDisplay(midlet).getCurrent() == ScreenManager.getCurrent());

		// If the top screen changed during the wait, wait again for the new one.
		return top == ScreenManager.getCurrent() ? Display.getDisplay(midlet).getCurrent() : screen();
	}

	/** Fires a command of the current screen, found by its label. */
	private void fire(String label) throws Exception
	{
		Displayable current = screen();

		fire(Emulator.command(current, label), current);
	}

	private void fire(Command command, Displayable screen) throws Exception
	{
		// Runs the command on the event thread and waits until it is handled.
		onEventThread(() -> Emulator.display(midlet).commandAction(command, screen));
	}

	private static List select(List list, int index)
	{
		list.setSelectedIndex(index, true);

		return list;
	}

	private static String text()
	{
		return ComposeSMS.getMessageField().getText();
	}

	private static SMS sms(ManageSMS store, int index)
	{
		// Rereads the store so the records vector matches it before indexing.
		store.readRecordFromDisk();

		return (SMS) store.records.elementAt(index);
	}

	private static de.selvirix.ewt.component.List draftList() throws Exception
	{
		// A static field, so there is no owner.
		return (de.selvirix.ewt.component.List) field(DraftBox.class, "messageList", null);
	}

	/** The texts of the labels and text fields of the current EWT view. */
	private Vector<String> texts() throws Exception
	{
		Displayable canvas = screen();
		Vector<String> texts = new Vector<String>();
		// The canvas's listener field holds the view; its root container holds the components.
		collectTexts((AbstractContainer) field(CanvasView.class, "root", field(canvas.getClass(), "listener", canvas)), texts);

		return texts;
	}

	private static void collectTexts(AbstractContainer container, Vector<String> texts)
	{
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			AbstractComponent component = container.getComponent(i);

			if (component instanceof AbstractContainer)  collectTexts((AbstractContainer) component, texts);
			else if (Skin.getComponentText(component) != null)  texts.add(Skin.getComponentText(component));
		}
	}

	private static Object field(Class<?> type, String name, Object owner) throws Exception
	{
		Field field = type.getDeclaredField(name);

		field.setAccessible(true);

		return field.get(owner);
	}
}
