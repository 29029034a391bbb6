package msh.lib.ui.panel.iface;

import msh.lib.base.MshException;
import msh.lib.ui.ContentPanelState;

public interface IContentPanel {
	
	/*
	 * Apply data to server
	 */
	void apply() throws Exception;
	
	/*
	 * Update data from server
	 */
	void update() throws Exception;
	
	/*
	 * Get current state 
	 */
	ContentPanelState getState();
	
	/*
	 * Set state
	 */
	void setState(ContentPanelState state);
	
	/*
	 * set state and exception if exist
	 */
	void setState(ContentPanelState state, MshException ex);
	
	/*
	 * Get panel title
	 */
	String getTitle();
	
	/*
	 * Set parent container
	 */
	void setParent(IContentPanelContainer container);
	
	/**
	 * Marks the panel as having unsaved edits.
	 */
	void setDirty();
	
	boolean isDirty();
	
	/**
	 * May return null when the panel has no help page.
	 */
	String getHelpUrl();
}
