/*
 * Lists the drafts held by a ManageSMS, newest first, and offers Back, View, Delete and Delete all
 * from a Main menu. The list, the manager and the selected index are static, so createListMessage,
 * deleteAll and deleteSelected act on whichever manager the last constructor stored.
 * createListMessage rebuilds the list from the records, and list position p maps to record index
 * count - p - 1. View opens the draft in a new main view, and both delete items first show a
 * confirmation alert handled by DraftBoxCommandListener.
 */
package zalneTia;

import de.selvirix.ewt.build.ContainerBuilder;
import de.selvirix.ewt.component.List;
import de.selvirix.ewt.component.View;
import de.selvirix.ewt.component.menu.Menu;
import de.selvirix.ewt.component.menu.MenuBar;
import de.selvirix.ewt.component.menu.MenuItem;
import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;
import de.selvirix.ewt.event.EventType;
import de.selvirix.ewt.style.StyleData;
import de.selvirix.ewt.style.ViewStyle;
import de.selvirix.j2me.ui.ScreenManager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

public class DraftBox implements EWTEventHandler
{

	private View view;

	/**
	 * Replaced on every construction by the list built into the new view.
	 */
	private static List messageList = new List();

	private static ManageSMS manager = new ManageSMS();

	/**
	 * Kept across screens, so a new DraftBox restores the last selection.
	 */
	private static int selectedIndex = 0;

	private MenuItem backItem = new MenuItem("Back", Command.BACK, 1);

	private MenuItem viewItem = new MenuItem("View", Command.OK, 2);

	private MenuItem deleteItem = new MenuItem("Delete", Command.OK, 3);

	private MenuItem deleteAllItem = new MenuItem ("Delete all", Command.OK, 4);

	/**
	 * Replaces the static manager with pManager, which changes the records the static methods
	 * read.
	 */
	public DraftBox(View view, ManageSMS pManager)
	{
		this.view = view;
		//view from Draft
		this.view.setTitle("Draft");

		//use the given manager for the drafts
		manager = pManager;

		ContainerBuilder cBuilder = new ContainerBuilder(this.view);

		messageList = cBuilder.addList(StyleData.DEFAULT);

		messageList.addEventListener(this, EventType.ACTION);

		//fill the list with the stored messages

		createListMessage();

		messageList.setSelected(true);

		messageList.setSelection(selectedIndex);

		// add menu
		MenuBar aMenuBar = new MenuBar();
		Menu aMenu = new Menu("Main");

		// add menu item
		aMenu.addChildItem(backItem);
		aMenu.addChildItem(viewItem);
		aMenu.addChildItem(deleteItem);
		aMenu.addChildItem(deleteAllItem);

		aMenu.setActionListener(this);

		aMenuBar.addChildItem(aMenu);

		this.view.setMenuBar(aMenuBar);

	}

	/**
	 * Element 0 of the returned array is the record count; callers use it to map list positions
	 * back to records.
	 */
	public static int [] createListMessage(){

		if(messageList.getItemCount() != 0)

		{

			messageList.removeAll();

		}		

		//get data from the record store
		int [] aDraftRecord = manager.readRecordFromDisk();

		SMS aSMS = null;

		//the first element holds the number of stored messages
		if(aDraftRecord[0]>0){

			//list the messages newest first
			for(int i=aDraftRecord[0]-1;i>=0;i--)

			{

				aSMS = (SMS)manager.records.elementAt(i);

				if(!aSMS.sPhoneNumber.equals(""))

				{

					messageList.add(aSMS.sPhoneNumber);			

				    }

				else

				{
				   //trim the message to be seen only 20 characters
					if(aSMS.sContentMessage.length() > 20)
					{
						// Drafts without a number show their text instead; for example, a
						// 25-character text shows its first 20 characters plus "...".
						messageList.add(aSMS.sContentMessage.substring(0, 20) + "...");
					}
					else
						{
							messageList.add(aSMS.sContentMessage);
						}

				    }

			    }

			// An out-of-range saved index is clamped to the last item; for example, with 3 items a
			// saved 5 becomes 2.
			if(selectedIndex > messageList.getItemCount()-1 || selectedIndex < 0){

				selectedIndex = messageList.getItemCount() - 1;
			}	
			
			messageList.setSelection(selectedIndex);
		
		}

		messageList.repaint();

		return aDraftRecord;

	}

	public void handleEvent (EWTEvent rEvent)
	{
		//the list index is reversed relative to the record index

		if(rEvent.getSource() == messageList || rEvent.getSource() == viewItem){
			
			//show the whole message

			selectedIndex = messageList.getSelectionIndex();

			System.out.println("Selected index: "+selectedIndex);
			
			// The list is rebuilt before the selection is mapped, so the mapping uses the current
			// record count.
			int [] aDraftRecord = createListMessage();

			SMS aSMS = null;

			if(aDraftRecord[0]>0){

				// For example, with 5 drafts, list position 0 maps to record 4, the newest.
				int row = aDraftRecord[0] - (messageList.getSelectionIndex())-1;

				aSMS = (SMS)manager.records.elementAt(row);

				View view = this.view.getContext().createMainView(ViewStyle.DEFAULT);

				new ViewReceivedSMS(view, aSMS.sTimestamp, aSMS.sPhoneNumber,aSMS.sContentMessage);

				view.pack();

				view.getContext().displayViewCentered(view);

			}
		} else if(rEvent.getSource() == backItem){
			ScreenManager.previous();
		} else if (rEvent.getSource() == deleteItem){
			confirmDelete(false);
		} else if(rEvent.getSource() == deleteAllItem){			
			confirmDelete(true);
		}
		// Focus goes back to the list after every event, including the alert-raising ones.
		messageList.requestFocus();

		messageList.setSelected(true);

	}

	private void confirmDelete(boolean isDeleteAll){
		Alert alert = new Alert(null, "Are you sure?", null,   AlertType.CONFIRMATION);

		Command ok     = new Command("OK",     Command.OK,     0);
		Command cancel = new Command("Cancel", Command.CANCEL, 1);
		alert.addCommand(ok);
		alert.addCommand(cancel);
		// The listener receives the OK command and the flag so that it can choose between
		// deleteAll and deleteSelected.
		alert.setCommandListener(new DraftBoxCommandListener(this, ok, isDeleteAll));

		ScreenManager.show(alert);
	}

	/**
	 * Clears only the manager's records; messageList is not changed here.
	 */
	static void deleteAll(DraftBox pDraftBox){

		//remove all elements of Repository
		manager.deleteAllRecords();
		
	}

	static void deleteSelected(DraftBox pDraftBox){

		selectedIndex = messageList.getSelectionIndex();

		int[] aDraftRecord = createListMessage();

		if(aDraftRecord[0] > 0){

			SMS aSMS = null;

			int selected =aDraftRecord[0] - (messageList.getSelectionIndex()) - 1; //record index of the selected item

			aSMS = (SMS)manager.records.elementAt(selected);

			// Removes the draft from disk, then from records, then from the list, which keeps the
			// records and list positions matched.
			aSMS.deleteRecordFromDisk();

			manager.records.removeElementAt(selected);

			messageList.remove(messageList.getSelectionIndex());
			messageList.repaint();

			// When the last draft is removed, the screen closes itself.
			if(messageList.getItemCount() == 0)
			{
				ScreenManager.previous();

			}

		}
	}
}
