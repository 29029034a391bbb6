/*
 * Stores the sender pattern, "" unless a constructor gives one; clone builds a new object through
 * the copy constructor, and the listing shows "Sender" with the raw pattern.
 */
package msh.app.lib.req.desc;

import msh.app.lib.req.iface.IReqDesc;

/**
 * Requirement on the sender's address: a pattern in which "*" matches any run of characters.
 */
public class MessageSenderReqDesc implements IReqDesc {
	private static final long serialVersionUID = -7009563725346131716L;

	private String address = "";

	public MessageSenderReqDesc() {
	}

	public MessageSenderReqDesc(String address) {
		// The value is stored as given, with no check for null or for the "*" syntax.
		this.address = address;
	}

	public MessageSenderReqDesc(MessageSenderReqDesc oth) {
		address = oth.address;
	}

	@Override
	public MessageSenderReqDesc clone() throws CloneNotSupportedException {
		return new MessageSenderReqDesc(this);
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String getDisplayName() {
		return "Sender";
	}

	@Override
	public String getDisplayValue() {
		return address;
	}
}
