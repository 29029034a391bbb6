package msh.console.tnode.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.Test;

import msh.app.lib.ServerConfig;
import msh.app.lib.iface.IServerConfig;
import msh.lib.base.ServerDesc;
import msh.lib.ui.textfield.TextFieldWithIntValidator;

class PanelConfigTest {

	/**
	 * Finds an int field by its current text, depth first, and returns the first match in
	 * component order. Gives null if none matches.
	 */
	private static TextFieldWithIntValidator field(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof TextFieldWithIntValidator && ((TextFieldWithIntValidator) child).getText().equals(text))
				return (TextFieldWithIntValidator) child;
			if (child instanceof Container) {
				TextFieldWithIntValidator f = field((Container) child, text);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	void logConfigIsEditedAndInvalidInputFallsBackToLoadedValue() throws Exception {
		ServerConfig in = new ServerConfig();
		in.getMilterLogsConfig().setCount(3);
		in.getMilterLogsConfig().setSize(1024);
		in.getSettingsLogsConfig().setCount(4);
		in.getSettingsLogsConfig().setSize(2048);
		in.getMessagesLogsConfig().setEnabled(true);
		in.getMessagesLogsConfig().setCount(5);

		PanelConfig panel = new PanelConfig(new ServerDesc("config-test", 4000));
		panel.setServerConfig(in);
		field(panel, "5").setText("7");
		// Text that is not a number must not reach the config: the size reads back as the loaded
		// 1024.
		field(panel, "1024").setText("abc");
		IServerConfig out = panel.getServerConfig();

		assertEquals(7, out.getMessagesLogsConfig().getCount());
		// Editing only the count must keep the enabled flag that was loaded.
		assertTrue(out.getMessagesLogsConfig().isEnabled());
		assertEquals(1024, out.getMilterLogsConfig().getSize());
		assertEquals(3, out.getMilterLogsConfig().getCount());
		assertEquals(4, out.getSettingsLogsConfig().getCount());
		assertEquals(2048, out.getSettingsLogsConfig().getSize());
	}
}
