/*
 * Something that releases what it holds when dispose is called.
 */
package msh.lib.base.iface;

public interface IDisposable {
	void dispose();
}
