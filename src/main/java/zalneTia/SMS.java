package zalneTia;

import de.selvirix.j2me.ui.MessageScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * <p>
 * The data model for an SMS in the SMS storage
 * </p>
 */
public class SMS {

	/**
	 * Record layout is timestamp, phone number and content as UTF strings, then the visited flag
	 * as one boolean. Every reader and writer below depends on this order.
	 */
	public String sTimestamp;

	public String sPhoneNumber;

	public String sContentMessage;

	public String sNameRecordStore;

	/**
	 * -1 means no stored record is tied to this object; updateRecordAsVisited does nothing then.
	 */
	public int nRecordID = -1;

	public boolean bVisited;

	public SMS(String sNameRecordStore) {
		this.sNameRecordStore = sNameRecordStore;
	}

	/**
	 * Appends a new record without setting nRecordID. A full store shows a warning, and I/O errors
	 * propagate unchecked.
	 */
	public void writeRecordToDisk() {

		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		RecordStore rs = null;
		byte[] b;

		try {
			// params true for create by default
			rs = RecordStore.openRecordStore(sNameRecordStore, true);

			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			// A null field throws NullPointerException. Text whose encoding exceeds 65535 bytes
			// throws an IOException, which is rethrown below.
			dos.writeUTF(sTimestamp);
			dos.writeUTF(sPhoneNumber);
			dos.writeUTF(sContentMessage);
			dos.writeBoolean(bVisited);

			// Ensure everything is pushed through to the underlying stream
			dos.flush();

			b = baos.toByteArray();
			baos.reset();
			baos.close();
			dos.close();

			rs.addRecord(b, 0, b.length);
			rs.closeRecordStore();

		} catch (IOException ioe) {
			// passed on to the caller unchecked
			throw rethrow(ioe);
		} catch (RecordStoreFullException rsfe) {
			MessageScreen.showAlert("", "SMS storage is full!", null,
					AlertType.WARNING);
		} catch (RecordStoreNotFoundException rsnfe) {
			rsnfe.printStackTrace();
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
	}

	/**
	 * Rewrites the stored record in place with the flag set. The in-memory flag is set before the
	 * write completes.
	 */
	public void updateRecordAsVisited() {

		if (nRecordID != -1) {

			ByteArrayOutputStream baos = null;
			DataOutputStream dos = null;
			RecordStore rs = null;
			byte[] b;

			try {

				// Update SMS as visited
				rs = RecordStore.openRecordStore(sNameRecordStore, false);
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);

				dos.writeUTF(sTimestamp);
				dos.writeUTF(sPhoneNumber);
				dos.writeUTF(sContentMessage);
				dos.writeBoolean(true);
				this.bVisited = true;

				dos.flush();

				b = baos.toByteArray();
				rs.setRecord(nRecordID, b, 0, b.length);

				baos.reset();
				baos.close();
				dos.close();
				rs.closeRecordStore();

				System.out.println("Records updated: " + this.bVisited);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (RecordStoreFullException rsfe) {
				rsfe.printStackTrace();
			} catch (RecordStoreNotFoundException rsnfe) {
				rsnfe.printStackTrace();
			} catch (RecordStoreException rse) {
				rse.printStackTrace();
			}
		}
	}

	/**
	 * Reads the first existing record starting at the given record ID.
	 * 
	 * @param index
	 *            the record ID to start the search at
	 * @return the record ID following the one that was read
	 */
	public int readRecordFromDisk(int index) {

		// by default one loop search
		boolean search = true;

		// Record IDs can have gaps after deletes, so missing IDs are skipped one at a time.
		while (search) {

			try {

				ByteArrayInputStream bais;
				DataInputStream dis;
				RecordStore rs;
				byte[] recData;

				rs = RecordStore.openRecordStore(sNameRecordStore, false);
				recData = rs.getRecord(index);

				search = false;
				bais = new ByteArrayInputStream(recData);
				dis = new DataInputStream(bais);

				sTimestamp = dis.readUTF();
				sPhoneNumber = dis.readUTF();
				sContentMessage = dis.readUTF();
				bVisited = dis.readBoolean();

				this.nRecordID = index;

				dis.close();
				rs.closeRecordStore();

			} catch (InvalidRecordIDException e) {
				// For example, starting at 3 with records 3 and 4 deleted reads record 5 and
				// returns 6.
				index += 1;
			} catch (IOException ioe) {
				// passed on to the caller unchecked
				throw rethrow(ioe);
			} catch (RecordStoreFullException rsfe) {
				rsfe.printStackTrace();
			} catch (RecordStoreNotFoundException rsnfe) {
				rsnfe.printStackTrace();
			} catch (RecordStoreException rse) {
				rse.printStackTrace();
			}

		} // while

		// Returns the ID after the one read, ready to pass back in for the next record.
		return ++index;
	}

	/**
	 * Reads the visited flag of the first existing record starting at the
	 * given record ID.
	 * 
	 * @param index
	 *            the record ID to start the search at
	 * @return the record ID following the one that was read
	 */
	public int readBooleanFromDisk(int index) {

		// by default one loop search
		boolean search = true;

		// Same search as readRecordFromDisk, but only bVisited is updated; nRecordID and the text
		// fields keep their values.
		while (search) {

			try {

				ByteArrayInputStream bais;
				DataInputStream dis;
				RecordStore rs;
				byte[] recData;

				rs = RecordStore.openRecordStore(sNameRecordStore, false);
				recData = rs.getRecord(index);

				search = false;
				bais = new ByteArrayInputStream(recData);
				dis = new DataInputStream(bais);

				// skip timestamp, phone number and content to reach the flag
				dis.readUTF();
				dis.readUTF();
				dis.readUTF();
				bVisited = dis.readBoolean();

				dis.close();
				rs.closeRecordStore();

			} catch (InvalidRecordIDException e) {
				index += 1;
			} catch (IOException ioe) {
				// passed on to the caller unchecked
				throw rethrow(ioe);
			} catch (RecordStoreFullException rsfe) {
				rsfe.printStackTrace();
			} catch (RecordStoreNotFoundException rsnfe) {
				rsnfe.printStackTrace();
			} catch (RecordStoreException rse) {
				rse.printStackTrace();
			}

		} // while

		return ++index;
	}

	/**
	 * On success every field is cleared, including the store name, so the object needs a new store
	 * name before it is used again. On failure the fields are kept.
	 */
	public void deleteRecordFromDisk() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(sNameRecordStore, false);
			rs.deleteRecord(nRecordID);
			rs.closeRecordStore();

			// clean up
			sTimestamp = null;
			sPhoneNumber = null;
			sContentMessage = null;
			sNameRecordStore = null;
			bVisited = false;
			nRecordID = -1;
		} catch (InvalidRecordIDException rie) {
			System.out.println(rie.getMessage());
		} catch (RecordStoreFullException rsfe) {
			rsfe.printStackTrace();
		} catch (RecordStoreNotFoundException rsnfe) {
			rsnfe.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws the given exception without it having to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original exception is thrown unchanged. The return
		// type only lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}

}
