/*
 * Holds one OID read back in a reply, with its value and the value's type, all as unchecked
 * strings. RES002VO keeps a list of these.
 */
package rallevik.DelegateProtocol.body;

public class OidVO{

	private String oid;
	private String val;
	private String valType;
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getVal() {
		return val;
	}
	public void setVal(String val) {
		this.val = val;
	}
	public String getValType() {
		return valType;
	}
	public void setValType(String valType) {
		this.valType = valType;
	}
	
}
