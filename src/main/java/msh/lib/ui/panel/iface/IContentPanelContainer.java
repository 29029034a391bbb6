/*
 * Contract for a component that hosts one content panel, shows that panel's state (optionally with
 * an exception), and forwards apply and update to it.
 */
package msh.lib.ui.panel.iface;

import msh.lib.base.MshException;
import msh.lib.ui.ContentPanelState;

public interface IContentPanelContainer {
	
	public void setContentPanel(final IContentPanel panel);
	
	public IContentPanel getContentPanel();
	
	public void setContentState(ContentPanelState st);
	
	public void setContentState(ContentPanelState st, MshException ex);
	
	public void apply() throws Exception;
	
	public void update() throws Exception;
}
