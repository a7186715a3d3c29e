/*
 * Fetches shared reference data (tags, machine types, hot keys) over HTTP and caches the response
 * in a lazily created singleton that the getters read. Until a loadData request succeeds, the
 * getters report no data: the tag list comes back as a new empty list, and the machine types and
 * hot keys come back as null.
 */
package com.cyvinia.tech.project.common;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.cyvinia.tech.project.datamodel.common.MachineTypeInfo;
import com.cyvinia.tech.project.datamodel.common.TagInfo;
import com.cyvinia.tech.project.datamodel.splash.ActivityInfo;
import com.cyvinia.tech.project.request.common.CommonDataRequest;
import com.cyvinia.tech.project.response.common.CommonDataResponse;

import java.util.ArrayList;
import java.util.List;

public class CommonDataHelper {

    private static CommonDataHelper mInstance;

    private CommonDataResponse response;

    public ActivityInfo mMainActivity;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static CommonDataHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CommonDataHelper();
        }
        return mInstance;
    }
    public void loadData() {
        CommonDataRequest request = new CommonDataRequest();
        HttpUtil.httpGet(request, new FormatCallBack() {

            @Override
            public boolean onSuccess(ResponseBase result) {
                // Only a response of the expected type replaces the cache, and any other result
                // leaves the earlier data in place.
                if (result instanceof CommonDataResponse) {
                    response = (CommonDataResponse) result;
                }
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        }, CommonDataResponse.class);
    }

    /**
     * Callers can iterate this result before data arrives without a null check, unlike the two
     * getters below.
     */
    public List<TagInfo> getTagList() {
        if (response == null) {
            return new ArrayList<TagInfo>();
        }
        return response.mTagList;
    }
    public List<MachineTypeInfo> getAvailableMachineInfo() {
        if (response == null) {
            return null;
        }
        return response.mTypeList;
    }

    public String getHotKeys() {
        if (response == null) {
            return null;
        }
        return response.mHotKeys;
    }

}
