/*
 * Base modal dialog with a bordered BorderLayout content area, Escape bound to cancel, and a
 * result field that showDialog returns once the dialog is hidden. Subclasses end the dialog
 * through close, which sets the result before the window goes away.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class DlgBase extends JDialog {
	private static final long serialVersionUID = 5352498426027256403L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Stays Cancel unless close is called with another value, so the window's own close button
	 * reports Cancel.
	 */
	protected DialogResult m_dialogResult = DialogResult.Cancel;

	public DlgBase() {
		this(null);
	}

	public DlgBase(JFrame owner) {
		super(owner);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public DialogResult showDialog() {
		setModal(true);
		// Blocks here because the dialog is modal; the result is read only after the dialog is
		// hidden.
		setVisible(true);
		return m_dialogResult;
	}

	protected void close(DialogResult result) {
		m_dialogResult = result;
		// Runs the normal closing path before hiding, so closing listeners fire and
		// DISPOSE_ON_CLOSE disposes the dialog.
		processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		setVisible(false);
	}

	protected JRadioButton getSelectedRadio(ButtonGroup group) {
		Enumeration<AbstractButton> eRadio = group.getElements();
		while (eRadio.hasMoreElements()) {
			// Assumes every button in the group is a JRadioButton, since any other type throws
			// ClassCastException; null is returned when nothing is selected.
			JRadioButton radioButton = (JRadioButton) eRadio.nextElement();
			if (radioButton.getModel() == group.getSelection())
				return radioButton;
		}
		return null;
	}
	
	@Override
	protected JRootPane createRootPane() 
	{
	    final JRootPane rootPane = new JRootPane();

	    KeyStroke keyStroke = KeyStroke.getKeyStroke("ESCAPE");
	    Action actionListener = new AbstractAction() 
	    {	    	
			private static final long serialVersionUID = -6099258799811385060L;
	        public void actionPerformed(ActionEvent arg0) 
	        {
	        	close(DialogResult.Cancel);
	    	}
	    };
	    // WHEN_IN_FOCUSED_WINDOW makes Escape cancel whichever child currently has focus.
	    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	    inputMap.put(keyStroke, "ESCAPE");
	    rootPane.getActionMap().put("ESCAPE", actionListener);

	    return rootPane;
	 }

}
