package zalneTia;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Wraps one named record store plus an in-memory copy of its messages in records.
 */
public class ManageSMS  {
	
	private String recordStoreName;
	private RecordStore recordStore;

	/**
	 * ListBoxLCDUI indexes into this directly. readRecordFromDisk refills it in read order, and
	 * addMessageRecord appends to it.
	 */
	Vector records = new Vector();
	
	// Constructor where there are no recordStoreName are passed in
	public ManageSMS() {
		
		// our main RecordStore is INBOX --> default value
		this.recordStoreName = RecordStorePLC.INBOX_RECORD_STORE;	
	}
	
	// So to create an inbox RecordStoe
	public ManageSMS(String pRecordStoreName) {
		
		this.recordStoreName = pRecordStoreName;	
	}
	
	
	public String getRecordStoreName() {
		return this.recordStoreName;
	}

	
	// Create an empty record in the specified record store and save it to the disk
	public void addMessageRecord( String sTimestamp, String sPhoneNumber, String sContentMessage, boolean bVisited ) {

		try {
			SMS smsReceived = new SMS( this.recordStoreName );
			
			smsReceived.sTimestamp = sTimestamp;
			smsReceived.sPhoneNumber = sPhoneNumber;
			smsReceived.sContentMessage = sContentMessage;
			smsReceived.bVisited = bVisited;
			
			// Written to disk first. If that throws, the message is not added to records either.
			smsReceived.writeRecordToDisk();
			// Add message record to memory as a vector of class
			this.records.addElement(smsReceived);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}// end of add message

	
	// Return number of records in the RecoredStore
	public int getNumberOfRecords(){
		int intOfRecord = 0;
		try {
			// true creates a missing store, so an absent store counts as 0 instead of throwing.
			// The store is opened and closed on each call.
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			intOfRecord = recordStore.getNumRecords();
			recordStore.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return intOfRecord;
	}
	
	
	// Read records from RecordStore and add those to vector recordSMS
	public int[] readRecordFromDisk() {
		// Returns {record count, unread count}. Both stay 0 if the store cannot be opened.
		int[] statistic = new int[2];
		statistic[0] = 0; // value[0] --> number of Record
		statistic[1] = 0; // value[1] -->  number of Unread messages
		// Record IDs start at 1, and each read returns the ID that the next read starts from.
		int recordId = 1;
		int unreadMessage = 0;

		try {
				recordStore = RecordStore.openRecordStore(recordStoreName, true);
				int numRecords = recordStore.getNumRecords();
				
				SMS recordSMS;
				
				// Cleared first so records mirrors the store instead of growing on each call.
				records.removeAllElements();
				// record IDs start with 1
				for (int i = 0; i < numRecords; i++) {
					try {
						recordSMS = new SMS(recordStoreName);
						recordId = recordSMS.readRecordFromDisk(recordId);
						if ( !recordSMS.bVisited ) {
							unreadMessage++;
						}
						
						records.addElement(recordSMS);
						
					} catch (Exception e) {
						// A record that fails to read is skipped and not counted as unread.
						e.printStackTrace();
					}

				}// end of for
				
				statistic[0] = numRecords;// Number of record
				statistic[1] = unreadMessage;  // Number of Unread Message

				recordStore.closeRecordStore();
		
		} catch (RecordStoreFullException e) {
			System.out.println(e.getMessage());
		} catch (RecordStoreNotFoundException e) {
			System.out.println(e.getMessage());
		} catch (RecordStoreException e) {
			System.out.println(e.getMessage());
		}

		return statistic;
	}
	
	
	// delete all record from DB and memory
	public void deleteAllRecords() {
		// Loops until the store is gone. Deleting an open store throws RecordStoreException, so
		// that branch closes recordStore once and the loop tries again. i counts the attempts.
		boolean closed = false;
		int i=0;
		while (!closed) {
			
		try {
				System.out.println("RecordStore to delete is name: "+recordStoreName);
				RecordStore.deleteRecordStore(recordStoreName);
				closed = true;
				// Memory is cleared only after the store has been deleted.
				records.removeAllElements();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
				// no store: nothing is left to delete
				closed = true;
				records.removeAllElements();
			} catch (RecordStoreException e) {
				// the store is still open: close it once and try again
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreNotOpenException e1) {
					e1.printStackTrace();
				} catch (RecordStoreException e1) {
					e1.printStackTrace();
				}
			}		
		
		i++;
		}
		System.out.println("close : "+  i +" times");
	}

}
