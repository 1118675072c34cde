/*
 * Mutable holder for one score: its type, value, friend and global ranks, and when it was earned;
 * all fields are 0 until set.
 */
package com.telsatia.lib.model;

public class Score
{
	/**
	 * The key that ModelTest uses to find a player's score, for example getScore(12).
	 */
	private int			mScoreType;		//점수 유형
	private long		mScore;
	private int			mFriendRank;	//친구 중 순위
	private int			mGlobalRank;	//전체 순위
	private long		mCreatedTime;	//ms, 점수 획득시간
	
	public void setScoreType(int scoreType)
	{
		mScoreType = scoreType;
	}

	public int getScoreType()
	{
		return mScoreType;
	}

	public void setScore(long score)
	{
		mScore = score;
	}

	public long getScore()
	{
		return mScore;
	}

	public void setFriendRank(int rank)
	{
		mFriendRank = rank;
	}

	public int getFriendRank()
	{
		return mFriendRank;
	}

	public void setGlobalRank(int rank)
	{
		mGlobalRank = rank;
	}

	public int getGlobalRank()
	{
		return mGlobalRank;
	}

	public void setCreatedTime(long time)
	{
		mCreatedTime = time;
	}

	public long getCreatedTime()
	{
		return mCreatedTime;
	}
}
