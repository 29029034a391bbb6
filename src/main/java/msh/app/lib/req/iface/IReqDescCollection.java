package msh.app.lib.req.iface;

import java.io.Serializable;
import java.util.List;

/**
 * Ordered list of requirements, with the rule joining them: all must match or any may match.
 * ReqDescCollection's copy constructor makes a deep copy.
 */
public interface IReqDescCollection extends List<IReqDesc>, Serializable {

	enum ConditionState {
		/**
		 * ALL is the state of a new ReqDescCollection.
		 */
		ALL, ANY
	}

	/**
	 * @return never null
	 */
	ConditionState getConditionState();

	void setConditionState(ConditionState state);
}
