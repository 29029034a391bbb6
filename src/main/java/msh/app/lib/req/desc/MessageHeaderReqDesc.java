/*
 * Holds a header name and value, both empty by default; clone goes through the copy constructor,
 * which copies both strings, and the display value joins them as name, colon, space, value.
 */
package msh.app.lib.req.desc;

import msh.app.lib.req.iface.IReqDesc;

/**
 * Requirement on a message header: its name and the value it must have.
 */
public class MessageHeaderReqDesc implements IReqDesc {
	private static final long serialVersionUID = 4410760224307460129L;

	private String headerName = "";
	private String headerValue = "";

	public MessageHeaderReqDesc() {
	}

	public MessageHeaderReqDesc(String headerName, String headerValue) {
		this.headerName = headerName;
		this.headerValue = headerValue;
	}

	public MessageHeaderReqDesc(MessageHeaderReqDesc oth) {
		headerName = oth.headerName;
		headerValue = oth.headerValue;
	}

	@Override
	public MessageHeaderReqDesc clone() throws CloneNotSupportedException {
		return new MessageHeaderReqDesc(this);
	}

	public String getHeaderName() {
		return headerName;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	@Override
	public String getDisplayName() {
		return "Header";
	}

	@Override
	public String getDisplayValue() {
		// e.g. name "X-Spam" and value "yes" display as "X-Spam: yes"; a null field prints as
		// "null".
		return String.format("%s: %s", headerName, headerValue);
	}
}
