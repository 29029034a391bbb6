/*
 * Operations an action can perform on a message. They add, remove or modify a header, forward a
 * message with its own subject, address and headers, add or remove a recipient, and replace the
 * body. Every method is declared to throw Exception.
 */
package msh.app.lib.action.iface;

import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeaderCollection;

public interface IMilterMessageActions {
	public void addHeader(String name, String value) throws Exception;
	public void removeHeader(String name) throws Exception;
	public void modifyHeader(String name, String value) throws Exception;
	
	public void forwardMessage(IMessage msg, String subject, String email, IMimeHeaderCollection hdr) throws Exception;
	public void addRecipient(String email) throws Exception;
	public void removeRecipient(String email) throws Exception;
	
	public void replaceBody(IMessage msg) throws Exception;

}
