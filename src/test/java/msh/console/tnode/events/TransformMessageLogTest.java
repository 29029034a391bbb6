package msh.console.tnode.events;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TransformMessageLogTest {

	@Test
	void logThatIsNotXmlIsRefused() {
		// A log that does not parse as XML is refused rather than transformed.
		assertThrows(IllegalArgumentException.class, () -> new TransformMessageLog().proceed("no xml"));
	}
}
