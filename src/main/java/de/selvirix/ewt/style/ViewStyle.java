package de.selvirix.ewt.style;

import de.selvirix.j2me.util.Collections;

import java.util.Hashtable;

/********************************************************************
 * A style instance that represents and contains the properties of a
 * view.
 *
 * <p>The flag {@link #DEFAULT_STYLE} is set in the default instance. If the
 * view should not be decorated the style {@link #UNDECORATED_STYLE} can be
 * used.</p>
 *
 */
public class ViewStyle
{
	//~ Static fields/initializers -------------------------------------------

	/** The default style */
	public static final int DEFAULT_STYLE	  = 0x01;

	/** A style with a fixed size */
	public static final int FIXED_SIZE_STYLE  = 0x02;

	/** A style without decorations */
	public static final int UNDECORATED_STYLE = 0x04;

	/** The default style instance */
	public static final ViewStyle DEFAULT = new ViewStyle(DEFAULT_STYLE);

	/** Predefined style instance that creates a view with a fixed size. */
	public static final ViewStyle FIXED_SIZE =
		new ViewStyle(FIXED_SIZE_STYLE);

	/** A style instance that creates a view without decorations */
	public static final ViewStyle UNDECORATED =
		new ViewStyle(UNDECORATED_STYLE);

	//~ Instance fields ------------------------------------------------------

	private int		   flags;
	/**
	 * The table stays null until withProperty is called. Instances are never changed after
	 * construction, since withProperty works on a new instance.
	 */
	private Hashtable  properties;

	//~ Constructors ---------------------------------------------------------

	/********************************************************************
	 * Creates a new instance.
	 */
	private ViewStyle(int nFlags)
	{
		flags = nFlags;
	}

	//~ Methods --------------------------------------------------------------

	/********************************************************************
	 * Returns a specific property.
	 *
	 * @param  rKey The property key
	 *
	 * @return The property value or NULL if not set
	 */
	public Object getProperty(Object rKey)
	{
		// Styles without properties return NULL for any key.
		return properties != null ? properties.get(rKey) : null;
	}

	/********************************************************************
	 * Returns TRUE if the given flags are set in this style.
	 *
	 * @param  nFlags The flags to check
	 */
	public boolean hasFlag(int nFlags)
	{
		// All bits of the argument must be set, so hasFlag(0) is always TRUE.
		return (flags & nFlags) == nFlags ? true : false;
	}

	/********************************************************************
	 * Creates a clone of this element with an additional property attached.
	 *
	 * @param  rName The property name
	 * @param  rValue The property value
	 *
	 * @return A clone of this style including the additional property
	 */
	public ViewStyle withProperty(Object rName, Object rValue)
	{
		// The copy keeps the flags and gets its own table, so this instance and others built from
		// it do not see the new property.
		ViewStyle rStyle = new ViewStyle(flags);

		if (properties != null)
		{
			rStyle.properties = new Hashtable(properties.size() + 1);
			Collections.addAll(rStyle.properties, properties);
		}
		else
		{
			rStyle.properties = new Hashtable();
		}

		// A key that already exists is overwritten in the copy. Hashtable rejects null names and
		// values with a NullPointerException.
		rStyle.properties.put(rName, rValue);

		return rStyle;
	}
}
