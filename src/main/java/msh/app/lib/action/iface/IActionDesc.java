/*
 * Contract for an action description. It is serializable, cloneable and comparable, and it carries
 * an active flag, a name, nested actions, condition and exception requirement collections, the
 * conditions that matched, and a NextActionDesc.
 */
package msh.app.lib.action.iface;

import java.io.Serializable;

import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.lib.base.iface.ICloneable;

public interface IActionDesc extends Serializable, ICloneable<IActionDesc>, Comparable<IActionDesc> {
	public boolean isActive();
	
	public String getActionName();

	public IActionDescCollection getActions();
	public void setActions(IActionDescCollection actions);

	public IReqDescCollection getConditions();
	public void setConditions(IReqDescCollection condition);

	public IReqDescCollection getExceptions();
	public void setExceptions(IReqDescCollection exceptions);

	public IReqDescCollection getMatchedConditions();
	public void addMatchedConditions(IReqDescCollection matched);
	public void setMatchedConditions(IReqDescCollection matched);

	public NextActionDesc getNextAction();
}
