/*
 * Rewrites the Subject header of the handled message from a descriptor pattern in which $SUBJECT
 * stands for the current subject, then passes the result to modifyHeader.
 */
package msh.app.lib.action;

import java.util.regex.Matcher;

import msh.app.lib.MessageHelper;
import msh.app.lib.action.desc.SubjectModifyActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.action.iface.IMilterMessageActions;
import msh.app.lib.iface.IMessage;
import msh.lib.base.iface.IContext;

public class SubjectModifyAction extends ActionBase<SubjectModifyActionDesc> {

	private IMilterMessageActions actions;

	private IMessage message;

	public SubjectModifyAction(IContext ctx, IMessage message,
			IMilterMessageActions actions) {
		super(ctx);
		this.message = message;
		this.actions = actions;
	}

	@Override
	public boolean proceed(SubjectModifyActionDesc desc) {

		try {
			final String SUBJECT_HEADER_NAME = "Subject";

			String oldSubject = MessageHelper.getSubject(message);

			// The regex matches the literal $SUBJECT, and quoteReplacement keeps '$' in the old
			// subject literal. Pattern '[EXT] $SUBJECT' with subject 'Cost $5' gives '[EXT] Cost
			// $5' rather than failing on a group reference. Line feeds are removed afterwards;
			// carriage returns stay.
			String newSubject = desc.getSubject().replaceAll("\\$SUBJECT",
					Matcher.quoteReplacement(oldSubject));
			// EndOfLine
			newSubject = newSubject.replace("\n", "");

			info(String.format("New subject '%s'", newSubject));

			actions.modifyHeader(SUBJECT_HEADER_NAME, newSubject);
		} catch (Exception e) {
			exception(e);
		}

		return false;
	}

}
