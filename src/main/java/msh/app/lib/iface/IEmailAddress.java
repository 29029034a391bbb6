package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * sparsowane email addresy
 */
public interface IEmailAddress extends
        Comparable<IEmailAddress>,
        Serializable,
        ICloneable<IEmailAddress> {

    /**
     * get value
     * @return
     */
    String getValue();
}
