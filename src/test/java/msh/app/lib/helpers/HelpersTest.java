/*
 * Checks two file helpers. MimeHelper.savePartToFile must write a part's decoded bytes and must
 * report a failed write as an IOException. BufferedReadFileToString must return its cached text
 * until the file's modification time changes.
 */
package msh.app.lib.helpers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.mail.internet.MimeBodyPart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpersTest {

	@TempDir
	Path dir;

	@Test
	void savePartToFileWritesThePartsContent() throws Exception {
		byte[] data = new byte[5000];
		// The cast wraps every 256 bytes, so all byte values appear, including ones that are not
		// valid text.
		for (int i = 0; i < data.length; i++) data[i] = (byte)i;
		// The MIME encoder breaks lines, so the saved bytes match only if the part is
		// base64-decoded rather than copied raw.
		String raw = "Content-Type: application/octet-stream\r\nContent-Transfer-Encoding: base64\r\n\r\n"
				+ Base64.getMimeEncoder().encodeToString(data) + "\r\n";
		MimeBodyPart part = new MimeBodyPart(new ByteArrayInputStream(raw.getBytes(StandardCharsets.US_ASCII)));
		File file = dir.resolve("a.bin").toFile();

		MimeHelper.savePartToFile(file, part);

		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
	}

	@Test
	void savePartToFileReportsADiskThatIsFull() throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setText("short");

		// /dev/full takes the open but fails every write, as a full disk does
		assertThrows(IOException.class, () -> MimeHelper.savePartToFile(new File("/dev/full"), part));
	}

	@Test
	void readsAgainOnlyWhenTheFileChanged() throws Exception {
		BufferedReadFileToString reader = new BufferedReadFileToString();
		File file = dir.resolve("t.txt").toFile();
		Files.write(file.toPath(), "one".getBytes(StandardCharsets.UTF_8));
		long time = file.lastModified();
		assertEquals("one", reader.proceed(file));

		Files.write(file.toPath(), "two".getBytes(StandardCharsets.UTF_8));
		// Restoring the old time makes the changed file look unchanged, so the reader returns its
		// cached "one".
		file.setLastModified(time);
		assertEquals("one", reader.proceed(file));

		// A time 5000 ms later counts as a change and forces a new read.
		file.setLastModified(time + 5000);
		assertEquals("two", reader.proceed(file));
	}
}
