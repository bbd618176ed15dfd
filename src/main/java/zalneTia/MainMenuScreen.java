package zalneTia;

import de.selvirix.ewt.UserInterfaceContext;
import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.ui.MessageScreen;
import de.selvirix.j2me.ui.ScreenManager;

import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Main midlet: draws the folder menu and receives text SMS on the server port into the inbox
 * store.
 */
public class MainMenuScreen extends EWTMidlet implements CommandListener,  MessageListener {

	//------- Message Connection --------------
	private static MessageConnection connection;
	
	//------ Variable to Hold a System Screen########
	private static MenuCanvas menuCanvas = null;
	/**
	 * Unread inbox count drawn next to the Inbox row. It is static so updateNumUnreadMsg can set
	 * it from other screens.
	 */
	private static int unreadCount = 0;
	private View view;
	

	//------------ Commands ----------------------
	private Command exitCommand = new Command("Exit", Command.EXIT, 1);
	private Command selectCommand = new Command("Select", Command.OK, 2);
	private Command aboutCommand = new Command("About", Command.OK, 3);

	//------------ SMS Configuration -------------
	public static final String DefaultMIDletServerPort = "16500";	

	//------------ Help Classes ------------------
	public static ManageSMS rManageSMSforInbox = new ManageSMS(RecordStorePLC.INBOX_RECORD_STORE);
	public static ManageSMS rManageSMSforOutbox = new ManageSMS(RecordStorePLC.OUTBOX_RECORD_STORE);
	public static ManageSMS rManageSMSforDraft = new ManageSMS(RecordStorePLC.DRAFT_RECORD_STORE);
	public static ManageSMS rManageSMSforSent = new ManageSMS(RecordStorePLC.SENT_RECORD_STORE);
	private ListBoxLCDUI inboxList;

	 
	@Override 
	protected final void initMainView(final UserInterfaceContext pContext) { 

		view = pContext.createMainView(ViewStyle.DEFAULT);
		 
		// Built once and reused, so incoming messages refresh the same inbox screen that the menu
		// opens.
		this.inboxList = new ListBoxLCDUI(rManageSMSforInbox, "Inbox");
		// Get statistic about our Record Store "InboxRecord"
		int[] inboxStat = rManageSMSforInbox.readRecordFromDisk(); 
		MainMenuScreen.unreadCount = inboxStat[1];

		// Static so updateNumUnreadMsg can repaint it. Calling that before initMainView runs would
		// find a null canvas.
		menuCanvas = new MenuCanvas(this); 

		menuCanvas.addCommand(exitCommand);
		menuCanvas.addCommand(aboutCommand);
		menuCanvas.addCommand(selectCommand);
		menuCanvas.setCommandListener(this);
		ScreenManager.setCurrent(menuCanvas);
	}	


	/**
	 * Open server connection to receive SMS message.
	 * 
	 */
	protected final void openConnections() {
		
		try {
			// With no host in the URL, this opens a server connection that receives SMS sent to
			// port 16500.
			connection = (MessageConnection) Connector.open("sms://:" + MainMenuScreen.DefaultMIDletServerPort);
			connection.setMessageListener(this);
			
		} catch (Exception e) { 
			e.printStackTrace();
		} 
	}

	/**
	 * Close the server connection
	 * 
	 */
	protected final void closeConnections() {
		
		// Every exception is swallowed, including the one when openConnections failed and
		// connection is null.
		try {
			connection.setMessageListener(null);
			connection.close();
			
		} catch (Exception e) {			
		}
	}

	/** Message received on the server connection */
	public void notifyIncomingMessage(MessageConnection conn) {
		
		// Callbacks for any other connection are ignored.
		if (connection == conn) {
			try {
				Message m = connection.receive();
				// Non-text messages are received and then dropped.
				if (m instanceof TextMessage) {
					messageReceivedHandler(m);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void messageReceivedHandler(Message pIncommingMessage) {	

		Date receivedDate = pIncommingMessage.getTimestamp();
		TextMessage txtMessage = (TextMessage) pIncommingMessage;
		String sContentMessage = txtMessage.getPayloadText();
		String sPortNumber = pIncommingMessage.getAddress();
		int msgindex = sPortNumber.indexOf(":" + DefaultMIDletServerPort);
		String sPhoneNumber;
		if( msgindex > 0 ) {
			sPhoneNumber = sPortNumber.substring(6, msgindex); // strip "sms://"
		}
		else 
			sPhoneNumber = sPortNumber.substring(6); 

		// 1. Add received SMS as record to the RecordStore of Inbox
		System.out.println("1. Add received SMS as record to the RecordStore of Inbox");
		// Stored as unread, with Date.toString() as the timestamp.
		rManageSMSforInbox.addMessageRecord(receivedDate.toString(), sPhoneNumber, sContentMessage,false);
		//  2. update record in INBOX
		System.out.println("2. update record in INBOX");
		// Reread after the add, so the unread count includes the new message.
		int[] updateInbox = this.inboxList.getNumOfRecords();
		System.out.println("Unread Message INBOX Count: "+updateInbox[1] );
		// Update the inbox item with number of unread message notification
		MainMenuScreen.updateNumUnreadMsg(updateInbox[1]);
		// 3. update SMS LIST BOX
		System.out.println("refresh List of INBOX...................");
		this.inboxList.refresh();

		MessageScreen.showConfirmation( // pTitle,
				"New message",
				// pMessage,
				"New message from :"+sPhoneNumber,
				// pConfirmCaption,
				false, null,
				// pConfirmExecutable
				new ReceivedSMSOpenExecutable(this, updateInbox , receivedDate, sPhoneNumber, sContentMessage));
	}

	protected static MessageConnection getConnection() {
		return MainMenuScreen.connection;
	}

	
	public void commandAction(Command cmd, Displayable curr) {
		
		if (cmd == this.exitCommand) {
			this.queryQuitApp();
		}else if (cmd == this.selectCommand) {
			this.openSelectedFolder();
		}
		else if (cmd == this.aboutCommand) {
			UserInterfaceContext context = this.getContext();
		    View view = context.createMainView(ViewStyle.DEFAULT);
		    new AboutPLC(view);
		    view.pack();
		    context.displayViewCentered(view);
		}

	}

	
	/**
	 * Menu rows are 0 compose, 1 inbox, 2 outbox, 3 draft and 4 sent. getNumberOfRecords creates a
	 * missing store, so an absent folder shows "No Messages".
	 */
	protected final void openSelectedFolder() {
		// Get selected item from Option Item
		int selectedIndex = this.menuCanvas.menuWidget.selectedIndex;
		if( selectedIndex == 0 ) { // Menu COMPOSE MSG
			UserInterfaceContext context = this.getContext();
		    View view = context.createMainView(ViewStyle.DEFAULT);
		    new ComposeSMS(view, "", "");
		    view.pack();
		    context.displayViewCentered(view);
			
		} else if( selectedIndex == MainMenuWidget.INDEX_INBOX ) { 
			// Menu INBOX
			if( this.rManageSMSforInbox.getNumberOfRecords() == 0 )
				this.getDisplay().setCurrent(new Alert(null,"No Messages", null, null));
			else
				this.inboxList.show();
			
		}else if( selectedIndex == 2 ) { // Menu OUTBOX
			// Outbox and Sent get a fresh list each time, and its constructor reads the store.
			if( this.rManageSMSforOutbox.getNumberOfRecords() == 0 )
				this.getDisplay().setCurrent(new Alert(null,"No Messages", null, null));
			else
				new ListBoxLCDUI(rManageSMSforOutbox, "Outbox").show();
			
		}else if( selectedIndex == 3 ) { // Menu DRAFT
			
			if( this.rManageSMSforDraft.getNumberOfRecords() == 0 )
				this.getDisplay().setCurrent(new Alert(null,"No Messages", null, null));
			else{
				UserInterfaceContext context = this.getContext();
			    View view = context.createMainView(ViewStyle.DEFAULT);
			    new DraftBox(view, this.rManageSMSforDraft);		
			    view.pack();
			    context.displayViewCentered(view);
			}
		}else if(   selectedIndex == 4 ) { // Menu SENT
			
			if( this.rManageSMSforSent.getNumberOfRecords() == 0 )
				this.getDisplay().setCurrent(new Alert(null,"No Messages", null, null));
			else
				new ListBoxLCDUI(rManageSMSforSent, "Sent messages").show();
		}

	}

	/**
	 * Called by update process when new message comes.
	 * 
	 * @param pNumberOfUnreadMessages
	 * new update data
	 */
	public static void updateNumUnreadMsg(int pNumberOfUnreadMessages) {
		 // Stores the count, then repaints the menu. Requires initMainView to have created
		 // menuCanvas.
		 unreadCount = pNumberOfUnreadMessages; // Update the data used by the menu

		// -------------------- Update values of Menu View Widget
		MainMenuScreen.menuCanvas.repaint();
	}


	static ListBoxLCDUI getInboxList(MainMenuScreen screen) {
		return screen.inboxList;
	}


	static View getView(MainMenuScreen screen) {
		return screen.view;
	}


	static int getUnreadCount() {
		return unreadCount;
	}

	public static class MenuCanvas extends Canvas {

		MainMenuWidget menuWidget = null;
		private final MainMenuScreen menuScreen;


		public MenuCanvas(MainMenuScreen mainScreen ){
			this.menuScreen = mainScreen;
			// Create an instance of View Widget
			int titleHeight = this.getHeight()/10;
			String imagePath = "/img/KhmerMenu3.png";
			// Each menu row is one tenth of the canvas height, e.g. 32 px on a 320 px screen. The
			// menu has 5 items.
			this.menuWidget = new MainMenuWidget(this.getWidth(), this.getHeight(), this.getWidth(), titleHeight, 10, imagePath, 5);
			this.menuWidget.DefaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			// assign some default value to attributes
			this.menuWidget.selectedForeColor = this.menuWidget.selectedBgColor;
			// Must follow the line above, which copied the old background into the foreground.
			// Reversing the two would give both the same color.
			this.menuWidget.selectedBgColor = 0x99BBEE;

		}

		// Override 
		protected void keyPressed(int keyCode) {

			// FIRE opens the selected folder. Every other key goes to the widget as a game action,
			// not a raw key code.
			int gameAction = getGameAction( keyCode );

			if( gameAction == Canvas.FIRE ) {
				System.out.println("Selected Index:"+this.menuWidget.selectedIndex);
				// Open the selected Item -- selected SMS folder
				this.menuScreen.openSelectedFolder();
			}
			else {
				this.menuWidget.keyPressed(gameAction);
				repaint();
			}


		}


		// Override 
		protected void paint(Graphics g){
			// Clears the whole canvas before the widget draws over it.
			g.setColor(0xffffff);
			g.fillRect(0,0,this.getWidth(),this.getHeight());

			this.menuWidget.paint(g, MainMenuScreen.getUnreadCount());


		}



	}
}
