/*
 * Reads the app's shipped asset files with XMLParser and checks what each query returns.
 * Navigation nodes, settings, pop-ups and menus come from structure.xml by path; POIs, map points,
 * tags and image names come from en_data.xml, passed in as a stream. data builds a new stream on
 * each call, after swapping html tags for the aliases in html_tags_aliases.properties, so
 * descriptions come back with bracket tags. An unknown node or POI gives an object with empty
 * fields rather than null.
 */
package com.dravotec.tourguide.util.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravotec.tourguide.DTO.MapViewPoiDTO;
import com.dravotec.tourguide.DTO.Poi;
import com.dravotec.tourguide.DTO.PoiListDTO;
import com.dravotec.tourguide.DTO.XmlNavigationDataDTO;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.model.moremenu.MoreMenu;
import com.dravotec.tourguide.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Parses the shipped content; the data file is read as FileUtil writes it, with its html tags
 * replaced by aliases.
 */
@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

	/**
	 * A relative path, resolved against the working directory.
	 */
	private static final String STRUCTURE = "src/main/assets/structure.xml";

	/**
	 * Reads the data file as UTF-8, replaces its tags with their aliases and encodes it again as
	 * UTF-8, so the Greek text keeps its characters.
	 */
	private InputStream data() throws IOException {
		Properties aliases = new Properties();
		aliases.load(new FileInputStream("src/main/assets/html_tags_aliases.properties"));
		String data = new String(Files.readAllBytes(Paths.get("src/main/assets/en_data.xml")), StandardCharsets.UTF_8);
		return new ByteArrayInputStream(StringUtil.getStringWithReplacedKeys(aliases, data).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void readsTheNavigationNodes() {
		// Nodes are looked up by name; a category node carries its type, the POI type of its
		// children, its allowed tag ids and its tag style.
		XmlNavigationDataDTO beaches = XMLParser.getNavigationData(STRUCTURE, "beaches");
		assertEquals("poi", beaches.getType());
		assertEquals("beach", beaches.getChild());
		assertEquals("1,2,3,5,6,7,8,9", beaches.getCategoryTags());
		assertEquals("tag_area.png", beaches.getTagIcon());
		assertEquals("#2A7AB0", beaches.getTagColor());

		XmlNavigationDataDTO map = XMLParser.getNavigationData(STRUCTURE, "button5");
		assertEquals("map", map.getType());
		// The map node's subcategories are kept in document order, and index 2 is museums.
		assertEquals(4, map.getSubCategories().size());
		assertEquals("museums", map.getSubCategories().get(2).getTag());
		assertEquals("thumb_museum.png", map.getSubCategories().get(2).getThumbnail());

		// An unknown name still gives a DTO, with its type null.
		assertNull(XMLParser.getNavigationData(STRUCTURE, "nowhere").getType());
	}

	@Test
	public void readsTheStructureSettingsPerLanguage() {
		assertEquals(Arrays.asList("en", "el"), XMLParser.getLanguagesList(STRUCTURE));
		assertEquals("1", XMLParser.getApplicationVersion(STRUCTURE));
		assertEquals("http://127.0.0.1:8765", XMLParser.getUpdateHost(STRUCTURE));
		assertEquals("kos", XMLParser.getUpdatePath(STRUCTURE));
		// The subject is returned still URL-encoded, as it is stored.
		assertEquals("Kos%20Guide%20enquiry", XMLParser.getEmailSubject(STRUCTURE));
		// The pop-up and the more menus are chosen by language code.
		assertEquals("http://www.example.org/el/contest", XMLParser.getPopUp(STRUCTURE, "el").getUrl());

		ArrayList<MoreMenu> menus = XMLParser.getMoreMenus(STRUCTURE, "el");
		assertEquals(2, menus.size());
		assertEquals("http://www.example.org/kos", menus.get(0).getUrl());
		assertEquals("RICHTEXT", menus.get(1).getType());
		// Rich text comes back with its bracket tags, not turned back into html.
		assertTrue(menus.get(1).getContent().startsWith("[p]Η [b]Κως[/b]"));
	}

	@Test
	public void readsThePoisOfAType() throws IOException {
		// Only POIs of type hotel, in file order.
		ArrayList<PoiListDTO> hotels = XMLParser.getPoiList(data(), "hotel");
		assertEquals(3, hotels.size());
		PoiListDTO aegean = hotels.get(1);
		assertEquals("13", aegean.getPoiId());
		assertEquals("Aegean Breeze Hotel", aegean.getName());
		// The count comes before the type.
		assertEquals("5stars", aegean.getRating());
		// The recommended flag and the coordinates are kept as strings.
		assertEquals("true", aegean.getRecommended());
		assertEquals("36.9022", aegean.getLatitude());

		// Only POIs with both coordinates reach the map.
		List<MapViewPoiDTO> cafes = XMLParser.getMapViewPoiDTOs(data(), "cafe");
		// Of the cafes, only id 19 has both coordinates.
		assertEquals(1, cafes.size());
		assertEquals("19", cafes.get(0).getPoiId());
	}

	@Test
	public void readsOnePoiWholeOrGivesAnEmptyOne() throws IOException {
		Poi tigaki = XMLParser.getPoi(data(), "beach", "1");
		assertEquals("Tigaki Beach", tigaki.getName());
		assertTrue(tigaki.getDescription().startsWith("[p][b]Tigaki[/b] is one"));
		// Several phone numbers are joined with ", ".
		assertEquals("+30 22420 69100, +30 22420 69101, +30 6944 100200", tigaki.getTel());
		assertEquals("tigaki@example.com", tigaki.getEmail());
		assertEquals("stars", tigaki.getRatingType());
		assertEquals("5", tigaki.getRatingValue());
		assertEquals("Tigaki beach road", tigaki.getAddress());
		assertEquals(Arrays.asList("beach_tigaki.png", "gallery_sea.png"), tigaki.getImagesList());
		assertEquals("2,6,8,9", tigaki.getTags());

		// A POI without images gives an empty list, not null, and an unknown id gives a Poi whose
		// id is null.
		assertEquals(0, XMLParser.getPoi(data(), "cafe", "18").getImagesList().size());
		assertNull(XMLParser.getPoi(data(), "beach", "99").getPoiId());
	}

	@Test
	public void buildsTheTagTree() throws IOException {
		Map<Integer, Tag> tags = XMLParser.getTagsList(data());
		// Every tag, keyed by its id.
		assertEquals(11, tags.size());
		Tag area = tags.get(1);
		// A root tag has parent id 0.
		assertEquals(Integer.valueOf(0), area.getParentId());
		assertEquals(3, area.getSubTags().size());
		// The translation field holds the translation key, not the translated text.
		assertEquals("tag.south", area.getSubTags().get(1).getTranslation());
		// A tag path lists the ids from the root down, each between slashes.
		assertEquals("/1/3/", tags.get(3).getTagPath());
	}

	@Test
	public void listsTheImagesToCopyCleaned() {
		String data = "<data><poi><thumbnail>/thumb.png</thumbnail><images><image>\\a.png</image></images></poi></data>";
		// Thumbnails and images are both listed, thumbnail first, each stripped of its leading
		// slash or backslash.
		assertEquals(Arrays.asList("thumb.png", "a.png"), XMLParser.getAllImagesFromPois(new ByteArrayInputStream(data.getBytes())));
	}
}
