/*
 * Holds one player's profile fields and a map of scores, with at most one Score per score type. A
 * Player is either filled through its setters or built from a PlayerObject web-service model,
 * whose leaderboard score entries are copied into new Score objects. Scores are keyed by their
 * type, so adding a score whose type is already present replaces the old one. getScores hands out
 * a shallow copy of the map: callers cannot add or remove the player's own entries, but they share
 * the same Score objects.
 */
package com.telsatia.lib.model;

import com.telsatia.lib.ws.model.LeaderboardScoreArray;
import com.telsatia.lib.ws.model.LeaderboardScoreObject;
import com.telsatia.lib.ws.model.PlayerObject;

import java.util.Date;
import java.util.HashMap;

//데이터타입 주의할것
public class Player
{
	private Date		mBirthday;
	private HashMap<Integer, Score> mScores = new HashMap<Integer, Score>();
	
	private int			mGender;			//성별
	private String		mFirstname;
	private String		mNickname;
	private String		mLastname;
	private String		mPhotoUrl1;		//프로필이미지 URL1
	private String		mPhotoUrl2;		//프로필이미지 URL2
	private long		mServerTime;	//서버의 시간
	private long		mCreatedTime;	//ms, 고유번호 생성시간
	private long		mModifiedTime;	//ms, 변경시간
	
	private int			mYoinkId;
	private long		mId;			//고유번호
	
	
	public Player()
	{
		
	}
	
	
	/**
	 * Gender, birthday, created and modified times and mId are not taken from the source, so they
	 * keep their defaults of 0 or null.
	 */
	public Player(PlayerObject source)
	{
		mFirstname =  source.getFirstName();
		mLastname = source.getLastName();
		mNickname = source.getNickName();
		mPhotoUrl1 = source.getPhotoUrl1();
		mPhotoUrl2 = source.getPhotoUrl2();
		mYoinkId = source.getYoinkId();
		mServerTime = source.getServerTime();
		
		LeaderboardScoreArray arrayScore = source.getScores();
		if (arrayScore != null)
		{
			int num = arrayScore.length();
			for (int i=0;i<num;i++)
			{
				LeaderboardScoreObject objScore = arrayScore.get(i);
				// A null entry is skipped, so the copy holds only the readable scores.
				if (objScore == null) continue;
				
				Score score = new Score();
				score.setFriendRank(objScore.getFriendRank());
				score.setGlobalRank(objScore.getGlobalRank());
				score.setScore(objScore.getScore());
				score.setScoreType(objScore.getScoreType());
				score.setCreatedTime(objScore.getTimeEarned());

				// When two entries have the same score type, the later one in the array wins.
				mScores.put(score.getScoreType(), score);
			}
		}
	}

	/**
	 * The parameter is an int even though the field and getId are long, so ids beyond int range
	 * cannot be set through this method.
	 */
	public void setId(int id)
	{
		mId = id;
	}

	public long getId()
	{
		return mId;
	}
	
	public void setYoinkId(int id)
	{
		mYoinkId = id;
	}

	public int getYoinkId()
	{
		return mYoinkId;
	}

	public void setNickname(String name)
	{
		mNickname = name;
	}

	public String getNickname()
	{
		return mNickname;
	}

	public void setFirstName(String name)
	{
		mFirstname = name;
	}

	public String getFirstName()
	{
		return mFirstname;
	}

	public void setLastName(String name)
	{
		mLastname = name;
	}

	public String getLastName()
	{
		return mLastname;
	}

	public void setGender(int gender)
	{
		mGender = gender;
	}

	public int getGender()
	{
		return mGender;
	}

	public void setBirthday(Date date)
	{
		mBirthday = date;
	}

	public Date getBirthday()
	{
		return mBirthday;
	}

	public void setScore(Score score)
	{
		// getScoreType is called on the argument, so a null score throws here; any existing score
		// of the same type is replaced.
		mScores.put(score.getScoreType(), score);
	}

	public Score getScore(int scoreType)
	{
		// Returns null when no score of this type is stored.
		return mScores.get(scoreType);
	}

	public HashMap<Integer, Score> getScores()
	{
		return (HashMap<Integer, Score>)mScores.clone();
	}
	
	public void setPhotoUrl1(String photoUrl1)
	{
		mPhotoUrl1 = photoUrl1;
	}

	public String getPhotoUrl1()
	{
		return mPhotoUrl1;
	}
	
	public void setPhotoUrl2(String photoUrl2)
	{
		mPhotoUrl2 = photoUrl2;
	}

	public String getPhotoUrl2()
	{
		return mPhotoUrl2;
	}

	public void setCreatedTime(long createdTime)
	{
		mCreatedTime = createdTime;
	}

	public long getCreatedTime()
	{
		return mCreatedTime;
	}

	public void setModifiedTime(long modifiedTime)
	{
		mModifiedTime = modifiedTime;
	}

	public long getModifiedTime()
	{
		return mModifiedTime;
	}

	/**
	 * There is no setter, so this value only comes from the PlayerObject constructor and is 0
	 * otherwise.
	 */
	public long getServerTime()
	{
		return mServerTime;
	}
}
