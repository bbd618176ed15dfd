// A stand-in for the phone network, not the real thing: SMS to the app arrive
// as UDP datagrams on this machine, and sent SMS are printed on standard output.
package phonenet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;

import javax.microedition.io.Connection;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

/********************************************************************
 * The phone network of the emulator. Started with the emulator option
 * <code>--impl phonenet.SmsNetwork</code>, it answers
 * <code>Connector.open("sms:...")</code> with an {@link SmsConnection}.
 * Its <code>main</code> sends one SMS to an app on this machine:
 * <code>java -cp ... phonenet.SmsNetwork +85512345678 "Hello" [port]</code>.
 */
public class SmsNetwork extends ConnectorAdapter implements ImplementationInitialization
{
	//~ Static fields/initializers ---------------------------------------------

	public static final String LOCALHOST = "127.0.0.1";
	public static final int DEFAULT_PORT = 16500;

	//~ Methods ----------------------------------------------------------------

	/***************************************
	 * Registers the network for the <code>sms</code> scheme.
	 */
	public void registerImplementation(Map pParameters)
	{
		ImplFactory.registerGCF("sms", this);
	}

	/***************************************
	 * Nothing to do when a MIDlet starts.
	 */
	public void notifyMIDletStart()
	{
	}

	/***************************************
	 * Nothing to do when a MIDlet ends: it closes its own connections.
	 */
	public void notifyMIDletDestroyed()
	{
	}

	/***************************************
	 * Opens an SMS connection: <code>sms://:port</code> receives on that port,
	 * <code>sms://number[:port]</code> only sends.
	 */
	public Connection open(String sName, int nMode, boolean bTimeouts) throws IOException
	{
		return new SmsConnection(sName);
	}

	/***************************************
	 * Delivers a sent message: the stand-in shows it to the user.
	 */
	static void deliver(String sAddress, String sText)
	{
		// No message leaves this machine: unlike a real network, sending only prints this line,
		// and the test reads it from standard output.
		System.out.println("SMS to " + SmsConnection.numberOf(sAddress) + ": " + sText);
	}

	/***************************************
	 * Sends one SMS from a number to the app's port on this machine.
	 */
	public static void main(String[] aArgs) throws IOException
	{
		if (aArgs.length < 2)
		{
			System.err.println("usage: phonenet.SmsNetwork <sender number> <text> [port]");
			System.exit(2);
		}

		int nPort = aArgs.length > 2 ? Integer.parseInt(aArgs[2]) : DEFAULT_PORT;

		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		DataOutputStream aOut = new DataOutputStream(aBytes);
		aOut.writeUTF(aArgs[0]);
		aOut.writeUTF(aArgs[1]);
		byte[] aData = aBytes.toByteArray();

		DatagramSocket rSocket = new DatagramSocket();
		try
		{
			rSocket.send(new DatagramPacket(aData, aData.length,
				InetAddress.getByName(LOCALHOST), nPort));
		}
		finally
		{
			rSocket.close();
		}
		System.out.println("SMS from " + aArgs[0] + " sent to " + LOCALHOST + ":" + nPort);
	}
}
