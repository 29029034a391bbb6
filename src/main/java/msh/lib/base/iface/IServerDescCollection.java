/*
 * A typed collection of server descriptions, read by index through getAt.
 */
package msh.lib.base.iface;

public interface IServerDescCollection extends ICollectionT<IServerDesc> {
}
