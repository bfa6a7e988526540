/*
 * Holds a title and a list of child strings; the list starts empty rather than null.
 */
package com.brinerex.hedaplatform.model;

import java.util.ArrayList;
import java.util.List;

public class GroupItem
{
	public String title;
	public List<String> childList;

	public GroupItem()
	{
		childList = new ArrayList<>();
	}
}
