package msh.app.lib.ui;

import java.util.EventObject;

/**
 * Sent by a description panel each time its input changes.
 */
public class DescPanelEvent extends EventObject {
	private static final long serialVersionUID = -2286520627355286541L;

	/** Whether the hosting dialog may enable its OK button. */
	public boolean enableButtonOK = false;

	/**
	 * enableButtonOK starts false, so OK stays off unless the panel sets it.
	 */
	public DescPanelEvent(Object source) {
		super(source);
	}
}
