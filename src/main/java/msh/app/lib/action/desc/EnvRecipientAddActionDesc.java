/*
 * Describes adding an envelope recipient. It holds one e-mail address string, which is also the
 * display value and is reached through setRecipientEmail and getRecipientEmail. clone copies the
 * address through the copy constructor. The action name reads 'Add Recipient' while the display
 * name reads 'Add Envelope Recipient'.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class EnvRecipientAddActionDesc extends ActionDescAdapter implements
		IDescDisplayable {

	private static final long serialVersionUID = -7560481422827874980L;

	@Override
	public String getActionName() {
		return "Add Recipient";
	}

	private String email;

	public EnvRecipientAddActionDesc() {
		super();
	}

	public EnvRecipientAddActionDesc(String val) {
		this.email = val;
	}

	public EnvRecipientAddActionDesc(EnvRecipientAddActionDesc oth) {
		this.email = oth.email;
	}

	public void setRecipientEmail(String name) {
		this.email = name;
	}

	public String getRecipientEmail() {
		return this.email;
	}

	@Override
	public EnvRecipientAddActionDesc clone()
			throws CloneNotSupportedException {
		return new EnvRecipientAddActionDesc(this);
	}

	@Override
	public String getDisplayName() {
		return "Add Envelope Recipient";
	}

	@Override
	public String getDisplayValue() {
		return getRecipientEmail();
	}

}
