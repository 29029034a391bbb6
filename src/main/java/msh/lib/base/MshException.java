package msh.lib.base;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * An error as the user sees it: a message, its possible causes, what to do, and a number that
 * selects a known layout (-1: none).
 */
public class MshException extends Exception {

	private static final long serialVersionUID = -3015624387201753571L;

	private String message;
	/**
	 * -1 means no known layout applies.
	 */
	private int number = -1;
	private final List<String> causeList = new ArrayList<String>();
	private final List<String> todoList = new ArrayList<String>();

	/**
	 * The message starts as the cause's message. With a null cause it stays null until setMessage
	 * is called.
	 */
	public MshException(Exception cause) {
		super(cause);
		if (cause != null)
			message = cause.getMessage();
	}

	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * @return the text of the wrapped error, or this exception's own when it wraps none
	 */
	@Override
	public String toString() {
		return getCause() != null ? getCause().toString() : super.toString();
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * These are the live lists, so callers fill in the causes and the to-dos by adding to them
	 * directly.
	 */
	public List<String> getCauseList() {
		return causeList;
	}

	public List<String> getTodoList() {
		return todoList;
	}

	/**
	 * @return the address of a help page about this error; none is known yet
	 */
	public String getMoreHelpUrl() {
		return null;
	}

	/**
	 * @return the stack trace of the cause, or of this exception when it has none
	 */
	public String getDetails() {
		// The trace is rendered to a string so it can be shown as text rather than printed.
		StringWriter out = new StringWriter();
		Throwable t = getCause() != null ? getCause() : this;
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
