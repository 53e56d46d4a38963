/*
 * Process-wide singleton keeping activities on a stack: addActivity puts one on top, and
 * removeActivity drops the first equal entry wherever it sits.
 */
package luki.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理：打开的Activity按顺序入栈
 */
public class AppManager
{
	private static AppManager sInstance;
	private final Stack<Activity> mActivityStack = new Stack<Activity>();

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized AppManager getAppManager()
	{
		if (sInstance == null)
		{
			sInstance = new AppManager();
		}
		return sInstance;
	}

	public void addActivity(Activity activity)
	{
		mActivityStack.add(activity);
	}

	public void removeActivity(Activity activity)
	{
		mActivityStack.remove(activity);
	}
}
