/*
 * Edits a header requirement. The constructor loads the given descriptor's name and value into the
 * two inputs, with mnemonics n and v. getDesc builds a new MessageHeaderReqDesc from the current
 * inputs instead of changing the descriptor passed in.
 */
package msh.app.lib.ui.panel.req;

import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelTwoLinesInput;

/**
 * Panel for a message header's name and the value it must have.
 */
public class PanelReqHeader extends AbstractPanelTwoLinesInput<IReqDesc> {
	private static final long serialVersionUID = 6250417961904180946L;

	public PanelReqHeader(MessageHeaderReqDesc req) {
		super.setWindowTitle("Define Header");
		super.setDescription("Enter message header name and its value.");
		super.setLabelText("Header name:", 'n', "Header value:", 'v');
		super.setFirstUserInput(req.getHeaderName());
		super.setSecondUserInput(req.getHeaderValue());
	}

	@Override
	public IReqDesc getDesc() {
		return new MessageHeaderReqDesc(super.getFirstUserInput(), super.getSecondUserInput());
	}
}
