/*
 * Running this wrapper does not run the delegate directly; it schedules it on the ProcessingQueue
 * and ignores the passed value.
 */
package de.selvirix.j2me.ui;

import de.selvirix.j2me.util.Executable;
import de.selvirix.j2me.util.ProcessingQueue;

final class QueuedExecutable implements Executable {

	private final Executable delegate;

	QueuedExecutable(BasicNodeController aController, Executable aDelegate) {
		this.delegate = aDelegate;
	}

	public final void execute(Object aValue) {
		ProcessingQueue.schedule(delegate);
	}
}
