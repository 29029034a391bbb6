package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * A file handed to an action (e.g. an attachment of a new message); IFilePath is the kind that
 * points at a file on the server.
 */
public interface IFile extends Serializable, ICloneable<IFile> {
}
