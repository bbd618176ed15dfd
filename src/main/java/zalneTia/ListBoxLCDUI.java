package zalneTia;

import de.selvirix.ewt.app.EWTMidlet;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.ui.ScreenManager;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Shows one ManageSMS store as a list, newest message first, with commands to view and delete
 * messages.
 */
public class ListBoxLCDUI implements CommandListener  {
	
	private List messageList = new List(null, List.IMPLICIT); // List Box object
	
	private ManageSMS manageSMS = new ManageSMS(); // RecordStore
	/**
	 * Kept across reloads so the same row stays selected after refresh. loadRecord pulls it back
	 * into range.
	 */
	private int selectedIndex = 0;  // the selected item (start with 0)
	
	
	private static Command backCommand 			= new Command("Back",Command.BACK,1);
	private static Command viewCommand 			= new Command("View",Command.OK,2);
	private static Command deleteCommand       	= new Command("Delete",Command.OK,3);
	private static Command deleteAllCommand    	= new Command("Delete all",Command.OK,4);

	
	// Create a list box and bind the command
	public ListBoxLCDUI( ManageSMS mgtSMS, String title) {
		this.manageSMS = mgtSMS;
		
		this.messageList.setTitle(title);
		this.loadRecord();
		messageList.addCommand(backCommand);
		messageList.addCommand(viewCommand);
		messageList.addCommand(deleteCommand);
		messageList.addCommand(deleteAllCommand);
		// On this implicit list, selecting a row fires List.SELECT_COMMAND, which commandAction
		// handles the same as View.
		messageList.setSelectCommand(List.SELECT_COMMAND);
		messageList.setCommandListener(this);
	}
	
	
	// Screen manager to manage the screen
	public void show() {
		ScreenManager.show(this.messageList);
	}
	
	// update list box with new message received
	public void refresh() {
		this.loadRecord();
	}
	
	private void loadRecord() {
		if( messageList.size() != 0 ) {
			messageList.deleteAll();  // delete all items in this LIST box UI
		}
		
		int[] records;
		// readRecordFromDisk returns {record count, unread count} and refills manageSMS.records,
		// so elementAt below matches the store.
		if( (records=this.getNumOfRecords())[0] > 0 ){
			try {
					Image newSMSIMG = Image.createImage("/img/newSMS.png"); 
					Image readSMSIMG = Image.createImage("/img/readSMS.png");
					// add the items, newest record first
					for( int i = records[0]-1; i >= 0; i--) {
						// Row 0 holds the last record: with 3 records, rows 0, 1 and 2 show
						// records 2, 1 and 0.
						SMS sms = (SMS) this.manageSMS.records.elementAt(i);
						this.messageList.append( sms.sPhoneNumber, sms.bVisited==false?newSMSIMG:readSMSIMG );
					}
					
					// make sure the selected index is within range
					if( selectedIndex > messageList.size()-1 || selectedIndex < 0) {
						// After a delete the list can be shorter, so the last row is selected
						// instead.
						selectedIndex = messageList.size()-1;
					}
					messageList.setSelectedIndex(selectedIndex, true);
			} catch(IOException ioException) {
				// If an image fails to load, the list stays empty because it was already cleared.
				ioException.printStackTrace();
			}	
		}
	}// end of loadRecord()
	
	public int[] getNumOfRecords() {
		return this.manageSMS.readRecordFromDisk();
	}
	
	
	public void commandAction(Command cmd, Displayable curr) {
		if( cmd == backCommand ) {

			ScreenManager.previous();
			
		} else if( cmd==viewCommand || cmd == List.SELECT_COMMAND ) { // user click VIEW or SELECT
			
			this.selectedIndex = this.messageList.getSelectedIndex();
			
			// the list shows the newest record first, so the record index
			// runs in the opposite direction of the list index
			int[] records;
			if( (records=this.manageSMS.readRecordFromDisk())[0] > 0) {
				
						SMS smsReceived;
						
						try {
							// This reverses the loadRecord order. With 5 records, row 0 gives
							// record 4 and row 4 gives record 0.
							int index = records[0]- this.messageList.getSelectedIndex() - 1;
							smsReceived = (SMS) this.manageSMS.records.elementAt(index);
							// Read before updateRecordAsVisited sets the flag, otherwise the
							// unread count would never drop.
							boolean wasUnread = !smsReceived.bVisited;
							smsReceived.updateRecordAsVisited();  // update visited to true
							Image readSMSIMG = Image.createImage("/img/readSMS.png"); 
							this.messageList.set(messageList.getSelectedIndex(),smsReceived.sPhoneNumber,readSMSIMG);
							
							// Only the inbox feeds the menu badge. records[1] was counted before
							// this message was marked read.
							if (this.manageSMS.getRecordStoreName().equals(RecordStorePLC.INBOX_RECORD_STORE) && wasUnread)
								MainMenuScreen.updateNumUnreadMsg(--records[1]);
							
							// show the recieved SMS to a new universal view
						    View view = EWTMidlet.getContext().createMainView(ViewStyle.DEFAULT);
						    new ViewReceivedSMS(view, smsReceived.sTimestamp, smsReceived.sPhoneNumber, smsReceived.sContentMessage);
						    view.pack();
						    view.getContext().displayViewCentered(view);
							
						} catch (IOException e) {
							
							e.printStackTrace();
						}	
				
			}//end of any records
		}//end of if(cmd == viewCommand) 
		 else if (cmd == deleteCommand ) { // user click DELETE
				showDeleteConfirmation( false ); // false means not deleteALL
				
		}else if (cmd == deleteAllCommand ) {  // user click DELETE ALL
				showDeleteConfirmation( true ); // true means deleteALL
		}
	}
	
	private void showDeleteConfirmation(boolean deleteAll) {
		String msg;
		if( deleteAll==true )
			msg = "Delete all messages?";
		else
			msg = "Delete message?";
		Alert confirmation = new Alert(null, msg ,null, AlertType.CONFIRMATION);
		Command okCommand 		= new Command("OK",Command.OK,0);
		Command cancelCommand	= new Command("Cancel",Command.CANCEL,1);
		confirmation.addCommand(okCommand);
		confirmation.addCommand(cancelCommand);
		// The listener gets both commands so it can tell OK from Cancel, and deleteAll to choose
		// the action.
		confirmation.setCommandListener(new ListBoxCommandListener(this, okCommand, deleteAll, cancelCommand));
		ScreenManager.show(confirmation);
	}
	
	
	static void deleteSelectedMessage(final ListBoxLCDUI pParent) {

		int[] records;
		if( (records=pParent.manageSMS.readRecordFromDisk())[0] > 0) {
			
				// Taken before the row is deleted below. It uses the same row-to-record mapping as
				// commandAction.
				int index = records[0]- pParent.messageList.getSelectedIndex() - 1;
				SMS smsReceived = (SMS) pParent.manageSMS.records.elementAt(index);
				boolean wasUnread = !smsReceived.bVisited;
				// Disk record, memory entry and list row are removed in that order, so the three
				// stay aligned.
				smsReceived.deleteRecordFromDisk();
				pParent.manageSMS.records.removeElementAt(index);
				pParent.messageList.delete(pParent.messageList.getSelectedIndex());
				if ( pParent.manageSMS.getRecordStoreName().equals( RecordStorePLC.INBOX_RECORD_STORE ) ) {
					if( wasUnread ) // the SMS was not read
						MainMenuScreen.updateNumUnreadMsg(--records[1]);

				}
				// An empty list leaves the screen.
				if( pParent.messageList.size() == 0 )
					ScreenManager.previous();
		
		}
	}
	static void deleteAllMessages(final ListBoxLCDUI pParent) {
		
			// The badge is zeroed only for the inbox. The whole store is deleted rather than
			// record by record.
			if ( pParent.manageSMS.getRecordStoreName().equals( RecordStorePLC.INBOX_RECORD_STORE ) )
				MainMenuScreen.updateNumUnreadMsg(0);
			// clear all messages from memory and DB
			pParent.manageSMS.deleteAllRecords();
			
	}
	
}
