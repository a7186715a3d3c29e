/*
 * Wraps one AMap location client that takes a single battery-saving fix when constructed and
 * publishes the result through getters and RequestBase.jw. The constructor registers itself as the
 * static instance, builds the client with getDefaultOption, then starts it. getInstance returns
 * null until that constructor has run, which MainApplication.onCreate does.
 */
package com.cyvinia.tech.project;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solrevik.comlib.RequestBase;

/**
 * 定位的单例模式
 */
public class LocationHelper {
	public static String TAG = "LocationHelper";
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	private Context mContext;
	/** 定位坐标 */
	private double currentLatitude = 0;
	private double currentLongitude = 0;

	private String address;// 地址
	private String city;
	private String adcode;// 地区码

	private static LocationHelper instance;

	public String getCity() {
		return city;
	}

	public String getAdcode() {
		return null;
	}

	public String getAddress() {
		return address;
	}

	public double getCurrentLatitude() {
		return currentLatitude;
	}

	public double getCurrentLongitude() {
		return currentLongitude;
	}

	public static LocationHelper getInstance() {
		return instance;
	}

	public LocationHelper(Context context) {
		instance = this;
		mContext = context;
		initLocation();
		startLocation();
	}

	private void initLocation() {
		locationClient = new AMapLocationClient(mContext);
		locationOption = getDefaultOption();
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(locationListener);
	}

	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Values come from the last non-null callback; before any callback the coordinates
			// stay 0.
			if (amapLocation != null) {
				currentLatitude = amapLocation.getLatitude();
				currentLongitude = amapLocation.getLongitude();
				adcode = amapLocation.getAdCode();
				// Longitude comes first, then latitude, each to five decimals: longitude
				// 116.397128 and latitude 39.916527 give "116.39713,39.91653".
				RequestBase.jw = String.format("%.5f,%.5f", currentLongitude, currentLatitude);
			}
		}
	};

	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
		mOption.setGpsFirst(false);// 可选，设置是否gps优先，只在高精度模式下有效。默认关闭
		mOption.setHttpTimeOut(30000); // 在仅设备模式下无效
		mOption.setInterval(20000);// 可选，设置定位间隔。默认为2秒
		mOption.setNeedAddress(false);// 可选，设置是否返回逆地理地址信息。默认是true
		// One-shot mode: a single result is requested for each startLocation call.
		mOption.setOnceLocation(true); // 可选，设置是否单次定位。默认是false
		return mOption;
	}

	private void startLocation() {
		// locationOption holds the options from getDefaultOption set in initLocation.
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	private void stopLocation() {
		locationClient.stopLocation();
	}

	private void destroyLocation() {
		if (null != locationClient) {
			// After onDestroy both fields are nulled, so a second call skips this block.
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

}
