/*
 * Sends server settings through DataSender and reads them back through DataReceiver, catching each
 * reply that the DataDispatcher singleton passes to registered listeners. A blocking queue carries
 * the replies, so the test waits up to five seconds for each. The save must come back as APPLY
 * with no exception, and the read as UPDATE holding the saved rule. The listener is removed in
 * finally because the dispatcher is shared by the whole process.
 */
package msh.console.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import msh.app.lib.ServerDescTest;
import msh.console.server.ServerSettingsReq;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.shared.AutoresponderDesc;
import msh.shared.ServerSettings;

class DataSenderReceiverTest {

	@Test
	void testServerSettingsSavedBySenderAreReadByReceiver() throws Exception {
		// a fresh home: the settings folder does not exist yet
		System.setProperty("user.home", Files.createTempDirectory("console-home").toString());
		BlockingQueue<ServerSettingsReq> replies = new LinkedBlockingQueue<>();
		IDispatchListener listener = cmd -> {
			// Only ServerSettingsReq replies are queued; other commands sent through the
			// dispatcher are ignored.
			if (cmd instanceof ServerSettingsReq)
				replies.add((ServerSettingsReq) cmd);
		};
		DataDispatcher.getInstance().registerListener(listener);
		try {
			ServerDescTest desc = new ServerDescTest();
			ServerSettings settings = new ServerSettings();
			AutoresponderDesc rule = AutoresponderDesc.createDefault();
			rule.setName("Out of office");
			settings.getAutoresponders().add(rule);
			ServerSettingsReq save = new ServerSettingsReq(desc);
			save.setSettings(settings);
			new DataSender().invoke(save);
			ServerSettingsReq saved = replies.poll(5, TimeUnit.SECONDS);
			assertNull(saved.getException());
			// APPLY marks the reply to the save, UPDATE the reply to the later read.
			assertEquals(EnumRequestType.APPLY, saved.getType());

			// the same test server as read back from the servers list
			new DataReceiver().invoke(new ServerSettingsReq(new ServerDescTest(desc.getAddress(), desc.getPort(), desc.getId())));
			ServerSettingsReq read = replies.poll(5, TimeUnit.SECONDS);
			assertEquals(EnumRequestType.UPDATE, read.getType());
			assertEquals("Out of office", read.getSettings().getAutoresponders().get(0).getName());
		} finally {
			DataDispatcher.getInstance().unregisterListener(listener);
		}
	}
}
