/*
 * Builds a driving-route URI for one of three map apps and opens it through open, which shows a
 * toast naming the app when nothing handles the URI. Each builder adds the start only when it is
 * not 0,0 and always adds the destination, with place names URL-encoded by name.
 */
package net.nordazo.newspaper.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands a route to an installed map app (Baidu, Tencent or Amap). A start of 0,0 means "from
 * here"; coordinates are the GCJ-02 ones the app's map shows.
 */
public class MapUtils {

    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?coord_type=gcj02&mode=driving");
        // Only an exact 0,0 start is left out of the URI; either coordinate being non-zero counts
        // as a given start.
        if (slat != 0 || slon != 0) {
            // Example: a start at 31.2,121.5 named "A" adds "&origin=latlng:31.2,121.5|name:A".
            uri.append("&origin=latlng:").append(slat).append(',').append(slon)
                    .append("|name:").append(name(sname));
        }
        uri.append("&destination=latlng:").append(dlat).append(',').append(dlon)
                .append("|name:").append(name(dname));
        open(context, uri.toString(), "百度地图");
    }

    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (slat != 0 || slon != 0) {
            uri.append("&from=").append(name(sname)).append("&fromcoord=").append(slat).append(',').append(slon);
        } else {
            // Tencent gets an explicit CurrentLocation in place of a missing start, where the
            // other two builders simply omit the start.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(name(dname)).append("&tocoord=").append(dlat).append(',').append(dlon);
        open(context, uri.toString(), "腾讯地图");
    }

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // sourceApplication, dev and t are fixed values sent with every route.
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=newspaper&dev=0&t=0");
        if (slat != 0 || slon != 0) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon).append("&sname=").append(name(sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(name(dname));
        open(context, uri.toString(), "高德地图");
    }

    private static String name(String name) {
        // A null name becomes empty, and other names are percent-encoded so that spaces, "|" or
        // "&" cannot break the query.
        return name == null ? "" : Uri.encode(name);
    }

    private static void open(Context context, String uri, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
