/*
 * A storage failure raised when the record store has no room left.
 */
package de.selvirix.j2me.storage;

public class StorageFullException extends StorageException
{
	public StorageFullException(String message) { super(message); }
}
