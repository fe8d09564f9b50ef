/*
 * Shows and edits a school's profile: on start it fetches the selectable school types, and each
 * time the screen resumes it reloads the member record into the labels. Rows either open a
 * separate edit screen (passing the field label as the "name" extra) or open an in-place picker:
 * photo, date, type menu or a province/city/district wheel. In-place pickers first write their
 * choice into a label, then call modify(), which rebuilds the whole update request from the labels
 * and the last picked photo. A successful update triggers getMemberInfo() again, so the labels end
 * up showing the server's copy.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import com.bumptech.glide.Glide;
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

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.AreaResult;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.CompanyInfo;
import net.nordazo.newspaper.model.CompanySelectInfo;
import net.nordazo.newspaper.model.CompanySelectResult;
import net.nordazo.newspaper.model.MemberInfo;
import net.nordazo.newspaper.model.MemberResult;
import net.nordazo.newspaper.model.ProvinceInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;
import net.nordazo.newspaper.widget.CircleImageView;

public class SchoolActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_shorthand)
    TextView tvShorthand;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.tv_motto)
    TextView tvMotto;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Handle returned by ButterKnife.bind in initUI; onDestroy releases the views and click
     * listeners through it.
     */
    private Unbinder bind;
    /**
     * Request code sent with the photo picker intent and matched again in onActivityResult.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Set only in onActivityResult and never cleared here, so once a photo has been chosen, every
     * later modify() call, such as one after a date or city change, compresses and sends that
     * avatar again.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Latest member record from getMemberInfo; replaced only by a response with code 200 and
     * non-null data.
     */
    private MemberInfo info;
    /**
     * Both permissions must be granted before the photo picker opens.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * School-type options from /operate/companySelect; while null (before the response or after a
     * failed one), tapping the type row does nothing.
     */
    private CompanySelectInfo selectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_school;
    }

    @Override
    public void initUI() {
        // Until this runs, every @BindView field is null, so later steps that touch views depend
        // on it having run first.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("学校资料");
        // Type options are loaded once per activity instance, not on every resume.
        getCompanySelect();
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so values saved from the edit screens launched in
        // onViewClicked appear without a manual refresh.
        getMemberInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, so late HTTP callbacks that touch tvName and the other
        // labels must not arrive after this point.
        bind.unbind();
    }

    @OnClick({R.id.ll_title_go_back, R.id.iv_header, R.id.fl_shorthand, R.id.fl_nickname, R.id.fl_time, R.id.fl_type, R.id.ll_set, R.id.ll_motto, R.id.fl_city, R.id.ll_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header: //头像
                startPhoto();
                break;
            case R.id.fl_shorthand://简称
                // The edit screens tell fields apart only by the "name" extra; ModifyNameActivity
                // serves the shorthand and nickname rows, and ModifyIntroActivity serves the
                // department, motto and address rows.
                Intent shortIntent = new Intent(this, ModifyNameActivity.class);
                shortIntent.putExtra("name", "简称");
                startActivity(shortIntent);
                break;
            case R.id.fl_nickname://昵称
                Intent nickIntent = new Intent(this, ModifyNameActivity.class);
                nickIntent.putExtra("name", "昵称");
                startActivity(nickIntent);
                break;
            case R.id.fl_time://时间
                showBirthday();
                break;
            case R.id.fl_type: //类型
                // The menu is built from the name of each school_type entry in list order, so menu
                // index i matches school_type index i.
                if (selectInfo != null && selectInfo.getSchool_type() != null) {
                    ArrayList<String> strs = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getSchool_type().size(); i++) {
                        strs.add(selectInfo.getSchool_type().get(i).getName());
                    }
                    showType(strs);
                }
                break;
            case R.id.ll_set://院系设置
                Intent setIntent = new Intent(this, ModifyIntroActivity.class);
                setIntent.putExtra("name", "院系设置");
                startActivity(setIntent);
                break;
            case R.id.ll_motto://校训
                Intent mottoIntent = new Intent(this, ModifyIntroActivity.class);
                mottoIntent.putExtra("name", "校训");
                startActivity(mottoIntent);
                break;
            case R.id.fl_city://城市
                getCity();
                break;
            case R.id.ll_address://详细地址
                Intent addIntent = new Intent(this, ModifyIntroActivity.class);
                addIntent.putExtra("name", "详细地址");
                startActivity(addIntent);
                break;
        }
    }

    private void startPhoto() {
        // Asks for storage and camera at runtime; on denial only a toast is shown, and the picker
        // opens only from onGranted.
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(data -> ToastUtils.show("请打开相关权限！"))
                .onGranted(data -> {
                    // Camera shots go to a "paper" folder under the external storage root.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    Intent intent = new BGAPhotoPickerActivity.IntentBuilder(SchoolActivity.this)
                            .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                            .maxChooseCount(1) // 图片选择张数的最大值
                            .selectedPhotos(null) // 当前已选中的图片路径集合
                            .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                            .build();
                    startActivityForResult(intent, RC_CHOOSE_PHOTO);
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored; an empty selection also
        // skips the upload.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                modify();
            }
        }
    }

    /**
     * 选择学校类别
     *
     * @param strings 类别名称
     */
    private void showType(ArrayList<String> strings) {
        // The label is updated before modify() because modify() reads the type from tvType, not
        // from the menu index.
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvType.setText(text);
                modify();
            }
        });
    }

    private void showBirthday() {
        TimePickerView pvTime = new TimePickerBuilder(SchoolActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the chosen day as a four-digit year, two-digit month and two-digit day
                // joined by hyphens; this text is sent as "birthday".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String str = format.format(date);
                tvTime.setText(str);
                modify();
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
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * 修改个人信息
     */
    private void modify() {
        // Any response with code 200 triggers a reload of the member record; the server message is
        // toasted whether it succeeded or not.
        NoProgressPutUtil putUtil = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String resultJson, String message) {
                BaseResult resultInfo = new Gson().fromJson(resultJson, BaseResult.class);
                if (resultInfo.getCode() == 200) {
                    getMemberInfo();
                }
                ToastUtils.show(resultInfo.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        // The token is always sent; the other keys are added only when their source is non-empty,
        // so a blank label is left out of the request instead of being sent as an empty value.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", Common.token);
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            try {
                // Only the first path is used, which fits the picker's one-photo limit; if
                // compression throws IOException the avatar key is dropped and the rest of the
                // update is still sent.
                Bitmap thumb = new Compressor(this).compressToBitmap(new File(selectedPhotos.get(0)));
                hashMap.put("avatar", Common.bitmapToString(thumb));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!tvCity.getText().toString().trim().isEmpty()) {
            // Trimming removes the trailing space that getCity leaves when a city has no
            // districts.
            hashMap.put("area", tvCity.getText().toString().trim());
        }
        if (!tvTime.getText().toString().trim().isEmpty()) {
            hashMap.put("birthday", tvTime.getText().toString().trim());
        }
        if (!tvType.getText().toString().trim().isEmpty()) {
            // The type label is sent as company_form, though getMemberInfo fills that label from
            // the company's enterprise_type.
            hashMap.put("company_form", tvType.getText().toString().trim());
        }
        putUtil.Put("/member/changeInfo", hashMap);
    }

    private void getMemberInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String resultJson, String message) {
                // Parses the member response; the labels change only when the code is 200 and data
                // is present.
                MemberResult result = new Gson().fromJson(resultJson, MemberResult.class);
                if (result.getCode() == 200 && result.getData() != null) {
                    info = result.getData();
                    // Name, type and motto come from the nested company and are left unchanged
                    // when it is absent; the other labels are always overwritten, even with null.
                    if (info.getCompany() != null) {
                        CompanyInfo companyInfo = info.getCompany();
                        tvName.setText(companyInfo.getName());
                        tvType.setText(companyInfo.getEnterprise_type());
                        tvMotto.setText(companyInfo.getIntro());
                    }
                    tvNickname.setText(info.getNickname());
                    tvShorthand.setText(info.getName());
                    tvCity.setText(info.getArea());
                    tvAddress.setText(info.getAddress());
                    tvTime.setText(info.getBirthday_text());
                    tvSet.setText(info.getProfession());
                    // The stored avatar is a relative path appended to Common.imgUri; a null or
                    // empty path skips the load, so the current image stays.
                    if (info.getAvatar() != null && !info.getAvatar().isEmpty()) {
                        Glide.with(SchoolActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", Common.token);
        getUtil.Get("/member/getMemberInfo", hashMap);
    }

    private void getCompanySelect() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String resultJson, String message) {
                CompanySelectResult resultInfo = new Gson().fromJson(resultJson, CompanySelectResult.class);
                if (resultInfo.getCode() == 200 && resultInfo.getData() != null) {
                    selectInfo = resultInfo.getData();
                } else {
                    // A non-200 response leaves selectInfo unchanged and shows the server message.
                    ToastUtils.show(resultInfo.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        // Sent with no parameters, not even the token.
        getUtil.Get("/operate/companySelect", hashMap);
    }

    private void getCity() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String resultJson, String message) {
                AreaResult resultInfo = new Gson().fromJson(resultJson, AreaResult.class);
                // Gson returns null for an empty body, so nothing is shown in that case.
                if (resultInfo == null) return;
                if (resultInfo.getCode() == 200) {
                    ArrayList<ProvinceInfo> provinceInfos = resultInfo.getData();
                    ArrayList<String> province = new ArrayList<>();
                    ArrayList<ArrayList<String>> city = new ArrayList<>();
                    ArrayList<ArrayList<ArrayList<String>>> area = new ArrayList<>();
                    // Builds the nested lists the wheel needs: city.get(i) holds the city names of
                    // province i, and area.get(i).get(j) holds the district names of city j in
                    // that province.
                    for (int i = 0; i < provinceInfos.size(); i++) {
                        ArrayList<String> tempCity = new ArrayList<>();
                        ArrayList<ArrayList<String>> tempArea = new ArrayList<>();
                        for (int j = 0; j < provinceInfos.get(i).getChild().size(); j++) {
                            tempCity.add(provinceInfos.get(i).getChild().get(j).getName());
                            ArrayList<String> areaPart = new ArrayList<>();
                            // A city with no child list gets one empty-string district, so the
                            // third wheel always has index 0 to select.
                            if (provinceInfos.get(i).getChild().get(j).getChild() == null) {
                                areaPart.add("");
                            } else {
                                areaPart.addAll(provinceInfos.get(i).getChild().get(j).getChild());
                            }
                            tempArea.add(areaPart);
                        }
                        city.add(tempCity);
                        area.add(tempArea);
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(SchoolActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Joins the three picks with spaces; for example, province "A", city
                            // "B" and a missing district list give "A B " (trailing space), which
                            // modify() trims to "A B".
                            String str = provinceInfos.get(options1).getPickerViewText() + " "
                                    + provinceInfos.get(options1).getChild().get(options2).getPickerViewText() + " "
                                    + area.get(options1).get(options2).get(options3);
                            tvCity.setText(str);
                            modify();
                        }
                    }).setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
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
                            .isDialog(false)//是否显示为对话框样式
                            .build();
                    // The province objects themselves form the first level, labelled by their
                    // getPickerViewText(); the city and district levels are the plain string lists
                    // built above.
                    pvOptions.setPicker(provinceInfos, city, area);
                    pvOptions.show();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        getUtil.Get("app/area", hashMap);
    }

}
