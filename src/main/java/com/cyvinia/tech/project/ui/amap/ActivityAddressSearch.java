/*
 * Shows a map on which the user picks a point and gets back its address, or, when the for_show
 * extra is true, only shows a marker at the point given in the intent. In pick mode, tapping the
 * map or finishing a camera move sets mSelectedPoint and starts an asynchronous reverse geocode.
 * onRegeocodeSearched then stores the address, adcode and city and refreshes the label, and submit
 * returns these with the coordinates as RESULT_OK. The map calls activate because this class is
 * its location source, which starts the location client, and the first successful fix centres the
 * camera once. A city search panel opens only after it reports it has loaded, and a place chosen
 * there moves the camera.
 */
package com.cyvinia.tech.project.ui.amap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solrevik.comlib.LogExt;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图地址选择页面
 * 输入参数： 如果for_show为true，就是坐标显示页，否则就是地址搜索页
 * 返回： 如果搜索页点了确定，就会返回地址和坐标
 */

@ContentView(R.layout.activity_map_layout)
public class ActivityAddressSearch extends NetWrapperActivity implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMapLocationListener {
    @ViewInject(R.id.btn_submit)
    private Button mSubmit;

    @ViewInject(R.id.tv_sub_title)
    private TextView mTitle;

    @ViewInject(R.id.map)
    private MapView mapView;

    @ViewInject(R.id.img_map_icon)
    private ImageView mAddressIcon;

    @ViewInject(R.id.text_select_poi_address)
    private TextView mAddress;

    @ViewInject(R.id.search_address_view)
    private View mSearchView;

    @ViewInject(R.id.txt_tips)
    private TextView mTxtTips;

    private AMap aMap;
    private  String adcode;
    private  String cityName;
    /**
     * Both the label text and the value returned on submit. Each lookup with a formatted address
     * replaces it, and a successful lookup without one resets it to the unknown-address text.
     */
    private String address = "未知地址";
    private Marker marker ;
    /**
     * The point that is looked up and returned. It comes from the intent extras, the default in
     * activate, a map tap or the map centre after a camera move.
     */
    private LatLng mSelectedPoint;
    private boolean mForShow = false;
    private GeocodeSearch geocoderSearch;

    /**
     * Stays null in show mode because onCreate returns before creating it, so the code that uses
     * it checks for null.
     */
    CitySearchManager searchManager;

    /** 定位相关 */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Keeps the last fix delivered even if it failed, which is why the my-location button checks
     * its error code.
     */
    private AMapLocation myLocation = null;

    public static final String LOCATION_FOR_SHOW = "ActivityAddressSearch.for_show";
    public static final String LOCATION_ADDRESS = "ActivityAddressSearch.address";
    public static final String LOCATION_LAT = "ActivityAddressSearch.lat";
    public static final String LOCATION_LNG = "ActivityAddressSearch.lng";
    public static final String LOCATION_ADCODE = "ActivityAddressSearch.adcode";

    public static final int LOCATION_REQUEST_CODE = 112;


    /**
     * Set only when the search manager reports loaded. Until then the label has no edit hint and
     * the change-address button does nothing.
     */
    private  boolean mSearchReady = false;
    private String editString = "(点击修改地址)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must get onCreate before initData calls getMap. The other lifecycle
        // overrides forward to it the same way.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initData();
        hideTips();

        // In show mode the search panel is never built.
        if(mForShow) return;


        searchManager = new CitySearchManager(this, mSearchView, new CitySearchManager.OnViewClose() {
            @Override
            public void onClose() {
                // Closing the search panel also hides the soft keyboard.
                hideInputMethod();
            }

            @Override
            public void onPoiItemConfirm(PoiItem item) {
                // Zooms to the chosen place at level 16. In pick mode the camera listener then
                // takes the new centre as the selected point and looks it up.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(item.getLatLonPoint().getLatitude(),item.getLatLonPoint().getLongitude()),16f));
            }

            @Override
            public void onLoadSuccess() {
                if(mForShow) return;
                mSearchReady = true;
                updateAddressText();
            }
        });

    }

    private void hideTips(){
        if(mForShow){
            mTxtTips.setVisibility(View.GONE);
            return;
        }
        mTxtTips.setVisibility(View.VISIBLE);
        // The tip stays visible for 3000 ms in pick mode.
        mTxtTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTxtTips.setVisibility(View.GONE);
            }
        },3000);
    }

    private void updateAddressText(){
        if(mForShow || !mSearchReady) {
            mAddress.setText(address);
            return;
        }
        // Appends the edit hint to the address and also passes the hint on its own to
        // getSpannableString for the styled label.
        SpannableString spannableString = getSpannableString(address+editString,editString);
        mAddress.setText(spannableString);
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent.hasExtra(LOCATION_ADDRESS)){
            address =  intent.getStringExtra(LOCATION_ADDRESS);
            mAddress.setText(address);
        }
        if(intent.hasExtra(LOCATION_FOR_SHOW)){
            // Defaults to false, so an intent without this extra opens pick mode.
            mForShow = intent.getBooleanExtra(LOCATION_FOR_SHOW,false);
        }

        if(mForShow){
            mTitle.setText("坐标显示");
            mSubmit.setVisibility(View.GONE);
            mAddressIcon.setVisibility(View.GONE);
        }

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        if(intent.hasExtra(LOCATION_LAT) && intent.hasExtra(LOCATION_LNG)){
            double lat = intent.getDoubleExtra(LOCATION_LAT,0);
            double lng = intent.getDoubleExtra(LOCATION_LNG,0);
            // A zero in either coordinate counts as no point. When a point is given, isMoved is
            // set so that the first location fix will not pull the camera away from it.
            if(lat != 0 && lng != 0){
                mSelectedPoint = new LatLng(lat,lng);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mSelectedPoint,16));
                isMoved = true;
            }
        }

        if(!mForShow) {
            // The camera listener is attached 1000 ms later, so camera moves that finish before
            // then do not start a lookup.
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {

                        }

                        @Override
                        public void onCameraChangeFinish(CameraPosition cameraPosition) {
                            LogExt.e("mapsearch", "Change Finished");
                            // Each finished pan or zoom in pick mode replaces the selection with
                            // the map centre and looks it up.
                            mSelectedPoint = new LatLng(cameraPosition.target.latitude,cameraPosition.target.longitude);
                            getAddress();
                        }
                    });
                }
            },1000);
        } else {
            mAddressIcon.setVisibility(View.GONE);
            // Show mode places a marker only if valid coordinates were given. Otherwise the map
            // shows none.
            if(mSelectedPoint != null){
                marker = aMap.addMarker(new MarkerOptions().position(mSelectedPoint)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_select_point)));
            }
        }

        setUpMap();
    }


    private void getAddress(){
        mAddress.setText("正在查找地址...");
        // Reverse geocodes within a 500 radius in AMap coordinates. The result arrives later in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mSelectedPoint.latitude, mSelectedPoint.longitude), 500f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);

        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this class as the location source means that enabling my-location below
        // makes the map call activate, which starts the location client.
        aMap.setLocationSource(this);
        aMap.setOnMapClickListener(this);

        // The built-in button is off because btn_my_location does the same job.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps are ignored in show mode.
        if(mForShow) return;

        mSelectedPoint = latLng;

        // Only one tapped marker is kept, so the previous one is removed first.
        if(marker != null) {
            marker.remove();
        }
        mSubmit.setVisibility(View.VISIBLE);

        marker = aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.poi_marker)));

        mAddress.setText("正在查找地址...");
        doGeoAddress();
    }

    private void doGeoAddress(){
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mSelectedPoint.latitude, mSelectedPoint.longitude), 500f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Event(R.id.btn_submit)
    private void onSubmitClick(View v){
        if(mSelectedPoint == null){
            ToastHelper.show(this,"没有有效的地址信息,请移动地图重新选择");
            return;
        }
        Intent intent = new Intent();
        // The address and adcode come from the last finished lookup. They can lag behind the point
        // while a lookup is pending, and adcode is null until the first lookup succeeds.
        intent.putExtra(LOCATION_ADDRESS,address);
        intent.putExtra(LOCATION_ADCODE,adcode);
        intent.putExtra(LOCATION_LNG,mSelectedPoint.longitude);
        intent.putExtra(LOCATION_LAT,mSelectedPoint.latitude);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the search success code. On any other code a toast shows it and the address
        // keeps its earlier value, but the label is still refreshed, which replaces the searching
        // text.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                address = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
                adcode = regeocodeResult.getRegeocodeAddress().getAdCode();
                cityName = regeocodeResult.getRegeocodeAddress().getCity();
                // Falls back to the province when the city comes back empty.
                if(StringExt.isNullOrEmpty(cityName)){
                    cityName = regeocodeResult.getRegeocodeAddress().getProvince();
                }
            } else {
                address = "未知地址";
                // cityName is not cleared here, so it keeps the last city found.
                adcode = "";
            }
        } else {
            ToastHelper.show(this,"Error code:"+rCode);
        }

        updateAddressText();
    }

    /**
     * Set once the camera has been aimed at a point, either from the intent or from the first fix.
     */
    private boolean isMoved = false;
    private void firstAnimationTo(double lat,double lng){
        // The camera is moved to the first location fix at most once. This is skipped in show mode,
        // when the caller gave a point and after a point has been tapped.
        if(!mForShow && !isMoved && marker == null){
            isMoved = true;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lng),16));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            myLocation = aMapLocation;

            // Only successful fixes are drawn and can move the camera. Failed fixes are still
            // stored in myLocation above.
            if (mListener != null && aMapLocation.getErrorCode() == 0 && !mForShow) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                firstAnimationTo(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        } else {
            LogExt.e("AmapErr", "定位失败");
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // Creates the client once per activation. deactivate destroys it and clears the field so
        // that the next activate builds a new one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();

            // With no point from the intent, the camera goes to a fixed default point at zoom 10,
            // which is looked up so the label and submit have a value before any fix arrives. The
            // first successful fix may still move the camera afterwards, because isMoved is still
            // false.
            if(mSelectedPoint == null){
                LatLng point = new LatLng(39.904989, 116.405285);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point,10));
                mSelectedPoint = new LatLng(point.latitude,point.longitude);
                getAddress();
            }
        }
    }

    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged stop drawing the blue dot even if a late fix
        // comes in.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Event(R.id.btn_my_location)
    private void onBtnMyLocationClick(View v){
        if(myLocation == null){
            ToastHelper.show(this,"尚未定位，请稍候再试");
            return;
        }

        // A stored failed fix is reported with its error text instead of moving the camera.
        if(myLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS){
            ToastHelper.show(this,myLocation.getErrorInfo());
            return;
        }

        // 显示系统小蓝点
        if(mListener != null) {
            mListener.onLocationChanged(myLocation);
        }

        // Zooms to level 16 on the last fix. In pick mode this also sets and looks up a new
        // selected point through the camera listener.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(),myLocation.getLongitude()),16));
    }

    private void onSelectedTextClick(View v){
        if(mSelectedPoint == null) return;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSelectedPoint.latitude,mSelectedPoint.longitude),16));
    }

    @Event(R.id.btn_change_address)
    private void onChangeAddrClick(View v){
        // The panel opens only in pick mode after the search data has loaded. It receives the city
        // and adcode from the last lookup, either of which may still be null.
        if(mForShow || !mSearchReady) {
            return;
        }

        if(searchManager != null){
            searchManager.setCityAndAdCode(cityName,adcode);
            searchManager.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
            // When the panel is open, back only hides it. super is skipped and false is returned,
            // so the activity stays open.
            if(searchManager != null && searchManager.isShow()){
                searchManager.hideView();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
