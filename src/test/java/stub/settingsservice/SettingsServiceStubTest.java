package stub.settingsservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.naming.AuthenticationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.ac.AccessControlUser;
import msh.console.rmi.DataReceiver;
import msh.console.rmi.DataSender;
import msh.console.server.ServerSettingsReq;
import msh.lib.base.ServerDesc;
import msh.lib.base.UserCredentials;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.panel.datareq.RequestAdapter;
import msh.shared.iface.IServerSettings;

/**
 * Drives the console's DataReceiver and DataSender over RMI through the settings-service
 * stand-in, started on a free loopback port with its own data folder for each test.
 */
class SettingsServiceStubTest {

	/**
	 * One receiver and one sender serve all tests. They are registered once on the shared
	 * dispatcher and removed after all tests.
	 */
	private static final DataReceiver receiver = new DataReceiver();
	private static final DataSender sender = new DataSender();

	/**
	 * A fresh folder per test, so each starts with no settings.xml and therefore with access
	 * control off.
	 */
	@TempDir
	Path data;
	private SettingsServiceStub service;
	private int port;

	@BeforeAll
	static void register() {
		DataDispatcher.getInstance().registerReceiver(receiver);
		DataDispatcher.getInstance().registerSender(sender);
	}

	@AfterAll
	static void unregister() {
		DataDispatcher.getInstance().unregisterReceiver(receiver);
		DataDispatcher.getInstance().unregisterSender(sender);
	}

	@BeforeEach
	void start() throws Exception {
		// Each test gets its own free port and a new registry on it.
		port = freePort();
		service = new SettingsServiceStub(data.toFile());
		service.start(port);
	}

	@AfterEach
	void stop() throws Exception {
		service.stop();
	}

	/**
	 * The port the OS picked for a loopback socket; the socket is closed before the port is
	 * returned.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	private ServerDesc server(String login, String password) {
		// Uses the loopback address, the same host the service names in the stub it hands out.
		ServerDesc desc = new ServerDesc("127.0.0.1", port);
		// A null login means an anonymous connection, with no credentials set.
		if (login != null)
			desc.setUserCredentials(new UserCredentials(login, password));
		return desc;
	}

	/** Sends the request to the receivers (or the senders) and waits for its reply. */
	private static <T extends RequestAdapter> T ask(T req, boolean save) throws Exception {
		BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
		// Listeners hear every reply on the shared dispatcher, so only the reply to this request
		// counts.
		IDispatchListener listener = cmd -> {
			if (cmd == req)
				replies.add(cmd);
		};
		DataDispatcher.getInstance().registerListener(listener);
		try {
			// Saving goes to the senders and loading to the receivers.
			if (save)
				DataDispatcher.getInstance().sendData(req);
			else
				DataDispatcher.getInstance().sendRequest(req);
			// The reply comes on another thread. A poll that times out after 20 seconds gives
			// null, which fails assertSame.
			assertSame(req, replies.poll(20, TimeUnit.SECONDS));
		} finally {
			DataDispatcher.getInstance().unregisterListener(listener);
		}
		return req;
	}

	/** Loads anonymously, turns access control on with one user and saves. */
	private void saveWithUser(String login, String password) throws Exception {
		ServerSettingsReq load = ask(new ServerSettingsReq(server(null, null)), false);
		assertEquals(EnumRequestType.UPDATE, load.getType());
		IServerSettings settings = load.getSettings();
		// An anonymous load works only while access control is off, and the fresh folder ensures
		// that.
		assertFalse(settings.getAccessControl().isEnabled());
		AccessControlUser user = new AccessControlUser();
		user.setCredentials(new UserCredentials(login, password));
		settings.getAccessControl().getUsers().add(user);
		settings.getAccessControl().setEnabled(true);
		// The save is still anonymous, because the stored settings still have access control off
		// when it is checked.
		ServerSettingsReq save = new ServerSettingsReq(server(null, null));
		save.setSettings(settings);
		// A completed save comes back as APPLY, and a completed load as UPDATE.
		assertEquals(EnumRequestType.APPLY, ask(save, true).getType());
	}

	@Test
	void loadAndSaveWithCredentials() throws Exception {
		saveWithUser("admin", "secret");
		ServerSettingsReq load = ask(new ServerSettingsReq(server("admin", "secret")), false);
		assertEquals(EnumRequestType.UPDATE, load.getType());
		assertTrue(load.getSettings().getAccessControl().isEnabled());
		assertEquals("admin", load.getSettings().getAccessControl().getUsers().get(0).getCredentials().getLogin());
		// the saved settings are there for the next start too
		assertTrue(Files.exists(data.resolve(SettingsServiceStub.SETTINGS_FILE)));
	}

	@Test
	void refusedLoginAsksForProperCredentials() throws Exception {
		saveWithUser("admin", "secret");
		// The login exists but the password differs, and passwords must match exactly.
		ServerSettingsReq load = ask(new ServerSettingsReq(server("admin", "wrong")), false);
		assertEquals(EnumRequestType.ERROR, load.getType());
		// The service throws a RemoteException caused by AuthenticationException, and the console
		// wraps that RemoteException twice more.
		assertTrue(load.getException().getCause().getCause().getCause() instanceof AuthenticationException);
		// The console adds a reconnect hint to the service's refusal text.
		assertEquals("Authentication fail. Wrong login or password. Please reconnect to server with proper credentials.",
				load.getException().getMessage());
		assertNull(load.getSettings());
	}
}
