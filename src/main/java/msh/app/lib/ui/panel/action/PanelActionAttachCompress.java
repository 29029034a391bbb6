/*
 * Panel for the attachment-compressing action, with a size value, a size unit and two skip
 * filters, one by name and one by type. The constructor lays out the controls, fills the unit
 * list, copies every field of the given descriptor into the controls and then fires an update.
 * getDesc reads the controls back into a new AttachCompressActionDesc. OK is always enabled,
 * because each control always holds a usable value.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.SizeUnit;
import msh.app.lib.action.desc.AttachCompressActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;

public class PanelActionAttachCompress extends AbstractDescPanel<IActionDesc> {
	private static final long serialVersionUID = -3706790467153434418L;
	
	private JSpinner wndSpinnerValue;
	private JComboBox wndComboBoxUnit;
	private JTextField wndTextFieldSkipName;
	private JTextField wndTextFieldSkipType;

	public PanelActionAttachCompress(AttachCompressActionDesc desc) {
		wndSpinnerValue = new JSpinner();
		// The model holds Long values from 0 upward with no upper bound and a step of 1, which is
		// what the Long cast in getDesc depends on.
		wndSpinnerValue.setModel(new SpinnerNumberModel(new Long(0), new Long(0), null, new Long(1)));

		JLabel lblNewLabel_1 = new JLabel("Size:");
		
		wndComboBoxUnit = new JComboBox();
		
		JLabel lblNewLabel = new JLabel("Skip attachments by name:");
		
		wndTextFieldSkipName = new JTextField();
		wndTextFieldSkipName.setColumns(10);
		
		JLabel lblNewLabel_2 = new JLabel("Skip attachments by type:");
		
		wndTextFieldSkipType = new JTextField();
		wndTextFieldSkipType.setColumns(10);

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblNewLabel_1)
							.addGap(46)
							.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addGap(12)
							.addComponent(wndComboBoxUnit, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(1, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblNewLabel)
							.addContainerGap(1, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblNewLabel_2)
							.addContainerGap(1, Short.MAX_VALUE))
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(wndTextFieldSkipType, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
								.addComponent(wndTextFieldSkipName, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
							.addContainerGap())))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblNewLabel_1)
						.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndComboBoxUnit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblNewLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndTextFieldSkipName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(lblNewLabel_2)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndTextFieldSkipType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(1, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
		// The four units are added before the descriptor's unit is selected, because an uneditable
		// JComboBox keeps its current selection when asked to select an item that is not in its
		// list.
		wndComboBoxUnit.addItem(SizeUnit.B);
		wndComboBoxUnit.addItem(SizeUnit.KB);
		wndComboBoxUnit.addItem(SizeUnit.MB);
		wndComboBoxUnit.addItem(SizeUnit.GB);

		// maintain values from desc to UI
		wndComboBoxUnit.setSelectedItem(desc.getUnit());
		wndSpinnerValue.setValue(desc.getValue());
		wndTextFieldSkipName.setText(desc.getSkipFileName());
		wndTextFieldSkipType.setText(desc.getSkipFileType());
		
		// Sends the initial OK state. During construction this only reaches listeners that already
		// exist, so callers that register later can call update() again.
		update();
	}

	@Override
	public IActionDesc getDesc() {
		// Safe to unbox because the spinner model holds only Long values of zero or more.
		long value = (Long)wndSpinnerValue.getValue();
		SizeUnit unit = (SizeUnit)wndComboBoxUnit.getSelectedItem();
		// Both skip filters may be left empty, because neither one affects whether OK is enabled.
		String skipName = wndTextFieldSkipName.getText().trim();
		String skipType = wndTextFieldSkipType.getText().trim();
		return new AttachCompressActionDesc(value, unit, skipName, skipType);
	}

	@Override
	public String getDescription() {
		return "Enter parameters needed for compressing attachments.";
	}

	@Override
	public String getWindowTitle() {
		return "Compress Attachments";
	}

	@Override
	public void update() {
		// Returns early while the spinner has not been created yet, so a call made before the
		// constructor assigns it sends no event.
		if (wndSpinnerValue == null) {
			return;
		}
		
		DescPanelEvent event = new DescPanelEvent(this);
		// OK is always enabled. The spinner cannot go below zero, the unit list is never empty,
		// and the skip filters are optional.
		event.enableButtonOK = true;
		fireUpdateControlsEvent(event);
	}
}
