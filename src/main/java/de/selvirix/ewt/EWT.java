package de.selvirix.ewt;

import de.selvirix.ewt.component.Component;
import de.selvirix.ewt.graphics.Image;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;

/********************************************************************
 * This class serves as a factory for objects that are directly related to the
 * EWT (e.g. creation of a {@link UserInterfaceContext}).
 */
public final class EWT
{
	//~ Static fields/initializers ---------------------------------------------

	/**
	 * A constant that can be checked to perform debug code only if DEBUG is set
	 * to TRUE. Can be used like in the following code sample:
	 *
	 * <pre>
	 * if (EWT.DEBUG)
	 * {
	 * 	System.out.println(&quot;Debug message from EWT&quot;);
	 * }
	 * </pre>
	 */
	public static final boolean DEBUG = false;

	/**
	 * Shared by the whole application and created only on the first setDefaultProperty call, so
	 * until then every lookup returns NULL. The midlet uses classes such as Skin.class as keys.
	 */
	private static Hashtable defaultProperties;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Private, only static use.
	 */
	private EWT()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Convenience method to create an image instance pertaining to a certain
	 * component (and its UserInterfaceContext). The implementation of this
	 * method uses the UserInterfaceContext.createImage() method.
	 *
	 * @param  rComponent  The component to create the image for
	 * @param  sImage      The name of an image resource. If it starts with a
	 *                     '$' character the following name is taken as a
	 *                     resource name.
	 * @param  bHiRes      TRUE to request a high-res image (not evaluated by
	 *                     this implementation)
	 *
	 * @return The new image instance (may be NULL)
	 *
	 * @see    UserInterfaceContext#createImage(Object)
	 */
	public static Image createImage(
		Component rComponent,
		String    sImage,
		boolean   bHiRes)
	{
		// just return image that is created by the client
		return rComponent.getContext().createImage(sImage);
	}

	/***************************************
	 * Constructs a new instance of some UserInterfaceContext implementation.
	 *
	 * @param  rDisplay The J2ME display to create the context for
	 *
	 * @return A new instance of an UserInterfaceContext
	 */
	public static UserInterfaceContext createUserInterfaceContext(
		Display rDisplay)
	{
		Throwable rThrowable;

		try
		{
			// Returning from inside the try means the throw below is reached only when
			// construction fails.
			return new UserInterfaceContext(rDisplay);
		}
		catch (Exception e)
		{
			// Only Exception is caught; Errors pass through unchanged.
			rThrowable = e;
		}

		// The cause survives only as text in the message; its stack trace is not kept.
		throw new IllegalStateException(
			"UserInterfaceContext creation failed: " + rThrowable);
	}

	/***************************************
	 * Convenience method to 'expand' a resource key for a certain componenet.
	 * The implementation of this method expands the passed resource key via the
	 * context of the component (@see
	 * UserInterfaceContext#expandResource(String)).
	 *
	 * @param  rComponent The component to expand the resource for
	 * @param  sResource  The resource name
	 *
	 * @return The resource string or the resource name if no resource for the
	 *         key was found.
	 */
	public static String expandResource(
		Component rComponent,
		String    sResource)
	{
		// rComponent must not be NULL, since its context is read without a check.
		return rComponent.getContext().expandResource(sResource);
	}

	/***************************************
	 * Returns the default value of a certain property.
	 *
	 * @param  hProperty The property key
	 *
	 * @return The default value or NULL if none exists
	 */
	public static Object getDefaultProperty(Object hProperty)
	{
		// The NULL check covers calls made before any default was set. A NULL key would make
		// Hashtable throw.
		return defaultProperties != null
			   ? defaultProperties.get(hProperty) : null;
	}

	/***************************************
	 * Defines a new default value for a certain property name.
	 *
	 * @param hProperty The property key
	 * @param rValue    The new default value
	 */
	public static void setDefaultProperty(Object hProperty, Object rValue)
	{
		if (defaultProperties == null)
		{
			defaultProperties = new Hashtable();
		}

		// Hashtable rejects NULL keys and values, so a default cannot be cleared by passing NULL.
		// An existing value for the key is replaced.
		defaultProperties.put(hProperty, rValue);
	}
}
