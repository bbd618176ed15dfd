package de.selvirix.ewt.event;

/********************************************************************
 * The representation of a user interface event with all event details.
 */
public final class EWTEvent implements Runnable
{
	//~ Instance fields --------------------------------------------------------

	private Object 			    source;
	private Object 			    element;
	private EventType type;
	private int						x;
	private int						y;
	private int						keyCode;
	private EWTEventHandler     listener;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance of EWTEvent.
	 */
	private EWTEvent(
		Object 			 rSource,
		Object 			 rElement,
		EventType rType,
		int					 nX,
		int					 nY,
		int					 nKeyCode,
		EWTEventHandler  rListener)
	{
		// The constructor is private, so getEvent is the only way to create an event. All fields
		// are fixed after construction.
		this.source  			   = rSource;
		this.element 			   = rElement;
		this.type					 = rType;
		this.x						 = nX;
		this.y						 = nY;
		this.keyCode				 = nKeyCode;
		this.listener				 = rListener;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Creates a new EWTEvent object.
	 *
	 * @param  rSource       The event source
	 * @param  rElement      The target element of the event
	 * @param  rType         The type of the event
	 * @param  nX            The x-coordinate of the pointer
	 * @param  nY            The y-coordinate of the pointer
	 * @param  nKeyCode      The keycode of a pressed key (if any)
	 * @param  rListener     The listener that will handle the event
	 *
	 * @return The new event
	 */
	public static EWTEvent getEvent(
		Object 			 rSource,
		Object 			 rElement,
		EventType rType,
		int					 nX,
		int					 nY,
		int					 nKeyCode,
		EWTEventHandler  rListener)
	{
		// Always returns a new instance; nothing is pooled or reused.
		return new EWTEvent(rSource,
						  rElement,
						  rType,
						  nX,
						  nY,
						  nKeyCode,
						  rListener);
	}

	/***************************************
	 * Returns the element of this event.
	 *
	 * @return The event element
	 */
	public final Object getElement()
	{
		return element;
	}

	/***************************************
	 * Returns the key code of this event.
	 *
	 * @return The key code
	 */
	public final int getKeyCode()
	{
		return keyCode;
	}

	/***************************************
	 * Returns the pointer button of this event, which is always 1.
	 *
	 * @return The pointer button value
	 */
	public final int getPointerButton()
	{
		// Events carry no button information, so this is always 1 regardless of the pointer data.
		return 1;
	}

	/***************************************
	 * Returns the x coordinate of this event.
	 *
	 * @return The x coordinate
	 */
	public final int getPointerX()
	{
		return x;
	}

	/***************************************
	 * Returns the y coordinate of this event.
	 *
	 * @return The y coordinate
	 */
	public final int getPointerY()
	{
		return y;
	}

	/***************************************
	 * Returns the source of this event.
	 *
	 * @return The source object of the event
	 */
	public final Object getSource()
	{
		return source;
	}

	/***************************************
	 * Returns the type of this event.
	 *
	 * @return The event type
	 */
	public final EventType getType()
	{
		return type;
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final void run()
	{
		// Dispatches to the listener given at creation, which lets the event be passed around as a
		// Runnable. An event created with a null listener throws a NullPointerException here.
		listener.handleEvent(this);
	}

	/***************************************
	 * {@inheritDoc}
	 */
	public final String toString()
	{
		// The element and the listener are not included.
		return ("EWTEvent[" + type + ',' + source + ',' + x +
				',' + y + ',' + keyCode + ']');
	}
}
