/*
 * A plain holder for one server notification: id, type, message, the target app's name, package
 * and activity, creation time in milliseconds and icon URL, set and read back without any checks.
 */
package com.telsatia.lib.model;

public class YGNotification
{
	/**
	 * YGNotificationService puts this id into the intent type so that each notification gets a
	 * distinct intent, and it uses mType as the Android notification id.
	 */
	private int		mId = 0;				//고유번호
	private int		mType;					//알림유형
	private String	mMessage = null;		//알림 메시지
	private String	mAppName = null;		//앱이름
	private String	mAppPackageName = null;	//앱패키지
	private String	mAppActivityName = null;//실행할 액티비티
	private long	mCreated = 0;			//ms, 알림생성시간
	private String	mIconUrl = null;		//아이콘 URL
	
	public YGNotification()
	{
		
	}

	public void setId(int id)
	{
		mId = id;
	}

	public int getId()
	{
		return mId;
	}

	public void setType(int type)
	{
		mType = type;
	}

	public int getType()
	{
		return mType;
	}
	
	public void setMessage(String message)
	{
		mMessage = message;
	}

	public String getMessage()
	{
		return mMessage;
	}
	
	public void setAppName(String name)
	{
		mAppName = name;
	}

	public String getAppName()
	{
		return mAppName;
	}
	
	public void setAppPackageName(String name)
	{
		mAppPackageName = name;
	}

	public String getAppPackageName()
	{
		return mAppPackageName;
	}
	
	public void setAppActivityName(String name)
	{
		mAppActivityName = name;
	}

	public String getAppActivityName()
	{
		return mAppActivityName;
	}
	
	public void setCreatedTime(long time)
	{
		mCreated = time;
	}

	public long getCreatedTime()
	{
		return mCreated;
	}

	public void setIconUrl(String iconUrl)
	{
		mIconUrl = iconUrl;
	}

	public String getIconUrl()
	{
		return mIconUrl;
	}
}
