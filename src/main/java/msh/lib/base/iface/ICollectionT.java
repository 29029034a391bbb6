/*
 * An iterable collection with size, indexed read and appending add.
 */
package msh.lib.base.iface;

public interface ICollectionT<T> extends Iterable<T> {
	int size();

	T getAt(int index);

	boolean add(T item);
}
