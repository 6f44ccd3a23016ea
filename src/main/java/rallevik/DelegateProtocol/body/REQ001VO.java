/*
 * Holds one REQ001 record: a command, its parameter strings, an option and a wait in seconds.
 */
package rallevik.DelegateProtocol.body;

import java.util.ArrayList;
import java.util.List;

public class REQ001VO{

	private String cmd;
	/**
	 * Created empty and final, so callers fill it in place, and getParams returns this same list.
	 */
	public final List<String> Params = new ArrayList<String>();
	private String option;
	private int waitSec;
	
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public List<String> getParams() {
		return Params;
	}
	public int getWaitSec() {
		return waitSec;
	}
	public void setWaitSec(int waitSec) {
		this.waitSec = waitSec;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	
}
