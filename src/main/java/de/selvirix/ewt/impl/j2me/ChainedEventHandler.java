package de.selvirix.ewt.impl.j2me;

import de.selvirix.ewt.event.EWTEvent;
import de.selvirix.ewt.event.EWTEventHandler;

/********************************************************************
 * An event handler that chains two other event handlers and forwards the
 * handled events to both of them.
 *
 */
final class ChainedEventHandler implements EWTEventHandler
{
	//~ Instance fields --------------------------------------------------------

	private EWTEventHandler first;
	private EWTEventHandler second;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance.
	 *
	 * @param rFirst  The first event handler
	 * @param rSecond The second event handler
	 */
	private ChainedEventHandler(EWTEventHandler rFirst, EWTEventHandler rSecond)
	{
		first  = rFirst;
		second = rSecond;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Combines two listeners. If both are non-null a new
	 * ChainedEventHandler is instantiated and returned as the combined
	 * listener.
	 *
	 * @param  rFirst  The first event listener
	 * @param  rSecond The second event listener
	 *
	 * @return The combined event listener
	 */
	public static EWTEventHandler combine(EWTEventHandler rFirst,
											 EWTEventHandler rSecond)
	{
		// A null side yields the other handler unchanged, so a chain never holds a null element
		// and handleEvent needs no null checks. Two nulls give null.
		if (rFirst == null)
		{
			return rSecond;
		}
		else if (rSecond == null)
		{
			return rFirst;
		}
		else
		{
			return new ChainedEventHandler(rFirst, rSecond);
		}
	}
	
	/***************************************
	 * Removes an event handler from a chain of handlers.
	 *
	 * @param  rChain The handler chain; may be NULL
	 * @param  rHandler The handler to remove; may be NULL
	 *
	 * @return  the new chain, or NULL if empty
	 */
	public static EWTEventHandler remove(EWTEventHandler rChain,
											EWTEventHandler rHandler)
	{
		// Handlers are compared by identity. Removing the whole chain, or removing from an empty
		// chain, gives null.
		if (rChain == rHandler || rChain == null)
		{
			return null;
		}

		if (rChain instanceof ChainedEventHandler)
		{
			final ChainedEventHandler chain = (ChainedEventHandler) rChain;
			
			// Only this direct match is dropped. A further occurrence of the same handler inside
			// the other branch stays in place.
			if (chain.first == rHandler)
			{
				return chain.second;
			}
			else if (chain.second == rHandler)
			{
				return chain.first;
			}
			else
			{
				// Neither direct child matches, so the handler is searched for in both branches
				// recursively.
				EWTEventHandler rFirst  = remove(chain.first, rHandler);
				EWTEventHandler rSecond = remove(chain.second, rHandler);
				
				// An unchanged chain is returned as the same instance instead of a rebuilt copy.
				if (rFirst == chain.first && rSecond == chain.second)
				{
					return chain;
				}
				else
				{
					// combine collapses a branch that became null, so the result is a plain
					// handler instead of a chain with a null side.
					return combine(rFirst, rSecond);
				}
			}
		}
		else
		{
			// A single handler that is not the one to remove is kept as it is.
			return rChain;
		}
	}
	
	/***************************************
	 * Forwards an event to the two chained handlers.
	 *
	 * @param  rEvent The event
	 */
	public final void handleEvent(EWTEvent rEvent)
	{
		// The first handler always runs before the second. An exception thrown by the first one
		// prevents the second from running.
		first.handleEvent(rEvent);
		second.handleEvent(rEvent);
	}
}
