package de.selvirix.ewt.graphics;

import java.io.InputStream;

/********************************************************************
 * Wraps an underlying graphics system's image object to bundle graphics
 * context independent image information.
 *
 */
public class Image
{
	//~ Instance fields --------------------------------------------------------

	private javax.microedition.lcdui.Image image;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a new instance for a platform dependent image.
	 *
	 * @param nativeImage The image to wrap
	 */
	public Image(javax.microedition.lcdui.Image nativeImage)
	{
		this.image = nativeImage;
	}

	/***************************************
	 * Loads an image from an input stream.
	 *
	 * @param is The input stream to load the image from
	 */
	public Image(InputStream is)
	{
		// A resource that cannot be found reaches this constructor from Image(String) as null and
		// fails here.
		if (is == null)
		{
			throw new IllegalArgumentException("Invalid image stream");
		}

		try
		{
			image = javax.microedition.lcdui.Image.createImage(is);
		}
		catch (Exception e)
		{
			// Any loading failure is rethrown as IllegalArgumentException carrying only the
			// original message.
			throw new IllegalArgumentException("Error creating image: " +
											   e.getMessage());
		}
	}

	/***************************************
	 * Loads an image from a resource.
	 *
	 * @param filename The name of the resource to load the image from
	 */
	public Image(String filename)
	{
		// Class.getResourceAsStream resolves a name without a leading slash relative to this
		// class's package.
		this(Image.class.getResourceAsStream(filename));
	}

	/***************************************
	 * Loads an image from a memory buffer.
	 *
	 * @param buffer The buffer containing the image data
	 * @param off    The buffer offset
	 * @param len    The image length
	 */
	public Image(byte[] buffer, int off, int len)
	{
		// Failures of createImage here propagate as thrown and are not rewrapped as in the stream
		// constructor.
		this(javax.microedition.lcdui.Image.createImage(buffer, off, len));
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Releases the reference to the wrapped image.
	 */
	public void dispose()
	{
		// After this, getWidth and getHeight throw NullPointerException and getImage returns null.
		image = null;
	}

	/***************************************
	 * Returns the height of the wrapped image.
	 *
	 * @return The image height
	 */
	public int getHeight()
	{
		return image.getHeight();
	}

	/***************************************
	 * Returns the wrapped platform dependent image.
	 *
	 * @return The native image object
	 */
	public javax.microedition.lcdui.Image getImage()
	{
		return image;
	}

	/***************************************
	 * Returns the width of the wrapped image.
	 *
	 * @return The image width
	 */
	public int getWidth()
	{
		return image.getWidth();
	}
}
