/*
 * Parcelable holder for three strings: msgid, method and params. writeToParcel and the Parcel
 * constructor must keep the same order, msgid, method, params, because a Parcel reads values back
 * in the order they were written. The three public constants hold the strings save, query and
 * delete.
 */
package com.brinerex.hedaplatform.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JsBridgeInfo implements Parcelable
{
	public final static String SAVE_DB = "save";
	public final static String QUERY_DB = "query";
	public final static String DELETE_DB = "delete";

	private String msgid;
	private String method;
	private String params;

	public String getMsgid()
	{
		return msgid;
	}

	public void setMsgid(String msgid)
	{
		this.msgid = msgid;
	}

	public String getMethod()
	{
		return method;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public String getParams()
	{
		return params;
	}

	public void setParams(String params)
	{
		this.params = params;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Any field added here must be read at the same position in the Parcel constructor.
		dest.writeString(this.msgid);
		dest.writeString(this.method);
		dest.writeString(this.params);
	}

	public JsBridgeInfo()
	{
	}

	protected JsBridgeInfo(Parcel in)
	{
		this.msgid = in.readString();
		this.method = in.readString();
		this.params = in.readString();
	}

	/**
	 * Lets Android rebuild instances from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<JsBridgeInfo> CREATOR = new Parcelable.Creator<JsBridgeInfo>()
	{
		@Override
		public JsBridgeInfo createFromParcel(Parcel source)
		{
			return new JsBridgeInfo(source);
		}

		@Override
		public JsBridgeInfo[] newArray(int size)
		{
			return new JsBridgeInfo[size];
		}
	};
}
