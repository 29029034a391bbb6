package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICollectionT;

/**
 * Ordered collection of files.
 */
public interface IFileCollection extends ICollectionT<IFile>, Serializable {
}
