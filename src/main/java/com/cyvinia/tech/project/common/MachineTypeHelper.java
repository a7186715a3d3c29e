/*
 * Keeps machine type groups and unit data in a MachineStaticInfo. A background thread started by
 * the constructor loads the locally saved copy and then asks the server for a newer one. The
 * request sends the local timestamp, and the JSON reply carries a result code that says whether to
 * update, with the new content Base64-encoded under "body". Lookups by unit or group id read the
 * current static info and can run before the background load has finished.
 */
package com.cyvinia.tech.project.common;

import android.content.Context;

import com.solrevik.comlib.Base64;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.NetworkCallBack;
import com.renralia.common.machine.MachineStaticInfo;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.renralia.common.machine.datamodel.UnitInfo;
import com.cyvinia.tech.project.request.TypeMenuRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MachineTypeHelper {
    public static final int OTHER_TYPE = 100;

    /**
     * Server result code meaning the local copy is current. A code of 1 means new content follows.
     */
    public static final int NO_UPDATE = 101;

    public static final int COMBINE_TYPE = 6;

    private static String TAG = "MachineTypeHelper";

    private static String mLocalSaveKey = "MachineTypeHelper.save_time";

    private MachineStaticInfo mStaticInfo;

    public MachineStaticInfo getmStaticInfo() {
        return mStaticInfo;
    }

    private static MachineTypeHelper mInstance;

    /**
     * Returns null until init has been called, so init must run first.
     */
    public static MachineTypeHelper getInstance() {
        return mInstance;
    }

    public static void init(Context context) {
        // Each call replaces the instance and starts another local load and server check.
        mInstance = new MachineTypeHelper(context);
    }

    private MachineTypeHelper(final Context context) {
        mStaticInfo = new MachineStaticInfo(context);
        // Loading the local copy first gives checkData the timestamp it sends. Running both on
        // this thread keeps file and network work off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStaticInfo.loadFromLocal();
                checkData();
            }
        }).start();
    }

    private void checkData() {
        TypeMenuRequest request = new TypeMenuRequest();
        request.timestamp = mStaticInfo.getTimestamp();
        HttpUtil.httpGet(request, new NetworkCallBack<String>() {
            @Override
            public void onSuccess(String respone) {
                LogExt.e(TAG, respone);
                try {
                    JSONObject object = new JSONObject(respone);
                    int resultVal = object.getInt("result");
                    // A no-update code or a missing body returns here, before the success check,
                    // and neither changes the data.
                    if (resultVal == NO_UPDATE || !object.has("body")) {
                        LogExt.e(TAG, "no update");
                        return;
                    }
                    // Any code other than 1 is logged and ignored, and the local data stays in
                    // place.
                    if (resultVal != 1) {
                        LogExt.e(TAG, "repsone error code: " + resultVal);
                        return;
                    }
                    String encodeStr = object.getString("body");
                    // The body is Base64-decoded to bytes and turned into a string with the
                    // platform default charset, then passed to the static info.
                    String decodeStr = new String(Base64.decode(encodeStr));
                    mStaticInfo.updateNewContent(decodeStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogExt.e(TAG, "on error");
                if (isOnCallback) {
                    LogExt.e(TAG, "on error for callback");
                } else {
                    LogExt.e(TAG, ex.getMessage());
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Searches the list in order by id and returns an empty string when no unit matches.
     */
    public String getUnitString(int unit_id) {
        List<UnitInfo> list = mStaticInfo.getmUnitInfo();
        for (UnitInfo info : list) {
            if (info.unit_id == unit_id) {
                return info.name;
            }
        }
        return "";
    }

    public List<UnitInfo> getUnitsList() {
        return mStaticInfo.getmUnitInfo();
    }

    /**
     * Falls back to the first group when the id is unknown, so the group list must not be empty or
     * get(0) throws.
     */
    public MachineTypeGroup getDefaultGroupInfo(int groupId) {
        List<MachineTypeGroup> groups = mStaticInfo.getmGroupInfo();
        for (MachineTypeGroup group : groups) {
            if (group.type_id == groupId) {
                return group;
            }
        }
        return groups.get(0);
    }

    public List<UnitInfo> getAllUnits() {
        return mStaticInfo.getmUnitInfo();
    }
}
