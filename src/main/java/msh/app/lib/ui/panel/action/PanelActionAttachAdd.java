/*
 * Single-line panel for an attachment-adding action, prefilled from an existing descriptor when
 * one is given. getDesc wraps the trimmed path typed by the user in a new AttachAddActionDesc.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.AttachAddActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelOneLineInput;

public class PanelActionAttachAdd extends AbstractPanelOneLineInput<IActionDesc> {
	private static final long serialVersionUID = -3706790467153434418L;
	
	public PanelActionAttachAdd(AttachAddActionDesc desc) {
		super.setWindowTitle("Add Attachment");
		super.setDescription("Enter absolute attachment file path. Attachment must be located on server.");
		super.setLabelText("Attachment file path:", 'a');
		// A null descriptor leaves the field empty for a new entry.
		if (desc != null) {
			super.setUserInput(desc.getFilePath());
		}
	}

	@Override
	public IActionDesc getDesc() {
		return new AttachAddActionDesc(super.getUserInput());
	}
}
