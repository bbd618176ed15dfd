/*
 * Builds a screen for writing and sending an SMS inside a given view, with a writing-option icon,
 * a character-count label, the message text field and a Main menu holding Back, Delete, Continue
 * and Insert Symbol. Menu selections reach handleEvent, which deletes a character, opens the
 * symbol picker canvas, offers to save a draft, or asks for the recipient number. The view, text
 * field, labels, phone number and instance are static, so getInstance hands out one shared
 * composer until stopComposingSMS clears it. The character count lives as decimal text in
 * lbCountChar and is adjusted by deleteChar and insertText. run sends the text and then files it
 * in the sent or outbox store.
 */
package zalneTia;

import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.Label;
import de.selvirix.ewt.component.TextComponent;
import de.selvirix.ewt.component.TextField;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.graphics.Image;
import de.selvirix.ewt.impl.j2me.input.NumPadInputHandler;
import de.selvirix.ewt.style.AlignedPosition;
import de.selvirix.j2me.ui.MessageScreen;
import de.selvirix.j2me.ui.ScreenManager;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Screen for composing and sending an SMS.
 */
public class ComposeSMS implements EWTEventHandler,Runnable {

	/**
	 * Recipient number; the constructor and setPhoneNumber set it, and run and the recipient input
	 * dialog read it.
	 */
	private static String phoneNumber;

	private static TextField messageField;

	/**
	 * Taken from MainMenuScreen.getConnection here and fetched again in every sendSMS call.
	 */
	private MessageConnection messageConnection; 

	private static ComposeSMS instance;

	/**
	 * Holds the count as plain decimal text, which deleteChar and insertText parse with
	 * Integer.parseInt, so its text must stay a number.
	 */
	public static Label lbCountChar;

	public static  Label lbWritingOption;

	private static View view;


	/**
	 * Shared static items; handleEvent tells them apart by comparing the event source by identity
	 * with these fields.
	 */
	public final static MenuItem aBackMI = new MenuItem("Back", Command.BACK, 3);
	public final static MenuItem aCancMI = new MenuItem("Cancel", Command.CANCEL, 1);
	public final static MenuItem aDelMI = new MenuItem("Delete", Command.CANCEL, 2);
	public final static MenuItem aContMI = new MenuItem("Continue", Command.OK, 2);
	public final static MenuItem aInsertSymb = new MenuItem("Insert Symbol", Command.OK, 3);


	private Command insertCommand = new Command("Insert", Command.ITEM, 1);
	private Command saveCommand = new Command("Save", Command.OK, 1);
	private Command noCommand = new Command("No", Command.CANCEL, 1);

	private Command backCommand = new Command("Back", Command.STOP, 1);

	/**
	 * Holds 48 entries, which matches the item count of 48 given to SymbolsWidget, and
	 * SymbolsCanvas indexes it with the widget's selectedIndex.
	 */
	private static final String[] symbols = {
		"\u1781\u17d2\u1789\u17bb\u17c6", "\u17b1\u17d2\u1799", "\u17db", "\u17d7",
		"?", "\u17c9", "\u17ca", "\u17cb", "\u17cc", "\u17cd", "\u17ce", "\u17cf", "\u17d0", "\u17d6", "\u17d4",
		".", "!", "\"", "#", "$", "%", "&", "'", "(", ")", "*", "+", ",", "-", "/", ":", ";", "<", "=", ">", "@",
		"\\", "_", "\u17f0", "\u17f1", "\u17f2", "\u17f3", "\u17f4", "\u17f5", "\u17f6", "\u17f7", "\u17f8",
		"\u17f9"
	};

	/*
	 * Canvas for picking a symbol to insert
	 */
	private SymbolsCanvas symbolsCanvas;

	/**
	 * Builds the compose screen in the given view.
	 * 
	 * @param view the view to fill
	 * @param recipient the recipient phone number
	 * @param message the initial message text
	 */
	public ComposeSMS(final View view, String recipient, String message) {
		
		// Stored statically so that getView can return it to other classes.
		ComposeSMS.view = view;

		view.setTitle("Create New Message");

		messageConnection = MainMenuScreen.getConnection();

		phoneNumber = recipient;

		ContainerBuilder comp = new ContainerBuilder(view);

		// The index picks the icon file; for example, index 2 loads "/font/keyPound2.png".
		int writingOption = NumPadInputHandler.getIndexKeyPound();

		// icon showing the current writing option
		Image pic = new Image ("/font/keyPound" + writingOption + ".png");

		lbWritingOption = comp.addLabel(AlignedPosition.TOP_LEFT,"", pic);


		// Starts at the length of the initial text; for example, "hello" shows "5".
		lbCountChar = comp.addLabel(AlignedPosition.TOP, String.valueOf(message.length()), null);

		messageField = comp.addTextField(AlignedPosition.CENTER, message);

		messageField.setSelected(true);

		// The picker is built once for each composer, and its Back and Insert commands go to a
		// ComposeSMSCommandListener that holds this instance.
		symbolsCanvas = new SymbolsCanvas(this);

		symbolsCanvas.addCommand(this.backCommand);
		symbolsCanvas.addCommand(this.insertCommand);
		symbolsCanvas.setCommandListener(new ComposeSMSCommandListener(this));

		// Key presses in the text field are passed to SendKeyHandler along with this composer.
		messageField.addEventListener(new SendKeyHandler(this), EventType.KEY_PRESSED); 

		Label aBlanseLabel = comp.addLabel(AlignedPosition.BOTTOM, "", null);

		// An empty bottom label is created here only so that it can be handed to setKeyShow.
		messageField.setKeyShow(aBlanseLabel);

		
		aBlanseLabel.repaint();
		
		// add menu
		MenuBar aMenuBar = new MenuBar();
		Menu aMenu = new Menu("Main");

		// add menu item
		aMenu.addChildItem(aBackMI);
		aMenu.addChildItem(aDelMI);
		aMenu.addChildItem(aContMI);
		aMenu.addChildItem(aInsertSymb);

		aMenuBar.addChildItem(aMenu);

		view.setMenuBar(aMenuBar);

		// The listener is set on the whole menu, so every item's selection reaches handleEvent.
		aMenu.setActionListener(this);


	}

	/**
	 * Once an instance exists, later calls return it and ignore the new view, recipient and
	 * message until stopComposingSMS sets instance to null.
	 */
	public static ComposeSMS getInstance(final View view, String recipient, String message) {

		if (instance == null) {

			instance = new ComposeSMS(view, recipient, message);
		}		
		return instance;

	}

	/**
	 * Clears the shared instance and state so that the next getInstance builds a fresh composer;
	 * view and lbWritingOption keep their values.
	 */
	public void stopComposingSMS(){
		// free class instance
		instance = null;

		phoneNumber = null;

		messageField = null;

		messageConnection  = null;

		lbCountChar = null;

	}

	/**
	 * Send SMS method
	 * 
	 * @param address
	 *            - the phone number to send to
	 * @param message
	 *            - the text to send in the SMS
	 * @return true if the SMS is send, false otherwise
	 */
	public boolean sendSMS(String address, String message) {
		boolean isSMSSent = true;
		address = "sms://" + address + ":" + MainMenuScreen.DefaultMIDletServerPort;
		// the connection is opened again on every start of the app
		messageConnection = MainMenuScreen.getConnection();
		// Every exception, SecurityException included, is turned into a false result instead of
		// being thrown on.
		try {
			// create a message
			TextMessage tempMsg = (TextMessage) messageConnection
			.newMessage(MessageConnection.TEXT_MESSAGE);

			// set message parameters
			tempMsg.setAddress(address);
			tempMsg.setPayloadText(message);

			// send SMS
			messageConnection.send(tempMsg);
		} catch (SecurityException se) {
			isSMSSent = false;
		}catch (Exception e) {
			isSMSSent = false;
		}
		return isSMSSent;
	}

	/**
	 * The timestamp comes from Date.toString. If loading the info image throws IOException, the
	 * send has already happened but no alert is shown and no record is stored.
	 */
	public void run() {
		try {
			boolean isSMSSent = sendSMS(phoneNumber, messageField.getText());

			javax.microedition.lcdui.Image infoImage = javax.microedition.lcdui.Image.createImage("/img/MyInfo.png");
			Date aDate = new Date();
			String sendTime = aDate.toString();
			if(isSMSSent){
				MessageScreen.showAlert(
						"", "Message sent", infoImage, AlertType.INFO);

				//store message to sent
				MainMenuScreen.rManageSMSforSent.addMessageRecord(
						sendTime, phoneNumber, messageField.getText(), false);

			} else{
				MessageScreen.showAlert(
						"", "Sent fail!", infoImage, AlertType.INFO);

				//store message to Outbox
				MainMenuScreen.rManageSMSforOutbox.addMessageRecord(
						sendTime, phoneNumber, messageField.getText(), false);
			}

		} catch (IOException e1) {

			
		}
	}

	protected  static void deleteChar(TextComponent pTextComponent)

	{
		// The count drops only when it is positive and the caret is past the start; the deletion
		// below checks its own bounds.
		if (Integer.parseInt(lbCountChar.getText()) > 0 && pTextComponent.getCaretPosition() > 0) 

		{

			int count = Integer.parseInt(lbCountChar.getText());

			count = count - 1;

			//decrease count character to show on label

			lbCountChar.setText(String.valueOf(count));

			lbCountChar.repaint();

		}		

		//copy the current text
		StringBuffer stTrans = new StringBuffer(pTextComponent.getText ());

		// With the caret at 3, the character at index 2 is removed and the caret moves to 2.
		int cPosition = pTextComponent.getCaretPosition() - 1;

		if (cPosition >= 0 && cPosition < stTrans.length())

		{

			// remove the char AND set new caret position

			stTrans.deleteCharAt(cPosition);

			pTextComponent.setCaretPosition(cPosition);

			// reset message 

			pTextComponent.setText(stTrans.toString ());

		}
 
		pTextComponent.repaint();

		
	}



	/**
	 * select menu under compose sms functionality 
	 */
	public static void showComposeSMSMenu(){

		// This pop-up swaps Insert Symbol for Cancel and sends its choices to
		// ComposeSMSMenuHandler rather than to handleEvent.
		Menu pop = Menu.createMenu("",  new Object[] {aBackMI, aCancMI, aDelMI, aContMI});

		// register the event handler for the pop-up menu
		pop.setActionListener(new ComposeSMSMenuHandler());

		// show the pop-up menu in the canvas view
		messageField.getViewContainer().getCanvasView().showMyMenu(pop);		
	}

	/**
	 * Pairs with showComposeSMSMenu and goes through the same text field's canvas view.
	 */
	public static void hideComposeSMSMenu(){
		// restore the previous menu
		messageField.getViewContainer().getCanvasView().restoreMyPreviousMenu();
	}

	public void handleEvent (EWTEvent e)
	{	
		// The cast expects every source to be a MenuItem, since this handler is only registered on
		// the menu.
		MenuItem aMi = (MenuItem)e.getSource();
		
		if(aMi == aDelMI){
			deleteChar(messageField);
			return;
		} else if(aMi == aInsertSymb){
			
			ScreenManager.show(symbolsCanvas);
			
		} else if(aMi == aBackMI){
			// Non-empty text raises a Save to Drafts confirmation whose No, Save and Back commands
			// go to ComposeSMSDraftCommandListener; empty text goes straight back.
			if(!messageField.getText().equals("")){//there is data (message) here 
				Alert alert = new Alert(null, "Save to Drafts?", null,   AlertType.CONFIRMATION);
				alert.addCommand(noCommand);
				alert.addCommand(saveCommand);
				alert.addCommand(backCommand);
				alert.setCommandListener( new ComposeSMSDraftCommandListener(this));
				ScreenManager.show(alert);
			} else{
				ScreenManager.previous();
			}

		} else if(e.getSource() == aContMI){

			// The prompt is prefilled with the current number, allows up to 20 characters with the
			// phone-number constraint, and hands the result to RecipientConfirmExecutable.
			MessageScreen.showInput("Phone Number", "To:",
					phoneNumber, 20, 
					javax.microedition.lcdui.TextField.PHONENUMBER, false, 
					null, new RecipientConfirmExecutable(this));

		} 

	}

	/**
	 * Static accessors that take the instance give the helper listener classes access to private
	 * fields.
	 */
	static SymbolsCanvas getSymbolsCanvas(ComposeSMS pComposeSMS) {
		return pComposeSMS.symbolsCanvas;
	}

	static Command getBackCommand(ComposeSMS pComposeSMS) {
		return pComposeSMS.backCommand;
	}

	static Command getInsertCommand(ComposeSMS pComposeSMS) {
		return pComposeSMS.insertCommand;
	}

	static TextField getMessageField() {
		return messageField;
	}

	static String[] getSymbols() {
		return symbols;
	}

	/**
	 * For example, inserting "xy" into "abcd" at caret 2 gives "abxycd", moves the caret to 4 and
	 * raises the count by 2.
	 */
	static void insertText(ComposeSMS pComposeSMS,

			TextComponent pTextField, String pText)
	{

		StringBuffer stTrans = new StringBuffer(pTextField.getText ());

		int cPosition = pTextField.getCaretPosition();

		stTrans.insert(cPosition, pText);

		cPosition += pText.length();

		int count = Integer.parseInt(lbCountChar.getText()) + pText.length();

		lbCountChar.setText(String.valueOf(count));

		lbCountChar.repaint();

		pTextField.setText(stTrans.toString ());

		pTextField.setCaretPosition(cPosition);

	}
	
	
	static String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Returns the argument it was given, after storing it.
	 */
	static String setPhoneNumber(String pPhoneNumber) {
		phoneNumber = pPhoneNumber;
		return pPhoneNumber;
	}

	static View getView() {
		return view;
	}

	static Command getNoCommand(ComposeSMS pComposeSMS) {
		return pComposeSMS.noCommand;
	}

	static Command getSaveCommand(ComposeSMS pComposeSMS) {
		return pComposeSMS.saveCommand;
	}

	/**
	 * Full-screen canvas for picking a symbol, which reports back to the composer it was built
	 * for.
	 */
	public static class SymbolsCanvas extends Canvas
	{
		SymbolsWidget symbolsWidget;
		private final ComposeSMS composer;

		public SymbolsCanvas(ComposeSMS composer)
		{
			this.composer = composer;
			// The arguments are width, height, width/8 - 1, height/7, 48, the glyph image path and
			// 48; on a 240x320 canvas the third and fourth come to 29 and 45.
			symbolsWidget = new SymbolsWidget(

					this.getWidth(),

					this.getHeight(),

					this.getWidth()/8 - 1,

					this.getHeight()/7,

					48,

					"/img/Symbols.png",

					48);		    
			symbolsWidget.selectedBgColor = 0x99BBEE; 
		}

		protected void keyPressed(int keyCode)
		{
			// The raw key code is turned into a game action first, so both the FIRE case and the
			// widget get Canvas constants such as UP or LEFT.
			keyCode = getGameAction(keyCode);

			switch (keyCode)
			{

			case Canvas.FIRE:

				// Returns to the previous screen, then inserts the selected symbol at the message
				// field's caret.
				ScreenManager.previous();				

				ComposeSMS.insertText(composer, ComposeSMS.getMessageField(), ComposeSMS.getSymbols()[symbolsWidget.selectedIndex]);

				break;

			default:

				symbolsWidget.keyPressed(keyCode);

				repaint();
			}
		}

		protected void paint(Graphics g)
		{

			g.setColor(0xffffff);
			g.fillRect(0, 0, this.getWidth()/2, this.getHeight()/2);
			symbolsWidget.paint(g);
		}

	}
}
