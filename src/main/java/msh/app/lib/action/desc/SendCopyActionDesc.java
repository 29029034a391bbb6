/*
 * Describes an action that forwards a copy of the message to one email address under a given
 * subject, both stored as strings. The copy constructor delegates to the two-argument constructor,
 * and clone uses it. The display name "Forward Message" differs from the action name "Forward
 * Action".
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class SendCopyActionDesc extends ActionDescAdapter implements IDescDisplayable {
	private static final long serialVersionUID = -8627751267621365892L;

	private String email;
	private String subject;

	public SendCopyActionDesc() {
	}

	public SendCopyActionDesc(String email, String subject) {
		this.email = email;
		this.subject = subject;
	}

	public SendCopyActionDesc(SendCopyActionDesc oth) {
		this(oth.getEmailAddress(), oth.getSubject());
	}

	@Override
	public String getActionName() {
		return "Forward Action";
	}


	@Override
	public SendCopyActionDesc clone() throws CloneNotSupportedException { return new SendCopyActionDesc(this); }

	public String getEmailAddress() {
		return email;
	}

	public void setEmailAddress(String email) {
		this.email = email;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Override
	public String getDisplayName() {
		return "Forward Message";
	}

	@Override
	public String getDisplayValue() {
		// With address x and subject y this gives "To: x, Subject: y", and either value prints as
		// null if it is unset.
		return String.format("To: %s, Subject: %s", getEmailAddress(), subject);
	}
}
