/*
 * Holds the reply to one REQ002 item. It has the same fields as REQ002VO but resWaitSec in place
 * of waitSec, plus an int result, a message and the list of OID values read back. The list starts
 * empty, so callers and tests can add to getVal() without creating it first.
 */
package rallevik.DelegateProtocol.body;

import java.util.ArrayList;
import java.util.List;

public class RES002VO{

	private String snmpVer;
	private String snmpType;
	private String targetIp;
	private String targetPort;
	private String name;
	private String oid;
	private String valType;
	private String setVal;
	private String community;
	private String securityLevel;
	private String authType;
	private String authKey;
	private String encryptType;
	private String encryptKey;
	private int resWaitSec;
	private int result;
	private String msg;
	/**
	 * getVal returns this live list, not a copy, so adding to the result changes this object.
	 */
	private List<OidVO> val = new ArrayList<OidVO>();
	
	public String getSnmpVer() {
		return snmpVer;
	}
	public void setSnmpVer(String snmpVer) {
		this.snmpVer = snmpVer;
	}
	public String getSnmpType() {
		return snmpType;
	}
	public void setSnmpType(String snmpType) {
		this.snmpType = snmpType;
	}
	public String getTargetIp() {
		return targetIp;
	}
	public void setTargetIp(String targetIp) {
		this.targetIp = targetIp;
	}
	public String getTargetPort() {
		return targetPort;
	}
	public void setTargetPort(String targetPort) {
		this.targetPort = targetPort;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getValType() {
		return valType;
	}
	public void setValType(String valType) {
		this.valType = valType;
	}
	public String getSetVal() {
		return setVal;
	}
	public void setSetVal(String setVal) {
		this.setVal = setVal;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getSecurityLevel() {
		return securityLevel;
	}
	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}
	public String getAuthType() {
		return authType;
	}
	public void setAuthType(String authType) {
		this.authType = authType;
	}
	public String getAuthKey() {
		return authKey;
	}
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
	public String getEncryptType() {
		return encryptType;
	}
	public void setEncryptType(String encryptType) {
		this.encryptType = encryptType;
	}
	public String getEncryptKey() {
		return encryptKey;
	}
	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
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
	public List<OidVO> getVal() {
		return val;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show here. Passing null makes
	 * getVal return null and breaks loops over it.
	 */
	public void setVal(List<OidVO> val) {
		this.val = val;
	}
	
}
