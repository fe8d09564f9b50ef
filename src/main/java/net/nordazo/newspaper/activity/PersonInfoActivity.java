/*
 * Collects a user's profile details and sends name, nickname, avatar and region to the server. The
 * data goes either as a new profile via POST or as a change via PUT, chosen by the type extra. The
 * phone, password and optional third-party id arrive through the launching intent in initData and
 * are echoed back in the request. The avatar comes from the camera or album through
 * TakePictureManager, whose results are forwarded from onActivityResult and
 * onRequestPermissionsResult; the compressed picture is kept as a string in header. The region
 * text comes from a three-level picker built from an area list that is fetched each time the city
 * view is tapped.
 */
package net.nordazo.newspaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.AreaResult;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.ProvinceInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPostUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;
import net.nordazo.newspaper.utils.TakePictureManager;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.LastInputEditText;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.et_nickname)
    LastInputEditText etNickname;
    @BindView(R.id.et_name)
    LastInputEditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    private Unbinder bind;
    /**
     * Created in initUI. Every photo request, and every forwarded activity or permission result,
     * goes through this one instance.
     */
    private TakePictureManager pictureManager;
    private int type;// 1修改，0申请
    private String phone;
    private String password;
    /**
     * 0 when the extra is missing, and submit treats 0 as meaning there is no third-party id.
     */
    private long third_id;
    /**
     * Avatar string produced by Common.bitmapToString. It stays null until a picture succeeds, and
     * while it is null both requests leave the avatar out.
     */
    private String header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
        pictureManager = new TakePictureManager(this);
    }

    @Override
    public void initEvent() {
        // All five views route to onClick below, which dispatches on the view id.
        llTitleGoBack.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("完善个人资料");
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        third_id = intent.getLongExtra("third_id", 0);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                showPhoto();
                break;
            case R.id.tv_sex:
                showSex();
                break;
            case R.id.tv_city:
                getCity();
                break;
            case R.id.btn_submit:
                // type 1 sends a PUT that carries the token. Any other value, including the
                // default 0, sends a POST.
                if (type == 1) {
                    reSubmit();
                } else {
                    submit();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets every bound view field to null, and it throws if it has already run once.
        bind.unbind();
    }

    private void submit() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                // On code 200 the login screen is started. The server message is shown as a toast
                // whether or not the call succeeded.
                if (baseResult.getCode() == 200) {
                    Intent intent = new Intent(PersonInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", password);
        map.put("type", "1");
        // third_id defaults to 0 when the intent lacks it, so 0 is read as no third-party account
        // and the key is left out of the request.
        if (third_id != 0){
            map.put("third_id", String.valueOf(third_id)); //第三方登录id
        }
        // Name and nickname are trimmed and sent even when they are empty; only avatar and area
        // are optional keys.
        map.put("name", etName.getText().toString().trim());
        map.put("nickname", etNickname.getText().toString().trim());
        if (header != null) {
            map.put("avatar", header);
        }
        // For example, a picked region "P B " with an empty district is trimmed to "P B" here,
        // while a blank city text sends no area key at all.
        if (!tvCity.getText().toString().trim().isEmpty()) {
            map.put("area", tvCity.getText().toString().trim());
        }
        postUtil.Post("/member/perfect", map);
    }

    private void reSubmit() {
        NoProgressPutUtil putUtil = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                if (baseResult.getCode() == 200) {
                    //跳转到登录页面
                    Intent intent = new Intent(PersonInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // Unlike submit, the change request carries Common.token and never sends third_id.
        map.put("token", Common.token);
        map.put("mobile", phone);
        map.put("password", password);
        map.put("type", "1");
        map.put("name", etName.getText().toString().trim());
        map.put("nickname", etNickname.getText().toString().trim());
        if (header != null) {
            map.put("avatar", header);
        }
        if (!tvCity.getText().toString().trim().isEmpty()) {
            map.put("area", tvCity.getText().toString().trim());
        }
        putUtil.Put("/member/changeAuth", map);
    }

    private void showSex() {
        String[] sexes = new String[]{
                "男",
                "女",
        };
        // Sets tvSex to whichever label was chosen, "男" or "女".
        BottomMenu.show(this, sexes, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvSex.setText(text);
            }
        });
    }

    private void showPhoto() {
        String[] choice = new String[]{"拍照", "从相册中选择"};
        BottomMenu.show(this, choice, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // index 0 is the camera entry and 1 is the album entry, matching the order of the
                // choice array.
                if (index == 0) {
                    pictureManager.startTakeWayByCarema();
                    // The capture result comes back later through onActivityResult, which passes
                    // it on to pictureManager.
                    pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {

                        @Override
                        public void successful(boolean isCrop, File file, Uri uri) {
                            // The preview is shown before compression, so the new image can appear
                            // even when header is not updated below.
                            ivHeader.setImageURI(uri);
                            Bitmap bit = BitmapFactory.decodeFile(file.getPath());
                            // The downsampled bitmap serves only as a gate: if it comes out null,
                            // the method returns before header changes.
                            bit = Common.comp(bit); //调用压缩方法
                            if (bit == null) {
                                return;
                            }
                            try {
                                // The stored avatar comes from a separate Compressor pass over the
                                // original file, not from bit.
                                Bitmap bitmap = new Compressor(PersonInfoActivity.this).compressToBitmap(file);
                                header = Common.bitmapToString(bitmap);

                            } catch (IOException e) {
                                // On an IOException header keeps its earlier value, which may
                                // still be null.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(int errorCode, List<String> deniedPermissions) {
                        }
                    });
                } else if (index == 1) {
                    // The album branch handles its result in the same way as the camera branch.
                    pictureManager.startTakeWayByAlbum();
                    pictureManager.setTakePictureCallBackListener(new TakePictureManager.takePictureCallBackListener() {

                        @Override
                        public void successful(boolean isCrop, File file, Uri uri) {
                            ivHeader.setImageURI(uri);
                            Bitmap bit = BitmapFactory.decodeFile(file.getPath());
                            bit = Common.comp(bit); //调用压缩方法
                            if (bit == null) {
                                return;
                            }
                            try {
                                Bitmap bitmap = new Compressor(PersonInfoActivity.this).compressToBitmap(file);
                                header = Common.bitmapToString(bitmap);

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
        // Passes every activity result on to pictureManager, which is the route by which camera
        // and album results reach it.
        pictureManager.attachToActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are passed on in the same way, for the requests that pictureManager
        // made.
        pictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*获取城市列表
     * */
    private void getCity() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                AreaResult areaResult = gson.fromJson(result, AreaResult.class);
                // Gson returns null for empty input, so an empty body ends here without showing a
                // picker.
                if (null == areaResult) {
                    return;
                }
                // A non-200 code ends silently, and so does an HTTP error below; in neither case
                // is a message shown.
                if (areaResult.getCode() == 200) {
                    final ArrayList<ProvinceInfo> provinceInfos = areaResult.getData(); // 省级JSON列表
                    ArrayList<ArrayList<String>> cityInfos = new ArrayList<>(); // 市级列表
                    ArrayList<ArrayList<ArrayList<String>>> areaInfos = new ArrayList<>(); // 区域级列表
                    // Builds lists that run parallel to provinceInfos: cityInfos[i][j] is a city
                    // name, and areaInfos[i][j] is that city's list of districts.
                    for (int i = 0; i < provinceInfos.size(); i++) {
                        ArrayList<String> cityName = new ArrayList<>(); // 某省的全部城市列表
                        ArrayList<ArrayList<String>> areas_s = new ArrayList<>(); // 某省的全部区域列表

                        for (int j = 0; j < provinceInfos.get(i).getChild().size(); j++) {
                            cityName.add(provinceInfos.get(i).getChild().get(j).getName());
                            ArrayList<String> areas_ss = new ArrayList<>();
                            // A city with no districts gets a single empty string, so the third
                            // wheel always has an index 0. For example, province P with cities A
                            // (districts x, y) and B (none) gives cityInfos[i] = [A, B] and
                            // areaInfos[i] = [[x, y], [""]].
                            if (provinceInfos.get(i).getChild().get(j).getChild() == null) {
                                areas_ss.add("");
                            } else {
                                areas_ss.addAll(provinceInfos.get(i).getChild().get(j).getChild());
                            }
                            areas_s.add(areas_ss);
                        }
                        cityInfos.add(cityName);
                        areaInfos.add(areas_s);
                    }

                    OptionsPickerView pickerView = new OptionsPickerBuilder(PersonInfoActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The province and city text come from the model objects and the
                            // district from areaInfos, so choosing P, B and the empty entry yields
                            // "P B ".
                            String area = provinceInfos.get(options1).getPickerViewText() + " " + provinceInfos.get(options1).getChild().get(options2).getPickerViewText() + " " + areaInfos.get(options1).get(options2).get(options3);
                            tvCity.setText(area);
                        }
                    })
                            .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setTitleText("城市选择")
                            .setSubCalSize(15)
                            .setTitleSize(18)
                            .setTitleColor(0xFF333333)
                            .setSubmitColor(0xFF0088CC)
                            .setCancelColor(0xFF0088CC)
                            .setTitleBgColor(0xFFFFFFFF)
                            .setBgColor(0xFFF6F7F9)
                            .setContentTextSize(15)
                            .setCyclic(false, false, false)
                            .setSelectOptions(0, 0, 0)
                            .setOutSideCancelable(true)
                            .isDialog(false)
                            .build();
                    // The levels are linked: the city wheel shows cityInfos[options1], and the
                    // district wheel shows areaInfos[options1][options2].
                    pickerView.setPicker(provinceInfos, cityInfos, areaInfos);
                    pickerView.show();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters, and each tap on the city view fetches the list anew
        // and builds a fresh picker.
        getUtil.Get("app/area", map);
    }
}
