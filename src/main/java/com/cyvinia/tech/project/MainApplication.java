/*
 * Application subclass that sets up process-wide libraries and static request fields at startup
 * and keeps a static stack of NetWrapperActivity instances. onCreate registers the WeChat API,
 * starts LocationHelper and CrashHandler, and sets the singleton. It then passes contexts to
 * HttpUtil and LocalSettingHelper and fills RequestBase fields such as version, channel, device
 * id, model, brand and screen density. addActivity fills the activity stack; currentActivity, the
 * finishActivity overloads and finishAllActivity read or empty it, and ActivitySplash checks its
 * count. getDid stores a device identifier in local settings so the same value is returned on
 * later launches.
 */
package com.cyvinia.tech.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.solrevik.comlib.AssetsDatabaseManager;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LocalSettingHelper;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.RequestBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.SystemUtil;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.jpush.PushLocalManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;
import java.util.UUID;

import org.xutils.x;

public class MainApplication extends Application {

	private static MainApplication singleton;
	private static final String TAG = "Main";
	private static final String LOCAL_SETTING_SAVE_KEY = "com_cyvinia_tech_project";
	private IWXAPI api;

	public IWXAPI getApi() {
		return api;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		/** 重置StrictMode的VM策略 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		/** 初始化高德定位 */
		new LocationHelper(getApplicationContext());
		/** 注册异常捕获 */
		CrashHandler.getInstance().init(this.getApplicationContext());
		/** 设置单例 */
		singleton = this;
		// The singleton is assigned only after LocationHelper and CrashHandler are created, so
		// getInstance() returns null while those run.
		HttpUtil.UtilContext = getApplicationContext();
		LocalSettingHelper.local_context = this.getApplicationContext();
		// LocalSettingHelper needs its context and save key before any preference access; getDid
		// below depends on this order.
		LocalSettingHelper.setLocalSaveParam(LOCAL_SETTING_SAVE_KEY);
		AssetsDatabaseManager.initManager(this);
		x.Ext.init(this);
		x.Ext.setDebug(false); // 是否输出debug日志, 开启debug会影响性能.
        JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		/** 读取机型信息配置文件 */
		MachineTypeHelper.init(getApplicationContext());
		// Logs the signing certificate fingerprint at error level on every launch.
		LogExt.e(TAG, "sha1:" + sHA1(getApplicationContext()));
		/** 获取渠道名称和版本信息 */
		RequestBase.ver = SystemUtil.GetVersion(getApplicationContext());
		RequestBase.channel = SystemUtil.getChannelCode(getApplicationContext());
		RequestBase.app_id = "p";
		RequestBase.did = getDid();
		RequestBase.m = android.os.Build.MODEL;
		RequestBase.b = android.os.Build.BRAND;
		RequestBase.v = PushLocalManager.getOSVersionInfo();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// Density as text, for example 3.0f becomes "3.0".
		RequestBase.s = density + "";
	}

	private static final String DID_ID = "MainApplication.did";

	@SuppressLint("MissingPermission")
	private String getDid() {
		// A stored id wins, so the value is computed once and then reused.
		String did = LocalSettingHelper.getStringSharePreferValue(DID_ID, "");
		if (!StringExt.isNullOrEmpty(did)) {
			return did;
		}
		// Sources in order: the telephony device id, then a name-based UUID from ANDROID_ID unless
		// it equals one fixed excluded value, then a random UUID.
		try {
			if (StringExt.isNullOrEmpty(did)) {
				TelephonyManager tm = (TelephonyManager) this
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE);
				if (tm != null) {
					did = tm.getDeviceId();

					if (StringExt.isNullOrEmpty(did)) {
						String androidId = Settings.Secure.getString(
								getContentResolver(), Settings.Secure.ANDROID_ID);
						if (!"9774d56d682e549c".equals(androidId)) {
							// If ANDROID_ID is null this call throws, the broad catch below
							// swallows it, and did stays empty so the random fallback applies.
							did = UUID.nameUUIDFromBytes(
									androidId.getBytes("utf8")).toString();
						}

					}
				}

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}
		// 如果以上方法全部失败，使用随机数进行处理
		if (StringExt.isNullOrEmpty(did)) {
			did = UUID.randomUUID().toString();
		}

		// Whatever source succeeded, the result is stored so later calls take the early return.
		LocalSettingHelper.setStringSharePreferValue(DID_ID, did);
		return did;
	}

	public static String sHA1(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed.
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
				// Each byte becomes two uppercase hex digits followed by a colon: 0x0A gives
				// "0A:", so the string ends with a colon.
				String appendString = Integer
						.toHexString(0xFF & publicKey[i])
						.toUpperCase(Locale.US);
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
				hexString.append(":");
			}
			return hexString.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Returns null when the package lookup or the SHA1 digest fails.
		return null;
	}

	public static MainApplication getInstance() {
		return singleton;
	}

	/** Activity堆栈 */
	private static Stack<NetWrapperActivity> activityStack = new Stack<NetWrapperActivity>();

	/** 当前堆栈内容大小 */
	public int activityCount() {
		return activityStack.size();
	}

	/** 添加Activity到堆栈 */
	public void addActivity(NetWrapperActivity activity) {
		activityStack.add(activity);
	}

	/** 获取当前Activity（栈顶Activity） */
	public NetWrapperActivity currentActivity() {
		if (activityStack == null || activityStack.size() == 0) {
			return null;
		}

		// The last element added is treated as the top, since addActivity only appends.
		return activityStack.lastElement();
	}

	/** 结束当前Activity（栈顶Activity） */
	public void finishActivity() {
		// On an empty stack lastElement throws NoSuchElementException, unlike currentActivity,
		// which returns null.
		Activity activity = activityStack.lastElement();
		finishActivity(activity);
	}

	/** 结束指定的Activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The activity leaves the stack before finish is called; a null argument does nothing.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** 结束指定类名的Activity */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries from activityStack; every
		// instance of the class is finished.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 结束所有Activity */
	public void finishAllActivity() {
		// finish() is called directly instead of through finishActivity, so the loop removes
		// nothing itself; a failed finish is ignored, and clear() empties the stack afterwards.
		int count = activityStack.size();
		for (int i = 0; i < count; i++) {
			if (null != activityStack.get(i))
				try {
					activityStack.get(i).finish();
				} catch (Exception e) {
				}

		}
		activityStack.clear();
	}

	/** 退出应用程序 */
	public void AppExit() {
		try {
			finishAllActivity();
			activityStack.clear();
		} catch (Exception e) {
		}
	}

	public static boolean isApplicationRunning() {

		MainApplication app = MainApplication.getInstance();
		if (app == null) {
			return false;
		}

		NetWrapperActivity currentActivity = app.currentActivity();
		if (currentActivity == null) {
			return false;
		}

		if (currentActivity instanceof NetWrapperActivity) {
			// Reports the top activity's isForeground flag; a missing application or an empty
			// stack gives false.
			return currentActivity.isForeground;
		}
		return false;
	}


	/**
	 * 获取缓存路径
	 */
	public String getCachePath() {
		File file;
		// The external cache is used only when external storage is mounted, otherwise the internal
		// cache directory, created if absent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = getExternalCacheDir();
		} else {
			file = getCacheDir();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

}
