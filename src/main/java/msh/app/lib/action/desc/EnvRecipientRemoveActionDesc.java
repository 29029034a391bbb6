/*
 * Describes removing an envelope recipient. It holds one e-mail address string, which is also the
 * display value and is reached through setRecipientEmail and getRecipientEmail. clone copies the
 * address through the copy constructor. The action name reads 'Remove Recipient' while the display
 * name reads 'Remove Envelope Recipient'.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class EnvRecipientRemoveActionDesc extends ActionDescAdapter implements IDescDisplayable {

	private static final long serialVersionUID = -7560481422827874980L;

	@Override
	public String getActionName() {
		return "Remove Recipient";
	}

	private String email;

	public EnvRecipientRemoveActionDesc() {
		super();
	}

	public EnvRecipientRemoveActionDesc(String val) {
		this.email = val;
	}

	public EnvRecipientRemoveActionDesc(EnvRecipientRemoveActionDesc oth) {
		this.email = oth.email;
	}

	public void setRecipientEmail(String val) {
		this.email = val;
	}

	public String getRecipientEmail() {
		return this.email;
	}

	@Override
	public EnvRecipientRemoveActionDesc clone() throws CloneNotSupportedException {
		return new EnvRecipientRemoveActionDesc(this);
	}

	@Override
	public String getDisplayName() {
		return "Remove Envelope Recipient";
	}

	@Override
	public String getDisplayValue() {
		return getRecipientEmail();
	}
}
