/*
 * Holds one address pattern, empty by default; clone goes through the copy constructor, which
 * copies the pattern string, and the display value is the pattern unchanged.
 */
package msh.app.lib.req.desc;

import msh.app.lib.req.iface.IReqDesc;

/**
 * Requirement on a recipient's address: a pattern in which "*" matches any run of characters.
 */
public class MessageRecipientReqDesc implements IReqDesc {
	private static final long serialVersionUID = 2950613375016408721L;

	private String address = "";

	public MessageRecipientReqDesc() {
	}

	public MessageRecipientReqDesc(String address) {
		this.address = address;
	}

	public MessageRecipientReqDesc(MessageRecipientReqDesc oth) {
		address = oth.address;
	}

	@Override
	public MessageRecipientReqDesc clone() throws CloneNotSupportedException {
		return new MessageRecipientReqDesc(this);
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String getDisplayName() {
		return "Recipient";
	}

	@Override
	public String getDisplayValue() {
		// No formatting is applied, so a null address given to the constructor comes back as null.
		return address;
	}
}
