/*
 * Holds app-wide shared state as public static fields with no locking, so any class can read or
 * overwrite them; values are lost when the process ends.
 */
package tsou.lib.config;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.tencent.tauth.Tencent;

import tsou.widget.XImageView;

public class StaticConstant {
	public static final String APP_ID = "YOUR_TENCENT_APP_ID";
	public static String SELF_DRIVING = "SELF_DRIVING";
	public static String WALK = "WALK";
	public static String TRANSIT = "TRANSIT";
	/**
	 * Copies SELF_DRIVING's value at class load, so later reassigning SELF_DRIVING does not change
	 * this field.
	 */
	public static String NAVIGATION_TYPE = SELF_DRIVING; 
	
	public  static Tencent mTencent;
	// 当前登录用户
	public static TextView currentUser;
	public static XImageView currentImageLogo;
	// 当前地点
	public static double latitude = 0.0;
	/**
	 * These stay 0.0 until some code assigns a position.
	 */
	public static double longitude = 0.0;
	public static double endLatitude = 0.0;
	public static double endLongitude = 0.0;
	public static BDLocation location;
	public static String city;
	/**
	 * Both stay zero until assigned, so readers cannot assume a real size before then.
	 */
	public static int sWidth = 0;
	public static int sHeight = 0;

	// 当前图片url
	public static boolean isShowPic = false;
	public static String currentImageUrl = "";
	public static boolean isBuying = false;
	// 当前搜索类型
	public static String searchType = "";
	//是否显示默认的加载对话框
	public static boolean isShowLoading = true;

}
