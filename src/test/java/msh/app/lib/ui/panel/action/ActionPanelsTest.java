/*
 * Checks that action panels turn their fields into descriptions and report, through update events,
 * whether OK may be enabled. listen records the flag from each event and calls update once, so the
 * first state is known before any field changes. Fields are located by type and by their contents,
 * not by name.
 */
package msh.app.lib.ui.panel.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.action.desc.AttachAddActionDesc;
import msh.app.lib.action.desc.AttachCompressActionDesc;
import msh.app.lib.action.desc.AttachRemoveSizeActionDesc;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.console.SwingDriver;

class ActionPanelsTest {

	private boolean ok;

	private void listen(AbstractDescPanel<?> panel) {
		// Only the last event's flag is kept in ok.
		panel.addUpdateControlsListener(e -> ok = e.enableButtonOK);
		panel.update();
	}

	@Test
	void oneLinePanelsEnableOkOnlyWithInput() {
		PanelActionAttachAdd add = new PanelActionAttachAdd(null);
		listen(add);
		assertFalse(ok);
		JTextField field = SwingDriver.all(add, JTextField.class).get(0);
		// Surrounding spaces are trimmed from the path in the description, and non-blank text
		// enables OK.
		field.setText(" /srv/terms.pdf ");
		assertTrue(ok);
		assertEquals("/srv/terms.pdf", ((AttachAddActionDesc)add.getDesc()).getFilePath());
		// Text of spaces only counts as empty and disables OK again.
		field.setText("  ");
		assertFalse(ok);
	}

	@Test
	void sizePanelsBuildTheDescFromTheirFields() {
		PanelActionAttachCompress compress = new PanelActionAttachCompress(
				new AttachCompressActionDesc(2, SizeUnit.MB, "*.zip", "application/zip"));
		listen(compress);
		assertTrue(ok);
		// The value must be a Long, matching the value type the spinner holds.
		SwingDriver.all(compress, JSpinner.class).get(0).setValue(5L);
		for (JTextField f : SwingDriver.all(compress, JTextField.class))
			if ("*.zip".equals(f.getText())) f.setText(" *.7z ");
		AttachCompressActionDesc c = (AttachCompressActionDesc)compress.getDesc();
		assertEquals("5 MB *.7z application/zip", c.getValue() + " " + c.getUnit() + " " + c.getSkipFileName() + " " + c.getSkipFileType());

		PanelActionAttachRemoveSize size = new PanelActionAttachRemoveSize(
				new AttachRemoveSizeActionDesc(10, SizeUnit.KB, ComparisonType.LT));
		listen(size);
		assertTrue(ok);
		// The unit combo is the one whose first item is SizeUnit.B, which tells it apart from the
		// comparison combo.
		for (JComboBox<?> b : SwingDriver.all(size, JComboBox.class))
			if (b.getItemAt(0) == SizeUnit.B) b.setSelectedItem(SizeUnit.GB);
		AttachRemoveSizeActionDesc s = (AttachRemoveSizeActionDesc)size.getDesc();
		assertEquals("10 GB LT", s.getSize() + " " + s.getUnit() + " " + s.getCmp());
	}
}
