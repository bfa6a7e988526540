/*
 * Pairs a department name with its list of MailInfoUser entries; the list is whatever the setter
 * was given, null until set.
 */
package com.brinerex.hedaplatform.model;

import java.util.List;

public class MailInfo
{
	private String department;
	private List<MailInfoUser> user;

	public String getDepartment()
	{
		return department;
	}

	public void setDepartment(String department)
	{
		this.department = department;
	}

	public List<MailInfoUser> getUser()
	{
		return user;
	}

	public void setUser(List<MailInfoUser> user)
	{
		this.user = user;
	}

}
