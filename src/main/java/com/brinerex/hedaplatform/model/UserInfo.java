/*
 * Plain holder for the logged-in user's access token, name and avatar, each a private field with a
 * matching getter and setter.
 */
package com.brinerex.hedaplatform.model;

/**
 * The logged-in user as the server returns it.
 */
public class UserInfo
{
	private String access_token;
	private String name;
	private String avatar;

	public String getAccess_token()
	{
		return access_token;
	}

	public void setAccess_token(String access_token)
	{
		this.access_token = access_token;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}
}
