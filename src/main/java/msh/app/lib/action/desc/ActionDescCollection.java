/*
 * ArrayList of action descriptors typed as IActionDescCollection; it adds no members, so order and
 * duplicates follow ArrayList.
 */
package msh.app.lib.action.desc;

import java.util.ArrayList;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;

/**
 * Ordered list of action descriptors.
 */
public class ActionDescCollection extends ArrayList<IActionDesc> implements IActionDescCollection {
	private static final long serialVersionUID = -3146790617093327424L;
}
