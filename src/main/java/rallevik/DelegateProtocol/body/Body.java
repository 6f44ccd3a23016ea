/*
 * Base for the message bodies: each subclass turns its records into a JSON array and back, and
 * these helpers convert between JSON text and bytes. With CodeType.Aria the UTF-8 bytes pass
 * through an ARIA cipher keyed from ProtocolHelper.AriaKey, and any other code type leaves them as
 * plain UTF-8.
 */
package rallevik.DelegateProtocol.body;

import rallevik.DelegateProtocol.CodeType;
import rallevik.DelegateProtocol.ProtocolHelper;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;

import metis.cipher.ARIACipherUtil;

public abstract class Body {
	
	public abstract byte[] getBytes(CodeType codeType) throws Exception;
	
	protected byte[] jsonToByteArray(String json, CodeType codeType) throws InvalidKeyException
	{
		if(codeType == CodeType.Aria)
		{
			// A new cipher is built on each call, and the key string is turned into bytes with the
			// platform default charset.
			ARIACipherUtil aria = new ARIACipherUtil(ProtocolHelper.AriaKey.getBytes());
			return aria.encrypt(json.getBytes(Charset.forName(ProtocolHelper.Encoding)));
		}
		else 
		{
			return json.getBytes(Charset.forName(ProtocolHelper.Encoding));
		}
	}

	/**
	 * Inverse of jsonToByteArray; the code type must match the one used when the bytes were
	 * encoded.
	 */
	public static String byteArrayToJson(byte[] receiveData, CodeType codeType) throws InvalidKeyException
	{
		if(codeType == CodeType.Aria)
		{
			ARIACipherUtil aria = new ARIACipherUtil(ProtocolHelper.AriaKey.getBytes());
			return new String(aria.decrypt(receiveData), Charset.forName(ProtocolHelper.Encoding));
		}
		else
		{
			return new String(receiveData, Charset.forName(ProtocolHelper.Encoding));
		}
	}
}
