package de.selvirix.j2me.util;

import java.util.Vector;

/********************************************************************
 * A queue of executables that are run one after another by a single worker
 * thread, outside of the user interface event thread.
 */
public final class ProcessingQueue implements Runnable
{
	//~ Static fields/initializers ---------------------------------------------

	private static final Vector aQueue     = new Vector();
	private static Thread		rWorker    = null;
	private static boolean	    bProcessing = false;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only used as the runnable of the worker thread.
	 */
	private ProcessingQueue()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns TRUE while an executable is running or waiting in the queue.
	 *
	 * @return TRUE if the queue is processing
	 */
	public static boolean isProcessing()
	{
		synchronized (aQueue)
		{
			return bProcessing || !aQueue.isEmpty();
		}
	}

	/***************************************
	 * Schedules an executable to be executed without a value.
	 *
	 * @param rExecutable The executable
	 */
	public static void schedule(Executable rExecutable)
	{
		schedule(rExecutable, null);
	}

	/***************************************
	 * Schedules an executable to be executed with a certain value.
	 *
	 * @param rExecutable The executable
	 * @param rValue      The value to hand to the executable
	 */
	public static void schedule(Executable rExecutable, Object rValue)
	{
		synchronized (aQueue)
		{
			aQueue.addElement(new Object[] { rExecutable, rValue });

			if (rWorker == null)
			{
				rWorker = new Thread(new ProcessingQueue());
				rWorker.start();
			}

			aQueue.notify();
		}
	}

	/***************************************
	 * Runs the queued executables one after another.
	 */
	public void run()
	{
		while (true)
		{
			Object[] rEntry;

			synchronized (aQueue)
			{
				bProcessing = false;

				while (aQueue.isEmpty())
				{
					try
					{
						aQueue.wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}

				rEntry = (Object[]) aQueue.elementAt(0);
				aQueue.removeElementAt(0);
				bProcessing = true;
			}

			try
			{
				((Executable) rEntry[0]).execute(rEntry[1]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
