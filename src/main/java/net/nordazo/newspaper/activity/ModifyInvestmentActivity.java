/*
 * Collects an investment institution's profile on one form and sends it to the server with a PUT
 * request. On load it fetches the capital-type and nature option lists into selectInfo, and the
 * matching rows open a bottom menu only after that fetch has succeeded. Both address rows fetch
 * the area tree on every tap and open a three-level picker, with addressType choosing which
 * TextView gets the result. The avatar row requests permissions and launches a photo picker, whose
 * result path in header is later compressed and encoded by submit.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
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

public class ModifyInvestmentActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.et_company_name)
    LastInputEditText etCompanyName;
    @BindView(R.id.et_name)
    LastInputEditText etName;
    @BindView(R.id.et_nickname)
    LastInputEditText etNickname;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_nature)
    TextView tvNature;
    @BindView(R.id.tv_register_address)
    TextView tvRegisterAddress;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    @BindView(R.id.tv_headquarters)
    TextView tvHeadquarters;
    @BindView(R.id.et_website)
    LastInputEditText etWebsite;
    /**
     * Holds the Unbinder returned by ButterKnife.bind in initUI; onDestroy uses it to clear the
     * view fields and click listeners.
     */
    private Unbinder bind;
    // 1：注册地址，其他：机构总部
    private int addressType;
    /**
     * Local path of the picked avatar image, null until a photo is chosen; submit adds an avatar
     * entry only when this is set.
     */
    private String header;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult to
     * recognise the photo picker's result.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Requested at runtime before the photo picker opens; if they are denied, only a toast is
     * shown and no picker starts.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Null until getCompanySelect gets code 200 with non-null data; while it is null, taps on the
     * type and nature rows do nothing.
     */
    private CompanySelectInfo selectInfo;

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_investment;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("完善投资机构资料");
        // The option fetch is asynchronous, so selectInfo can still be null if the user taps the
        // type or nature row right away.
        getCompanySelect();
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.ll_title_go_back, R.id.iv_header, R.id.rl_address, R.id.rl_time, R.id.rl_type, R.id.rl_nature, R.id.rl_headquarters, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                startPhoto();
                break;
            case R.id.rl_address:
                // addressType must be set before getCity because the picker's confirm callback
                // reads it later; as a shared field, the most recent address tap decides the
                // target.
                addressType = 1;
                getCity();
                break;
            case R.id.rl_time:
                // Hides the soft keyboard through etName before the date wheels are attached to
                // the content view.
                KeyboardUtils.hideKeyboard(etName);
                showBirthday();
                break;
            case R.id.rl_type:
                // Copies only the names, in server order, so the bottom menu shows display text
                // and the chosen name, not an id, ends up in tvType.
                if (selectInfo != null && selectInfo.getCapital_type() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getCapital_type().size(); i++) {
                        strings.add(selectInfo.getCapital_type().get(i).getName());
                    }
                    showType(strings);
                }
                break;
            case R.id.rl_nature:
                if (selectInfo != null && selectInfo.getNature_list() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getNature_list().size(); i++) {
                        strings.add(selectInfo.getNature_list().get(i).getName());
                    }
                    showNature(strings);
                }
                break;
            case R.id.rl_headquarters:
                KeyboardUtils.hideKeyboard(etName);
                addressType = 2;
                getCity();
                break;
            case R.id.btn_submit:
                // Checks run in this order and only the first empty field's toast appears;
                // nickname, register address, register time and website are not required.
                if (etCompanyName.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入企业名称");
                } else if (etName.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入企业法人");
                } else if (tvType.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择资本类型");
                } else if (tvNature.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择机构性质");
                } else if (tvHeadquarters.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择机构总部");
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

    /**
     * The menu's index is ignored; the picked name is written to tvType and later sent as-is by
     * submit.
     */
    private void showType(ArrayList<String> strings) {
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvType.setText(text);
            }
        });
    }

    private void showNature(ArrayList<String> strings) {
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvNature.setText(text);
            }
        });
    }

    /**
     * Builds a form map from the current view texts and sends it to /member/changeAuth, closing
     * the screen when the server answers with code 200.
     */
    private void submit() {
        NoProgressPutUtil noProgressPutUtil = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                BaseResult baseResult = new Gson().fromJson(body, BaseResult.class);
                // The server message is toasted whether or not the code is 200, so a failure keeps
                // the user on the form with the message shown.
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

        // Each key receives a view's trimmed text: register address goes under profession,
        // register time under birthday, website under intro and headquarters under area.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("company_name", etCompanyName.getText().toString().trim());
        map.put("name", etName.getText().toString().trim());
        map.put("nickname", etNickname.getText().toString().trim());
        map.put("company_form", tvType.getText().toString().trim());
        map.put("industry", tvNature.getText().toString().trim());
        map.put("profession", tvRegisterAddress.getText().toString().trim());
        map.put("birthday", tvRegisterTime.getText().toString().trim());
        map.put("intro", etWebsite.getText().toString().trim());
        map.put("area", tvHeadquarters.getText().toString().trim());
        // The picked image is compressed and encoded with Common.bitmapToString; on IOException
        // the stack trace is printed and the request still goes out without an avatar.
        if (header != null) {
            try {
                Bitmap bitmap = new Compressor(this)
                        .compressToBitmap(new File(header));
                map.put("avatar", Common.bitmapToString(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        noProgressPutUtil.Put("/member/changeAuth", map);
    }

    private void getCompanySelect() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CompanySelectResult companySelectResult = new Gson().fromJson(body, CompanySelectResult.class);
                // Both code 200 and non-null data are required; otherwise the server message is
                // toasted and selectInfo keeps its previous value.
                if (companySelectResult.getCode() == 200 && companySelectResult.getData() != null) {
                    selectInfo = companySelectResult.getData();
                } else {
                    ToastUtils.show(companySelectResult.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        getUtil.Get("/operate/companySelect", map);
    }

    /**
     * Downloads the full province, city and district tree on each call and shows it in a
     * three-level wheel picker; the text the user confirms goes to one of the two address fields.
     */
    private void getCity() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                AreaResult areaResult = new Gson().fromJson(body, AreaResult.class);
                // Gson returns null for an empty body, so this check stops the parse from going
                // further with no data.
                if (areaResult == null) {
                    return;
                }
                if (areaResult.getCode() == 200) {
                    ArrayList<ProvinceInfo> provinceInfos = areaResult.getData();
                    List<List<String>> cities = new ArrayList<>();
                    List<List<List<String>>> counties = new ArrayList<>();
                    // Builds the second and third wheel levels in parallel with provinceInfos:
                    // cities[i][j] is the name of city j in province i, and counties[i][j] is that
                    // city's district list.
                    for (int i = 0; i < provinceInfos.size(); i++) {
                        List<String> cityinfo = new ArrayList<>();
                        List<List<String>> city_area = new ArrayList<>();
                        for (int j = 0; j < provinceInfos.get(i).getChild().size(); j++) {
                            cityinfo.add(provinceInfos.get(i).getChild().get(j).getName());
                            List<String> area_info = new ArrayList<>();
                            // A city with no district list gets a single empty string, so the
                            // third wheel still has one entry and index 0 resolves; for example,
                            // province i with one such city gives counties[i] = [[""]].
                            if (provinceInfos.get(i).getChild().get(j).getChild() == null) {
                                area_info.add("");
                            } else {
                                area_info.addAll(provinceInfos.get(i).getChild().get(j).getChild());
                            }
                            city_area.add(area_info);
                        }
                        cities.add(cityinfo);
                        counties.add(city_area);
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(ModifyInvestmentActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Joins the three picked levels with single spaces; when the district
                            // is the empty placeholder, the text ends with a trailing space.
                            String text = provinceInfos.get(options1).getPickerViewText() + " " +
                                    provinceInfos.get(options1).getChild().get(options2).getPickerViewText() + " " +
                                    counties.get(options1).get(options2).get(options3);
                            // A value of 1 targets the register address, and any other value,
                            // including the 2 set by the headquarters row, targets headquarters.
                            if (addressType == 1) {
                                tvRegisterAddress.setText(text);
                            } else {
                                tvHeadquarters.setText(text);
                            }
                        }
                    })
                            .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                            .setSubmitText("确定")//确定按钮文字
                            .setCancelText("取消")//取消按钮文字
                            .setTitleText("城市选择")//标题
                            .setSubCalSize(15)//确定和取消文字大小
                            .setTitleSize(18)//标题文字大小
                            .setTitleColor(0xFF333333)//标题文字颜色
                            .setSubmitColor(0xFF0088CC)//确定按钮文字颜色
                            .setCancelColor(0xFF0088CC)//取消按钮文字颜色
                            .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                            .setBgColor(0xFFF6F7F9)//滚轮背景颜色
                            .setContentTextSize(15)//滚轮文字大小
                            .setCyclic(false, false, false)//循环与否
                            .setSelectOptions(0, 0, 0)  //设置默认选中项
                            .setOutSideCancelable(true)//点击外部dismiss
                            .isDialog(false)
                            .build();


                    // provinceInfos is passed directly as the first level, so the wheel shows each
                    // entry's getPickerViewText, the same text used in the confirm callback.
                    pvOptions.setPicker(provinceInfos, cities, counties);//三级选择器
                    pvOptions.show();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        getUtil.Get("app/area", map);
    }

    private void showBirthday() {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only year, month and day are selectable, so the stored text is a zero-padded
                // year-month-day string that submit later sends under birthday.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                String format = simpleDateFormat.format(date);
                tvRegisterTime.setText(format);
            }
        }).setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(15)//滚轮文字大小
                .setTitleSize(15)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.parseColor("#FF333333"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#FF333333"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF333333"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#FFF6F6F6"))//标题背景颜色
                .setBgColor(Color.parseColor("#FFFFFFFF"))//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒单位
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    private void startPhoto() {
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> {
                    ToastUtils.show("请打开相关权限！");
                })
                .onGranted(permissions -> {
                    // Photos taken with the camera are saved in a paper folder at the root of
                    // external storage.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                            .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                            .maxChooseCount(1) // 图片选择张数的最大值
                            .selectedPhotos(null) // 当前已选中的图片路径集合
                            .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                            .build();
                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns early, leaving header and the shown avatar
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // maxChooseCount(1) makes the first entry the only choice; its path is kept for submit
            // and also shown right away in the header view.
            header = photos.get(0);
            ivHeader.setImageURI(Uri.parse(photos.get(0)));
        }
    }
}
