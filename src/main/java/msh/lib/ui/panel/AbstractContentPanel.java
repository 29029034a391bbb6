/*
 * Base Swing panel that tracks a ContentPanelState, mirrors each state change to an optional
 * parent container, and routes dispatched commands to methods named receive on the concrete
 * subclass. It starts in RECEIVING_DATA, and setDirty only moves NORMAL to DIRTY, so edits made
 * while loading, applying or in error are not marked dirty. setParent must be called before state
 * changes if the container is to display them.
 */
package msh.lib.ui.panel;

import javax.swing.JPanel;

import msh.lib.base.MshException;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IDisposable;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;

public abstract class AbstractContentPanel extends JPanel implements IContentPanel, IDispatchListener, IDisposable {
	
	private static final long serialVersionUID = 5523664326099673916L;
	
	/**
	 * Name of the method that invoke looks up by reflection for each command.
	 */
	private final static String RECEIVE_FUNC_NAME = "receive";
	
	protected ContentPanelState state = ContentPanelState.RECEIVING_DATA; //initial state
	
	private IContentPanelContainer parent = null;

	@Override
	public void apply() throws Exception {
		//do nothing
	}

	@Override
	public void update() throws Exception {		
		//do nothing
	}

	@Override
	public ContentPanelState getState() {
		return state;
	}

	@Override
	public void setState(ContentPanelState val, MshException ex) {		
		// The field is set before the parent is notified, so getState already reports the new
		// value during that call.
		state = val;
		if (parent != null) {
			parent.setContentState(state, ex);
		}

		// Receiving and applying data ask for the controls to be disabled, and every other state
		// asks for them to be enabled.
		switch (val) {
		case RECEIVING_DATA:
		case APPLAYING_DATA:
			enableAll(false);
			break;
		default:
			enableAll(true);
		}
	}
	
	@Override
	public void setState(ContentPanelState val) {
		setState(val, null);
	}
	
	private void enableAll(boolean val) {
		//TODO
	}
	
	@Override
	public void setParent(IContentPanelContainer container) {
		parent = container;
	}
	
	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		// A null command is ignored without a lookup.
		if (cmd == null)
			return;
			
		// The lookup is keyed on the runtime subclass and the name receive, and the command is
		// passed as the argument to the selected method.
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(this.getClass(), RECEIVE_FUNC_NAME);
		mm.invoke(this, cmd);		
	}
	
	@Override
	public void setDirty() {
		
		// Only NORMAL may become DIRTY; calling again while already DIRTY does nothing, so the
		// parent is not notified twice.
		if (state != ContentPanelState.NORMAL)
			return;
			
		setState(ContentPanelState.DIRTY);
	}

	@Override
	public boolean isDirty() {
		return (state == ContentPanelState.DIRTY);
	}
	
	@Override
	public String getHelpUrl() {
		return null;
	}
	
	@Override
	public void dispose() {
	}
}
