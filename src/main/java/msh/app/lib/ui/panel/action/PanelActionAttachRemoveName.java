/*
 * Single-line panel for an action that removes an attachment by name, prefilled from an existing
 * descriptor when one is given. getDesc wraps the trimmed name in a new
 * AttachRemoveNameActionDesc.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.AttachRemoveNameActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelOneLineInput;

public class PanelActionAttachRemoveName extends AbstractPanelOneLineInput<IActionDesc> {
	private static final long serialVersionUID = -3706790467153434418L;
	
	public PanelActionAttachRemoveName(AttachRemoveNameActionDesc desc) {
		super.setDescription("Enter attachment name which will be removed.");
		super.setLabelText("Attachment name:", 'a');
		super.setWindowTitle("Remove Attachment");
		
		// With a null descriptor the field starts empty.
		if (desc != null) {
			super.setUserInput(desc.getFileName());
		}
	}
	
	@Override
	public IActionDesc getDesc() {
		return new AttachRemoveNameActionDesc(super.getUserInput());
	}
}
