/*
 * Describes an action that sets the message subject to a stored string. Clone builds a new
 * instance through the copy constructor, which reads the source's private field directly. Both
 * getSubject and the display value return that string.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class SubjectModifyActionDesc extends ActionDescAdapter implements IDescDisplayable {
	private static final long serialVersionUID = -7560481422827874980L;

	private String subject;

	@Override
	public String getActionName() { return "Modify Message Subject"; }

	public SubjectModifyActionDesc() {
	}
	
	public SubjectModifyActionDesc(String val) {
		this.subject = val;
	}
	
	public SubjectModifyActionDesc(SubjectModifyActionDesc oth) {
		this.subject = oth.subject;
	}
	
	public void setSubject(String val) {
		this.subject = val;
	}
	
	public String getSubject() {
		return subject;
	}

	@Override
	public SubjectModifyActionDesc clone() throws CloneNotSupportedException {
		return new SubjectModifyActionDesc(this);
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue() {
		return getSubject();
	}

}
