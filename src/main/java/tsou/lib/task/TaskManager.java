/*
 * Shared executor with three threads that run submitted Tasks. Tasks that are waiting sit in a
 * priority queue, so they start in Task.compareTo order.
 */
package tsou.lib.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程中执行 Task
 */
public class TaskManager
{
	private static TaskManager sInstance;
	/**
	 * Core and maximum size are both three, so the unbounded queue absorbs extra tasks and no
	 * further threads are created.
	 */
	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public static synchronized TaskManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new TaskManager();
		}
		return sInstance;
	}

	public void submit(Task task)
	{
		mExecutor.execute(task);
	}
}
