/*
 * Describes blocking the message with a milter handler status that the caller supplies. The
 * display value is the text of the status type, except for the Custom type, where it shows the
 * RCODE and XCODE carried by the status.
 */
package msh.app.lib.action.desc;

import msh.app.lib.MilterHandlerStatus;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.req.iface.IDescDisplayable;

public class BlockMessageActionDesc extends ActionDescAdapter implements
		IDescDisplayable {

	private static final long serialVersionUID = 1008703487489461198L;

	private IMilterHandlerStatus status;

	/**
	 * There is no no-argument constructor, so a status must be passed in when the descriptor is
	 * created.
	 */
	public BlockMessageActionDesc(IMilterHandlerStatus status) {
		super();
		this.status = MilterHandlerStatus.DISCARD;
		this.status = status;
	}

	public BlockMessageActionDesc(BlockMessageActionDesc oth) {
		this.status = oth.getMilterHandlerStatus();
	}

	@Override
	public BlockMessageActionDesc clone() throws CloneNotSupportedException {
		return new BlockMessageActionDesc(this);
	}

	@Override
	public String getActionName() {
		return "block message";
	}

	public IMilterHandlerStatus getMilterHandlerStatus() {
		return status;
	}

	public void setMilterHandlerStatus(IMilterHandlerStatus status) {
		this.status = status;
	}

	@Override
	public String getDisplayName() {
		return "Block Message";
	}

	/**
	 * Both the format and the switch read status.getType(), so status must be non-null here.
	 */
	@Override
	public String getDisplayValue() {
		String result = String.format("%s", status.getType().toString());

		switch (status.getType()) {
		case Custom:
			result = String.format("custom, RCODE: %s, XCODE: %s",
					status.getRCode(), status.getXCode());
			break;
		default:
			break;
		}

		return result;
	}

}
