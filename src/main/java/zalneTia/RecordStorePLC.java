/*
 * Declares four constant strings naming the inbox, outbox, draft and sent record stores, shared by
 * implementing classes.
 */
package zalneTia;

public interface RecordStorePLC {
	// Names of the record stores
	public final static String INBOX_RECORD_STORE = "InboxRecord";
	public final static String OUTBOX_RECORD_STORE = "OutboxRecord";
	public final static String DRAFT_RECORD_STORE = "DraftRecord";
	public final static String SENT_RECORD_STORE = "SentRecord";
}
