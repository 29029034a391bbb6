/*
 * Forwards the handled message to another address with a given subject. It delegates to the
 * IMilterMessageActions supplied at construction, passing along the header collection also given
 * there. Any exception from the forward is logged, and proceed returns false either way.
 */
package msh.app.lib.action;

import msh.app.lib.action.desc.SendCopyActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.action.iface.IMilterMessageActions;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.lib.base.iface.IContext;

public class SendCopyAction extends ActionBase<SendCopyActionDesc> {

	private IMilterMessageActions actions;

	private IMimeHeaderCollection headers;

	private IMessage message;

	public SendCopyAction(IContext ctx, IMessage original,
			IMilterMessageActions actions, IMimeHeaderCollection headers) {
		super(ctx);
		this.actions = actions;
		this.message = original;
		this.headers = headers;
	}

	@Override
	public boolean proceed(SendCopyActionDesc action) {
		try {
			info(String.format("To '%s', subject '%s'",
					action.getEmailAddress(), action.getSubject()));

			actions.forwardMessage(message, action.getSubject(),
					action.getEmailAddress(), headers);
		} catch (Exception e) {
			exception(e);
		}

		return false;
	}

}
