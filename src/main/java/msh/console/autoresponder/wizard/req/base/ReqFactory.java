/*
 * Builds the editor panel that matches the runtime type of a request descriptor. getPanel asks
 * MultiMethodEx to call the create overload of the shared ReqCreator that fits that type. The
 * chosen overload stores a new panel in the static result field, and getPanel returns that field.
 */
package msh.console.autoresponder.wizard.req.base;

import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.IDescPanel;
import msh.app.lib.ui.panel.req.PanelReqHeader;
import msh.app.lib.ui.panel.req.PanelReqRecipient;
import msh.app.lib.ui.panel.req.PanelReqSender;
import msh.lib.base.dispatcher.MultiMethodEx;

public class ReqFactory {
	public static IDescPanel<IReqDesc> getPanel(IReqDesc req) throws Exception {
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(creator.getClass(), "create");
		// The panel does not come back from invoke. It comes back through the static result field,
		// which the chosen create overload sets.
		mm.invoke(creator, req);
		
		return result;
	}
	
	private static ReqCreator creator = new ReqCreator();
	/**
	 * Holds the panel built by the most recent create call and starts as null; getPanel reads it
	 * right after dispatch.
	 */
	private static IDescPanel<IReqDesc> result = null;
	
	public static class ReqCreator {
		public void create(MessageRecipientReqDesc req) {
			result = new PanelReqRecipient(req);
		}
		
		public void create(MessageSenderReqDesc req) {
			result = new PanelReqSender(req);
		}
		
		public void create(MessageHeaderReqDesc req) {
			result = new PanelReqHeader(req);
		}
	}
}
