/*
 * A copy operation typed to return T rather than Object.
 */
package msh.lib.base.iface;

public interface ICloneable<T> {
	T clone() throws CloneNotSupportedException;
}
