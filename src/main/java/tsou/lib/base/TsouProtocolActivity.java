/*
 * Base activity that creates the toast, protocol, URL helper and an Async bound to this activity,
 * after the parent's own setup.
 */
package tsou.lib.base;

import android.os.Bundle;

import tsou.lib.common.Async;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 带网络请求工具的Activity
 */
public class TsouProtocolActivity extends TsouActivity
{
	protected ToastShow mToastShow;
	protected Protocol mProtocol;
	protected ServersPort mServersPort;
	protected Async mCommonAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mToastShow = ToastShow.getInstance(this);
		mProtocol = Protocol.getInstance(this);
		mServersPort = ServersPort.getInstance();
		// Subclasses may use these fields only after calling super.onCreate().
		mCommonAsyncTask = new Async(this);
	}
}
