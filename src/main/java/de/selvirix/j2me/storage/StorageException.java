/*
 * Failure of a storage operation, carrying a message, an underlying cause, or both.
 */
package de.selvirix.j2me.storage;

import de.selvirix.j2me.util.ChainedException;

public class StorageException extends ChainedException
{
	public StorageException(String    message) { super(message); }
	public StorageException(Throwable cause) { super(cause); }
	public StorageException(String    message, Throwable cause) { super(message, cause); }
}
