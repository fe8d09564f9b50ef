/*
 * Builds the custom bubble shown over a map marker, with an address and a confirm button. The map
 * calls getInfoWindow, which inflates the bubble through initView. A tap on confirm calls
 * showWindows, and the chosen menu index picks which MapUtils method gets the stored coordinates
 * and name.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.utils.MapUtils;

/**
 * 地图上气泡窗adapter
 */

public class InfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;
    private String name;  //名称
    private String address;   //地址
    private String lat;     //纬度
    private String lng;     //经度

    /**
     * Coordinates stay strings here and are parsed only when a menu entry is chosen, so a value
     * Double.valueOf cannot read fails at click time, not at construction.
     */
    public InfoWindowAdapter(Context context, String lat, String lng, String name, String address) {
        this.context = context;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
    }

    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The bubble content comes from the constructor fields, not from the marker, so every
        // marker using this adapter shows the same address.
        return initView(marker);
    }

    private View initView(final Marker marker) {
        View windowContent = LayoutInflater.from(context).inflate(R.layout.info_window, null);
        TextView tv_address = windowContent.findViewById(R.id.tv_address);
        TextView tv_confirm = windowContent.findViewById(R.id.tv_confirm);
        tv_address.setText(address);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindows();
            }
        });
        return windowContent;
    }

    private void showWindows() {
        // The context is cast to AppCompatActivity, so this adapter must be built with an activity
        // of that type, not an application context.
        BottomMenu.show(((AppCompatActivity) context), new String[]{"百度地图", "腾讯地图", "高德地图"},
                new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The index follows the order of the menu labels: 0 calls openBaiDuNavi, 1
                        // calls openTencentMap and 2 calls openGaoDeNavi, each with 0, 0 and null
                        // before the parsed lat, lng and name.
                        switch (index) {
                            case 0:
                                MapUtils.openBaiDuNavi(context, 0, 0, null, Double.valueOf(lat), Double.valueOf(lng), name);
                                break;
                            case 1:
                                MapUtils.openTencentMap(context, 0, 0, null, Double.valueOf(lat), Double.valueOf(lng), name);
                                break;
                            case 2:
                                MapUtils.openGaoDeNavi(context, 0, 0, null, Double.valueOf(lat), Double.valueOf(lng), name);
                                break;
                        }
                    }
                });
    }
}
