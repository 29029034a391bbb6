package msh.app.lib.req;

import java.util.ArrayList;

import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;

/**
 * Ordered list of requirements; they must all match unless the state is set to ANY.
 */
public class ReqDescCollection extends ArrayList<IReqDesc> implements IReqDescCollection {
	private static final long serialVersionUID = 5185290187342981409L;

	/**
	 * A new list requires all its requirements to match.
	 */
	private ConditionState conditionState = ConditionState.ALL;

	public ReqDescCollection() {
	}

	/**
	 * Deep copy: the state and a clone of every requirement.
	 */
	public ReqDescCollection(IReqDescCollection oth) throws CloneNotSupportedException {
		// The state is copied too, so an ANY list stays ANY.
		conditionState = oth.getConditionState();
		for (IReqDesc req : oth) {
			// Each requirement is cloned, so editing the copy leaves oth's requirements as they
			// are.
			add(req.clone());
		}
	}

	@Override
	public ConditionState getConditionState() {
		return conditionState;
	}

	@Override
	public void setConditionState(ConditionState state) {
		conditionState = state;
	}
}
