/*
 * Wraps an ArrayList of files as an IFileCollection; the copy constructor fills the new list with
 * each file's clone, keeping the source order.
 */
package msh.app.lib;

import java.util.ArrayList;

import msh.app.lib.iface.IFile;
import msh.app.lib.iface.IFileCollection;

/**
 * Ordered list of files.
 */
public class FileCollection extends ArrayList<IFile> implements IFileCollection {
	private static final long serialVersionUID = -6007311420794539616L;

	public FileCollection() {
	}

	/**
	 * Deep copy: every file is cloned.
	 */
	public FileCollection(IFileCollection oth) throws CloneNotSupportedException {
		// A CloneNotSupportedException from any file stops the copy and reaches the caller.
		for (IFile file : oth) {
			add(file.clone());
		}
	}

	@Override
	public IFile getAt(int index) {
		// Index rules are ArrayList's: an index outside 0..size()-1 throws
		// IndexOutOfBoundsException.
		return get(index);
	}
}
