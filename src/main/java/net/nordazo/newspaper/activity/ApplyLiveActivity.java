/*
 * Gathers a title, intro, cover image and stream settings for a new live broadcast. It registers
 * the broadcast with the server, then opens StartLiveActivity. Toggle buttons edit one
 * AlivcLivePushConfig created in initData. The cover comes from the camera or the album through
 * TakePictureManager and is compressed and stored as a string. Submitting checks the text fields,
 * asks for audio, storage and camera permissions, and posts everything to
 * "/interview/liveBroadcast". A 200 reply passes the new id and the config on. TakePictureManager
 * relies on this activity forwarding activity results and permission results to it.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.permission.AndPermission;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.CodeResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.TakePictureManager;

public class ApplyLiveActivity extends BaseActivity {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.add_cover)
    ImageView addCover;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.tv_resolution)
    TextView tvResolution;
    @BindView(R.id.tv_fluency)
    TextView tvFluency;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_close)
    TextView tvClose;
    private Unbinder bind;
    /**
     * Created in initEvent. The activity-result and permission callbacks forward to it, so it must
     * exist before they fire.
     */
    private TakePictureManager pictureManager;
    /**
     * The compressed cover, converted to a string by Common.bitmapToString and sent as pic_path.
     * It stays null until a picture has been taken or picked.
     */
    private String cover;
    /**
     * The "type" extra: 2 selects roadshow, and any other value, including the default 0, selects
     * interview.
     */
    private int type;
    /**
     * All three permissions must be granted before the broadcast is created on the server.
     */
    private String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Push settings that the toggle buttons edit. The whole object goes to StartLiveActivity as
     * the "info" extra.
     */
    private AlivcLivePushConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_live;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        pictureManager = new TakePictureManager(this);
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);

        config = new AlivcLivePushConfig();
        // Starting settings are resolution-first quality, beauty on and fill-scaled preview. The
        // toggle buttons can change the first two.
        config.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
        config.setBeautyOn(true);
        config.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @OnClick({R.id.ll_title_go_back, R.id.ll_title_right, R.id.iv_cover, R.id.tv_resolution, R.id.tv_fluency, R.id.tv_open, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.ll_title_right:
                // Both fields are trimmed first, so whitespace-only input counts as empty. The
                // cover is not checked here.
                if (etTitle.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入标题");
                    return;
                }
                if (etIntro.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                // The server request is made only after permissions are granted.
                requestAudio();
                break;
            case R.id.iv_cover:
                showPhoto();
                break;
            case R.id.tv_resolution:
                // Each pair of buttons works as a two-way switch. The chosen button gets white
                // text on login_button, the other gets text_black on bind_button, and then the
                // config is updated to match.
                tvResolution.setTextColor(getResources().getColor(R.color.white));
                tvResolution.setBackgroundResource(R.drawable.login_button);
                tvFluency.setTextColor(getResources().getColor(R.color.text_black));
                tvFluency.setBackgroundResource(R.drawable.bind_button);

                config.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
                break;
            case R.id.tv_fluency:
                tvResolution.setTextColor(getResources().getColor(R.color.text_black));
                tvResolution.setBackgroundResource(R.drawable.bind_button);
                tvFluency.setTextColor(getResources().getColor(R.color.white));
                tvFluency.setBackgroundResource(R.drawable.login_button);

                config.setQualityMode(AlivcQualityModeEnum.QM_FLUENCY_FIRST);
                break;
            case R.id.tv_open:
                tvOpen.setTextColor(getResources().getColor(R.color.white));
                tvOpen.setBackgroundResource(R.drawable.login_button);
                tvClose.setTextColor(getResources().getColor(R.color.text_black));
                tvClose.setBackgroundResource(R.drawable.bind_button);

                config.setBeautyOn(true);
                break;
            case R.id.tv_close:
                tvOpen.setTextColor(getResources().getColor(R.color.text_black));
                tvOpen.setBackgroundResource(R.drawable.bind_button);
                tvClose.setTextColor(getResources().getColor(R.color.white));
                tvClose.setBackgroundResource(R.drawable.login_button);

                config.setBeautyOn(false);
                break;
        }
    }

    /**
     * 取得动态权限（录音、存储、相机）
     */
    private void requestAudio() {
        // If any permission is denied, request() offers to ask again. If all are granted, a wait
        // dialog that cannot be cancelled is shown, and open() dismisses it in both of its HTTP
        // callbacks.
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> {
                    request();
                })
                .onGranted(permissions -> {
                    WaitDialog.show(this, "正在提交中...").setCancelable(false);
                    open();
                })
                .start();
    }

    /**
     * 再次请求权限
     */
    private void request() {
        // OK repeats the whole permission request, so the prompt can recur for as long as the user
        // keeps denying and confirming. Cancel only closes the dialog and leaves the form open.
        MessageDialog.show(this, "提示", "缺少权限将无法进行直播，是否继续授权？", "确定", "取消")
                .setOkButton((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    requestAudio();
                    return false;
                })
                .setCancelButton((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    return false;
                }).setCancelable(false);
    }

    private void open() {
        NoProgressPostUtil noProgressPostUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                // The wait dialog is dismissed before the reply is parsed, whatever its code.
                WaitDialog.dismiss();
                CodeResult codeResult = new Gson().fromJson(data, CodeResult.class);
                // Only code 200 moves on to the stream. The server's message is shown as a toast
                // in every case, including success.
                if (codeResult.getCode() == 200) {
                    Intent intent = new Intent(ApplyLiveActivity.this, StartLiveActivity.class);
                    // The id of the newly created broadcast, taken from the reply's data.
                    intent.putExtra("id", codeResult.getData().getId());
                    intent.putExtra("info", config);
                    startActivity(intent);
                    // Finishing here means Back from the live screen does not return to this form.
                    finish();
                }
                ToastUtils.show(codeResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                WaitDialog.dismiss();
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The session token from Common identifies the user to the server.
        map.put("token", Common.token);
        if (type == 2) {
            map.put("type", "roadshow");
        } else {
            map.put("type", "interview");
        }
        map.put("title", etTitle.getText().toString().trim());
        map.put("content", etIntro.getText().toString().trim());
        map.put("pic_path", cover);
        noProgressPostUtil.Post("/interview/liveBroadcast", map);
    }

    /**
     * 更换封面
     */
    private void showPhoto() {
        // Menu index 0 opens the camera and index 1 opens the album. Both paths set the same crop
        // size and handle the result the same way.
        BottomMenu.show(this, new String[]{"拍照", "从相册中选择"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (index == 0) {
                    // The crop box is 170 by 100 dp converted to pixels. At density 3.0, for
                    // example, that is 510 by 300. The listener is attached after the picker
                    // starts, which is still in time because the result arrives later through
                    // onActivityResult.
                    pictureManager.setTailor(dpTopx(170), dpTopx(100), dpTopx(170), dpTopx(100));
                    pictureManager.startTakeWayByCarema();
                    pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                        @Override
                        public void successful(boolean isTailor, File imgFile, Uri imgUri) {
                            ivCover.setImageURI(imgUri);
                            try {
                                // The image is shrunk before being turned into a string. On
                                // IOException the preview already shows the new image, but cover
                                // keeps its previous value.
                                Bitmap bitmap = new Compressor(ApplyLiveActivity.this).compressToBitmap(imgFile);
                                cover = Common.bitmapToString(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(int errorCode, List<String> deniedPermissions) {
                        }
                    });
                } else if (index == 1) {
                    pictureManager.setTailor(dpTopx(170), dpTopx(100), dpTopx(170), dpTopx(100));
                    pictureManager.startTakeWayByAlbum();
                    pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {
                        @Override
                        public void successful(boolean isTailor, File imgFile, Uri imgUri) {
                            ivCover.setImageURI(imgUri);
                            try {
                                Bitmap bitmap = new Compressor(ApplyLiveActivity.this).compressToBitmap(imgFile);
                                cover = Common.bitmapToString(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(int errorCode, List<String> deniedPermissions) {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to TakePictureManager so it can deliver camera, album
        // and crop results to the listener set in showPhoto.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are forwarded the same way, for the permissions TakePictureManager
        // requests itself.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncation,
     * which rounds to the nearest pixel. For example, 170 dp at density 2.75 is 467.5, plus 0.5
     * gives 468.
     */
    private int dpTopx(int valueDp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (valueDp * scale + 0.5f);
    }
}
