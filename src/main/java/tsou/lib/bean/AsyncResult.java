/*
 * Result holder whose type starts as SUCCESS, so producers set it only otherwise.
 */
package tsou.lib.bean;

import java.util.List;

/**
 * 异步请求的结果
 */
public class AsyncResult<T>
{
	public enum ResultType
	{
		SUCCESS, EMPTY, FAILED, ERROR
	}

	public ResultType type = ResultType.SUCCESS;
	public T t;
	public List<T> list;
	public String msg;
}
