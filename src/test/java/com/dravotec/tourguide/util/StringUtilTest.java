/*
 * Checks StringUtil's text helpers: swapping keys for values from a Properties map, building the
 * WebView page, joining URLs and file paths, stripping names, and taking the first of several
 * separated values.
 */
package com.dravotec.tourguide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Properties;

public class StringUtilTest {

	@Test
	public void aliasesReplaceHtmlTagsAndBack() {
		Properties aliases = new Properties();
		aliases.setProperty("<b>", "[b]");
		aliases.setProperty("</b>", "[/b]");
		Properties tags = new Properties();
		tags.setProperty("[b]", "<b>");
		tags.setProperty("[/b]", "</b>");
		// Each key is replaced at every place it occurs, so applying the reverse map gives back
		// the original text.
		String aliased = StringUtil.getStringWithReplacedKeys(aliases, "<b>Kos</b> and <b>Nisyros</b>");
		assertEquals("[b]Kos[/b] and [b]Nisyros[/b]", aliased);
		assertEquals("<b>Kos</b> and <b>Nisyros</b>", StringUtil.getStringWithReplacedKeys(tags, aliased));
	}

	@Test
	public void webViewPageEscapesPercentSigns() {
		String page = StringUtil.prepareStringForWebView("DejaVuSans", "fonts/DejaVuSans.ttf", "15", "#333333", "50% off");
		// A raw % in the body is written as the entity &#37;, and the font is loaded from the
		// app's assets through a file URL.
		assertEquals(true, page.contains("<body>50&#37; off</body>"));
		assertEquals(true, page.contains("url(\"file:///android_asset/fonts/DejaVuSans.ttf\")"));
	}

	@Test
	public void urlsAndPathsAreBuiltWithOneSeparator() {
		assertEquals("http://www.example.org", StringUtil.addHTTPtoURLifNeeded("www.example.org"));
		assertEquals("https://example.org", StringUtil.addHTTPtoURLifNeeded("https://example.org"));
		// The context path is appended after a slash, and addToHTTPPath adds a slash only when the
		// base does not already end in one, so both joins give a single separator.
		String server = StringUtil.appendcontextPathToHTTPPath("http://127.0.0.1:8765", "kos");
		assertEquals("http://127.0.0.1:8765/kos/structure.xml", StringUtil.addToHTTPPath(server, "structure.xml"));
		assertEquals("http://127.0.0.1:8765/kos/a.png", StringUtil.addToHTTPPath("http://127.0.0.1:8765/kos/", "a.png"));
		// A null middle folder is skipped, while a null file name gives null.
		assertEquals("/sd/kos/structure.xml", StringUtil.getFilePathInDir("/sd/kos", null, "structure.xml"));
		assertNull(StringUtil.getFilePathInDir("/sd/kos", null, null));
	}

	@Test
	public void cleanedNamesLoseOnlyTheLeadingSlashAndTheEscapedLineEnd() {
		// These are literal backslash sequences, not control characters; the escaped \r\n or \n is
		// removed, and so is one leading slash.
		assertEquals("gallery_sea.png", StringUtil.cleanString("/gallery_sea.png\\r\\n"));
		assertEquals("gallery_sea.png", StringUtil.cleanString("gallery_sea.png\\n"));
		assertEquals("", StringUtil.removeNewLineChars("\\r\\n"));
	}

	@Test
	public void firstOfSeveralValuesIsTrimmed() {
		assertEquals("+30 22420 69100", StringUtil.getFirstMemberOfDelimeterSeparatedValues(" +30 22420 69100 , +30 22420 69101", ","));
		// A value list with only empty parts gives null.
		assertNull(StringUtil.getFirstMemberOfDelimeterSeparatedValues(",", ","));
	}
}
