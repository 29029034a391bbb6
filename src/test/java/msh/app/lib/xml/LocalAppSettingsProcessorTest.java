package msh.app.lib.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import msh.app.lib.ServerDescTest;
import msh.console.context.Context;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.UserCredentials;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;

class LocalAppSettingsProcessorTest {

	@Test
	void keepsServersWithTestIdCredentialsAndConnectedMarks() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("h5home").toString());
		LocalAppSettingsProcessor processor = new LocalAppSettingsProcessor(Context.getInstance());
		assertEquals(0, processor.load().size());

		ServerDescCollection servers = new ServerDescCollection();
		ServerDesc real = new ServerDesc("mail.example", 1099);
		real.setUserCredentials(new UserCredentials("admin", "p<&\"ss"));
		real.setCustomValue(true);
		servers.add(real);
		ServerDescTest test = new ServerDescTest();
		test.setCustomValue(false);
		servers.add(test);
		servers.add(new ServerDesc("nomark.example", 2000));
		processor.save(servers);

		IServerDescCollection loaded = processor.load();
		assertEquals(3, loaded.size());
		IServerDesc r = loaded.getAt(0);
		assertEquals("mail.example", r.getAddress());
		assertEquals(1099, r.getPort());
		assertEquals("admin", r.getUserCredentials().getLogin());
		assertEquals("p<&\"ss", r.getUserCredentials().getPassword());
		assertEquals(Boolean.TRUE, r.getCustomValue());
		ServerDescTest t = assertInstanceOf(ServerDescTest.class, loaded.getAt(1));
		assertEquals(test.getId(), t.getId());
		assertEquals(test.getAddress(), t.getAddress());
		assertNull(t.getUserCredentials());
		assertEquals(Boolean.FALSE, t.getCustomValue());
		// stored without a mark: loadStoredServers treats it as connected
		assertNull(loaded.getAt(2).getCustomValue());
	}
}
