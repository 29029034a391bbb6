/*
 * Panel for an action that removes attachments by size. It offers a comparison operator, a value
 * and a unit, and the constructor copies all three from the given descriptor into the controls.
 * Comparison types are wrapped in ComboBoxItem, so the list shows each type's full text. The
 * wrapper's equals, which compares by type, lets a new wrapper select the matching entry. getDesc
 * reads the three controls back into a new AttachRemoveSizeActionDesc, and update always reports
 * OK as enabled.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.action.desc.AttachRemoveSizeActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;

public class PanelActionAttachRemoveSize extends AbstractDescPanel<IActionDesc> {
	private static final long serialVersionUID = -3706790467153434418L;

	private JComboBox wndComboBoxCompare;
	private JSpinner wndSpinnerValue;
	private JComboBox wndComboBoxUnit;

	public PanelActionAttachRemoveSize(AttachRemoveSizeActionDesc desc) {
		JLabel lblNewLabel = new JLabel("Compare:");
		
		wndSpinnerValue = new JSpinner();
		// The spinner holds Long values from 0 upward in steps of 1, and getDesc depends on this
		// when it unboxes the value.
		wndSpinnerValue.setModel(new SpinnerNumberModel(new Long(0), new Long(0), null, new Long(1)));
		
		wndComboBoxCompare = new JComboBox();
		
		JLabel lblNewLabel_1 = new JLabel("Size:");
		
		wndComboBoxUnit = new JComboBox();
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblNewLabel)
						.addComponent(lblNewLabel_1))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
							.addGap(12)
							.addComponent(wndComboBoxUnit, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(1, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblNewLabel)
						.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblNewLabel_1)
						.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndComboBoxUnit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(1, Short.MAX_VALUE))
		);
		setLayout(groupLayout);

		wndComboBoxUnit.addItem(SizeUnit.B);
		wndComboBoxUnit.addItem(SizeUnit.KB);
		wndComboBoxUnit.addItem(SizeUnit.MB);
		wndComboBoxUnit.addItem(SizeUnit.GB);

		// Six comparison types are wrapped, so the combo box shows each one through toStringFull,
		// while getType keeps the enum value for getDesc.
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GE));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GT));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LE));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LT));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.EQ));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.NE));

		// maintain values from desc to UI
		wndComboBoxCompare.setSelectedItem(new ComboBoxItem(desc.getCmp()));
		wndComboBoxUnit.setSelectedItem(desc.getUnit());
		// desc is used throughout without a null check, so a descriptor must always be supplied.
		wndSpinnerValue.setValue(desc.getSize());
		
		update();
	}

	@Override
	public IActionDesc getDesc() {
		long value = (Long)wndSpinnerValue.getValue();
		// Every entry in this list is a ComboBoxItem, so the cast holds whenever an item is
		// selected.
		ComboBoxItem item = (ComboBoxItem)wndComboBoxCompare.getSelectedItem();
		return new AttachRemoveSizeActionDesc(value, (SizeUnit)wndComboBoxUnit.getSelectedItem(), item.getType());
	}

	@Override
	public String getDescription() {
		return "Enter attachments size parameters that will be removed.";
	}

	@Override
	public String getWindowTitle() {
		return "Remove Attachments";
	}

	@Override
	public void update() {
		// Returns early while the comparison list is still unassigned, so an early call sends no
		// event.
		if (wndComboBoxCompare == null) {
			return;
		}
		
		DescPanelEvent event = new DescPanelEvent(this);
		// OK is always enabled. The spinner is bounded below at zero, and both lists always hold
		// items.
		event.enableButtonOK = true;
		fireUpdateControlsEvent(event);
	}
	
	/**
	 * Wraps a ComparisonType so the combo box shows toStringFull, while the enum value stays
	 * available through getType.
	 */
	private class ComboBoxItem {
		private ComparisonType type;
		public ComboBoxItem(ComparisonType type) {
			this.type = type;
		}
		
		@Override
		public String toString() {
			return type.toStringFull();
		}
		
		public ComparisonType getType() {
			return type;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ComboBoxItem)) {
				// Anything that is not a ComboBoxItem falls back to Object.equals, which compares
				// identity.
				return super.equals(obj);
			}
			
			ComboBoxItem oth = (ComboBoxItem)obj;
			// Enum constants are unique, so comparing with == is enough to match two wrappers of
			// the same type.
			return oth.getType() == this.type;
		}
	}
	
}
