/*
 * Names the body encoding, paired with the int that is sent in the frame's code-type field.
 */
package rallevik.DelegateProtocol;

public enum CodeType {
	None(0), Aria(1);

	private final int val;

	private CodeType(int val) {
		this.val = val;
	}

	/**
	 * Unknown values fall back to None instead of throwing.
	 */
	static CodeType fromVal(int val) {
		for (CodeType codeType : CodeType.values()) {
			if (codeType.val == val) {
				return codeType;
			}
		}
		return None;
	}
	
	public int getVal() {
		return val;
	}
}
