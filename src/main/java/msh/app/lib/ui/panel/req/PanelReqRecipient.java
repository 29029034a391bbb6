/*
 * Edits a recipient requirement. The constructor shows the given descriptor's address in the
 * single input, with e as the label mnemonic. getDesc returns a new MessageRecipientReqDesc built
 * from the current input rather than changing the descriptor passed in.
 */
package msh.app.lib.ui.panel.req;

import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelOneLineInput;

/**
 * Panel for a recipient address pattern, as DlgDefineRecipientAddress asks for it.
 */
public class PanelReqRecipient extends AbstractPanelOneLineInput<IReqDesc> {
	private static final long serialVersionUID = -2212790061325339540L;

	public PanelReqRecipient(MessageRecipientReqDesc req) {
		super.setWindowTitle("Define Recipient");
		super.setDescription("Enter recipient e-mail address. In definition of the address you can use asterisk (*) which will mean matching zero or more characters.");
		super.setLabelText("E-mail address:", 'e');
		super.setUserInput(req.getAddress());
	}

	@Override
	public IReqDesc getDesc() {
		return new MessageRecipientReqDesc(super.getUserInput());
	}
}
