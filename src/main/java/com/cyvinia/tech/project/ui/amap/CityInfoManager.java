/*
 * Loads grouped city data from a bundled JSON asset and flattens it into one list for display and
 * search. loadJsonData reads the asset and parses it into groups with jsonToArrayList. It then
 * builds cityList and the keys map, which records where each group starts, and later calls read
 * both. doSearch filters that flattened list by pinyin, jianpin or name. The inner data classes
 * are parsing targets, and FullCityData can merge per-province lists into one list sorted by
 * pinyin.
 */
package com.cyvinia.tech.project.ui.amap;

import android.app.Activity;

import com.solrevik.comlib.StringExt;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvinia.tech.project.ui.amap.datamodel.CityInfoData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityInfoManager {

    /**
     * Asset read by loadJsonData; its text must be a JSON array of group objects shaped like
     * CityGroupInfo, each with an alifName and a cityList.
     */
    private static String cityFileName = "group_city.json";
    private static String[] headerStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Activity mContext;
    private List<CityGroupInfo> groupList = new ArrayList<>();
    /**
     * Maps the index in cityList where each group begins to that group's alifName; for groups of 3
     * and 2 cities it holds {0: first name, 3: second name}.
     */
    private Map<Integer, String> keys = new HashMap<>();
    /**
     * Stays null until loadJsonData has run, so getCityList and doSearch depend on loading first.
     */
    private ArrayList<CityInfoData> cityList;

    public CityInfoManager(Activity context)
    {
        mContext = context;
    }

    public Map<Integer, String> getKeys() {
        return keys;
    }

    public List<CityGroupInfo> getGroupData() {
        return groupList;
    }

    public List<CityInfoData> getCityList(){
        return  this.cityList;
    }

    public void loadJsonData() {
        // Lines are joined with no separator. If opening or reading fails, the exception is only
        // printed and parsing goes ahead with whatever text was gathered so far.
        String json = "";
        try(InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(cityFileName) );
            BufferedReader bufReader = new BufferedReader(inputReader)){
            String line="";
            while((line = bufReader.readLine()) != null)
                json += line;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        groupList = jsonToArrayList(json, CityGroupInfo.class);
        cityList = new ArrayList<>();
        for(int i =0; i < groupList.size(); i++) {
            CityGroupInfo groupInfo = groupList.get(i);
            // Reading cityList.size() before this group's cities are appended gives the group's
            // start index.
            keys.put(cityList.size(), groupInfo.alifName);
            cityList.addAll(groupInfo.cityList);
        }
    }

    // json to arraylist
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz)
    {
        // Parses into a list of JsonObject first and converts each element with clazz, because a
        // TypeToken cannot carry the erased type variable T.
        Type type = new TypeToken<ArrayList<JsonObject>>()
        {}.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects)
        {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }


    public ArrayList<CityInfoData> doSearch(String keywords) {
        // Null or empty keywords return the manager's own cityList, not a copy, so a caller that
        // clears its result would empty the manager's list as well.
        if(StringExt.isNullOrEmpty(keywords))
        {
            return cityList;
        }

        ArrayList<CityInfoData> searchRes = new ArrayList<>();
        // Matching starts at index 5, so a non-empty search never returns the first five entries.
        // Pinyin and jianpin are prefix-matched against the lower-cased keywords, while name is
        // matched as a substring of the keywords as typed; for example "bj" matches a city whose
        // jianpin starts with "bj".
        for(int i = 5; i < cityList.size(); i++){
            CityInfoData cityInfo = cityList.get(i);
            if(cityInfo.pinyin.startsWith(keywords.toLowerCase())
                    || cityInfo.jianpin.startsWith(keywords.toLowerCase())
                    || cityInfo.name.contains(keywords)) {
                searchRes.add(cityInfo);
            }
        }
        return searchRes;
    }

    public class CityGroupInfo {
        public String alifName;

        public String getAlifName() {
            return alifName;
        }

        public void setAlifName(String alifName) {
            this.alifName = alifName;
        }

        public ArrayList<CityInfoData> getCityList() {
            return cityList;
        }

        public void setCityList(ArrayList<CityInfoData> cityList) {
            this.cityList = cityList;
        }

        public ArrayList<CityInfoData> cityList = new ArrayList<>();
    }





    public class CityCompare implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            CityInfoData leftCity = (CityInfoData)lhs;
            CityInfoData rightCity = (CityInfoData)rhs;
            // Orders cities by the natural String order of their pinyin.
            return leftCity.pinyin.compareTo(rightCity.pinyin);
        }
    }

    public class ProviceData {
        public String name;
        public String adcode;
        public String pinyin;
        public String jianpin;
        public List<CityInfoData> city = new ArrayList<>();

        public String getJianpin() {
            return jianpin;
        }

        public void setJianpin(String jianpin) {
            this.jianpin = jianpin;
        }

        public String getAdcode() {
            return adcode;
        }
        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getPinyin() {
            return pinyin;
        }
        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
        public List<CityInfoData> getCity() {
            return city;
        }
        public void setCity(List<CityInfoData> city) {
            this.city = city;
        }
    }
    public class FullCityData {
        public List<ProviceData> data;

        public  List<ProviceData>  getData()
        {
            return data;
        }

        public void setData( List<ProviceData> data )
        {
            this.data = data;
        }

        public ArrayList<CityInfoData> getAllSortedCityList()
        {
            // Flattens each province's city list, skipping null or empty ones, and then sorts the
            // combined list by pinyin with CityCompare.
            ArrayList<CityInfoData> allCities = new ArrayList<>();
            for ( ProviceData provideData : this.data )
            {
                if ( provideData.getCity() != null && provideData.getCity().size() > 0 )
                {
                    allCities.addAll( provideData.getCity() );
                }
            }

            Collections.sort(allCities, new CityCompare());
            return allCities;
        }
    }

}
