/*
 * Describes an action that runs an executable, storing its path, one argument string and an async
 * flag. Clone goes through the copy constructor. A new instance starts with a null path and null
 * arguments, and async set to true.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;

public class RunExecActionDesc extends ActionDescAdapter implements IDescDisplayable {
	private static final long serialVersionUID = 7514129500841808206L;

	private String path = null;
	private String args = null;
	private boolean async = true;

	public RunExecActionDesc() {
	}

	public RunExecActionDesc(String path, String args, boolean async) {
		this.path = path;
		this.args = args;
		this.async = async;
	}

	public RunExecActionDesc(RunExecActionDesc oth) {
		this.path = oth.getPath();
		this.args = oth.getArgs();
		this.async = oth.isAsync();
	}

	@Override
	public RunExecActionDesc clone() throws CloneNotSupportedException {
		return new RunExecActionDesc(this);
	}

	@Override
	public String getActionName() {
		return "Run Executable";
	}

	public String getPath() {
		return path;
	}

	public void setPath(String filePath) {
		this.path = filePath;
	}

	@Override
	public String getDisplayName() {
		return getActionName();
	}

	@Override
	public String getDisplayValue() {
		// Joins the path and the arguments with one space, and an unset value prints as null. A
		// path p with no arguments shows as "p null".
		return String.format("%s %s", getPath(), getArgs());
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public boolean isAsync() {
		return async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}
}
