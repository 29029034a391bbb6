package msh.app.lib.ui;

/**
 * A panel that edits one description (for example a condition) inside a hosting dialog. The
 * dialog takes its title and description text from the panel and enables OK as the panel's
 * update events say.
 */
public interface IDescPanel<T> {
	/** Builds a new description from the panel's controls. */
	T getDesc();

	/** Text shown to the user above the panel. */
	String getDescription();

	/** Title of the dialog window holding the panel. */
	String getWindowTitle();

	/** Fires an update event with the current OK state. */
	void update();

	/**
	 * Each listener receives the events update fires; their OK flag sets the dialog's OK button.
	 */
	void addUpdateControlsListener(DescPanelUpdateListener listener);
}
