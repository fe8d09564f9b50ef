/*
 * Lets the user write a forum post with a title, body text and photos, and sends it with the
 * stored token to /forum/submitForum. Photos come from a permission request and a picker, and can
 * be previewed, reordered and deleted in a sortable grid. After each of these changes,
 * selectedPhotos is set from the list the grid reports, and publish reads that list. The right
 * title button checks both text fields, shows a blocking wait dialog and calls publish. The
 * request callback closes that dialog and, on code 200, closes the screen.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.permission.AndPermission;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressPostUtil;

public class PublishActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {

    @BindView(R.id.et_publish)
    EditText etPublish;
    @BindView(R.id.photoLayout)
    BGASortableNinePhotoLayout photoLayout;
    @BindView(R.id.et_title)
    EditText etTitle;

    /**
     * Paths of the chosen photos in grid order. This stays null until the first picker, preview,
     * delete or reorder event, and until then publish sends no photos.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Request code that marks a photo picker result in onActivityResult. It must differ from
     * RC_PHOTO_PREVIEW, or the two results could not be told apart.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Both permissions are requested together before the picker opens, because the picker can also
     * take a new photo and save it to external storage.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private int RC_PHOTO_PREVIEW = 1235;
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_publish;
    }

    @Override
    public void initUI() {
        // The returned Unbinder is kept so onDestroy can release the bound views.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        // Sends the grid's add, tap, delete and reorder events to the four delegate methods below.
        photoLayout.setDelegate(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @OnClick({R.id.ll_title_go_back, R.id.ll_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.ll_title_right:
                // Title is checked first, then body, both after trimming, so text made only of
                // spaces counts as empty. The first empty field shows a toast and stops before any
                // dialog or request.
                if (etTitle.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入标题");
                    return;
                }
                if (etPublish.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                // The user cannot dismiss this dialog. Only the two callbacks inside publish close
                // it.
                WaitDialog.show(this, "正在提交中").setCancelable(false);
                publish();
                break;
        }
    }

    private CustomDialog dialog;
    private void showWait(boolean isShow) {
        if (isShow) {
            if ((dialog != null && dialog.isShow))
                return;
            dialog = CustomDialog.show(this, R.layout.put_loading, new CustomDialog.OnBindView() {
                @Override
                public void onBind(CustomDialog dialog, View v) {

                }
            }).setCancelable(false);
        } else {
            if (dialog != null && dialog.isShow) {
                dialog.doDismiss();
            }
        }
    }

    /**
     * Reads the form fields on the main thread, then compresses the photos and posts on a worker
     * thread. The callback finishes the screen on 200 and shows the server message either way, so
     * on failure the typed post stays on screen for another try.
     */
    private void publish() {
        NoProgressPostUtil post = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                WaitDialog.dismiss();
                BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                if (baseResult.getCode() == 200) {
                    finish();
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                WaitDialog.dismiss();
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("title", etTitle.getText().toString().trim());
        map.put("content", etPublish.getText().toString().trim());
        // Each photo is compressed and sent as a string under thumb_N, where N is its list
        // position plus one. For example, three photos give thumb_1 to thumb_3. A photo that fails
        // to compress is left out, which leaves a gap in the numbering. All compression finishes
        // before the request is sent, on a background thread so the screen does not freeze.
        new Thread(() -> {
            if (selectedPhotos != null) {
                if (selectedPhotos.size() > 0) {
                    Compressor mCompressor = new Compressor(this);
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        try {
                            Bitmap bitmap = mCompressor.compressToBitmap(new File(selectedPhotos.get(i)));
                            String bitmapString = Common.bitmapToString(bitmap);
                            map.put("thumb_" + (i + 1), bitmapString);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            post.Post("/forum/submitForum", map);
        }).start();
    }

    /**
     * Asks for storage and camera access at runtime. A denial only shows a toast; a grant opens
     * the picker, which saves camera shots under a paper folder in external storage.
     */
    private void startPhoto() {
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> ToastUtils.show("请打开相关权限！"))
                .onGranted(permissions -> {
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(PublishActivity.this)
                            .cameraFileDir(takePhotoDir)
                            .maxChooseCount(photoLayout.getMaxItemCount() - photoLayout.getItemCount())
                            .selectedPhotos(null)
                            .pauseOnScroll(false)
                            .build();

                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // New picks are appended to the grid, and selectedPhotos is then read back from the
            // grid, so it holds both old and new paths in display order.
            photoLayout.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            selectedPhotos = photoLayout.getData();
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // The preview screen returns the whole kept selection, which replaces both
            // selectedPhotos and the grid contents.
            selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            photoLayout.setData(selectedPhotos);
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int i, ArrayList<String> models) {
        startPhoto();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int i, String s, ArrayList<String> models) {
        photoLayout.removeItem(i);
        // selectedPhotos is pointed at the list the grid passes in, which publish reads later.
        selectedPhotos = models;
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int i, String s, ArrayList<String> models) {
        // The preview opens on the tapped photo with every grid photo marked selected. Unticking
        // one there removes it from the grid when the result comes back.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(PublishActivity.this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(photoLayout.getMaxItemCount())
                .currentPosition(i)
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int i, int i1, ArrayList<String> models) {
        // Only the order changes here. publish numbers thumb_N by this order, so dragging a photo
        // to the front makes it thumb_1.
        selectedPhotos = models;
    }
}
