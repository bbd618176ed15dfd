// A stand-in for the phone network, not the real thing: a server connection
// receives UDP datagrams on 127.0.0.1, and sending hands the text to SmsNetwork.
package phonenet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/********************************************************************
 * An SMS connection of the stand-in network. <code>sms://:port</code> is a
 * server connection: it receives on a UDP socket at 127.0.0.1:port, queues the
 * messages for {@link #receive()} and tells its listener on its own thread.
 * <code>sms://number[:port]</code> is a client connection that only sends.
 */
public class SmsConnection implements MessageConnection, Runnable
{
	//~ Static fields/initializers ---------------------------------------------

	private static final String SCHEME = "sms://";

	//~ Instance fields --------------------------------------------------------

	private final String sAddress;
	private final int nPort;
	private final DatagramSocket rSocket;
	private final Vector aQueue = new Vector();
	private MessageListener rListener;
	private boolean bClosed;
	private Thread rReceiver;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Opens the connection for an address; a server connection binds its port.
	 */
	public SmsConnection(String sName) throws IOException
	{
		if (part(sName, true).length() > 0)
		{
			sAddress = sName;
			nPort    = -1;
			rSocket  = null;
		}
		else
		{
			if (part(sName, false).length() == 0)
			{
				throw new IllegalArgumentException("server connection without port: " + sName);
			}

			sAddress = null;
			nPort    = Integer.parseInt(part(sName, false));
			rSocket  = new DatagramSocket(new InetSocketAddress(SmsNetwork.LOCALHOST, nPort));

			rReceiver = new Thread(this, "SMS receiver " + sName);
			rReceiver.setDaemon(true);
			rReceiver.start();
		}
	}

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Returns the phone number of an SMS address, empty if it has none.
	 *
	 * @throws IllegalArgumentException if it is no valid SMS address
	 */
	static String numberOf(String sAddress)
	{
		return part(sAddress, true);
	}

	/***************************************
	 * Returns the number or the port part of an address: <code>sms://</code>,
	 * an optional number of digits with an optional leading '+', an optional
	 * ':' and port digits.
	 */
	private static String part(String sAddress, boolean bNumber)
	{
		if (sAddress == null || !sAddress.startsWith(SCHEME))
		{
			throw new IllegalArgumentException("not an SMS address: " + sAddress);
		}

		String sRest   = sAddress.substring(SCHEME.length());
		int    nColon  = sRest.indexOf(':');
		String sNumber = nColon < 0 ? sRest : sRest.substring(0, nColon);
		String sPort   = nColon < 0 ? "" : sRest.substring(nColon + 1);
		String sDigits = sNumber.startsWith("+") ? sNumber.substring(1) : sNumber;

		if (!digits(sDigits, sNumber.length() == 0) || !digits(sPort, nColon < 0))
		{
			throw new IllegalArgumentException("not an SMS address: " + sAddress);
		}

		return bNumber ? sNumber : sPort;
	}

	/***************************************
	 * Tells whether a text is all digits (and not empty unless it may be).
	 */
	private static boolean digits(String sText, boolean bMayBeEmpty)
	{
		if (sText.length() == 0)
		{
			return bMayBeEmpty;
		}

		for (int i = 0; i < sText.length(); i++)
		{
			if (sText.charAt(i) < '0' || sText.charAt(i) > '9')
			{
				return false;
			}
		}

		return true;
	}

	/***************************************
	 * Returns a new text message, addressed like a client connection.
	 */
	public Message newMessage(String sType)
	{
		return newMessage(sType, sAddress);
	}

	/***************************************
	 * Returns a new text message to an address; the stand-in carries text only.
	 */
	public Message newMessage(String sType, String sTo)
	{
		// WMA also accepts binary messages here; this stub rejects every type but text.
		if (!TEXT_MESSAGE.equals(sType))
		{
			throw new IllegalArgumentException("the stand-in network carries text messages only: " + sType);
		}

		return new SmsMessage(sTo, null, null);
	}

	/***************************************
	 * Not in the stand-in network.
	 */
	public int numberOfSegments(Message rMessage)
	{
		// WMA returns the number of segments, or 0 if the message cannot be sent; this stub always
		// throws.
		throw new RuntimeException("numberOfSegments is not in the phone network stand-in");
	}

	/***************************************
	 * Hands a text message to the network.
	 *
	 * @throws IllegalArgumentException if its address has no phone number
	 */
	public void send(Message rMessage) throws IOException
	{
		if (rMessage == null)
		{
			throw new NullPointerException("message");
		}

		synchronized (this)
		{
			if (bClosed)
			{
				throw new IOException("connection closed");
			}
		}

		if (!(rMessage instanceof TextMessage))
		{
			throw new IllegalArgumentException("not a text message");
		}

		if (numberOf(rMessage.getAddress()).length() == 0)
		{
			throw new IllegalArgumentException("no phone number in " + rMessage.getAddress());
		}

		SmsNetwork.deliver(rMessage.getAddress(), ((TextMessage) rMessage).getPayloadText());
	}

	/***************************************
	 * Returns the next received message, waiting for one if none is queued.
	 */
	public synchronized Message receive() throws IOException
	{
		checkServer();

		while (aQueue.isEmpty() && !bClosed)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				throw new InterruptedIOException("interrupted");
			}
		}

		if (bClosed)
		{
			throw new InterruptedIOException("connection closed");
		}

		Message rMessage = (Message) aQueue.elementAt(0);
		aQueue.removeElementAt(0);

		return rMessage;
	}

	/***************************************
	 * Sets the listener told of each arriving message, or none (null).
	 */
	public synchronized void setMessageListener(MessageListener rNewListener) throws IOException
	{
		checkServer();
		rListener = rNewListener;
	}

	/***************************************
	 * Throws unless this is an open server connection.
	 */
	private void checkServer() throws IOException
	{
		if (rSocket == null)
		{
			throw new IOException("not a server connection");
		}

		if (bClosed)
		{
			throw new IOException("connection closed");
		}
	}

	/***************************************
	 * Closes the connection and its socket, which ends the receiving thread.
	 */
	public void close()
	{
		synchronized (this)
		{
			bClosed = true;
			notifyAll();
		}

		if (rSocket != null)
		{
			rSocket.close();

			// the port is free only once the receiver has left the socket
			if (Thread.currentThread() != rReceiver)
			{
				try
				{
					rReceiver.join(1000);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/***************************************
	 * Receives datagrams (sender number and text, as written by
	 * {@link SmsNetwork#main(String[])}) until the socket is closed.
	 */
	public void run()
	{
		byte[] aBuffer = new byte[65536];

		while (true)
		{
			DatagramPacket rPacket = new DatagramPacket(aBuffer, aBuffer.length);
			SmsMessage rMessage;

			try
			{
				rSocket.receive(rPacket);

				DataInputStream aIn = new DataInputStream(
					new ByteArrayInputStream(rPacket.getData(), 0, rPacket.getLength()));
				String sSender = aIn.readUTF();
				String sText   = aIn.readUTF();

				rMessage = new SmsMessage(SCHEME + sSender + ":" + nPort, sText, new Date());
			}
			catch (IOException e)
			{
				if (rSocket.isClosed())
				{
					return;
				}

				System.err.println("SMS stand-in: unreadable datagram ignored: " + e);
				continue;
			}

			MessageListener rTell;

			synchronized (this)
			{
				aQueue.addElement(rMessage);
				notifyAll();
				rTell = rListener;
			}

			if (rTell != null)
			{
				try
				{
					rTell.notifyIncomingMessage(this);
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
