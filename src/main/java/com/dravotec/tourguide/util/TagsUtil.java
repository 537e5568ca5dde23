/*
 * Builds filtered tag trees and tag text from strings of comma-separated tag ids.
 * filterAvailableTags copies every root-level tag and keeps, recursively, only the subtags whose
 * ids appear in the string. checkIfBelongsToTag and getTagsText look ids up in the flat id-to-Tag
 * map, and membership is decided by whether a tag's path starts with the selected tag's path.
 */
package com.dravotec.tourguide.util;

import com.dravotec.tourguide.common.ApplicationResources;
import com.dravotec.tourguide.model.Tag;
import com.dravotec.tourguide.model.lists.Tags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Utility Class for {@link Tag} transformation tasks.
 *
 */
public class TagsUtil {

	/**
	 * Returns null for a null or empty map; root tags are always kept, and only their subtags are
	 * filtered.
	 */
	public static Tags filterAvailableTags (Map <Integer, Tag> allTags, String tagsIds)
	{
		Tags availableTags = null;
		
		if (allTags != null && allTags.size() > 0)
		{
			Set<Integer> idsSet = prepareAvailableIdsSet(tagsIds);

			List<Tag> availableTagsArray = new ArrayList<Tag> ();

			for (Map.Entry<Integer, Tag> tagsEntry : allTags.entrySet())
			{
				if (tagsEntry.getValue().getParentId().equals(ApplicationContext.ROOT_TAG_ID))
				{
					Tag copyTag = new Tag(tagsEntry.getValue());
					List<Tag> subtags = recursivePrepareAvailableTags(copyTag.getSubTags(), idsSet);
					copyTag.setSubTags(subtags);
					availableTagsArray.add(copyTag);
				}
			}

			availableTags = new Tags(availableTagsArray);
		}
		return availableTags;
	}
	
	private static Set<Integer> prepareAvailableIdsSet (String tagsIds)
	{
		Set<Integer> idsSet = new HashSet<Integer>();

		// Ids must be integers separated by commas with no spaces, because " 1" or an empty piece
		// makes Integer.valueOf throw NumberFormatException; duplicate ids collapse into one set
		// entry.
		String[] ids = tagsIds.split(",");
		for (String id : ids)
		{
			Integer tagId = Integer.valueOf(id);
			idsSet.add(tagId);
		}
		
		return idsSet;
	}
	
	private static List<Tag> recursivePrepareAvailableTags (List<Tag> allSubtags, Set<Integer> idsSet)
	{
		List<Tag> resultTags = new ArrayList<Tag>();
		
		for (Tag tag : allSubtags)
		{
			// A tag whose id is not listed is dropped together with its whole subtree, even if
			// some of its descendants are listed.
			if (idsSet.contains(tag.getId()))
			{
				List<Tag> subtags = null;
				if (tag.getSubTags() != null)
				{
					subtags = recursivePrepareAvailableTags(tag.getSubTags(),idsSet);
				}
				Tag tagNew = new Tag(tag.getId(), tag.getTranslation(), tag.getTagPath(), tag.getIconName(), tag.getParentId(), subtags);
				resultTags.add(tagNew);
			}
		}
		return resultTags;
	}
	
	public static Boolean checkIfBelongsToTag (Tag selectedTag, String tags, Map<Integer, Tag> allTags)
	{
		Boolean result = false;
		if (StringUtil.notEmptyOrNull(tags))
		{
			Set<Integer> tagsList = prepareAvailableIdsSet(tags);

			for (Integer tagId : tagsList)
			{
				Tag poiTag = allTags.get(tagId);
				// Because this is a prefix match, the selected tag itself and any tag below it
				// both count as belonging.
				if (poiTag != null && poiTag.getTagPath().startsWith(selectedTag.getTagPath()))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public static String getTagsText (String tagsIds, Integer textLimit, Map<Integer, Tag> allTags)
	{
		String result = "";
		
		if (StringUtil.notEmptyOrNull(tagsIds))
		{
			Set<Integer> tagsList = prepareAvailableIdsSet(tagsIds);
			String div = "";

			// The HashSet's iteration order, not the order in tagsIds, decides which names come
			// first; unknown ids add no text and no separator.
			for (Integer tagId : tagsList)
			{
				Tag tag = allTags.get(tagId);
				String newResult = result;
				if (tag != null)
				{
					newResult += (div + ApplicationResources.getTranslation(tag.getTranslation()));
					div = ", ";
				}
				
				// With limit 10, "Museum" (6) passes, then "Museum, Parks" (13) exceeds it, so the
				// result is "Museum...".
				if (textLimit != null)
				{
					// stop before the tag that would exceed the limit
					if (newResult.length() > textLimit)
					{
						result += "...";
						break;
					}
				}
				result = newResult;
			}
		}
		return result;
	}
	
}
