/*
 * Holds an int image reference, a string id and a name. Equality compares only id and name and
 * ignores imgPath.
 */
package com.jaldebex.gashelper.entity;

import android.text.TextUtils;

public class ImageTextEntity extends BaseEntity
{
	public int imgPath = 0;
	public String id = "";
	public String name;

	public ImageTextEntity()
	{
	}
	
	public ImageTextEntity(int imgPath, String name, String id)
	{
		this.imgPath = imgPath;
		this.name = name;
		this.id = id;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Any argument that is not an ImageTextEntity, null included, falls through and returns
		// false.
		boolean result = false;
		if(obj instanceof ImageTextEntity)
		{
			ImageTextEntity entity = (ImageTextEntity) obj;
			// The no-argument constructor leaves name null; two null names are equal.
			if(entity.id.equals(id) && TextUtils.equals(entity.name, name))
			{
				result = true;
			}
		}
		return result;
	}
}
