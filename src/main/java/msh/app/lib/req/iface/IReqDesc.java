package msh.app.lib.req.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * Description of one requirement (condition or exception) a message is checked against.
 */
public interface IReqDesc extends Serializable, ICloneable<IReqDesc>, IDescDisplayable {
}
