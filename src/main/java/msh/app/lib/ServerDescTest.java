package msh.app.lib;

import java.util.UUID;

import msh.lib.base.ServerDesc;

/**
 * A test server: no remote service behind it, its settings live in a local file named by the id,
 * inside the application settings folder.
 */
public class ServerDescTest extends ServerDesc {

	private static final long serialVersionUID = 3120694829157383502L;

	/**
	 * Port shown for test servers; nothing listens on it.
	 */
	public static final int DEFAULT_PORT = 1099;

	private final String id;

	/**
	 * A new test server with a fresh id. Its address is made from the id, so it differs from every
	 * other server's address (replies are matched by address).
	 */
	public ServerDescTest() {
		this(UUID.randomUUID().toString());
	}

	private ServerDescTest(String uuid) {
		// UUID.toString always has 36 characters, so the first 8 exist; address and file name come
		// from the same uuid.
		this("test-" + uuid.substring(0, 8), DEFAULT_PORT, uuid + ".xml");
	}

	/**
	 * A test server read back from the servers list, or a copy of one under a new address.
	 */
	public ServerDescTest(String address, int port, String id) {
		// The id is kept as given; no ".xml" is added here, unlike the constructor above.
		super(address, port);
		this.id = id;
	}

	/**
	 * @return the name of the test server's settings file in the settings folder
	 */
	public String getId() {
		return id;
	}
}
