/*
 * Loads lists of unit and machine-type group records from one JSON document with "timestamp",
 * "units" and "types" keys. loadFromLocal first copies the bundled asset into the app cache
 * directory if no copy exists there. It then parses the cached copy, and parses the asset directly
 * only when the cache cannot be read or does not parse. updateNewContent parses new content into
 * the same lists and writes it to the cache only when parsing succeeds. loadData clears and
 * refills the two list objects in place, so a list returned by a getter sees later loads unless a
 * setter has replaced it.
 */
package com.renralia.common.machine;

import android.content.Context;

import com.solrevik.comlib.LogExt;
import com.google.gson.Gson;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.renralia.common.machine.datamodel.UnitInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.solrevik.comlib.FileUtil;

public class MachineStaticInfo {
	private static String TAG = "MachineStaticInfo";
	/**
	 * Name of both the bundled asset and the copy kept in the cache directory.
	 */
	private static String MACHINE_TYPE_NAME = "machinetype.json";
	/**
	 * Holds the "timestamp" value from the last JSON that loadData read, or "" before any load.
	 */
	private String timestamp="";
	private List<UnitInfo> mUnitInfo = new ArrayList<UnitInfo>();
	private List<MachineTypeGroup> mGroupInfo = new ArrayList<MachineTypeGroup>();
	
	private Context mContext;
	
	public MachineStaticInfo(Context context) {
		mContext = context;
	}

	
	public String getTimestamp() {
		return timestamp;
	}

	
	public List<UnitInfo> getmUnitInfo() {
		return mUnitInfo;
	}


	public void setmUnitInfo(List<UnitInfo> mUnitInfo) {
		this.mUnitInfo = mUnitInfo;
	}


	public List<MachineTypeGroup> getmGroupInfo() {
		return mGroupInfo;
	}


	public void setmGroupInfo(List<MachineTypeGroup> mGroupInfo) {
		this.mGroupInfo = mGroupInfo;
	}


	/**
	 * Every exception is printed and swallowed, so after a failure the lists keep what they held
	 * before (empty on a fresh instance).
	 */
	public void loadFromLocal() {
		try {
			LogExt.e(TAG, "loadFromLocal");
			checkLocalCache();
			
			// When checkLocalCache has just copied the asset, the cache matches the asset, so this
			// fallback reparses the same content.
			if ( false == loadFromLocalCache() ) {
				loadFromAssets();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false when the file cannot be read or its content does not parse.
	 */
	private boolean loadFromLocalCache() {
		LogExt.e(TAG, "loadFromLocalCache");
		try {
			String content = FileUtil.getFileContentAsString(getLocalCacheFileName());
			return loadData(content);
		} catch (Exception e) {
			// 本地文件不存在可以接受
			return false;
		}
	}
	
	/**
	 * The result of loadData is ignored here, so a failed parse leaves no trace beyond the printed
	 * stack trace.
	 */
	private void loadFromAssets() {
		LogExt.e(TAG, "loadFromAssets, should not exits");
		try {
			InputStream is = mContext.getAssets().open(MACHINE_TYPE_NAME);
			// An empty encoding makes the reader use utf-8.
			String content = Inputstr2Str_Reader(is, "");
			loadData(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private String getLocalCacheFileName() {
		return mContext.getCacheDir().getAbsolutePath() + File.separator + MACHINE_TYPE_NAME;
	}

	/**
	 * An existing cache file is kept as it is, so after the first copy only updateNewContent
	 * changes its content.
	 */
	private void checkLocalCache() {   // 启动的时候,将机型信息复制到本地
		LogExt.e(TAG, "checkLocalCache");
		File cacheToLocal = new File(getLocalCacheFileName());
		if (cacheToLocal.exists()) {
			LogExt.d(TAG, "checkLocalCache file exits");
			return;
		}
		try {
			LogExt.d(TAG, "checkLocalCache copy");
			InputStream is = mContext.getAssets().open(MACHINE_TYPE_NAME);
			FileOutputStream fos = new FileOutputStream(cacheToLocal);
			
	        int byteCount = -1;
	        byte[] buffer = new byte[1024] ;
	        int total=0;
	        // Copies in 1024-byte chunks; the running byte total is printed after each chunk.
	        while((byteCount=is.read(buffer)) != -1) {
	        	total = total + byteCount;
	        	System.out.println(total);
	        	fos.write(buffer,0,byteCount);
	        }
	        
	        is.close();
	        fos.flush();
	        fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Both "units" and "types" are required, or a JSONException is thrown; units are cleared and
	 * refilled before "types" is read, so a missing "types" leaves new units with the old groups.
	 * A missing timestamp becomes "". Returns false when a JSONException was thrown.
	 */
	public boolean loadData(String jsonStr) {
		// A new Gson instance is built on every call.
		Gson mGson = new Gson();
		try {
			JSONObject dataJson = new JSONObject(jsonStr);
			timestamp = dataJson.optString("timestamp");
			
			JSONArray unitJson = dataJson.getJSONArray("units");
			// Clearing before the refill keeps a reload from appending to the previous units.
			mUnitInfo.clear();
			for (int i = 0; i < unitJson.length(); ++i) {
				// Each array element is turned back into a JSON string so Gson can map it onto a
				// UnitInfo; MachineTypeGroup entries below are mapped the same way.
				String contentJsonStr = unitJson.getJSONObject(i).toString();
				UnitInfo unit = mGson.fromJson(contentJsonStr, UnitInfo.class);
				mUnitInfo.add(unit);
			}
			
			JSONArray typeJson = dataJson.getJSONArray("types");
			mGroupInfo.clear();
			for (int i = 0; i < typeJson.length(); ++i) {
				String contentJsonStr = typeJson.getJSONObject(i).toString();
				MachineTypeGroup machineType = mGson.fromJson(contentJsonStr, MachineTypeGroup.class);
				mGroupInfo.add(machineType);
			}			
			return true;
        } catch (JSONException e) {
        	e.printStackTrace();
        	return false;
        }
	}
	
	/**
	 * Reads the stream line by line and appends "\n" after every line, so "a\r\nb" becomes
	 * "a\nb\n". A null or empty encode falls back to utf-8. On an encoding or read error it
	 * returns str, which holds the last line read before the error, or "" if none was read.
	 */
	public static String Inputstr2Str_Reader(InputStream in, String encode) {
		String str = "";
		try {

			if (encode == null || encode.equals("")) {
				encode = "utf-8";
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					encode));
			StringBuffer sb = new StringBuffer();
			while ((str = reader.readLine()) != null) {
				sb.append(str).append("\n");
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * The file is written only when the content parses, so content that fails to parse leaves the
	 * last good cache for the next loadFromLocal.
	 */
	public void updateNewContent(String newContent) {
		if (loadData(newContent)) {   // 这里可能会失败
			FileUtil.saveFileToLocal(newContent, getLocalCacheFileName());
		}
	}
}
