// Stand-in for ARIACipherUtil of the metis library, which no registry serves: only the members that
// DelegateProtocol calls. It does real ARIA (ECB, PKCS7 padding) through BouncyCastle's ARIAEngine,
// so the same plain text always gives the same cipher text.
package metis.cipher;

import java.security.InvalidKeyException;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public class ARIACipherUtil {

	private final KeyParameter key;

	public ARIACipherUtil(byte[] key) throws InvalidKeyException
	{
		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32))
		{
			throw new InvalidKeyException("ARIA key must be 16, 24 or 32 bytes");
		}
		this.key = new KeyParameter(key);
	}

	public byte[] encrypt(byte[] data)
	{
		return process(true, data);
	}

	public byte[] decrypt(byte[] data)
	{
		return process(false, data);
	}

	private byte[] process(boolean encrypt, byte[] data)
	{
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new ARIAEngine());
		cipher.init(encrypt, key);
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		try
		{
			len += cipher.doFinal(out, len);
		}
		catch (InvalidCipherTextException e)
		{
			throw new IllegalArgumentException("ARIA " + (encrypt ? "encryption" : "decryption") + " failed", e);
		}
		byte[] result = new byte[len];
		System.arraycopy(out, 0, result, 0, len);
		return result;
	}
}
