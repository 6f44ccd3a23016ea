// Stand-in for ByteHelper of the metis library, which no registry serves: only the members that
// DelegateProtocol calls, written from its callers.
package metis.helper;

import java.nio.ByteBuffer;
import java.util.List;

public class ByteHelper {

	public static void addByteList(List<Byte> list, byte[] bytes)
	{
		for (byte b : bytes)
		{
			list.add(b);
		}
	}

	public static boolean isExistBeginEndMark(byte[] begin, byte[] end, byte[] data)
	{
		if (data.length < begin.length + end.length)
		{
			return false;
		}
		for (int i = 0; i < begin.length; i++)
		{
			if (data[i] != begin[i])
			{
				return false;
			}
		}
		for (int i = 0; i < end.length; i++)
		{
			if (data[data.length - end.length + i] != end[i])
			{
				return false;
			}
		}
		return true;
	}

	public static ByteBuffer byteArrayToByteBuffer(int length, byte[] bytes)
	{
		return ByteBuffer.wrap(bytes, 0, length);
	}
}
