package msh.app.lib.helpers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.mail.Part;

import org.apache.commons.io.IOUtils;

public class MimeHelper {
	
	/**
	 * Zapisuje zawartość części MIME do pliku
	 * @param saveFile
	 * @param part
	 * @throws Exception
	 */
	public static void savePartToFile(File saveFile, Part part) throws Exception {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
		
		InputStream is = null;
		
		try {
		 is = part.getInputStream();
		 byte[] buff = new byte[2048];
		 int ret = 0;
		 // The loop stops on a read of 0 as well as -1 (end of stream).
		 while ((ret = is.read(buff)) > 0) {
		  bos.write(buff, 0, ret);
		 }
		 // Closing writes out the buffer, so a failure there is thrown like a failed write.
		 bos.close();
		}
		finally {
			// The input, and the output after a failed copy, are closed quietly.
			IOUtils.closeQuietly(bos);
			IOUtils.closeQuietly(is);
		}
 
	}
}
