package msh.lib.ui;

import java.awt.Desktop;
import java.net.URI;

public class WebBrowserHelper {

	/**
	 * Opens the url in the system browser; where Java has no browse action, through xdg-open.
	 */
	public static void browseUrl(String url) throws Exception {
		// A malformed url makes new URI throw before any browser is started.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			Desktop.getDesktop().browse(new URI(url));
		else
			new ProcessBuilder("xdg-open", url).start();
	}
}
