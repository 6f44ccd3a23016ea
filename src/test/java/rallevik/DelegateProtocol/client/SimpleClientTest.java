package rallevik.DelegateProtocol.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import delegate.DelegateServer;
import rallevik.DelegateProtocol.BaseProtocol;
import rallevik.DelegateProtocol.CodeType;
import rallevik.DelegateProtocol.ProtocolType;
import rallevik.DelegateProtocol.body.REQ001Body;
import rallevik.DelegateProtocol.body.REQ001VO;
import rallevik.DelegateProtocol.body.REQ002Body;
import rallevik.DelegateProtocol.body.REQ002VO;
import rallevik.DelegateProtocol.body.RES001Body;
import rallevik.DelegateProtocol.body.RES001VO;
import rallevik.DelegateProtocol.body.RES002Body;
import rallevik.DelegateProtocol.body.RES002VO;

public class SimpleClientTest {

	private static DelegateServer server;
	private static SimpleClient client;

	@BeforeAll
	public static void startServer() throws IOException
	{
		// Port 0 lets the system pick a free port. getPort reads the port actually bound, so the
		// client can only be built after the server.
		server = new DelegateServer(0);
		// run loops on accept until the socket closes, so it needs its own thread.
		new Thread(server).start();
		client = new SimpleClient("127.0.0.1", server.getPort());
	}

	@AfterAll
	public static void stopServer() throws IOException
	{
		// Closing the socket ends the accept loop, since isClosed turns true.
		server.close();
	}

	/**
	 * Wraps a single command with a wait of 2 in a body of its own.
	 */
	private static REQ001Body command(String cmd, String... params)
	{
		REQ001Body body = new REQ001Body();
		REQ001VO vo = new REQ001VO();
		vo.setCmd(cmd);
		vo.getParams().addAll(List.of(params));
		vo.setWaitSec(2);
		body.getData().add(vo);
		return body;
	}

	private static REQ002VO snmp(String snmpType, String setVal)
	{
		REQ002VO vo = new REQ002VO();
		vo.setSnmpType(snmpType);
		vo.setOid("1.3.6.1.2.1.1.5.0");
		vo.setValType("STRING");
		vo.setSetVal(setVal);
		vo.setWaitSec(2);
		return vo;
	}

	// A peer that sends the reply in two parts, 200 ms apart, the first inside the header
	private static SimpleClient peerReplyingInTwoParts(BaseProtocol reply) throws Exception
	{
		// Backlog 1 on loopback: the peer serves exactly one connection.
		ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		byte[] frame = reply.getBytes();
		new Thread(() -> {
			// try-with-resources closes both the listening socket and the connection when the
			// thread ends.
			try (ServerSocket p = peer; Socket s = peer.accept())
			{
				// 10 bytes is fewer than the 30-byte header, so the client must keep reading
				// across the pause to get a whole frame.
				s.getOutputStream().write(frame, 0, 10);
				Thread.sleep(200);
				s.getOutputStream().write(frame, 10, frame.length - 10);
				// Reads until the client closes its side, which keeps the connection open until
				// the reply has been taken.
				s.getInputStream().readAllBytes();
			}
			catch (Exception e)
			{
				// the client has gone
			}
		}).start();
		return new SimpleClient("127.0.0.1", peer.getLocalPort());
	}

	@Test
	public void repliesThatComeInPartsAreReadWhole() throws Exception
	{
		BaseProtocol res001 = new BaseProtocol(ProtocolType.RES001, CodeType.None);
		RES001Body body001 = new RES001Body();
		body001.getData().add(new RES001VO());
		body001.getData().get(0).setMsg("in two parts");
		res001.setBody(body001);
		// The peer ignores the request, so any command works here. Only the msg that was split
		// across the two writes is checked.
		assertEquals("in two parts", peerReplyingInTwoParts(res001).sendReq001(CodeType.None, command("echo"), 2).getData().get(0).getMsg());

		BaseProtocol res002 = new BaseProtocol(ProtocolType.RES002, CodeType.Aria);
		RES002Body body002 = new RES002Body();
		body002.getData().add(new RES002VO());
		body002.getData().get(0).setMsg("in two parts");
		res002.setBody(body002);
		// With Aria the split falls inside a frame whose body is not plain bytes. An empty
		// REQ002Body is enough as the request.
		assertEquals("in two parts", peerReplyingInTwoParts(res002).sendReq002(CodeType.Aria, new REQ002Body(), 2).getData().get(0).getMsg());
	}

	@Test
	public void sendReq001RunsTheCommands() throws Exception
	{
		RES001VO vo = client.sendReq001(CodeType.None, command("echo", "hello", "delegate"), 2).getData().get(0);
		assertEquals("echo", vo.getCmd());
		assertEquals("hello delegate", vo.getParams());
		assertEquals(2, vo.getResWaitSec());
		assertEquals(0, vo.getResult());
		assertEquals("hello delegate\n", vo.getMsg());
	}

	@Test
	public void sendReq002SetsThenGetsAnOidOverAria() throws Exception
	{
		REQ002Body body = new REQ002Body();
		// Because SET comes first in the same request, both replies read back host-1. The GET
		// finds the value the SET put into the server's table moments before.
		body.getData().add(snmp("SET", "host-1"));
		body.getData().add(snmp("GET", ""));
		List<RES002VO> replies = client.sendReq002(CodeType.Aria, body, 2).getData();
		assertEquals(2, replies.size());
		for (RES002VO vo : replies)
		{
			assertEquals(0, vo.getResult());
			assertEquals(2, vo.getResWaitSec());
			assertEquals("1.3.6.1.2.1.1.5.0", vo.getVal().get(0).getOid());
			assertEquals("host-1", vo.getVal().get(0).getVal());
		}
		assertEquals("GET", replies.get(1).getSnmpType());
	}

	@Test
	public void errorPaths() throws Exception
	{
		// sleep 3 outlasts a wait of 1, so sendReq001 gives null instead of throwing.
		assertNull(client.sendReq001(CodeType.None, command("sleep", "3"), 1));

		int freePort;
		// Binding and closing a socket finds a port with no listener, so the connection below is
		// refused and surfaces as IOException.
		try (ServerSocket socket = new ServerSocket(0))
		{
			freePort = socket.getLocalPort();
		}
		assertThrows(IOException.class, () -> new SimpleClient("127.0.0.1", freePort).sendReq001(CodeType.None, command("echo"), 0));
	}
}
