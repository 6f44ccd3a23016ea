/*
 * Constants shared by the frame and body code: the cipher key, the text encoding and the two-byte
 * begin and end marks.
 */
package rallevik.DelegateProtocol;

public class ProtocolHelper {
	public static final String AriaKey = "YOUR_ARIA_KEY_16";
	public static final  String Encoding = "UTF-8";
	public static final byte[] BeginMark = new byte[]{(byte)0x3c, (byte)0x24};
	public static final byte[] EndMark = new byte[]{(byte)0x24, (byte)0x3e};
}
