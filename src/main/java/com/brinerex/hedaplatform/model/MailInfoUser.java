package com.brinerex.hedaplatform.model;

import java.io.Serializable;

/**
 * One person of the address book. It is Serializable so it can travel as the "User" extra.
 */
public class MailInfoUser implements Serializable
{
	private String name;
	private String mobi;
	private String shortNum;
	private String tel;
	private String duty;
	private String icon;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMobi()
	{
		return mobi;
	}

	public void setMobi(String mobi)
	{
		this.mobi = mobi;
	}

	/**
	 * The short number, sent as "short".
	 */
	public String getShort()
	{
		return shortNum;
	}

	public void setShort(String shortNum)
	{
		this.shortNum = shortNum;
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

	public String getDuty()
	{
		return duty;
	}

	public void setDuty(String duty)
	{
		this.duty = duty;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}
}
