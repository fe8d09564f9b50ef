/*
 * Runs one picture request at a time for an activity. The start methods check runtime permissions
 * first; if any are missing, they store the wanted action in pending and ask for the permissions,
 * and onRequestPermissionsResult resumes that action. The camera path creates an empty MediaStore
 * image entry and hands its Uri to the camera app, while the album path opens a picker. Both paths
 * return through attachToActivityForResult, which decodes the picture, crops it when setTailor was
 * called, writes a JPEG into the cache folder and reports through the listener.
 */
package net.nordazo.newspaper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets one picture from the camera or the album for an activity, optionally cropped to a set size,
 * and hands it over as a JPEG file in the cache folder. The activity forwards its
 * onActivityResult and onRequestPermissionsResult calls here.
 */
public class TakePictureManager {

    /**
     * These request codes are used with startActivityForResult and requestPermissions, and both
     * result handlers ignore any other code, so they must not clash with codes the activity uses
     * itself.
     */
    private static final int REQ_CAMERA = 0x5a01;
    private static final int REQ_ALBUM = 0x5a02;
    private static final int REQ_PERMISSION = 0x5a03;

    /** Error codes given to failed(). */
    private static final int ERROR_PERMISSION = 1;
    private static final int ERROR_CANCELED = 2;
    private static final int ERROR_NO_APP = 3;
    private static final int ERROR_IMAGE = 4;

    /** Longest side a picture is decoded at before cropping. */
    private static final int MAX_SIDE = 2048;

    private final Activity activity;
    private takePictureCallBackListener listener;
    /**
     * Nothing here sets tailor back to false, so once setTailor is called every later picture from
     * this manager is cropped.
     */
    private boolean tailor;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    /**
     * This is the MediaStore entry the camera writes into, set by openCamera and deleted by
     * dropCameraEntry. It lives only in this object, so a new manager instance sees null here and
     * reports the camera result as cancelled.
     */
    private Uri cameraUri;
    /** REQ_CAMERA or REQ_ALBUM, waiting for a permission answer. */
    private int pending;

    public TakePictureManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Crops the next pictures to the aspect aspectX:aspectY (centred) and scales them to
     * outputX x outputY pixels.
     */
    public void setTailor(int aspectX, int aspectY, int outputX, int outputY) {
        // The values are not checked here; crop leaves the picture unchanged when any of them is
        // zero or negative.
        this.tailor = true;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the camera, asking for its permissions first if needed.
     */
    public void startTakeWayByCarema() {
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.CAMERA);
        // Below API 29 the storage write permission is asked for together with CAMERA; from 29 on
        // only CAMERA is needed.
        if (Build.VERSION.SDK_INT < 29) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // When everything is already granted the camera opens at once; otherwise openCamera runs
        // later from onRequestPermissionsResult.
        if (ensurePermissions(perms, REQ_CAMERA)) {
            openCamera();
        }
    }

    /**
     * Opens the picture picker, asking for the storage permission first if needed.
     */
    public void startTakeWayByAlbum() {
        List<String> perms = new ArrayList<>();
        // From API 33 on the list stays empty, so ensurePermissions returns true with nothing to
        // check and the picker opens directly.
        if (Build.VERSION.SDK_INT < 33) {
            perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ensurePermissions(perms, REQ_ALBUM)) {
            openAlbum();
        }
    }

    /**
     * To be called from the activity's onActivityResult.
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CAMERA && requestCode != REQ_ALBUM) {
            return;
        }
        // For the camera, the picture sits in the entry this manager created, not in data; the
        // picker returns its Uri in data.
        Uri source = requestCode == REQ_CAMERA ? cameraUri : (data == null ? null : data.getData());
        if (resultCode != Activity.RESULT_OK || source == null) {
            // The empty camera entry is removed before reporting, so a cancelled shot leaves no
            // blank gallery item.
            dropCameraEntry();
            fail(ERROR_CANCELED, new ArrayList<String>());
            return;
        }
        // saveToCache must run before dropCameraEntry, because it reads the picture through that
        // same Uri.
        File file = saveToCache(source);
        dropCameraEntry();
        if (file == null) {
            fail(ERROR_IMAGE, new ArrayList<String>());
        } else if (listener != null) {
            // The file and the Uri both point at the same cache file; isTailor is the flag, true
            // even when crop returned the picture unchanged.
            listener.successful(tailor, file, Uri.fromFile(file));
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQ_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // The loop stops at the shorter of the two arrays.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // pending is read and cleared before any callback, so a start call made from inside the
        // listener can set it afresh.
        int action = pending;
        pending = 0;
        // The platform delivers an empty permissions array when the request was interrupted; that
        // case counts as a denial with an empty list.
        if (!denied.isEmpty() || permissions.length == 0) {
            fail(ERROR_PERMISSION, denied);
        } else if (action == REQ_CAMERA) {
            openCamera();
        } else if (action == REQ_ALBUM) {
            openAlbum();
        }
    }

    /**
     * Returns true only when every listed permission is already granted, including the empty list.
     * Otherwise it records the action, requests only the missing permissions under REQ_PERMISSION
     * and returns false.
     */
    private boolean ensurePermissions(List<String> perms, int action) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        pending = action;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQ_PERMISSION);
        return false;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app the error is reported before any gallery entry is created, so nothing
        // needs to be cleaned up.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            fail(ERROR_NO_APP, new ArrayList<String>());
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "take_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // The insert can throw or return null; both cases end as ERROR_IMAGE with cameraUri
            // left null.
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        if (cameraUri == null) {
            fail(ERROR_IMAGE, new ArrayList<String>());
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The grant flags let the camera app write into this entry and read it through the Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_CAMERA);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // ACTION_PICK on the media store is tried first, then ACTION_GET_CONTENT; ERROR_NO_APP is
        // reported only when neither resolves.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            fail(ERROR_NO_APP, new ArrayList<String>());
            return;
        }
        activity.startActivityForResult(intent, REQ_ALBUM);
    }

    /**
     * Decodes the picture, crops it if asked, and writes it as a JPEG into the cache folder.
     */
    private File saveToCache(Uri source) {
        Bitmap bitmap = decode(source);
        if (bitmap == null) {
            return null;
        }
        if (tailor) {
            bitmap = crop(bitmap);
        }
        // Each call writes a new file named after the current time in milliseconds.
        File file = new File(activity.getCacheDir(), "take_picture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            // A write failure returns null, which the caller reports as ERROR_IMAGE.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes at a power-of-two
     * inSampleSize that brings the longer side to at most MAX_SIDE. For 5000x3000: 5000/1 and
     * 5000/2 are above 2048, 5000/4 = 1250 is not, so the sample size is 4 and the result is about
     * 1250x750.
     */
    private Bitmap decode(Uri source) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(source);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            in = activity.getContentResolver().openInputStream(source);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Centre crop to aspectX:aspectY, then scale to outputX x outputY.
     */
    private Bitmap crop(Bitmap bitmap) {
        // When any of the four values is zero or negative, the bitmap comes back neither cropped
        // nor scaled.
        if (aspectX <= 0 || aspectY <= 0 || outputX <= 0 || outputY <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        // The code starts from the full width and derives the height, using long arithmetic so the
        // product cannot overflow int. For 4000x3000 at 1:1, ch = 4000 > 3000, so ch = 3000 and cw
        // = 3000, cut at x = 500. At 16:9, ch = 2250, cut at y = 375.
        int ch = (int) ((long) w * aspectY / aspectX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * aspectX / aspectY);
        }
        // The lower bound of 1 keeps createBitmap from getting a zero size under an extreme
        // aspect.
        cw = Math.max(1, cw);
        ch = Math.max(1, ch);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // The cut is scaled to outputX x outputY as given, so the picture is stretched when that
        // ratio differs from aspectX:aspectY.
        return Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
    }

    /**
     * The camera writes into a gallery entry; once copied (or cancelled) it is removed.
     */
    private void dropCameraEntry() {
        // Delete errors are ignored, and cameraUri is cleared either way so a later result cannot
        // reuse it.
        if (cameraUri != null) {
            try {
                activity.getContentResolver().delete(cameraUri, null, null);
            } catch (RuntimeException ignored) {
            }
            cameraUri = null;
        }
    }

    /**
     * Without a listener, the failure is dropped.
     */
    private void fail(int code, List<String> denied) {
        if (listener != null) {
            listener.failed(code, denied);
        }
    }

    /**
     * Result of one request. failed() gets 1 (permission denied, with the denied permissions),
     * 2 (cancelled), 3 (no camera or picker app) or 4 (picture unreadable).
     */
    public interface takePictureCallBackListener {
        void successful(boolean isTailor, File outFile, Uri filePath);

        void failed(int errorCode, List<String> deniedPermissions);
    }
}
