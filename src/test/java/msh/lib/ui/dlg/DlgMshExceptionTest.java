package msh.lib.ui.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import msh.console.SwingDriver;

class DlgMshExceptionTest {

	@Test
	void withoutAUIContextTheErrorItselfIsShown() throws Throwable {
		Object[] shown = new Object[1];
		SwingDriver.onDialog("", d -> {
			shown[0] = SwingDriver.all(d, JOptionPane.class).get(0).getMessage();
			SwingDriver.button(d, "OK").doClick();
		});
		SwingDriver.edt(() -> DlgMshException.showDialog(null, new Exception("Disk full")));

		// Without a context the message is the exception's toString, as in "java.lang.Exception:
		// Disk full".
		assertEquals("java.lang.Exception: Disk full", shown[0]);
	}
}
