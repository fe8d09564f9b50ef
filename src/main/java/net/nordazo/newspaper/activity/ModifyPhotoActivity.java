/*
 * Lets the user edit a set of photos and send the result to the server. initData takes
 * server-relative paths from the "list" extra, prefixes them with Common.imgUri and shows them in
 * a sortable nine-photo layout. Tapping the add cell asks for storage and camera permissions and
 * then opens the photo picker for the free slots. Tapping a photo opens a preview whose result
 * replaces the layout's data. On submit, modify uses the imgUri prefix to split the layout's paths
 * into existing server photos and new local files, then sends both in one PUT to
 * /member/changeInfo.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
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
import net.nordazo.newspaper.utils.NoProgressPutUtil;

public class ModifyPhotoActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {

    private Unbinder bind;
    @BindView(R.id.photoLayout)
    BGASortableNinePhotoLayout photoLayout;
    /**
     * Each request code tells onActivityResult whether the result came from the picker or from the
     * preview.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private int RC_PHOTO_PREVIEW = 1235;
    private ArrayList<String> selectedPhotos;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        photoLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("上传图片");

        ArrayList<String> extras = getIntent().getStringArrayListExtra("list");

        ArrayList<String> list = new ArrayList<>();

        // The "list" extra must be present; a missing extra makes extras null and this loop
        // throws.
        for (int i = 0; i < extras.size(); i++) {
            // A server path such as "a.jpg" becomes Common.imgUri + "a.jpg". modify depends on
            // this prefix to recognise photos that already exist on the server.
            list.add(Common.imgUri + extras.get(i));
        }

        photoLayout.setData(list);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_photo;
    }

    @OnClick({R.id.ll_title_go_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.btn_submit:
                modify();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    private void startPhoto() {
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied((data -> ToastUtils.show("请打开相关权限！")))
                .onGranted((data -> {
                    // Photos taken with the camera are saved in a "paper" directory under external
                    // storage.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                            .cameraFileDir(takePhotoDir)
                            .maxChooseCount(photoLayout.getMaxItemCount() - photoLayout.getItemCount())
                            .selectedPhotos(null)
                            .pauseOnScroll(false)
                            .build();
                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                }))
                .start();
    }

    /**
     * 接收选择张片后的图片地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended only on RESULT_OK. The preview branch replaces the whole
        // data set without checking resultCode.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            photoLayout.addMoreData(selectedPhotos);
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            photoLayout.setData(selectedPhotos);
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        startPhoto();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        photoLayout.removeItem(position);
        selectedPhotos = models;
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The current list is passed as both the previewed and the selected photos, so photos
        // deselected in the preview are missing from the list that onActivityResult puts back.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                // 预览地址
                .previewPhotos(models)
                // 全部已选地址
                .selectedPhotos(models)
                // 多选条数
                .maxChooseCount(photoLayout.getMaxItemCount())
                // 当前显示地址
                .currentPosition(position)
                // 是否拍照功能
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        selectedPhotos = models;
    }

    private void modify() {
        ArrayList<String> localPaths = new ArrayList<>();
        ArrayList<String> serverPaths = new ArrayList<>();
        // The split follows the layout's current order, so the order of both lists matches what
        // the user sees.
        for (int i = 0; i < photoLayout.getData().size(); i++) {
            if (!photoLayout.getData().get(i).startsWith(Common.imgUri)) {
                localPaths.add(photoLayout.getData().get(i));
            } else {
                // Removes the prefix added in initData, e.g. Common.imgUri + "a.jpg" becomes
                // "a.jpg".
                serverPaths.add(photoLayout.getData().get(i).substring(Common.imgUri.length()));
            }
        }

        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                BaseResult res = new Gson().fromJson(result, BaseResult.class);
                if (res.getCode() == 200) {
                    finish();
                }
                ToastUtils.show(res.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);

        // The server photos being kept are sent as one JSON array string, e.g. ["a.jpg","b.jpg"].
        map.put("picture_list", new Gson().toJson(serverPaths));

        if (localPaths.size() > 0) {
            // New images are numbered picture_1, picture_2 and so on by their index among the
            // local paths, not by their position in the layout.
            for (int i = 0; i < localPaths.size(); i++) {

                try {
                    // Each file is compressed to a bitmap and turned into a string by
                    // Common.bitmapToString. If a file throws IOException, its key is left out and
                    // the request is still sent, which leaves a gap in the numbering.
                    String imageBase64 = Common.bitmapToString(new Compressor(this).compressToBitmap(new File(localPaths.get(i))));
                    map.put("picture_" + (i + 1), imageBase64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        util.Put("/member/changeInfo", map);
    }
}
