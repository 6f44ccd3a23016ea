/*
 * Builds and reads one framed message: a two-byte begin mark, a 14-character send date, the
 * 6-character type name, a 4-byte code type, a 4-byte body length, the body bytes and a two-byte
 * end mark. getBytes writes the fields in that order and Parse reads them back at fixed offsets,
 * so the two must change together. The type read from the frame picks which body class parses the
 * payload. The code type is passed to that body to choose plain or ARIA-encoded JSON.
 */
package rallevik.DelegateProtocol;

import rallevik.DelegateProtocol.body.Body;
import rallevik.DelegateProtocol.body.REQ001Body;
import rallevik.DelegateProtocol.body.REQ002Body;
import rallevik.DelegateProtocol.body.RES001Body;
import rallevik.DelegateProtocol.body.RES002Body;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import metis.helper.ByteHelper;

import org.apache.commons.lang3.ArrayUtils;

public class BaseProtocol {

	/**
	 * Fourteen digits in yyyyMMddHHmmss form; Parse replaces it with the date read from the frame.
	 */
	private String sendDate;
	private ProtocolType sendType;

	private CodeType codeType;
	/**
	 * Null until setBody or Parse assigns it; while null the frame carries a zero length and no
	 * body bytes.
	 */
	private Body body;

	public BaseProtocol(ProtocolType type, CodeType codeType)
	{
		this.sendType = type;
		this.codeType = codeType;

		Calendar cal = Calendar.getInstance();
		// Stamped with the local clock at construction, so a message built now and sent later
		// keeps the earlier time.
		this.sendDate = new SimpleDateFormat("yyyyMMddHHmmss").format(cal.getTime());
	}

	/**
	 * The header is 30 bytes before the body (2+14+6+4+4), so a 10-byte body gives a 42-byte frame
	 * once the end mark is added.
	 */
	public byte[] getBytes() throws Exception
	{
		List<Byte> list = new ArrayList<Byte>();

		// Begin Mark
		ByteHelper.addByteList(list, ProtocolHelper.BeginMark);

		// Send Date
		if (getSendDate().length() != 14)
		{
			throw new ArrayIndexOutOfBoundsException("SendDate Length is not 14");
		}
		byte[] sendDate = getSendDate().getBytes(ProtocolHelper.Encoding);
		ByteHelper.addByteList(list, sendDate);

		// sendType
		if (getSendType() == ProtocolType.None)
		{
			throw new NullPointerException("SendType is None");
		}
		// Writes the enum constant name, which is six ASCII characters for each type other than
		// None, matching the six bytes Parse reads.
		byte[] sendType = getSendType().toString().getBytes(ProtocolHelper.Encoding);
		ByteHelper.addByteList(list, sendType);

		// CodeType
		ByteBuffer codeType = ByteBuffer.allocate(4);
		// ByteBuffer is big-endian by default, so a code value of 1 goes out as 00 00 00 01.
		codeType.putInt(getCodeType().getVal());
		ByteHelper.addByteList(list, codeType.array());

		// BodySize
		ByteBuffer bodySize = ByteBuffer.allocate(4);
		// getBodySize serializes the body itself to measure it, using the same code type as the
		// body bytes below.
		bodySize.putInt(getBodySize());
		ByteHelper.addByteList(list, bodySize.array());

		// Body, none when no body is set, as getBodySize counts it
		if (body != null)
		{
			ByteHelper.addByteList(list, body.getBytes(getCodeType()));
		}

		// End Mark
		ByteHelper.addByteList(list, ProtocolHelper.EndMark);

		// to Array
		return ArrayUtils.toPrimitive(list.toArray(new Byte[list.size()]));
	}

	public static BaseProtocol Parse(byte[]data) throws Exception
	{
		if (data == null || data.length == 0)
		{
			return null;
		}
		// Strip a trailing newline
		if (data[data.length - 1] == 10)
		{
			byte[] temp = new byte[data.length - 1];
			System.arraycopy(data, 0, temp, 0, data.length - 1);
			data = temp;
		}

		// Verification BeginMark, EndMark
		if (ByteHelper.isExistBeginEndMark(ProtocolHelper.BeginMark, ProtocolHelper.EndMark, data) == false)
		{
			throw new Exception(" BeginMark or EndMark not exist.");
		}

		int pos = 0;
		// Skips the begin mark; the date starts at offset 2, the type at 16, the code type at 22
		// and the body length at 26, leaving the body at offset 30.
		pos += ProtocolHelper.BeginMark.length;

		// Send Date
		int sendDateLength = 14;
		String sendDate=new String(data, pos, sendDateLength, ProtocolHelper.Encoding);
		pos += sendDateLength;

		// sendType
		int protocolTypeLength = 6;
		// Upper-casing lets a lower-case name such as req001 match the constant; a name with no
		// matching constant makes valueOf throw.
		ProtocolType protocolType=ProtocolType.valueOf(new String(data, pos, protocolTypeLength).toUpperCase());
		pos += protocolTypeLength;

		// CodeType
		int codeTypeLength = 4;
		byte[] codeTypeBytes = new byte[codeTypeLength];
		System.arraycopy(data, pos, codeTypeBytes, 0, codeTypeLength);
		// A value with no matching CodeType becomes None, so the body is then read as plain UTF-8.
		CodeType codeType= CodeType.fromVal(ByteHelper.byteArrayToByteBuffer(codeTypeLength, codeTypeBytes).getInt());
		pos += codeTypeLength;

		// Body Size
		int bodySizeLength = 4;
		byte[] bodySizeBytes = new byte[bodySizeLength];
		System.arraycopy(data, pos, bodySizeBytes, 0, bodySizeLength);
		int bodySize=ByteHelper.byteArrayToByteBuffer(bodySizeLength, bodySizeBytes).getInt();
		pos += bodySizeLength;
		// Bounds the length by the bytes left after the header; for example, a 42-byte frame
		// leaves 12 bytes from offset 30, so a length of 13 is rejected before the arraycopy.
		if (bodySize < 0 || bodySize > data.length - pos)
		{
			throw new Exception("BodySize is out of range.");
		}
		
		// Body
		byte[] bodyBytes = new byte[bodySize];
		System.arraycopy(data, pos, bodyBytes, 0, bodySize);
		
		// Return BaseProtocol
		BaseProtocol protocol = new BaseProtocol(protocolType, codeType);
		protocol.setSendDate(sendDate);
		
		// Each known type has its own body parser, and each parser decodes the body bytes with the
		// code type taken from the frame.
		if(protocolType == ProtocolType.REQ001) {
			protocol.body = REQ001Body.parse(bodyBytes,codeType);
		}else if(protocolType == ProtocolType.RES001) {
			protocol.body = RES001Body.parse(bodyBytes,codeType);
		}else if(protocolType == ProtocolType.REQ002) {
			protocol.body = REQ002Body.parse(bodyBytes,codeType);
		}else if(protocolType == ProtocolType.RES002) {
			protocol.body = RES002Body.parse(bodyBytes,codeType);
		}else {
			throw new Exception("sendType is not defined ");
		}
		
		return protocol;

	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public CodeType getCodeType() {
		return codeType;
	}

	public void setCodeType(CodeType codeType) {
		this.codeType = codeType;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public ProtocolType getSendType() {
		return sendType;
	}


	/**
	 * Counts bytes by serializing the body, so each call costs a full encode, plus encryption when
	 * the code type is Aria.
	 */
	public int getBodySize() throws Exception {
		if (body == null) {
			return 0;
		}
		return body.getBytes(codeType).length;
	}

}
