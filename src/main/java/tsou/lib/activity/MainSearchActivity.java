/*
 * Reuses the paged list of TsouListActivity for search. Nothing loads on open unless ExtraChid is
 * passed. Each button press reads the keyword and the checked type, stores them in mKey and mType,
 * and calls reload() to fetch page one.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import tsou.lib.R;
import tsou.lib.adapter.SearchListAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;

/**
 * 搜索：关键字加类型（全部/新闻/产品/供求/企业/博客），结果分页显示
 */
public class MainSearchActivity extends TsouListActivity {

	/** 与 act_search_type 中的按钮一一对应 */
	private static final String[] TYPES = { "", TypeConstant.NEWS, TypeConstant.PRODUCT, TypeConstant.NEEDS,
			TypeConstant.COMPANY, TypeConstant.BLOG };

	private EditText mKeyView;
	private RadioGroup mTypeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainTitleView.setText(R.string.act_search);
		mTypeId = "";
		mKeyView = (EditText) findViewById(R.id.act_search_key);
		mTypeGroup = (RadioGroup) findViewById(R.id.act_search_type);
		// Checks the first button, whose type string in TYPES is empty.
		mTypeGroup.check(mTypeGroup.getChildAt(0).getId());
		findViewById(R.id.act_search_btn).setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		// This layout must still hold the XListView with id act_list that the superclass looks up.
		return R.layout.act_search;
	}

	@Override
	protected TsouAdapter createAdapter() {
		return new SearchListAdapter(this);
	}

	/** 搜索按钮 */
	@Override
	public void onClick(View v) {
		String key = mKeyView.getText().toString().trim();
		if (key.length() == 0) {
			mKeyView.setError(getString(R.string.act_search_hint));
			return;
		}
		mKey = key;
		mType = TYPES[0];
		// The i-th child of the radio group maps to TYPES[i]; if no button is checked, the empty
		// type is kept.
		for (int i = 0; i < TYPES.length; i++) {
			if (((RadioButton) mTypeGroup.getChildAt(i)).isChecked()) {
				mType = TYPES[i];
			}
		}
		StaticConstant.searchType = mType;
		reload();
	}
}
