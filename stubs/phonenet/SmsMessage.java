// A stand-in for the phone network, not the real thing: the text message that
// the stand-in network carries.
package phonenet;

import java.util.Date;

import javax.wireless.messaging.TextMessage;

/********************************************************************
 * A text message of the stand-in network: an address, a text, and the time it
 * arrived (null for a message made to be sent).
 */
public class SmsMessage implements TextMessage
{
	//~ Instance fields --------------------------------------------------------

	private String sAddress;
	private String sText;
	private final Date rTimestamp;

	//~ Constructors -----------------------------------------------------------

	/***************************************
	 * Creates a message.
	 */
	SmsMessage(String sAddress, String sText, Date rTimestamp)
	{
		this.sAddress   = sAddress;
		this.sText      = sText;
		this.rTimestamp = rTimestamp;
	}

	//~ Methods ----------------------------------------------------------------

	public String getAddress()
	{
		return sAddress;
	}

	public void setAddress(String sNewAddress)
	{
		sAddress = sNewAddress;
	}

	public Date getTimestamp()
	{
		return rTimestamp;
	}

	public String getPayloadText()
	{
		return sText;
	}

	public void setPayloadText(String sNewText)
	{
		sText = sNewText;
	}
}
