/*
 * Shows one fixed location on an AMap map with traffic shown, under a title bar with a back
 * button. onCreate sets the layout, passes the saved state to the MapView, configures the map, and
 * then calls initUI, initEvent and initData in that order; the last two need map to be set
 * already. Each lifecycle callback below is forwarded to the MapView. Tapping the marker opens an
 * info window filled by InfoWindowAdapter with fixed values.
 */
package net.nordazo.newspaper.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.InfoWindowAdapter;
import net.nordazo.newspaper.utils.StatusBarColors;

/**
 * @Description 位置页面
 */
public class MapActivity extends AppCompatActivity {

    private MapView mapView;
    private AMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        StatusBarColors.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.main_bg));
        mapView = findViewById(R.id.mapView);
        // mapView.onCreate must run before getMap and receive the same bundle so the map can
        // restore its state.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setTrafficEnabled(true);
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        // The zoom is set only here. initData later moves only the centre, so the zoom stays at
        // 12.
        map.moveCamera(CameraUpdateFactory.zoomTo(12));
        initUI();
        initEvent();
        initData();
    }

    public void initUI() {
        LinearLayout llTitleGoBack = findViewById(R.id.ll_title_go_back);
        llTitleGoBack.setOnClickListener(view -> finish());

        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("位置");

    }

    public void initEvent() {
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A new adapter with the same fixed values is built and set on every tap.
                // Returning true consumes the click, so the map's own marker handling is skipped
                // and the info window is opened explicitly.
                InfoWindowAdapter infoWindowAdapter = new InfoWindowAdapter(MapActivity.this, "38", "102", "标题", "示例省示例市示例区示例路1号楼101-102");
                map.setInfoWindowAdapter(infoWindowAdapter);
                marker.showInfoWindow();
                return true;
            }
        });
    }

    public void initData() {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setScaleControlsEnabled(false);
        // logo 位置
        map.getUiSettings().setLogoPosition(1);
        map.getUiSettings().setScrollGesturesEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(false);
        // LatLng takes latitude first, so this centres the map on latitude 38, longitude 102, the
        // same values passed to the adapter.
        LatLng latLng = new LatLng(Double.valueOf("38"), Double.valueOf("102"));
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_location)).position(latLng);
        map.addMarker(markerOption);
    }

    public int bindLayout() {
        return R.layout.activity_map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
