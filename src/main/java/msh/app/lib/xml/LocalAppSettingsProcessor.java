/*
 * Saves and reloads the console's server list as an XML file whose folder and name come from the
 * IEnvContext held in the shared IContext. save builds a DOM with one server element per entry
 * under a servers root and writes it indented in UTF-8. load parses that file and rebuilds
 * ServerDesc or ServerDescTest objects from the same tag and attribute names, so the constants
 * below must match on both sides. The path is resolved again on every call, so a change to the
 * environment's settings path applies to the next save or load.
 */
package msh.app.lib.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import msh.app.lib.ServerDescTest;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.UserCredentials;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IUserCredentials;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stores the console's servers list as XML in the application settings folder: address, port,
 * credentials, the connected mark (a Boolean custom value) and, for test servers, their id.
 */
public class LocalAppSettingsProcessor {

	/**
	 * Names shared by save and load. Renaming one breaks reading of files written earlier: a
	 * renamed port attribute, for example, reads back as "" and Integer.parseInt("") throws.
	 */
	private static final String TAG_SERVERS = "servers";
	private static final String TAG_SERVER = "server";
	private static final String TAG_CREDENTIALS = "credentials";
	private static final String ATTR_ADDRESS = "address";
	private static final String ATTR_PORT = "port";
	private static final String ATTR_CONNECTED = "connected";
	private static final String ATTR_TEST_ID = "test-id";
	private static final String ATTR_LOGIN = "login";
	private static final String ATTR_PASSWORD = "password";

	private final IContext context;

	public LocalAppSettingsProcessor(IContext context) {
		this.context = context;
	}

	/**
	 * Nothing is cached in this object. Each call asks the context for the environment and joins
	 * the settings folder with the file name through FsUtils.combinePath.
	 */
	private File getFile() {
		IEnvContext env = context.get(IEnvContext.class);
		return new File(FsUtils.combinePath(env.getAppSettingsDirPath(), env.getAppSettingsFileName()));
	}

	/**
	 * Writes the whole list, creating the settings folder when needed. A server whose custom value
	 * is not a Boolean is stored without a connected mark.
	 */
	public void save(IServerDescCollection servers) throws ParserConfigurationException, TransformerException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(TAG_SERVERS);
		doc.appendChild(root);
		for (IServerDesc desc : servers) {
			Element server = doc.createElement(TAG_SERVER);
			server.setAttribute(ATTR_ADDRESS, desc.getAddress());
			server.setAttribute(ATTR_PORT, Integer.toString(desc.getPort()));
			// Only a Boolean is written, as "true" or "false". load reads it back with
			// Boolean.valueOf, so any other text would come back as false.
			if (desc.getCustomValue() instanceof Boolean) {
				server.setAttribute(ATTR_CONNECTED, desc.getCustomValue().toString());
			}
			// load tells a test server from a real one by the presence of this attribute, so it is
			// written for every ServerDescTest.
			if (desc instanceof ServerDescTest) {
				server.setAttribute(ATTR_TEST_ID, ((ServerDescTest) desc).getId());
			}
			// Credentials become a child element. A server without credentials has no child, and
			// load then leaves its credentials unset.
			IUserCredentials credentials = desc.getUserCredentials();
			if (credentials != null) {
				Element cred = doc.createElement(TAG_CREDENTIALS);
				cred.setAttribute(ATTR_LOGIN, credentials.getLogin());
				cred.setAttribute(ATTR_PASSWORD, credentials.getPassword());
				server.appendChild(cred);
			}
			root.appendChild(server);
		}

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		File file = getFile();
		// Creates any missing folders of the settings path before the file is opened. The result
		// of mkdirs is not checked, so a folder that cannot be made shows up as an IOException
		// from FileOutputStream.
		file.getParentFile().mkdirs();
		// The stream is closed even when the transform fails. An IOException from opening or
		// closing is wrapped, so callers handle only the declared TransformerException.
		try {
			OutputStream stream = new FileOutputStream(file);
			try {
				transformer.transform(new DOMSource(doc), new StreamResult(stream));
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new TransformerException(e);
		}
	}

	/**
	 * Reads the list back; a missing file gives an empty list. A server stored without a connected
	 * mark gets a null custom value.
	 */
	public IServerDescCollection load() throws ParserConfigurationException, SAXException, IOException {
		ServerDescCollection servers = new ServerDescCollection();
		File file = getFile();
		// If nothing has been saved yet, the result is an empty collection, not an error.
		if (!file.exists()) {
			return servers;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(file);
		// getElementsByTagName searches all descendants of the root in document order, so the
		// servers come back in the order they were saved.
		NodeList list = doc.getDocumentElement().getElementsByTagName(TAG_SERVER);
		for (int index = 0; index < list.getLength(); index++) {
			Element server = (Element) list.item(index);
			String address = server.getAttribute(ATTR_ADDRESS);
			// A missing or non-numeric port throws an unchecked NumberFormatException, which is
			// not caught here.
			int port = Integer.parseInt(server.getAttribute(ATTR_PORT));
			ServerDesc desc;
			// The presence of the attribute decides the type, not its value: an empty test-id
			// still gives a ServerDescTest.
			if (server.hasAttribute(ATTR_TEST_ID)) {
				desc = new ServerDescTest(address, port, server.getAttribute(ATTR_TEST_ID));
			} else {
				desc = new ServerDesc(address, port);
			}
			// Boolean.valueOf gives true only for "true", in any letter case. For example, "yes"
			// gives false.
			if (server.hasAttribute(ATTR_CONNECTED)) {
				desc.setCustomValue(Boolean.valueOf(server.getAttribute(ATTR_CONNECTED)));
			}
			// Only the first credentials element is used. A missing login or password attribute
			// reads as an empty string.
			NodeList cred = server.getElementsByTagName(TAG_CREDENTIALS);
			if (cred.getLength() > 0) {
				Element c = (Element) cred.item(0);
				desc.setUserCredentials(new UserCredentials(c.getAttribute(ATTR_LOGIN), c.getAttribute(ATTR_PASSWORD)));
			}
			servers.add(desc);
		}
		return servers;
	}
}
