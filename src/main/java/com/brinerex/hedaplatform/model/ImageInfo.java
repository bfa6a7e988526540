package com.brinerex.hedaplatform.model;

/**
 * An image and the link it opens; an upload answers with its url.
 */
public class ImageInfo
{
	private String imgUrl;
	private String url;

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
