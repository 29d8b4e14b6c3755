/*
 * Keeps a static list of live BaseActivity subclasses in creation order, added in onCreate and
 * removed in onDestroy, with static helpers that look up or finish entries by position. Activities
 * extending Activity directly never join it.
 */
package com.dallara.makemoney1;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class BaseActivity extends Activity
{
	private static ArrayList<Activity> activityList = new ArrayList<Activity>();
	
	static long onBackgroundTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activityList.add(this);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		activityList.remove(this);
	}
	
	/**
	 * 获取上一个活动
	 * @return 上一个活动，没有则为null
	 */
	public static Activity getFrontActivity()
	{
		if (activityList.size() <= 1)
		{
			return null;
		}
		else
		{
			// The newest entry is taken as the caller: with [A, B, C] this returns B.
			return activityList.get(activityList.size() - 2);
		}
	}
	
	/**
	 * 结束其他所有活动
	 */
	public static void finishAllOldActivity()
	{
		if(activityList.size() != 0)
		{
			// Runs size-1 times, always on index 0, so only the newest stays: [A, B, C] finishes A
			// and B.
			for(int i=0,size= activityList.size() - 1;i<size;i++)
			{
				activityList.get(0).finish();
				activityList.remove(0);
			}
		}
	}
	
	public static void finishAllNewActivity()
	{
		int size = activityList.size();
		if (size > 1)
		{
			// Walks down to index 1, so removals never shift a pending index: [A, B, C] finishes C
			// then B, keeping A.
			for (int i = size - 1; i > 0; i--)
			{
				activityList.get(i).finish();
				activityList.remove(i);
			}
		}
	}
	
	/**
	 *关闭所有活动
	 */
	public static void finishAll()
	{
		for (Activity activity : activityList)
		{
			activity.finish();
		}
		
		activityList.removeAll(activityList);
		activityList.clear();
	}
	
	/**
	 * 退出程序
	 */
	public static void exitApp()
	{
		finishAll();
		System.exit(0);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		
		onBackgroundTime = System.currentTimeMillis();

	}
}
