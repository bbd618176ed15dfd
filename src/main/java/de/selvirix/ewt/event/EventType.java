package de.selvirix.ewt.event;

/********************************************************************
 * The types of user interface events (a typesafe enumeration because CLDC
 * has no enums).
 */
public final class EventType
{
	//~ Static fields/initializers ---------------------------------------------

	/** An action has been performed on a component. */
	public static final EventType ACTION = new EventType("ACTION");

	/** An element has been selected. */
	public static final EventType SELECTION = new EventType("SELECTION");

	/** The value of a component has changed. */
	public static final EventType VALUE_CHANGED =
		new EventType("VALUE_CHANGED");

	/** A component has received the input focus. */
	public static final EventType FOCUS_GAINED = new EventType("FOCUS_GAINED");

	/** A component has lost the input focus. */
	public static final EventType FOCUS_LOST = new EventType("FOCUS_LOST");

	/** A key has been pressed. */
	public static final EventType KEY_PRESSED = new EventType("KEY_PRESSED");

	/** The pointer has been pressed. */
	public static final EventType POINTER_PRESSED =
		new EventType("POINTER_PRESSED");

	/** The pointer has been dragged. */
	public static final EventType POINTER_DRAGGED =
		new EventType("POINTER_DRAGGED");

	/** The pointer has been released. */
	public static final EventType POINTER_RELEASED =
		new EventType("POINTER_RELEASED");

	/** A view is about to be closed. */
	public static final EventType VIEW_CLOSING = new EventType("VIEW_CLOSING");

	//~ Instance fields --------------------------------------------------------

	private final String sName;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only the constants exist.
	 *
	 * @param sName The name of the event type
	 */
	private EventType(String sName)
	{
		this.sName = sName;
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the name of this event type.
	 *
	 * @return The name
	 */
	public String toString()
	{
		return sName;
	}
}
