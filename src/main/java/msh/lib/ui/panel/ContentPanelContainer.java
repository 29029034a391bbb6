/*
 * Hosts one content panel in a scroll pane and shows a status strip below it that reflects the
 * panel's state. setContentPanel registers this container as the panel's parent, after which the
 * panel reports its state changes back through setContentState. apply and update are forwarded to
 * the hosted panel. The dirty and error indicators receive the context and this container at
 * construction, while the other three indicators are created without them.
 */
package msh.lib.ui.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import msh.lib.base.MshException;
import msh.lib.base.iface.IContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;
import msh.lib.ui.panel.state.PanelAplyingData;
import msh.lib.ui.panel.state.PanelDirty;
import msh.lib.ui.panel.state.PanelError;
import msh.lib.ui.panel.state.PanelNormal;
import msh.lib.ui.panel.state.PanelReceivingData;

public class ContentPanelContainer extends JPanel implements IContentPanelContainer {
	
	private static final long serialVersionUID = 2997781698153300168L;

	/**
	 * Viewport for the hosted panel, with no border so the content fills the center area.
	 */
	private JScrollPane scrollPaneContent;
	/**
	 * South strip that holds the indicator matching the current state.
	 */
	private PanelInfoContainer panelInfo;
	
	/**
	 * Each indicator panel is created once and reused; setContentState adds or removes these
	 * instances instead of building new ones.
	 */
	private PanelDirty panelDirty;
	private PanelReceivingData panelReceivingData = new PanelReceivingData();
	private PanelAplyingData panelApplyingData = new PanelAplyingData();
	private PanelNormal panelNormal = new PanelNormal();
	private PanelError panelError;
	
	private IContentPanel panel;
	
	public ContentPanelContainer(IContext context) {
		panelDirty = new PanelDirty(context, this);
		panelError = new PanelError(context, this);
		
		setLayout(new BorderLayout(0, 0));
		
		scrollPaneContent = new JScrollPane();
		scrollPaneContent.setBorder(null);
		add(scrollPaneContent, BorderLayout.CENTER);
		
		panelInfo = new PanelInfoContainer();
		add(panelInfo, BorderLayout.SOUTH);
		
	}

	@Override
	public void setContentPanel(final IContentPanel panel) {
		
		// Null clears both the stored panel and the viewport.
		if (panel == null) {
			this.panel = null;
			scrollPaneContent.setViewportView(null);
			return;	
		}
		
		// Only JPanel implementations can be placed in the scroll pane's viewport.
		if (!(panel instanceof JPanel)) {
			throw new IllegalArgumentException("argument should extend JPanel component");
		}
		
		this.panel = panel;
		// Registering as parent before showing the panel lets the panel's later setState calls
		// update the indicators here.
		this.panel.setParent(this);
		scrollPaneContent.setViewportView((JPanel)this.panel);
	}

	@Override
	public void setContentState(ContentPanelState st) {
		setContentState(st, null);
	}

	@Override
	public void setContentState(ContentPanelState state, MshException ex) {

		// Each indicator is added when its state matches and removed otherwise, so at most one of
		// them is requested per call; for example, going from DIRTY to ERROR removes panelDirty
		// and adds panelError.
		if (state == ContentPanelState.DIRTY) {
			panelInfo.addInfo(panelDirty);
		} else {
			panelInfo.removeInfo(panelDirty);
		}
		
		if (state == ContentPanelState.RECEIVING_DATA) {
			panelInfo.addInfo(panelReceivingData);
		} else {
			panelInfo.removeInfo(panelReceivingData);
		}
		
		if (state == ContentPanelState.APPLAYING_DATA) {
			panelInfo.addInfo(panelApplyingData);
		} else {
			panelInfo.removeInfo(panelApplyingData);
		}
			
		if (state == ContentPanelState.ERROR) {
			// The exception is handed over before the indicator is added; it is null when the
			// one-argument overload was used.
			panelError.setException(ex);
			panelInfo.addInfo(panelError);
		} else {
			panelInfo.removeInfo(panelError);
		}
		
		if (state == ContentPanelState.NORMAL) {
			panelInfo.addInfo(panelNormal);
		} else {
			panelInfo.removeInfo(panelNormal);
		}
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	@Override
	public void apply() throws Exception {
		// With no hosted panel, apply and update do nothing.
		if (panel == null)
			return;
		
		panel.apply();
	}

	@Override
	public void update() throws Exception {
		if (panel == null)
			return;
		
		panel.update();
	}
}
