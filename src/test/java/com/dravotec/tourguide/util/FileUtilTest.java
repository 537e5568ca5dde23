/*
 * Checks FileUtil against a JUnit temporary folder: which files count as present, writing a stream
 * into a folder that does not exist yet, reading it back line by line, joining paths and copying.
 */
package com.dravotec.tourguide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class FileUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void emptyFileDoesNotCountUntilCreatedOnPurpose() throws IOException {
		String dir = folder.getRoot().getPath();
		folder.newFile("empty.xml");
		// An existing file with no bytes in it is reported as absent.
		assertFalse(FileUtil.checkIfFileExistsInDirectory(dir, "empty.xml"));
		// With the create flag set, the missing docs folder and the file are both made, and the
		// call answers true.
		assertTrue(FileUtil.checkIfFileExistsInDirectoryAndCreate(dir + "/docs", "new.xml", true));
		assertTrue(new File(dir, "docs/new.xml").exists());
		assertFalse(FileUtil.checkIfFileExistsInDirectory(dir + "/other", "new.xml"));
	}

	@Test
	public void streamIsWrittenToANewFolderAndReadBackByLines() throws IOException {
		String dir = folder.getRoot().getPath() + "/docs";
		FileUtil.writeStreamToFile(new ByteArrayInputStream("one\r\ntwo".getBytes()), dir, "a.txt");
		// Each line is read back ending in \n, so both the \r\n and the unterminated last line
		// give "one\ntwo\n"; a missing file reads as an empty string.
		assertEquals("one\ntwo\n", FileUtil.readFileAsString(dir + "/a.txt"));
		assertEquals("", FileUtil.readFileAsString(dir + "/missing.txt"));
		// A folder that already ends in a separator does not get a second one.
		assertEquals(dir + File.separator + "a.txt", FileUtil.addToPath(dir + File.separator, "a.txt"));
		// A copy that can not be written is no success.
		assertTrue(FileUtil.copyFile(dir + "/a.txt", dir, "b.txt"));
		// The target name docs is an existing folder, so the copy cannot be written and returns
		// false.
		assertFalse(FileUtil.copyFile(dir + "/a.txt", folder.getRoot().getPath(), "docs"));
	}
}
