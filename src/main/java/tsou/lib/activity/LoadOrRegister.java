/*
 * One form serves both login and registration. The pressed button picks the server path, and the
 * request runs on a background task behind a progress dialog. onAnswer() then runs on the UI
 * thread: it closes the dialog and either maps the reply to an error toast or stores the user id
 * and returns RESULT_OK.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;

/**
 * 登录及注册；int extra "Extra" 决定登录后的去向
 */
public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener {

	public static final int TASK_FINISH = 0;
	public static final int TASK_SPECIAL_PERSONAL = 1;

	private EditText mNameView, mPwdView;
	private int mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		// A missing extra defaults to TASK_FINISH, which only closes the screen after success.
		mTask = getIntent().getIntExtra("Extra", TASK_FINISH);
		mMainTitleView.setText(R.string.act_login);
		mNameView = (EditText) findViewById(R.id.act_login_name);
		mPwdView = (EditText) findViewById(R.id.act_login_pwd);
		findViewById(R.id.act_login_btn).setOnClickListener(this);
		findViewById(R.id.act_reg_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed but the password is used as typed, so spaces in a password are kept.
		String name = mNameView.getText().toString().trim();
		String pwd = mPwdView.getText().toString();
		if (name.length() == 0) {
			mNameView.setError(getString(R.string.act_empty));
			return;
		}
		if (pwd.length() == 0) {
			mPwdView.setError(getString(R.string.act_empty));
			return;
		}
		// Both buttons share this listener; any view other than the login button is treated as
		// registration.
		final boolean login = v.getId() == R.id.act_login_btn;
		final String path = login ? mServersPort.User_Login(name, pwd) : mServersPort.User_Reg(name, pwd);
		Utils.onCreateDialog(this);
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			protected void doTask() {
				String id = null;
				// A failed request leaves id null, which onAnswer treats as a failure.
				try {
					id = mProtocol.getJsonData(path);
				} catch (AppException e) {
					e.printStackTrace();
				}
				final String answer = id;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onAnswer(answer, login);
					}
				});
			}
		});
	}

	/** 服务器答用户 id，失败答 "0" */
	private void onAnswer(String id, boolean login) {
		Utils.onfinishDialog();
		// For login, an empty reply and "0" both mean failure; for registration, "0" means the
		// name exists and any other empty reply gets the generic toast.
		if (HelpClass.isEmpty(id) || "0".equals(id)) {
			if (login) {
				mToastShow.show(R.string.act_login_fail);
			} else if ("0".equals(id)) {
				mToastShow.show(R.string.act_reg_exist);
			} else {
				mToastShow.show();
			}
			return;
		}
		AppShareData.userId = id;
		if (mTask == TASK_SPECIAL_PERSONAL) {
			startActivity(new Intent(this, PersonalCenterActivity.class));
		}
		// RESULT_OK lets a caller that used startActivityForResult continue after login.
		setResult(RESULT_OK);
		finish();
	}
}
