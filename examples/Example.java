// Example: sends one REQ001 with two commands and one REQ002 with a SET and a GET of the same OID
// through SimpleClient, and prints each reply's fields. Usage: Example HOST PORT

import rallevik.DelegateProtocol.CodeType;
import rallevik.DelegateProtocol.body.OidVO;
import rallevik.DelegateProtocol.body.REQ001Body;
import rallevik.DelegateProtocol.body.REQ001VO;
import rallevik.DelegateProtocol.body.REQ002Body;
import rallevik.DelegateProtocol.body.REQ002VO;
import rallevik.DelegateProtocol.body.RES001Body;
import rallevik.DelegateProtocol.body.RES001VO;
import rallevik.DelegateProtocol.body.RES002Body;
import rallevik.DelegateProtocol.body.RES002VO;
import rallevik.DelegateProtocol.client.SimpleClient;

public class Example {

	/**
	 * Needs the host in args[0] and the port in args[1]. A missing argument throws
	 * ArrayIndexOutOfBoundsException and a port that is not a number throws NumberFormatException.
	 * Both requests go through the same client.
	 */
	public static void main(String[] args) throws Exception
	{
		SimpleClient client = new SimpleClient(args[0], Integer.parseInt(args[1]));

		REQ001Body req001 = new REQ001Body();
		req001.getData().add(command("echo", "hello", "delegate"));
		req001.getData().add(command("uname", "-s"));
		// The last argument is the wait given to the client. SimpleClientTest gets null back when
		// a command outlasts such a wait, which is why the null branch below is needed.
		RES001Body res001 = client.sendReq001(CodeType.None, req001, 5);
		if (res001 == null)
		{
			System.out.println("RES001: no reply");
		}
		else for (RES001VO vo : res001.getData())
		{
			// trim drops the trailing newline that command output carries, so "hello delegate\n"
			// prints as "hello delegate". The RES002 message below is printed untrimmed.
			System.out.println("RES001 cmd=" + vo.getCmd() + " params=" + vo.getParams() + " resWaitSec=" + vo.getResWaitSec()
					+ " result=" + vo.getResult() + " msg=" + vo.getMsg().trim());
		}

		REQ002Body req002 = new REQ002Body();
		req002.getData().add(snmp("SET"));
		req002.getData().add(snmp("GET"));
		RES002Body res002 = client.sendReq002(CodeType.Aria, req002, 5);
		if (res002 == null)
		{
			System.out.println("RES002: no reply");
		}
		else for (RES002VO vo : res002.getData())
		{
			System.out.println("RES002 type=" + vo.getSnmpType() + " name=" + vo.getName() + " oid=" + vo.getOid()
					+ " resWaitSec=" + vo.getResWaitSec() + " result=" + vo.getResult() + " msg=" + vo.getMsg());
			// RES002VO starts val as an empty list, so a reply with no values prints no lines
			// here.
			for (OidVO oid : vo.getVal())
			{
				System.out.println("  " + oid.getOid() + " = " + oid.getVal() + " (" + oid.getValType() + ")");
			}
		}
	}

	/**
	 * Builds one command whose params are appended in the order given. command("uname", "-s")
	 * yields cmd uname with params [-s] and a wait of 5.
	 */
	private static REQ001VO command(String cmd, String... params)
	{
		REQ001VO vo = new REQ001VO();
		vo.setCmd(cmd);
		for (String param : params)
		{
			vo.getParams().add(param);
		}
		vo.setWaitSec(5);
		return vo;
	}

	/**
	 * Both items share version, name, OID, value type and community and differ only in type and
	 * set value.
	 */
	private static REQ002VO snmp(String snmpType)
	{
		REQ002VO vo = new REQ002VO();
		vo.setSnmpVer("v2c");
		vo.setSnmpType(snmpType);
		vo.setName("sysName");
		vo.setOid("1.3.6.1.2.1.1.5.0");
		vo.setValType("STRING");
		// equals is case-sensitive, so "set" would get an empty value like a GET does.
		vo.setSetVal("SET".equals(snmpType) ? "delegate-host" : "");
		vo.setCommunity("private");
		vo.setWaitSec(5);
		return vo;
	}
}
