/*
 * Base for panels that build a description from two labelled lines of text, stacked vertically.
 * Both fields share one document-listener check, so an edit in either one works out again whether
 * OK may be enabled and sends that through the inherited listener list, and update() does the same
 * when called. Subclasses set the title, description and both labels through the setters, and read
 * and write each field separately with the trimmed getters and the plain setters.
 */
package msh.app.lib.ui.panel;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ui.DescPanelEvent;

public abstract class AbstractPanelTwoLinesInput<T> extends AbstractDescPanel<T> {
	private static final long serialVersionUID = -4146753310488008867L;

	private JTextField wndInputFirst;
	private String description;
	private String windowTitle;
	private JLabel wndLabelFirst; 
	private JLabel wndLabelSecond;
	private JTextField wndInputSecond;
	
	public AbstractPanelTwoLinesInput() {
		wndLabelFirst = new JLabel("(sample label text):");
		// A blank mnemonic stands as a placeholder until setLabelText supplies the real one for
		// this label.
		wndLabelFirst.setDisplayedMnemonic(' ');
		
		wndInputFirst = new JTextField();
		wndLabelFirst.setLabelFor(wndInputFirst);
		wndInputFirst.setColumns(10);

		wndLabelSecond = new JLabel("(sample label text):");
		wndLabelSecond.setDisplayedMnemonic(' ');
		
		wndInputSecond = new JTextField();
		wndLabelSecond.setLabelFor(wndInputSecond);
		wndInputSecond.setColumns(10);

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(wndInputFirst, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addComponent(wndLabelFirst)
						.addComponent(wndLabelSecond, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndInputSecond, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndLabelFirst)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndInputFirst, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndLabelSecond)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndInputSecond, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(1, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
		// Each change to the first field runs the same check over both fields, so a single OK
		// state always reflects the pair.
		wndInputFirst.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateControlsState();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateControlsState();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateControlsState();
			}
		});
		
		// Mirrors the first field's listener, so an edit in the second field can also turn OK on
		// or off.
		wndInputSecond.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateControlsState();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateControlsState();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateControlsState();
			}
		});
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	/********** panel update system **********/
	private void updateControlsState() {
		DescPanelEvent event = new DescPanelEvent(this);
		
		// OK requires both fields to hold something other than whitespace: "a" and "b" enable it,
		// while "a" and " " disable it.
		event.enableButtonOK = !(wndInputFirst.getText().trim().isEmpty()
				|| wndInputSecond.getText().trim().isEmpty());

		fireUpdateControlsEvent(event);
	}
	
	@Override
	public void update() {
		updateControlsState();
	}
	
	/** Title of dialog window (window which contains panel). */
	@Override
	public String getWindowTitle() {
		return windowTitle;
	}
	
	public void setWindowTitle(String title) {
		this.windowTitle = title;
	}

	/**
	 * Sets both labels at once, and each mnemonic goes to its own label.
	 */
	public void setLabelText(String firstText, char firstMnemonic, String secondText, char secondMnemonic) {
		wndLabelFirst.setText(firstText);
		wndLabelFirst.setDisplayedMnemonic(firstMnemonic);
		wndLabelSecond.setText(secondText);
		wndLabelSecond.setDisplayedMnemonic(secondMnemonic);
	}
	
	protected String getFirstUserInput() {
		// Trimmed to match the emptiness test that enables OK.
		return wndInputFirst.getText().trim();
	}
	
	protected void setFirstUserInput(String input) {
		// setText fires the first field's document listener, so filling the field in code also
		// updates the OK state for any listeners already registered.
		wndInputFirst.setText(input);
	}

	protected String getSecondUserInput() {
		return wndInputSecond.getText().trim();
	}
	
	protected void setSecondUserInput(String input) {
		// Like setFirstUserInput, this goes through the document listener and sends a new OK
		// state.
		wndInputSecond.setText(input);
	}

}
