package zalneTia;

import static org.junit.Assert.*;

import de.selvirix.ewt.impl.j2me.CanvasView;
import de.selvirix.ewt.impl.j2me.input.NumPadInputHandler;
import de.selvirix.j2me.ui.MessageScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import phonenet.SmsNetwork;
import testutil.Emulator;

/** Sending and receiving through the phone network stand-in. */
public class SendReceiveTest
{
	private MainMenuScreen midlet;
	private Canvas menu;

	@Before
	public void start() throws Exception
	{
		Emulator.start();
		// Registers the stub network for the sms scheme before the MIDlet starts, so the app's
		// connections are served by SmsConnection.
		new SmsNetwork().registerImplementation(null);
		midlet = Emulator.startMidlet(new MainMenuScreen());
		menu = (Canvas) Emulator.waitForCurrent(midlet, null);
	}

	@Test
	public void sendStoresInSentOrOnFailureInOutbox() throws Exception
	{
		ByteArrayOutputStream network = new ByteArrayOutputStream();
		PrintStream out = System.out;

		// The stub network prints each sent SMS on standard output, so output is captured here
		// with autoflush and restored in finally, even when the send fails.
		System.setOut(new PrintStream(network, true));
		try
		{
			assertEquals("Message sent", send("+85512345678"));
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(network.toString(), network.toString().contains("SMS to +85512345678: 123"));
		assertEquals(1, MainMenuScreen.rManageSMSforSent.readRecordFromDisk()[0]);
		assertEquals("123", ((SMS) MainMenuScreen.rManageSMSforSent.records.elementAt(0)).sContentMessage);

		// An empty number cannot be sent, so the message lands in the outbox and the sent store
		// still holds one.
		assertEquals("Sent fail!", send(""));
		assertEquals(1, MainMenuScreen.rManageSMSforOutbox.readRecordFromDisk()[0]);
		assertEquals(1, MainMenuScreen.rManageSMSforSent.readRecordFromDisk()[0]);

		// a pause closes the connection and the resume opens it again
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		assertEquals("Message sent", send("+85512345678"));
	}

	@Test
	public void receivedMessageIsStoredUnreadAndOpenedFromTheNotice() throws Exception
	{
		// This sends one datagram to port 16500 on this machine, so the app must already be
		// listening there.
		SmsNetwork.main(new String[] { "+85598765432", "Hello" });

		MessageScreen notice = (MessageScreen) waitForScreen(MessageScreen.class);
		assertEquals("New message", notice.getTitle());
		assertEquals(1, MainMenuScreen.getUnreadCount());
		assertEquals(1, MainMenuScreen.rManageSMSforInbox.readRecordFromDisk()[1]);

		Emulator.fire(midlet, "OK");
		Emulator.waitUntil("the message view", () -> CanvasView.getCurrent() != null);
		// The title is compared from its fifth character on; here "+85598765432" is expected as
		// "98765432".
		assertEquals("98765432", CanvasView.getCurrent().getTitle().substring(4));
		assertEquals(0, MainMenuScreen.getUnreadCount());
		assertEquals(0, MainMenuScreen.rManageSMSforInbox.readRecordFromDisk()[1]);
		SMS stored = (SMS) MainMenuScreen.rManageSMSforInbox.records.elementAt(0);
		assertEquals("Hello", stored.sContentMessage);
		assertEquals("+85598765432", stored.sPhoneNumber);
	}

	@Test
	public void openingTheOlderOfTwoNoticesReadsThatMessage() throws Exception
	{
		SmsNetwork.main(new String[] { "+85511111111", "older" });
		MessageScreen older = (MessageScreen) waitForScreen(MessageScreen.class);
		SmsNetwork.main(new String[] { "+85522222222", "newer" });
		// The newer notice replaces the older one as the current screen.
		Emulator.waitUntil("the second notice", () -> Emulator.waitForCurrent(midlet, null) != older);

		// Cancelling the newer notice brings the older one back.
		Emulator.fire(midlet, "Cancel");
		Emulator.waitForCurrent(midlet, older);
		Emulator.fire(midlet, "OK");
		Emulator.waitUntil("the message view", () -> CanvasView.getCurrent() != null);
		assertEquals("11111111", CanvasView.getCurrent().getTitle().substring(4));
		// Only the newer message stays unread.
		assertEquals(1, MainMenuScreen.getUnreadCount());
		// Reloads the records so the visited flags below come from disk.
		MainMenuScreen.rManageSMSforInbox.readRecordFromDisk();
		assertTrue(((SMS) MainMenuScreen.rManageSMSforInbox.records.elementAt(0)).bVisited);
		assertFalse(((SMS) MainMenuScreen.rManageSMSforInbox.records.elementAt(1)).bVisited);
	}

	/** Composes "123" (Latin digits), sends it to a number and returns the text of the alert that follows. */
	private String send(String number) throws Exception
	{
		press(Canvas.FIRE, menu);
		Emulator.waitUntil("compose", () -> CanvasView.getCurrent() != null);
		// Each pound press moves to the next input mode. Waiting for the change keeps the next
		// press from landing before the last one is handled.
		while (NumPadInputHandler.getIndexKeyPound() != 2)
		{
			int mode = NumPadInputHandler.getIndexKeyPound();

			type(Canvas.KEY_POUND);
			Emulator.waitUntil("the next mode", () -> NumPadInputHandler.getIndexKeyPound() != mode);
		}
		type(Canvas.KEY_NUM1);
		type(Canvas.KEY_NUM2);
		type(Canvas.KEY_NUM3);
		// Continue only after all three digits have reached the field.
		Emulator.waitUntil("the text", () -> "123".equals(ComposeSMS.getMessageField().getText()));
		Emulator.fire(midlet, "Continue");
		((TextField) ((Form) waitForScreen(MessageScreen.class)).get(0)).setString(number);
		Emulator.fire(midlet, "OK");
		Emulator.waitUntil("the question", () -> ((Form) waitForScreen(MessageScreen.class)).getTitle().equals("Send Message"));
		Emulator.fire(midlet, "Yes");

		Alert alert = (Alert) waitForScreen(Alert.class);

		// Dismisses the alert at once instead of waiting for its timeout.
		Emulator.display(midlet).commandAction(Alert.DISMISS_COMMAND, alert);
		Emulator.waitForCurrent(midlet, menu);
		return alert.getString();
	}

	private void type(int key) throws Exception
	{
		Emulator.display(midlet).keyPressed(key);
		Emulator.display(midlet).keyReleased(key);
		Thread.sleep(30);
	}

	private Object waitForScreen(Class<?> type) throws Exception
	{
		Emulator.waitUntil(type.getName(), () -> type.isInstance(Emulator.waitForCurrent(midlet, null)));
		return Emulator.waitForCurrent(midlet, null);
	}

	private void press(int gameAction, Canvas canvas) throws Exception
	{
		// Key codes differ between devices, so the canvas maps the game action to its own code.
		int key = canvas.getKeyCode(gameAction);

		Emulator.display(midlet).keyPressed(key);
		Emulator.display(midlet).keyReleased(key);
	}
}
