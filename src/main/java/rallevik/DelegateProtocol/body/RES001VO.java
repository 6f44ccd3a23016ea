/*
 * Holds the outcome of one REQ001 command: the command name, its parameters, the wait echoed back,
 * an int result and the command's output text.
 */
package rallevik.DelegateProtocol.body;

public class RES001VO{

	private String cmd;
	private String params;
	private int resWaitSec;
	private int result;
	private String msg;
	
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public int getResWaitSec() {
		return resWaitSec;
	}
	public void setResWaitSec(int resWaitSec) {
		this.resWaitSec = resWaitSec;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
