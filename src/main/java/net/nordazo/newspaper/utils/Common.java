package net.nordazo.newspaper.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import net.nordazo.newspaper.activity.LoginActivity;

/**
 * App-wide settings and session: the backend address, the signed-in member and a few small helpers.
 */
public class Common {

    /**
     * Backend base URL without a trailing slash; set by the system property "newspaper.backend".
     */
    public static String url = System.getProperty("newspaper.backend", "http://localhost:8080");

    /**
     * Prefix for the relative image paths the server returns ("a/b.jpg").
     */
    public static String imgUri = url + "/";

    /**
     * Rows asked for per page ("num"); callers parse it as an int.
     */
    public static String pagesize = "10";

    /**
     * Session token; empty when signed out. Restored from the "Newspaper" preferences by BaseActivity.
     */
    public static String token = "";

    /**
     * Signed-in member id; empty when signed out.
     */
    public static String u_id = "";

    /**
     * Nickname and full avatar URL of the signed-in member, set by the mine tab.
     */
    public static String nickname = "";
    public static String avatar = "";

    /**
     * True when no member is signed in (no token).
     */
    public static boolean unLogin() {
        return token == null || token.isEmpty();
    }

    /**
     * Opens the login screen; the "out" extra makes its back key return to the calling screen.
     */
    public static void goLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("out", "1");
        context.startActivity(intent);
    }

    /**
     * JPEG-encodes the bitmap and returns it as Base64 text (no line breaks); null for a null bitmap.
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Shrinks a picture: halves its size until the longer side fits 1280 px and recompresses it
     * until the JPEG is at most 500 KB. Returns null for a null bitmap.
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(image.getWidth(), image.getHeight()) / sample > 1280) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap scaled = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
        if (scaled == null) {
            return image;
        }
        int quality = 90;
        out.reset();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 500 * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return result != null ? result : scaled;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Masks the middle of a phone number: "13812345678" gives "138****5678". Numbers shorter than
     * 7 characters are returned unchanged.
     */
    public static String phoneNoHide(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
