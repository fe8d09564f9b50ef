/*
 * Screen where the school completes its profile. Four pickers fill parts of the form: a date
 * picker fills tvTime, a bottom menu of school types fills tvType, and a three-column province,
 * city and area picker fills tvCity. The photo picker supplies the avatar path kept in header.
 * selectInfo and header are the only state kept besides the view texts. The submit button checks
 * four required values in order, and then submit reads everything from the views and header and
 * sends it.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.yanzhenjie.permission.AndPermission;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.AreaResult;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.CompanySelectInfo;
import net.nordazo.newspaper.model.CompanySelectResult;
import net.nordazo.newspaper.model.ProvinceInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.LastInputEditText;

/**
 * Form for completing the school's profile, sent to /member/changeAuth. School types come from
 * the server when the screen opens; the city picker is fetched on every tap.
 */
public class ModifySchoolActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.et_name)
    LastInputEditText etName;
    @BindView(R.id.et_shorthand)
    LastInputEditText etShorthand;
    @BindView(R.id.et_nickname)
    LastInputEditText etNickname;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_set)
    EditText etSet;
    @BindView(R.id.et_motto)
    EditText etMotto;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    private Unbinder bind;
    /**
     * Path of the picked avatar; compressed and encoded only when the form is sent.
     */
    private String header;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; other request
     * codes are ignored there.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Both permissions are requested together in startPhoto, and the picker is opened only from
     * onGranted.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Stays null until the companySelect response arrives, so the type row does nothing before
     * then.
     */
    private CompanySelectInfo selectInfo;

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_school;
    }

    @Override
    public void initUI() {
        // The Unbinder is released in onDestroy; initData relies on this having run first, since
        // it sets the title through tvTitleName.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("完善学校资料");
        // Started once per screen; a failed request is not retried here, so the type row stays
        // inert.
        getCompanySelect();
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.ll_title_go_back, R.id.iv_header, R.id.rl_time, R.id.rl_type, R.id.rl_city, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                startPhoto();
                break;
            case R.id.rl_time:
                // The keyboard is hidden, via etName, before the date picker shows.
                KeyboardUtils.hideKeyboard(etName);
                showBirthday();
                break;
            case R.id.rl_type:
                if (selectInfo != null && selectInfo.getSchool_type() != null) {
                    // Only the names are offered, so tvType gets a name and no id of the type is
                    // kept.
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getSchool_type().size(); i++) {
                        strings.add(selectInfo.getSchool_type().get(i).getName());
                    }
                    showType(strings);
                }
                break;
            case R.id.rl_city:
                // The keyboard is hidden before the city request, so it is out of the way when the
                // picker appears.
                KeyboardUtils.hideKeyboard(etAddress);
                getCity();
                break;
            // Checks run in this order and only the first empty field is reported.
            case R.id.btn_submit:
                // Only these four values are required; the other fields may be left empty.
                if (etName.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入学校名称");
                } else if (tvType.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择学校类型");
                } else if (tvCity.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择所在城市");
                } else if (etAddress.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入详细地址");
                } else {
                    submit();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    private void showType(ArrayList<String> strings) {
        // The menu passes the chosen text and its index; only the text is used, and a new choice
        // replaces the old one.
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvType.setText(text);
            }
        });
    }

    /**
     * Sends the form as a PUT. Keys follow what SchoolActivity shows: the short name goes as
     * name, the founding date as birthday, the type as company_form, the departments as
     * profession and the motto as intro.
     */
    private void submit() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                BaseResult baseResult = new Gson().fromJson(body, BaseResult.class);
                // On 200 the screen closes; the server message is shown in both cases.
                if (baseResult.getCode() == 200) {
                    finish();
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        // Every key is present in the map, filled from the trimmed view texts; avatar is the only
        // key that can be missing.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("company_name", etName.getText().toString().trim());
        map.put("name", etShorthand.getText().toString().trim());
        map.put("nickname", etNickname.getText().toString().trim());
        // tvTime is empty unless a date was picked, so birthday may be sent as an empty string.
        map.put("birthday", tvTime.getText().toString().trim());
        map.put("company_form", tvType.getText().toString().trim());
        map.put("profession", etSet.getText().toString().trim());
        map.put("intro", etMotto.getText().toString().trim());
        // The city text is trimmed, so a pick without an area, shown as "P C " with a trailing
        // space, is sent as "P C".
        map.put("area", tvCity.getText().toString().trim());
        map.put("address", etAddress.getText().toString().trim());
        // If compression throws, the form still goes out without an avatar.
        if (header != null) {
            try {
                // Compression reads the file at the path the photo picker returned.
                Bitmap bitmap = new Compressor(this).compressToBitmap(new File(header));
                map.put("avatar", Common.bitmapToString(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        util.Put("/member/changeAuth", map);
    }

    private void getCompanySelect() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CompanySelectResult result = new Gson().fromJson(body, CompanySelectResult.class);
                // Both a 200 code and non-null data are needed; otherwise the server message is
                // shown and selectInfo stays null.
                if (result.getCode() == 200 && result.getData() != null) {
                    selectInfo = result.getData();
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters, not even the token.
        util.Get("/operate/companySelect", map);
    }

    private void getCity() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                AreaResult areaResult = new Gson().fromJson(body, AreaResult.class);
                // Gson yields null for an empty body; the method then ends without showing
                // anything.
                if (areaResult == null) {
                    return;
                }
                if (areaResult.getCode() == 200) {
                    // The picker is built only for a 200 answer; any other code shows nothing.
                    ArrayList<ProvinceInfo> provinceInfos = areaResult.getData();
                    // cities[i] holds the city names of province i, counties[i][j] the area names
                    // of its city j, index for index with provinceInfos.
                    List<List<String>> cities = new ArrayList<>();
                    List<List<List<String>>> counties = new ArrayList<>();
                    for (int i = 0; i < provinceInfos.size(); i++) {
                        List<String> cityNames = new ArrayList<>();
                        List<List<String>> cityAreas = new ArrayList<>();
                        for (int j = 0; j < provinceInfos.get(i).getChild().size(); j++) {
                            cityNames.add(provinceInfos.get(i).getChild().get(j).getName());
                            List<String> areas = new ArrayList<>();
                            // A city without areas gets one empty entry so the third column still
                            // has an item to select; picking it adds an empty last part to the
                            // text.
                            if (provinceInfos.get(i).getChild().get(j).getChild() == null) {
                                areas.add("");
                            } else {
                                // The area strings are copied into a new list per city.
                                areas.addAll(provinceInfos.get(i).getChild().get(j).getChild());
                            }
                            cityAreas.add(areas);
                        }
                        cities.add(cityNames);
                        counties.add(cityAreas);
                    }
                    // The listener keeps provinceInfos and counties from this response, so a pick
                    // is read against the lists the picker was built from. The picker sits in the
                    // content view, not in a dialog; its wheels don't wrap and it opens on the
                    // first province, city and area.
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(ModifySchoolActivity.this, new OnOptionsSelectListener() {
                        // options1 picks the province, options2 its city and options3 the area;
                        // for example (1, 2, 0) reads the third city of the second province and
                        // that city's first area.
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // "province city area", joined by single spaces.
                            String text = provinceInfos.get(options1).getPickerViewText() + " " +
                                    provinceInfos.get(options1).getChild().get(options2).getPickerViewText() + " " +
                                    counties.get(options1).get(options2).get(options3);
                            tvCity.setText(text);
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
                    // The province column shows provinceInfos itself; the other two take the lists
                    // built above, which must line up with it index for index.
                    pvOptions.setPicker(provinceInfos, cities, counties);
                    pvOptions.show();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        util.Get("app/area", map);
    }

    private void showBirthday() {
        // A new picker is built on each tap, with no start date passed to it. Its wheels wrap
        // around, unlike the city picker, and only the first three of the six labels appear, since
        // only year, month and day are shown.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Sent as birthday, for example "1950-09-01".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The format uses the device's default locale.
                tvTime.setText(format.format(date));
            }
        }).setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(15)
                .setTitleSize(15)
                .setTitleText("选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(Color.parseColor("#FF333333"))
                .setSubmitColor(Color.parseColor("#FF333333"))
                .setCancelColor(Color.parseColor("#FF333333"))
                .setTitleBgColor(Color.parseColor("#FFF6F6F6"))
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        pvTime.show();
    }

    private void startPhoto() {
        // Permission is requested each time the avatar is tapped.
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> {
                    ToastUtils.show("请打开相关权限！");
                })
                .onGranted(permissions -> {
                    // Photos taken with the camera go into a "paper" folder at the root of
                    // external storage.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    // Inside the lambdas, this is still the activity, which is what the builder
                    // and startActivityForResult need.
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                            .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                            .maxChooseCount(1) // 图片选择张数的最大值
                            .selectedPhotos(null) // 当前已选中的图片路径集合
                            .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                            .build();
                    // The result comes back in onActivityResult under RC_CHOOSE_PHOTO.
                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here first, leaving header and the shown avatar
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (photos != null && photos.size() > 0) {
                // With one photo allowed, only the first path matters; a new pick replaces the
                // earlier one.
                header = photos.get(0);
                // The preview shows the original file; compression happens only in submit.
                ivHeader.setImageURI(Uri.parse(photos.get(0)));
            }
        }
    }
}
