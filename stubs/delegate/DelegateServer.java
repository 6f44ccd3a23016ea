// Stand-in for the delegate server, which is another program: it lets SimpleClient's two jobs run
// here, for the example and the tests. It listens on loopback only, runs REQ001 commands as local
// processes and keeps an in-memory table of OID to value in place of the SNMP devices for REQ002.
// Start it with `main PORT`, or in-process with `new Thread(new DelegateServer(0)).start()`.
package delegate;

import rallevik.DelegateProtocol.BaseProtocol;
import rallevik.DelegateProtocol.ProtocolHelper;
import rallevik.DelegateProtocol.ProtocolType;
import rallevik.DelegateProtocol.body.OidVO;
import rallevik.DelegateProtocol.body.REQ001Body;
import rallevik.DelegateProtocol.body.REQ001VO;
import rallevik.DelegateProtocol.body.REQ002Body;
import rallevik.DelegateProtocol.body.REQ002VO;
import rallevik.DelegateProtocol.body.RES001Body;
import rallevik.DelegateProtocol.body.RES001VO;
import rallevik.DelegateProtocol.body.RES002Body;
import rallevik.DelegateProtocol.body.RES002VO;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DelegateServer implements Runnable {

	// Begin mark, send date, type, code type and body size
	private static final int HeaderLength = 2 + 14 + 6 + 4 + 4;

	private final ServerSocket serverSocket;
	private final Map<String, String> snmpValues = new ConcurrentHashMap<String, String>();

	public DelegateServer(int port) throws IOException
	{
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException
	{
		DelegateServer server = new DelegateServer(Integer.parseInt(args[0]));
		System.out.println("Delegate server stand-in listening on port " + server.getPort());
		server.run();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException
	{
		serverSocket.close();
	}

	@Override
	public void run()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				Socket socket = serverSocket.accept();
				new Thread(() -> answer(socket)).start();
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}

	private void answer(Socket socket)
	{
		try (Socket s = socket)
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] header = new byte[HeaderLength];
			in.readFully(header);
			int bodySize = ByteBuffer.wrap(header, HeaderLength - 4, 4).getInt();
			// Body, end mark and newline
			byte[] frame = Arrays.copyOf(header, HeaderLength + bodySize + ProtocolHelper.EndMark.length + 1);
			in.readFully(frame, HeaderLength, frame.length - HeaderLength);

			BaseProtocol request = BaseProtocol.Parse(frame);
			BaseProtocol response;
			if (request.getSendType() == ProtocolType.REQ001)
			{
				response = new BaseProtocol(ProtocolType.RES001, request.getCodeType());
				response.setBody(runCommands((REQ001Body) request.getBody()));
			}
			else
			{
				response = new BaseProtocol(ProtocolType.RES002, request.getCodeType());
				response.setBody(answerSnmp((REQ002Body) request.getBody()));
			}
			byte[] reply = response.getBytes();
			byte[] line = Arrays.copyOf(reply, reply.length + 1);
			line[reply.length] = 10;
			s.getOutputStream().write(line);
		}
		catch (Exception e)
		{
			System.err.println("Delegate server stand-in: " + e);
		}
	}

	private RES001Body runCommands(REQ001Body request)
	{
		RES001Body response = new RES001Body();
		for (REQ001VO cmd : request.getData())
		{
			RES001VO vo = new RES001VO();
			vo.setCmd(cmd.getCmd());
			vo.setParams(String.join(" ", cmd.getParams()));
			vo.setResWaitSec(cmd.getWaitSec());

			List<String> command = new ArrayList<String>();
			command.add(cmd.getCmd());
			command.addAll(cmd.getParams());
			try
			{
				Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
				vo.setMsg(new String(process.getInputStream().readAllBytes(), ProtocolHelper.Encoding));
				vo.setResult(process.waitFor());
			}
			catch (IOException | InterruptedException e)
			{
				vo.setResult(-1);
				vo.setMsg(e.getMessage());
			}
			response.getData().add(vo);
		}
		return response;
	}

	private RES002Body answerSnmp(REQ002Body request)
	{
		RES002Body response = new RES002Body();
		for (REQ002VO item : request.getData())
		{
			if ("SET".equalsIgnoreCase(item.getSnmpType()))
			{
				snmpValues.put(item.getOid(), item.getSetVal());
			}

			RES002VO vo = new RES002VO();
			vo.setSnmpVer(item.getSnmpVer());
			vo.setSnmpType(item.getSnmpType());
			vo.setTargetIp(item.getTargetIp());
			vo.setTargetPort(item.getTargetPort());
			vo.setName(item.getName());
			vo.setOid(item.getOid());
			vo.setValType(item.getValType());
			vo.setSetVal(item.getSetVal());
			vo.setCommunity(item.getCommunity());
			vo.setSecurityLevel(item.getSecurityLevel());
			vo.setAuthType(item.getAuthType());
			vo.setAuthKey(item.getAuthKey());
			vo.setEncryptType(item.getEncryptType());
			vo.setEncryptKey(item.getEncryptKey());
			vo.setResWaitSec(item.getWaitSec());

			OidVO oid = new OidVO();
			oid.setOid(item.getOid());
			oid.setVal(snmpValues.get(item.getOid()));
			oid.setValType(item.getValType());
			vo.getVal().add(oid);
			if (oid.getVal() == null)
			{
				vo.setResult(-1);
				vo.setMsg("No value for OID " + item.getOid());
			}
			response.getData().add(vo);
		}
		return response;
	}
}
