/*
 * Exercises the address search page: the city picker, the reverse-geocode address line, the first
 * location fix and a single map tap. The city test feeds a reverse-geocode result by hand and
 * opens the search panel and city list. It then types filters and reads the matching rows after
 * forcing a layout of the list. The fix test sends a null location and then a real fix and reads
 * the camera position. The tap test sends a down and an up and waits out the double-tap time
 * before counting markers.
 */
package com.cyvinia.tech.project.ui.amap;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map page's city picker: cities from assets/group_city.json, found by a typed name or pinyin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ActivityAddressSearchTest {
    private AppHost host;

    private String text(int id) {
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return host.current.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types into the city filter and returns the city rows that the list then shows. */
    private List<String> typeCity(String typed) {
        ((TextView) host.current.findViewById(R.id.city_filter_edit)).setText(typed);
        // Lets the text change be handled and the adapter updated before any rows are read.
        host.settle(200);
        RecyclerView list = host.current.findViewById(R.id.city_switch_list);
        // RecyclerView children exist only after measure and layout. A fixed 1080 by 6000 pixel
        // layout gives room for the rows, so the children read below are the rows shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads each row's city name in display order, which the expected lists depend on.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.city_item_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void typedCityNameFindsTheCityAndPicksIt() throws Exception {
        host = new AppHost(System.out, null);
        ActivityAddressSearch page = (ActivityAddressSearch) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddressSearch.class));
        // Settles so the city list loads before the address line is checked.
        host.settle();
        // once the city list has loaded the address line offers the change
        assertTrue(text(R.id.text_select_poi_address), text(R.id.text_select_poi_address).endsWith("(点击修改地址)"));

        // the map's reverse geocode places the user in 长沙: the search panel starts there
        RegeocodeAddress place = new RegeocodeAddress();
        place.setFormatAddress("湖南省长沙市岳麓区麓山南路");
        place.setCity("长沙");
        place.setAdCode("430104");
        // Calls the page's geocode callback directly with code 1000 and the address built above.
        page.onRegeocodeSearched(new RegeocodeResult(null, place), 1000);
        // The line is the formatted address plus two suffixes. The city and adcode fields do not
        // appear in it.
        assertEquals("湖南省长沙市岳麓区麓山南路附近(点击修改地址)", text(R.id.text_select_poi_address));
        host.click(R.id.btn_change_address);
        assertTrue(visible(R.id.search_address_view));
        assertEquals("长沙", text(R.id.city_switch_btn));
        assertEquals("当前城市：长沙", text(R.id.current_city_name));

        host.click(R.id.city_switch_btn);
        assertTrue(visible(R.id.city_list_view));
        // a name, a pinyin start and a short pinyin each find the city once, not again from the hot list
        assertEquals(Arrays.asList("北京"), typeCity("北京"));
        // Upper-case SH matches as a pinyin start and yields four cities in list order.
        assertEquals(Arrays.asList("上海", "沈阳", "深圳", "石家庄"), typeCity("SH"));
        assertEquals(Arrays.asList("长沙"), typeCity("cs"));
        // A name with no match leaves the list empty and shows the no-result view.
        assertTrue(typeCity("火星").isEmpty());
        assertTrue(visible(R.id.no_result_view));

        assertEquals(Arrays.asList("深圳"), typeCity("深圳"));
        RecyclerView list = host.current.findViewById(R.id.city_switch_list);
        // Tapping the only remaining row picks that city for both the switch button and the
        // current-city label.
        list.getChildAt(0).performClick();
        host.settle(300);
        assertEquals("深圳", text(R.id.city_switch_btn));
        assertEquals("当前城市：深圳", text(R.id.current_city_name));
        assertFalse(visible(R.id.city_list_view));

        // back closes the search panel and keeps the page
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(visible(R.id.search_address_view));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theFirstFixMovesTheMapAndANoLocationCallbackIsOnlyLogged() throws Exception {
        host = new AppHost(System.out, null);
        ActivityAddressSearch page = (ActivityAddressSearch) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddressSearch.class));
        // A null location must be handled without throwing, before the real fix arrives.
        page.onLocationChanged(null);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(28.19);
        fix.setLongitude(112.97);
        // Error code 0 marks the fix as a good one.
        fix.setErrorCode(0);
        page.onLocationChanged(fix);
        host.settle();
        AMap map = ((MapView) page.findViewById(R.id.map)).getMap();
        assertEquals(28.19, map.getCameraPosition().target.latitude, 0.01);
        assertEquals(112.97, map.getCameraPosition().target.longitude, 0.01);
        // The first fix must also set zoom 16, checked within 0.1.
        assertEquals(16, map.getCameraPosition().zoom, 0.1);
    }

    @Test
    public void aTapOnTheMapMarksThePoint() throws Exception {
        host = new AppHost(System.out, null);
        ActivityAddressSearch page = (ActivityAddressSearch) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddressSearch.class));
        MapView view = page.findViewById(R.id.map);
        assertTrue(view.getMap().getMapScreenMarkers().isEmpty());
        // Both events share the down time t. The up comes 50 ms later at the same centre point,
        // which makes a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is told from a double tap once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.settle(300);
        // One tap must add exactly one marker.
        assertEquals(1, view.getMap().getMapScreenMarkers().size());
    }
}
