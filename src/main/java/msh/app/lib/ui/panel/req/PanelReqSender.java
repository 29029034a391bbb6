/*
 * Edits a sender requirement. The constructor puts the given descriptor's address into the single
 * input. getDesc returns a new MessageSenderReqDesc built from whatever is currently typed,
 * leaving the original descriptor unchanged.
 */
package msh.app.lib.ui.panel.req;

import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelOneLineInput;

/**
 * Panel for a sender address pattern.
 */
public class PanelReqSender extends AbstractPanelOneLineInput<IReqDesc> {
	private static final long serialVersionUID = 3385367386462402373L;

	public PanelReqSender(MessageSenderReqDesc req) {
		super.setWindowTitle("Define Sender");
		super.setDescription("Enter sender e-mail address. In definition of the address you can use asterisk (*) which will mean matching zero or more characters.");
		super.setLabelText("E-mail address:", 'e');
		super.setUserInput(req.getAddress());
	}

	@Override
	public IReqDesc getDesc() {
		return new MessageSenderReqDesc(super.getUserInput());
	}
}
