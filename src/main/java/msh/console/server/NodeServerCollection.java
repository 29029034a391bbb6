/*
 * A Vector of ServerTreeNode elements that adds no members of its own.
 */
package msh.console.server;

import java.util.Vector;

public class NodeServerCollection extends Vector<ServerTreeNode>{

}
