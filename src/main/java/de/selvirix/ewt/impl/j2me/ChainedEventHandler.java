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
	 * @param  b      The handler to remove; may be NULL
	 *
	 * @return  the new chain, or NULL if empty
	 */
	public static EWTEventHandler remove(EWTEventHandler rChain,
											EWTEventHandler b)
	{
		if (rChain == b || rChain == null)
		{
			return null;
		}

		if (rChain instanceof ChainedEventHandler)
		{
			final ChainedEventHandler chain = (ChainedEventHandler) rChain;
			final EWTEventHandler      _b    = b;
			final ChainedEventHandler _chain = chain;
			
			if (chain.first == _b)
			{
				return _chain.second;
			}
			else if (_chain.second == _b)
			{
				return _chain.first;
			}
			else
			{
				EWTEventHandler aa = remove(_chain.first, _b);
				EWTEventHandler bb = remove(_chain.second, _b);
				
				if (aa == _chain.first && bb == _chain.second)
				{
					return _chain;
				}
				else
				{
					return combine(aa, bb);
				}
			}
		}
		else
		{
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
		first.handleEvent(rEvent);
		second.handleEvent(rEvent);
	}
}
