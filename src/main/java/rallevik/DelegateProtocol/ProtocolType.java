/*
 * Lists the message types; BaseProtocol writes and reads the constant name, not stringValue, as
 * the six-byte type field.
 */
package rallevik.DelegateProtocol;

public enum ProtocolType {
	None(""),
	REQ001("REQ001"),
	RES001("RES001"),
	REQ002("REQ002"),
	RES002("RES002");
	
	private final String stringValue;
	
	private ProtocolType(String stringValue)
	{
		this.stringValue = stringValue;
	}
	
	public String getStringValue()
	{
		return this.stringValue;
	}
	
	
}
