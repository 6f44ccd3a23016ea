/*
 * Tests BaseProtocol framing. Each of the four body types is framed, parsed back and compared
 * field by field in every CodeType, then Parse and getBytes are fed broken frames and bad
 * settings. roundTrip is the shared path: it frames a body with a fixed send date, checks whether
 * the plain body bytes show inside the frame, parses the frame, and checks the header fields
 * before handing the result back.
 */
package rallevik.DelegateProtocol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import rallevik.DelegateProtocol.body.Body;
import rallevik.DelegateProtocol.body.OidVO;
import rallevik.DelegateProtocol.body.REQ001Body;
import rallevik.DelegateProtocol.body.REQ001VO;
import rallevik.DelegateProtocol.body.REQ002Body;
import rallevik.DelegateProtocol.body.REQ002VO;
import rallevik.DelegateProtocol.body.RES001Body;
import rallevik.DelegateProtocol.body.RES001VO;
import rallevik.DelegateProtocol.body.RES002Body;
import rallevik.DelegateProtocol.body.RES002VO;

public class BaseProtocolTest {

	/**
	 * Returns the parsed protocol so callers can cast its body to the type they framed. A cast
	 * throws ClassCastException if Parse built another body type.
	 */
	private static BaseProtocol roundTrip(ProtocolType type, CodeType codeType, Body body) throws Exception
	{
		BaseProtocol protocol = new BaseProtocol(type, codeType);
		// A fixed 14-character date allows an exact comparison after parsing. A shorter date makes
		// getBytes throw, as the last test shows.
		protocol.setSendDate("20261216120000");
		protocol.setBody(body);
		byte[] frame = protocol.getBytes();
		// The body encoded with CodeType.None is searched for inside the frame. It must be found
		// for None and must not be found for any other code type, so an Aria frame never holds the
		// body as plain bytes.
		String json = new String(body.getBytes(CodeType.None), ProtocolHelper.Encoding);
		assertEquals(codeType == CodeType.None, new String(frame, ProtocolHelper.Encoding).contains(json));

		BaseProtocol parsed = BaseProtocol.Parse(frame);
		assertEquals(type, parsed.getSendType());
		assertEquals(codeType, parsed.getCodeType());
		assertEquals("20261216120000", parsed.getSendDate());
		return parsed;
	}

	@Test
	public void framesOfEachTypeReadBackInBothCodeTypes() throws Exception
	{
		// Looping over values() means a code type added to the enum is covered, and it falls on
		// the "must not appear" side of the check in roundTrip.
		for (CodeType codeType : CodeType.values())
		{
			REQ001Body req001 = new REQ001Body();
			REQ001VO cmd = new REQ001VO();
			cmd.setCmd("ls");
			cmd.getParams().addAll(Arrays.asList("-l", "/tmp"));
			cmd.setOption("opt");
			cmd.setWaitSec(3);
			req001.getData().add(cmd);
			REQ001VO cmdBack = ((REQ001Body) roundTrip(ProtocolType.REQ001, codeType, req001).getBody()).getData().get(0);
			assertEquals("ls", cmdBack.getCmd());
			// Parameter order must survive the round trip, not only the set of values.
			assertEquals(Arrays.asList("-l", "/tmp"), cmdBack.getParams());
			assertEquals("opt", cmdBack.getOption());
			assertEquals(3, cmdBack.getWaitSec());

			RES001Body res001 = new RES001Body();
			RES001VO out = new RES001VO();
			out.setCmd("ls");
			out.setParams("-l /tmp");
			out.setResWaitSec(3);
			out.setResult(2);
			out.setMsg("no such file");
			res001.getData().add(out);
			RES001VO outBack = ((RES001Body) roundTrip(ProtocolType.RES001, codeType, res001).getBody()).getData().get(0);
			assertEquals("ls", outBack.getCmd());
			assertEquals("-l /tmp", outBack.getParams());
			assertEquals(3, outBack.getResWaitSec());
			assertEquals(2, outBack.getResult());
			assertEquals("no such file", outBack.getMsg());

			REQ002Body req002 = new REQ002Body();
			REQ002VO item = new REQ002VO();
			item.setSnmpVer("v3");
			item.setSnmpType("SET");
			item.setTargetIp("127.0.0.1");
			item.setTargetPort("161");
			item.setName("sysName");
			item.setOid("1.3.6.1.2.1.1.5.0");
			item.setValType("STRING");
			item.setSetVal("host-1");
			item.setCommunity("private");
			item.setSecurityLevel("authPriv");
			item.setAuthType("SHA");
			item.setAuthKey("authkey");
			item.setEncryptType("AES");
			item.setEncryptKey("encrkey");
			item.setWaitSec(5);
			req002.getData().add(item);
			REQ002VO itemBack = ((REQ002Body) roundTrip(ProtocolType.REQ002, codeType, req002).getBody()).getData().get(0);
			// All fourteen string fields are compared as one list, so a failure shows every
			// mismatch at once.
			assertEquals(Arrays.asList("v3", "SET", "127.0.0.1", "161", "sysName", "1.3.6.1.2.1.1.5.0", "STRING", "host-1", "private", "authPriv", "SHA", "authkey", "AES", "encrkey"),
					Arrays.asList(itemBack.getSnmpVer(), itemBack.getSnmpType(), itemBack.getTargetIp(), itemBack.getTargetPort(), itemBack.getName(), itemBack.getOid(), itemBack.getValType(),
							itemBack.getSetVal(), itemBack.getCommunity(), itemBack.getSecurityLevel(), itemBack.getAuthType(), itemBack.getAuthKey(), itemBack.getEncryptType(), itemBack.getEncryptKey()));
			assertEquals(5, itemBack.getWaitSec());

			RES002Body res002 = new RES002Body();
			RES002VO reply = new RES002VO();
			reply.setSnmpVer("v2c");
			reply.setSnmpType("GET");
			reply.setTargetIp("127.0.0.1");
			reply.setTargetPort("161");
			reply.setName("sysName");
			reply.setOid("1.3.6.1.2.1.1.5.0");
			reply.setCommunity("public");
			reply.setSecurityLevel("noAuthNoPriv");
			reply.setAuthType("MD5");
			reply.setAuthKey("authkey");
			reply.setEncryptType("DES");
			reply.setEncryptKey("encrkey");
			reply.setResWaitSec(5);
			reply.setResult(0);
			reply.setMsg("ok");
			OidVO oid = new OidVO();
			oid.setOid("1.3.6.1.2.1.1.5.0");
			oid.setVal("host-1");
			oid.setValType("STRING");
			reply.getVal().add(oid);
			res002.getData().add(reply);
			RES002VO replyBack = ((RES002Body) roundTrip(ProtocolType.RES002, codeType, res002).getBody()).getData().get(0);
			// valType and setVal are left unset on this reply and are not compared.
			assertEquals(Arrays.asList("v2c", "GET", "127.0.0.1", "161", "sysName", "1.3.6.1.2.1.1.5.0", "public", "noAuthNoPriv", "MD5", "authkey", "DES", "encrkey", "ok"),
					Arrays.asList(replyBack.getSnmpVer(), replyBack.getSnmpType(), replyBack.getTargetIp(), replyBack.getTargetPort(), replyBack.getName(), replyBack.getOid(),
							replyBack.getCommunity(), replyBack.getSecurityLevel(), replyBack.getAuthType(), replyBack.getAuthKey(), replyBack.getEncryptType(), replyBack.getEncryptKey(), replyBack.getMsg()));
			assertEquals(5, replyBack.getResWaitSec());
			assertEquals(0, replyBack.getResult());
			OidVO oidBack = replyBack.getVal().get(0);
			assertEquals(Arrays.asList("1.3.6.1.2.1.1.5.0", "host-1", "STRING"), Arrays.asList(oidBack.getOid(), oidBack.getVal(), oidBack.getValType()));
		}
	}

	@Test
	public void parseRejectsBrokenFramesAndStripsTrailingNewline() throws Exception
	{
		// An empty array gives null rather than an exception, unlike the broken frames below.
		assertNull(BaseProtocol.Parse(new byte[0]));

		BaseProtocol protocol = new BaseProtocol(ProtocolType.RES001, CodeType.None);
		protocol.setBody(new RES001Body());
		byte[] frame = protocol.getBytes();

		byte[] withNewline = Arrays.copyOf(frame, frame.length + 1);
		withNewline[frame.length] = 10;
		assertEquals(ProtocolType.RES001, BaseProtocol.Parse(withNewline).getSendType());

		// A frame missing its first byte or its last byte must throw.
		assertThrows(Exception.class, () -> BaseProtocol.Parse(Arrays.copyOfRange(frame, 1, frame.length)));
		assertThrows(Exception.class, () -> BaseProtocol.Parse(Arrays.copyOf(frame, frame.length - 1)));

		byte[] oversized = frame.clone();
		// Offset 29 is 2 + 14 + 6 + 4 + 3: the last byte of the four-byte body size that follows
		// the begin mark, send date, type and code type. Writing 100 there makes the size disagree
		// with the body actually present.
		oversized[2 + 14 + 6 + 4 + 3] = 100;
		assertThrows(Exception.class, () -> BaseProtocol.Parse(oversized));
	}

	@Test
	public void getBytesRejectsNoneTypeAndBadSendDate()
	{
		// These pin the exact exception types. If getBytes starts to check its input and throws
		// something else, these asserts fail.
		BaseProtocol none = new BaseProtocol(ProtocolType.None, CodeType.None);
		none.setBody(new REQ001Body());
		assertThrows(NullPointerException.class, none::getBytes);

		BaseProtocol badDate = new BaseProtocol(ProtocolType.REQ001, CodeType.None);
		badDate.setBody(new REQ001Body());
		// Ten characters where the header holds fourteen for the send date.
		badDate.setSendDate("2026121612");
		assertThrows(ArrayIndexOutOfBoundsException.class, badDate::getBytes);
	}
}
