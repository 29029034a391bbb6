package msh.console.tnode.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import msh.app.lib.ui.panel.content.events.TransformXmlMessageLogToHtml;

class TransformMessageLogTest {

	@Test
	void consoleLeavesOutTheAttachmentsTheLibraryKeeps() {
		String log = EventsHistoryPanelTest.LOG;
		String full = new TransformXmlMessageLogToHtml().proceed(log);
		String console = new TransformMessageLog().proceed(log);
		assertTrue(full.contains("Attachments") && full.contains("report.pdf") && full.contains("12 bytes"));
		assertFalse(console.contains("Attachments") || console.contains("report.pdf"));
		// values are escaped: the subject is shown, not read as markup
		assertTrue(console.contains("Hi &lt;all&gt;") && console.contains("mary@b.test") && console.contains("10:16"));
	}

	@Test
	void logThatIsNotXmlIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> new TransformMessageLog().proceed("no xml"));
	}
}
