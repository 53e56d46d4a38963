/*
 * Tests LoadOrRegister as reached by tapping 个人中心 on the home screen while logged out. They check
 * field errors, a refused password, a taken name, and that a successful login or registration
 * finishes the screen and sets AppShareData.userId from the server's users table. PublishTest
 * reuses screen() and press().
 */
package tsou;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import tsou.lib.R;
import tsou.lib.activity.*;
import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;

/** LoadOrRegister as the home's 个人中心 opens it for a logged-out user. */
public class LoginTest extends AppTest {
	/**
	 * Must run before any activity starts, so layouts measure against a 320x470 screen at half
	 * width scale.
	 */
	static void screen() {
		StaticConstant.sWidth = 320;
		StaticConstant.sHeight = 470;
		AppStart.scaleRate_W = 0.5f;
	}

	LoadOrRegister login() {
		screen();
		MainTabhostActivity home = start(MainTabhostActivity.class, new Intent());
		home.findViewById(R.id.personal).performClick();
		return follow(home, LoadOrRegister.class);
	}

	/** Types name and password, presses 登录 (login) or 注册. */
	static void press(Activity a, String name, String pwd, boolean login) {
		((EditText) a.findViewById(R.id.act_login_name)).setText(name);
		((EditText) a.findViewById(R.id.act_login_pwd)).setText(pwd);
		// The button to press is chosen by the flag: true presses login, false presses register,
		// with whatever the two fields now hold.
		a.findViewById(login ? R.id.act_login_btn : R.id.act_reg_btn).performClick();
	}

	String user(int i, String field) {
		return ((JsonObject) server.table("users").get(i)).get(field).getAsString();
	}

	@Test
	public void loginChecksFieldsAndPasswordThenOpensPersonalCenter() {
		LoadOrRegister login = login();
		String name = user(0, "username"), empty = login.getString(R.string.act_empty);
		var nameView = (EditText) login.findViewById(R.id.act_login_name);
		// An empty name shows act_empty on the name field; an empty password shows it on the
		// password field.
		press(login, "", "x", true);
		assertEquals(empty, nameView.getError());
		press(login, name, "", true);
		assertEquals(empty, ((EditText) login.findViewById(R.id.act_login_pwd)).getError());
		// User 1's password does not match user 0's name: a failure toast, no user id set, and the
		// screen stays open.
		press(login, name, user(1, "password"), true);
		assertEquals(login.getString(R.string.act_login_fail), toast());
		assertEquals("", AppShareData.userId);
		assertFalse(login.isFinishing());
		press(login, name, user(0, "password"), true);
		until(login::isFinishing);
		assertEquals(user(0, "id"), AppShareData.userId);
		follow(login, PersonalCenterActivity.class);
	}

	@Test
	public void registerRefusesTakenNameAndLogsInNewUser() {
		LoadOrRegister login = login();
		press(login, user(1, "username"), "abc123", false);
		assertEquals(login.getString(R.string.act_reg_exist), toast());
		assertEquals("", AppShareData.userId);
		press(login, "李四", "abc123", false);
		until(login::isFinishing);
		// The newly registered user is the last row of the users table, and its id becomes the
		// logged-in user id.
		int added = server.table("users").size() - 1;
		assertEquals("李四", user(added, "username"));
		assertEquals(user(added, "id"), AppShareData.userId);
	}
}
