/*
 * Drives a panel with two modes: a keyword search for points of interest within the selected city,
 * and a letter-indexed city list for changing that city. The constructor injects views, wires
 * listeners and starts LoadDataTask. That task loads city data off the UI thread, and
 * bindCityAdapter then builds the list and picks the initial selected city. mSelectedCity is
 * shared by both modes; initSearch reads it, so a search can run only after bindCityAdapter or
 * setCityAndAdCode has set it. Results come back through SearchResultHandler into mResultList, and
 * choices go out through the OnViewClose callbacks.
 */
package com.cyvinia.tech.project.ui.amap;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.widget.ClearEditText;
import com.solrevik.comlib.android.widget.FloatingItemDecoration;
import com.solrevik.comlib.android.widget.QuickIndexView;
import com.cyvinia.tech.project.LocationHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.amap.adapter.CitiesAdapter;
import com.cyvinia.tech.project.ui.amap.adapter.SearchResultAdapter;
import com.cyvinia.tech.project.ui.amap.datamodel.CityInfoData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CitySearchManager {
    @ViewInject(R.id.city_switch_btn)
    private Button mCitySwitchBtn;

    @ViewInject(R.id.search_cancel)
    private Button mSearchCancel;

    @ViewInject(R.id.address_key_edit)
    private ClearEditText mAddrFilterEdit;

    @ViewInject(R.id.city_filter_edit)
    private ClearEditText mCityFilterEdit;

    @ViewInject(R.id.quick_index)
    private QuickIndexView quickIndexView;

    @ViewInject(R.id.no_result_view)
    private View noResultView;

    @ViewInject(R.id.city_list_view)
    private View mCityListView;


    @ViewInject(R.id.current_city_name)
    private TextView mCurrentCityName;

    @ViewInject(R.id.city_switch_list)
    private RecyclerView mCityList;

    @ViewInject(R.id.search_result_view)
    private View mSearchView;

    @ViewInject(R.id.search_result_list)
    private ListView mSearchResultList;

    LinearLayoutManager layoutManager;
    CitiesAdapter adapter;
    SearchResultAdapter searchAdapter;
    CityInfoManager manager;
    PoiSearch poiSearch;

    private NetWrapperActivity mActivity;
    private View mBaseView;

    /**
     * Holds the current search results; searchAdapter is built on this same list object, so it is
     * refilled in place and never replaced.
     */
    ArrayList<PoiItem> mResultList = new ArrayList<>();
    /**
     * The city whose adcode limits every search and whose name fills the switch button and the
     * current-city label.
     */
    private CityInfoData mSelectedCity;
    /**
     * A separate copy of the manager's city list that backs the city adapter and is cleared and
     * refilled while filtering.
     */
    private List<CityInfoData> mCityDataList;
    private FloatingItemDecoration floatingItemDecoration;
    private OnViewClose mOnClose;

    public interface OnViewClose {
        public void onPoiItemConfirm(PoiItem poiItem);
        public void onClose();
        public void onLoadSuccess();
    }

    public CitySearchManager(NetWrapperActivity parent, View view, OnViewClose closeEvent) {
        mActivity = parent;
        mBaseView = view;
        // Injection must run before the listeners are set below, because the annotated view fields
        // stay null until then.
        x.view().inject(this, mBaseView);
        mOnClose = closeEvent;
        quickIndexView.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String indexStr) {
                int pos = 0;
                // "★" scrolls to the top. For a letter, the first entry from index 5 whose pinyin
                // starts with that letter in lower case is chosen; for example "B" finds the first
                // pinyin beginning with "b". If no entry matches, pos stays 0.
                if(!indexStr.equals("★")){
                    for(int i = 5; i < mCityDataList.size(); i++){
                        if(mCityDataList.get(i).pinyin.startsWith(indexStr.toLowerCase())) {
                            pos = i;
                            break;
                        }
                    }
                }
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        });

        mCityListView.setVisibility(View.GONE);
        mCityFilterEdit.setVisibility(View.GONE);

        mCityFilterEdit.addTextChangedListener(new CityFilterTextWather(mCityFilterEdit));
        mAddrFilterEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    showSearchFilter();
                }
            }
        });
        mAddrFilterEdit.addTextChangedListener(new AddrSearchTextWather(mAddrFilterEdit));

        // Loading runs in the background, and the city list and mSelectedCity are set only after
        // it completes.
        LoadDataTask loadTask = new LoadDataTask(mActivity);
        loadTask.execute();
    }



    public void setCityAndAdCode(String city , String adCode){

        if (city == null){
            return;
        }
        // A null mCityDataList means city data has not finished loading, so the call is ignored.
        if (mCityDataList == null)
        {
            return;
        }
        for(CityInfoData cityInfoData : mCityDataList)
        {
            if (cityInfoData.name.equals(city))
            {
                mSelectedCity = cityInfoData;
                break;
            }
        }

        // If no loaded city has this name, mSelectedCity still holds its previous value, and a new
        // entry is built from the given name and adCode.
        if (city.equals(mSelectedCity.name)) {

        }else{
            mSelectedCity =new CityInfoData();
            mSelectedCity.adcode = adCode;
            mSelectedCity.name = city;
        }
        setCurrentInfo();

    }

    private void  initSearch() {
        String filterKey = mAddrFilterEdit.getText().toString();
        // With no keyword typed, the search uses at most the first two characters of the selected
        // city's name; for example a three-character name is cut to its first two.
        if(StringExt.isNullOrEmpty(filterKey)) {
            filterKey = mSelectedCity.getName();
            if(filterKey.length() > 2) {
                filterKey = filterKey.substring(0, 2);
            }
        }
        // The type argument is empty, the selected city's adcode sets the area, and city limiting
        // keeps results inside it, at 20 items per page.
        PoiSearch.Query query = new PoiSearch.Query(filterKey,
                "", mSelectedCity.getAdcode());
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型
        //cityCode表示POI搜索区域
        query.setCityLimit(true);
        //设置每页最多返回多少条poiitem
        query.setPageSize(20);

        // A new PoiSearch replaces the field for each query, which lets SearchResultHandler
        // recognise and drop replies to earlier queries.
        poiSearch = new PoiSearch(mActivity, query);
        poiSearch.setOnPoiSearchListener(new SearchResultHandler());
        poiSearch.searchPOIAsyn();
    }
    private void bindSearchResult() {
        // The adapter and click listener are created only on the first call; later calls only
        // refresh the view.
        if(searchAdapter == null) {
            searchAdapter = new SearchResultAdapter(mActivity, mResultList);
            mSearchResultList.setAdapter(searchAdapter);
            mSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PoiItem item = mResultList.get(position);
                    if(mOnClose != null)
                    {
                        mOnClose.onPoiItemConfirm( item );
                    }
                    // After the chosen item is passed on, the panel is closed the same way the
                    // cancel button closes it.
                    onSearchCancelClick(null);
                }
            });
        }

        searchAdapter.notifyDataSetChanged();

        if(mResultList.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
        mSearchResultList.smoothScrollToPosition(0);
    }

    @Event(R.id.city_switch_btn)
    private void onCitySwitchClick(View view) {
        showCityFilter();
        mCityFilterEdit.requestFocus();
    }


    @Event(R.id.search_cancel)
    private void onSearchCancelClick(View view) {

        if(mBaseView != null) {
            mBaseView.setVisibility(View.GONE);
        }
        // Hides the keyboard and then reports the close to the callback after the panel is hidden.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(mAddrFilterEdit.getWindowToken(), 0);
        }
        if(mOnClose != null)
        {
            mOnClose.onClose();
        }
    }

    public void show() {
        if(mBaseView != null) {
            mBaseView.setVisibility(View.VISIBLE);
        }

        showSearchFilter();
        // Clearing the text first makes AddrSearchTextWather hide the old results, so initSearch
        // below searches with the city-name prefix.
        mAddrFilterEdit.setText("");
        // Focus is requested after a delay, and gaining focus also calls showSearchFilter through
        // the focus listener.
        mAddrFilterEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAddrFilterEdit.requestFocus();
            }
        }, 500);
        initSearch();
    }

    public void hideView()
    {
        if(mBaseView != null) {
            mBaseView.setVisibility(View.GONE);
        }
    }

    private void showCityFilter() {
        mCityFilterEdit.setVisibility(View.VISIBLE);
        mCityListView.setVisibility(View.VISIBLE);

        mSearchView.setVisibility(View.GONE);
        mCitySwitchBtn.setVisibility(View.GONE);
        // Clearing the address field fires AddrSearchTextWather, which hides the search results.
        mAddrFilterEdit.setText("");
    }

    private void showSearchFilter() {
        mCityFilterEdit.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mCitySwitchBtn.setVisibility(View.VISIBLE);

        // Clearing the city filter fires CityFilterTextWather, which restores the full city list
        // and its group headers.
        mCityFilterEdit.setText("");
        ((InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE))
                .showSoftInput(mCityFilterEdit, 0);
    }

    private void bindCityAdapter() {
        // onLoadSuccess fires on every call, but the setup below runs only once, guarded by
        // adapter.
        if(mOnClose != null)
        {
            mOnClose.onLoadSuccess();
        }

        if(adapter != null) {
            return;
        }
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCityList.setLayoutManager(layoutManager);

        floatingItemDecoration = new FloatingItemDecoration(mActivity,
                mActivity.getResources().getColor(R.color.item_seperate_color), 1.0F, 1.0F,
                mActivity.getResources().getColor(R.color.page_background),
                mActivity.getResources().getColor(R.color.sub_text_color)
        );
        // The decoration gets the group start index to letter map to draw floating section
        // headers, each 40dp tall after conversion to pixels.
        floatingItemDecoration.setKeys(manager.getKeys());
        floatingItemDecoration.setmTitleHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40,  mActivity.getResources().getDisplayMetrics()));
        mCityList.addItemDecoration(floatingItemDecoration);

        // A copy is needed because filtering clears this list and refills it from doSearch. An
        // empty key returns the manager's own list, which would be emptied if the two were the
        // same object.
        mCityDataList = new ArrayList<CityInfoData>();
        mCityDataList.addAll(manager.getCityList());
        adapter = new CitiesAdapter( mActivity, mCityDataList,
                new CitiesAdapter.OnViewItemClickInterface() {

                @Override
                public void onViewItemClick(View view, CityInfoData cityInfoData) {
                    onNewCity(cityInfoData);
                }
            }
        );
        mCityList.setAdapter(adapter);

        LocationHelper locationHelper = LocationHelper.getInstance();
        // Uses the located city when it has a non-empty name, and otherwise the first entry in the
        // list.
        if ( locationHelper != null && !StringExt.isNullOrEmpty( locationHelper.getCity() ) )
        {
            mSelectedCity = new CityInfoData();
            mSelectedCity.adcode = locationHelper.getAdcode();
            mSelectedCity.name = locationHelper.getCity();
        }
        else
        {
            mSelectedCity = mCityDataList.get(0);
        }
        setCurrentInfo();
    }

    private void setCurrentInfo() {
        mCitySwitchBtn.setText(mSelectedCity.getName());
        mCurrentCityName.setText("当前城市：" + mSelectedCity.getName());
    }

    private void onNewCity(CityInfoData cityInfoData) {
        // Choosing the city that is already selected does nothing; any other city switches back to
        // search mode and runs a new search for it.
        if(mSelectedCity.name.equals(cityInfoData.name)) {
            return;
        }
        mSelectedCity = cityInfoData;

        showSearchFilter();
        setCurrentInfo();
        initSearch();
    }

    public boolean isShow() {
        return mBaseView != null && (mBaseView.getVisibility() ==View.VISIBLE);
    }

    /**
     * 异步获取城市信息
     */
    class LoadDataTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;
        LoadDataTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute(){}

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a worker thread, so the asset is read and parsed off the UI thread;
            // onPostExecute then binds the results on the UI thread.
            manager = new CityInfoManager(mActivity);
            manager.loadJsonData();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(Integer result) {
            bindCityAdapter();
        }
    }

    /**
     *  城市筛选监听器
     */
    class CityFilterTextWather implements TextWatcher {

        private ClearEditText mEdit;
        public CityFilterTextWather(ClearEditText edit) {
            mEdit = edit;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The decoration is null until data has loaded, and the list must not be filtered
            // before then.
            if (CitySearchManager.this.floatingItemDecoration == null)
            {
                return;
            }
            String filterKey = mEdit.getText().toString();
            // Group headers are shown only for the unfiltered list, because the keys' indices do
            // not line up with a filtered list.
            if(StringExt.isNullOrEmpty(filterKey)) {
                CitySearchManager.this.floatingItemDecoration.setKeys(manager.getKeys());
            } else {
                CitySearchManager.this.floatingItemDecoration.setKeys(null);
            }

            mCityDataList.clear();
            mCityDataList.addAll(manager.doSearch(filterKey));
            CitySearchManager.this.
                    adapter.notifyDataSetChanged();

            if(mCityDataList.size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }
    }

    /**
     *  地址关键字筛选监听器
     */
    class AddrSearchTextWather implements TextWatcher {

        private ClearEditText mEdit;
        public AddrSearchTextWather(ClearEditText edit) {
            mEdit = edit;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String filterKey = mEdit.getText().toString();
            // An empty field hides the results and skips the search; each non-empty change starts
            // a fresh search.
            if(StringExt.isNullOrEmpty(filterKey)) {
                mSearchView.setVisibility(View.GONE);
                return;
            }
            initSearch();
        }
    }

    /**
     * 地址搜索结果处理类
     */
    class SearchResultHandler implements PoiSearch.OnPoiSearchListener {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // 1000 is the success code, and any other code leaves the previous results as they
            // were, as does the reply to an earlier query than the latest one.
            if(rCode != 1000 || !poiSearch.getQuery().equals(result.getQuery())) {
                return;
            }
            // The previous results are replaced in place so the existing adapter sees the new
            // items.
            mSearchView.setVisibility(View.VISIBLE);
            mResultList.clear();
            mResultList.addAll(result.getPois());
            bindSearchResult();
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }
    }
}
