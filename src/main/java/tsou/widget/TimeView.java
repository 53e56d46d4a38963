/*
 * setSeed parses the target time and either shows a final text at once or starts run. run
 * reschedules itself every second on a main-thread Handler until no time is left, then calls
 * over(). mRunning lets reattachment resume an unfinished countdown, and detachment cancels the
 * pending tick.
 */
package tsou.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.util.HelpClass;

/**
 * 倒计时文字：mode 1 距开始，mode 2 距结束，每秒刷新，到点回调一次 over()
 */
public class TimeView extends TextView implements Runnable {
	public interface OnTimeOverListener {
		void over();
	}

	private final Handler mHandler = new Handler();
	private OnTimeOverListener mOverListener;
	private long mEnd;
	private int mMode;
	private boolean mRunning;

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOverListener(OnTimeOverListener l) {
		mOverListener = l;
	}

	public void setSeed(String time, int mode) {
		// Cancels any earlier countdown so two never tick together.
		mHandler.removeCallbacks(this);
		mMode = mode;
		mEnd = HelpClass.getDateByString(time).getTime();
		if (mEnd <= System.currentTimeMillis()) {
			if (mode == 2) {
				// 设种子时已结束：只显示，不回调
				mRunning = false;
				setText(R.string.widget_time_over);
				return;
			}
			// 已到开始时间：稍后回调，好让随后设置的监听收到
			mRunning = true;
			setText(R.string.widget_time_begun);
			// The posted run finds no time left and calls over() later. So a mode 1 seed that is
			// already past still notifies, while mode 2 does not.
			mHandler.post(this);
			return;
		}
		mRunning = true;
		run();
	}

	@Override
	public void run() {
		long left = mEnd - System.currentTimeMillis();
		if (left <= 0) {
			mRunning = false;
			setText(mMode == 2 ? R.string.widget_time_over : R.string.widget_time_begun);
			if (mOverListener != null)
				mOverListener.over();
			return;
		}
		// Rounds up to whole seconds, so 1500 ms left shows 2 s. For example, 90061 s shows as 1
		// day, 1 h, 1 min, 1 s; any mode other than 1 uses the end label.
		long s = (left + 999) / 1000;
		setText(getResources().getString(R.string.widget_time_fmt,
				getResources().getString(mMode == 1 ? R.string.widget_time_start : R.string.widget_time_end),
				s / 86400, s / 3600 % 24, s / 60 % 60, s % 60));
		mHandler.postDelayed(this, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a countdown that has not finished resumes.
		if (mRunning) {
			mHandler.removeCallbacks(this);
			mHandler.post(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
