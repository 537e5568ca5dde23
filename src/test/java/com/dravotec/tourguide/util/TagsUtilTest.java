/*
 * Checks TagsUtil on a small tag tree built by hand: filtering it down to named sub-tags, deciding
 * whether a list of tag ids falls under a given tag, and joining translated names within a length
 * limit.
 */
package com.dravotec.tourguide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.model.Tag;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsUtilTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh map; tag fills it and
	 * links each child to its parent.
	 */
	private Map<Integer, Tag> allTags = new HashMap<Integer, Tag>();

	private Tag tag(Integer id, String path, Integer parentId) {
		Tag tag = new Tag(id, "tag." + id, path, null, parentId, new ArrayList<Tag>());
		allTags.put(id, tag);
		// buildTags adds parents before their children, so the lookup finds them; roots have
		// parent 0, which is never a key.
		if (allTags.containsKey(parentId)) {
			allTags.get(parentId).getSubTags().add(tag);
		}
		return tag;
	}

	@Before
	public void buildTags() {
		// 1 > 2 > 3, 1 > 4, and 10 with no sub-tags
		tag(1, "/1/", 0);
		tag(2, "/1/2/", 1);
		tag(3, "/1/2/3/", 2);
		tag(4, "/1/4/", 1);
		tag(10, "/10/", 0);
		// Tag 3 has no translation.
		ApplicationResources.prepareTranslations("tag.1=Area\ntag.2=North\ntag.4=Town\ntag.10=Sandy");
	}

	@Test
	public void availableTagsKeepEveryRootAndOnlyTheNamedSubTags() {
		// Roots 1 and 10 are kept although they are not named; under 1 only 2 is left, with 3
		// below it.
		List<Tag> roots = TagsUtil.filterAvailableTags(allTags, "2,3").getTags();
		assertEquals(2, roots.size());
		Tag area = roots.get(0);
		assertEquals(1, area.getSubTags().size());
		assertEquals(Integer.valueOf(3), area.getSubTags().get(0).getSubTags().get(0).getId());
		assertEquals(0, roots.get(1).getSubTags().size());
		// Sub-tags whose parent is not named are left out, and the shared map stays whole.
		assertEquals(0, TagsUtil.filterAvailableTags(allTags, "3").getTags().get(0).getSubTags().size());
		// Filtering leaves the shared map as it was: tag 1 there still has both children, 2 and 4.
		assertEquals(2, allTags.get(1).getSubTags().size());
	}

	@Test
	public void poiBelongsToATagAndToEachTagAboveIt() {
		// A POI tagged 3 belongs to 1 and to 2, since both lie on the path /1/2/3/; the unknown id
		// 99 does not stop the match.
		assertTrue(TagsUtil.checkIfBelongsToTag(allTags.get(1), "3", allTags));
		assertTrue(TagsUtil.checkIfBelongsToTag(allTags.get(2), "99,3", allTags));
		// 4 lies on a sibling branch of 2, and 10 is another root, so both give false, as does an
		// empty list.
		assertFalse(TagsUtil.checkIfBelongsToTag(allTags.get(2), "4", allTags));
		assertFalse(TagsUtil.checkIfBelongsToTag(allTags.get(1), "10", allTags));
		assertFalse(TagsUtil.checkIfBelongsToTag(allTags.get(1), "", allTags));
	}

	@Test
	public void tagsTextStopsBeforeTheLimit() {
		// The unknown id 99 is skipped, and a null limit gives every name.
		assertEquals("Area, North, Town", TagsUtil.getTagsText("1,2,4,99", null, allTags));
		// The full text "Area, North, Town" has 17 characters, more than 15, so it stops after
		// North and ends with "...".
		assertEquals("Area, North...", TagsUtil.getTagsText("1,2,4", 15, allTags));
	}
}
