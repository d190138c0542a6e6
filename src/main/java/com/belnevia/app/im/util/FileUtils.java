/*
 * Writes text to a file, making missing parent folders first; append adds to the end, otherwise
 * the file is replaced. Any IOException gives false, and a failure on close is ignored.
 */
package com.belnevia.app.im.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

	public static boolean writeFile(String filePath, String content, boolean append) {
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, append);
			writer.write(content);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
