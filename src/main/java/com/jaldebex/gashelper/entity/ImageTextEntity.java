package com.jaldebex.gashelper.entity;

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
	
	/**
	 * Equality uses id and name only; imgPath is ignored.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj instanceof ImageTextEntity)
		{
			ImageTextEntity entity = (ImageTextEntity) obj;
			// A null name on the argument throws NullPointerException. The no-argument constructor
			// leaves name null.
			if(entity.id.equals(id) && entity.name.equals(name))
			{
				result = true;
			}
		}
		return result;
	}
}
