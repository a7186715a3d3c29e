package com.cyvinia.tech.project.response.activity;

import com.google.gson.Gson;
import com.cyvinia.tech.project.datamodel.splash.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListByTypeResponse extends TopNewsResponse{

    public List<NewsInfo> mTopList = new ArrayList<>();

     @Override
    protected void parserBodyInfo(JSONObject bodyJbj) {
        super.parserBodyInfo(bodyJbj);
         if (bodyJbj.has("top_list")){
             try {
                 JSONArray array = bodyJbj.getJSONArray("top_list");
                 for (int k = 0; k < array.length(); ++k) {
                     JSONObject item = array.getJSONObject(k);
                     NewsInfo info = new Gson().fromJson(item.toString(), getTItemClass());
                     mTopList.add(info);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
    }

    /**
     * Each call puts mTopList at the front of mList once; a later call first takes out the top
     * entries that an earlier call put there.
     */
    public List<NewsInfo> getData(){
        if (mTopList != null){
            mList.removeAll(mTopList);
            mList.addAll(0,mTopList);
        }
        return mList;
    }
}
