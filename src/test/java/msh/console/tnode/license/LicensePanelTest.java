package msh.console.tnode.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import msh.app.lib.ui.panel.content.license.RequestLicense;
import msh.console.tnode.events.EventsHistoryPanelTest;
import msh.lib.base.ServerDesc;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;

class LicensePanelTest {

	@Test
	void replyWithoutLicenceShowsThatAndTheToken() throws Exception {
		List<Object> sent = new ArrayList<Object>();
		// Records the requests the panel sends, in place of the RMI receiver.
		IDispatchListener receiver = cmd -> sent.add(cmd);
		LicensePanel panel = new LicensePanel(null, new ServerDesc("license.test", 1099));
		DataDispatcher.getInstance().registerReceiver(receiver);
		try {
			panel.update();
			RequestLicense req = (RequestLicense)sent.get(0);
			// Only the token is set and the licence stays null, as for a server that has none.
			req.setToken("TOKEN-42");
			req.setType(EnumRequestType.UPDATE);
			panel.invoke(req);
			// With no licence, the text area shows the notice and the token field shows the server
			// token.
			assertEquals("No license is installed on this server.",
				EventsHistoryPanelTest.find(panel, JTextArea.class, new ArrayList<JTextArea>()).get(0).getText());
			assertEquals("TOKEN-42", EventsHistoryPanelTest.find(panel, JTextField.class, new ArrayList<JTextField>()).get(0).getText());
			assertEquals(ContentPanelState.NORMAL, panel.getState());
			// LicensePanel gives no trial url: that link stays hidden
			for (JLabel link : EventsHistoryPanelTest.find(panel, JLabel.class, new ArrayList<JLabel>()))
				assertTrue(link.isVisible() != link.getText().contains("trial"));
		} finally {
			// The dispatcher is shared, so the recorder is removed even when an assertion fails.
			DataDispatcher.getInstance().unregisterReceiver(receiver);
			panel.dispose();
		}
	}
}
