package msh.app.lib.action.iface;

import java.io.Serializable;
import java.util.List;

/**
 * Ordered list of action descriptors.
 */
public interface IActionDescCollection extends List<IActionDesc>, Serializable {
}
