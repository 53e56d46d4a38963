/*
 * Builds a vertical menu in code. onCreate creates the LinearLayout before calling the
 * initEntries() hook, and each addEntry() row carries its Intent as the view tag. One shared click
 * handler starts whichever Intent the tapped row holds.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;

/**
 * 更多：一列入口，点击打开各自的页面
 */
public class MainSettingActivity extends TsouActivity implements View.OnClickListener {

	private LinearLayout mMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenu = new LinearLayout(this);
		mMenu.setOrientation(LinearLayout.VERTICAL);
		setContentView(mMenu);
		initEntries();
	}

	protected void initEntries() {
		mMainTitleView.setText(R.string.act_setting);
		addEntry(R.string.act_feedback, new Intent(this, EditBBSReport.class).putExtra("Extra", EditBBSReport.TASK_FEEDBACK)
				.putExtra("ExtraTitle", getString(R.string.act_feedback)));
	}

	/** 入口一行：文字 text，点击打开 intent */
	protected void addEntry(int text, Intent intent) {
		// The root of the act_entry layout must be a TextView, or this cast fails.
		TextView entry = (TextView) View.inflate(this, R.layout.act_entry, null);
		entry.setText(text);
		entry.setTag(intent);
		entry.setOnClickListener(this);
		mMenu.addView(entry);
	}

	@Override
	public void onClick(View v) {
		startActivity((Intent) v.getTag());
	}
}
