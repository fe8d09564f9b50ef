/*
 * Shows and edits the profile of the member identified by Common.token, including its company
 * fields. On start it fetches the capital-type and nature option lists once, and every onResume
 * reloads the profile from the server into the labels. Each editor (bottom menus, date wheels,
 * three-level area picker, photo picker) writes its choice into a label and then calls modify().
 * modify() gathers every non-empty label, plus an optional compressed avatar, into one PUT, and a
 * successful PUT triggers another reload. The labels are the shared state between the editors and
 * the upload, and addressType tells the area picker which label to fill.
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
import java.util.List;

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

/**
 * The views are bound in initUI, so initData relies on initUI having already run.
 */
public class InvestmentActivity extends BaseActivity {


    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_nature)
    TextView tvNature;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_headquarters)
    TextView tvHeadquarters;
    @BindView(R.id.tv_website)
    TextView tvWebsite;
    /**
     * Paths returned by the photo picker; only index 0 is used. Once set it is not cleared, so
     * every later modify() call also sends the avatar again.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Request code for the photo picker; onActivityResult ignores results that carry any other
     * code.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Requested together: storage for the camera output folder on external storage, and camera for
     * shooting inside the picker.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Handle returned by ButterKnife.bind in initUI and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Set just before getCity() so that the picker callback knows which label receives the chosen
     * area.
     */
    private int addressType; // 1-地址;2-总部
    /**
     * Last profile loaded by getMemberInfo; it is null until the first successful reload and
     * replaced on each later one.
     */
    private MemberInfo info;
    /**
     * Option lists from getCompanySelect; while this is null, taps on the type and nature rows do
     * nothing.
     */
    private CompanySelectInfo selectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_investment;
    }

    @Override
    public void initUI() {
        // Binds the @BindView fields and the @OnClick handler; the returned Unbinder is kept for
        // onDestroy.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("投资机构资料");
        // The option lists are loaded once per activity instance, while the profile is reloaded in
        // onResume instead.
        getCompanySelect();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from ModifyNameActivity or the photo
        // picker, so the labels show the server copy after any edit made there.
        getMemberInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.fl_name, R.id.iv_header, R.id.fl_nature, R.id.fl_nickname, R.id.fl_website, R.id.fl_type, R.id.ll_title_go_back, R.id.fl_address, R.id.fl_time, R.id.fl_headquarters})
    public void onViewClicked(View view) {
        // The three text rows open the same ModifyNameActivity and differ only in the "name" extra
        // that labels the field; any change they make is picked up by the onResume reload, not by
        // modify().
        switch (view.getId()) {
            case R.id.iv_header:
                startPhoto();
                break;
            case R.id.fl_nickname:
                Intent intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "昵称");
                startActivity(intent);
                break;
            case R.id.fl_website:
                Intent intent0 = new Intent(this, ModifyNameActivity.class);
                intent0.putExtra("name", "官方网站");
                startActivity(intent0);
                break;
            case R.id.fl_name:
                Intent intent2 = new Intent(this, ModifyNameActivity.class);
                intent2.putExtra("name", "企业法人");
                startActivity(intent2);
                break;
            case R.id.fl_type:
                // Turns each capital_type entry into its display name; the menu index is ignored
                // later, and only the chosen text is kept.
                if (selectInfo != null && selectInfo.getCapital_type() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getCapital_type().size(); i++) {
                        strings.add(selectInfo.getCapital_type().get(i).getName());
                    }
                    showType(strings);
                }
                break;
            case R.id.fl_nature:
                // Same flow as the type row, using nature_list and writing into tvNature.
                if (selectInfo != null && selectInfo.getNature_list() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getNature_list().size(); i++) {
                        strings.add(selectInfo.getNature_list().get(i).getName());
                    }
                    showNature(strings);
                }
                break;
            case R.id.fl_headquarters:
                // Both address rows share one picker flow; 2 routes the result to tvHeadquarters
                // and 1 routes it to tvAddress.
                addressType = 2;
                getCity();
                break;
            case R.id.fl_address:
                addressType = 1;
                getCity();
                break;
            case R.id.fl_time:
                showBirthday();
                break;
            case R.id.ll_title_go_back:
                finish();
                break;
        }
    }

    /**
     * Asks for storage and camera at runtime. The picker opens only when the permissions are
     * granted; otherwise a toast asks the user to enable them.
     */
    private void startPhoto() {
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> {
                    // Storage permission are not allowed.
                    ToastUtils.show("请打开相关权限！");
                })
                .onGranted(permissions -> {
                    // Storage permission are allowed.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    // Single-choice picker with nothing preselected; photos taken with the camera
                    // are stored in a "paper" folder on external storage.
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(InvestmentActivity.this)
                            .cameraFileDir(takePhotoDir)
                            .maxChooseCount(1)
                            .selectedPhotos(null)
                            .pauseOnScroll(false)
                            .build();
                    // The result comes back through onActivityResult under RC_CHOOSE_PHOTO.
                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, which leaves selectedPhotos
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // An empty selection sends nothing. Otherwise modify() uploads the first path as the
            // avatar, together with the other filled labels.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                modify();
            }
        }
    }

    private void showType(ArrayList<String> strings) {
        // The label is set first because modify() reads the new value from tvType, not from index.
        BottomMenu.show(InvestmentActivity.this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvType.setText(text);
                modify();
            }
        });
    }

    private void showNature(ArrayList<String> strings) {
        // Same flow as showType, writing into tvNature.
        BottomMenu.show(InvestmentActivity.this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvNature.setText(text);
                modify();
            }
        });
    }

    private void showBirthday() {
        // setType shows only the year, month and day wheels. The confirmed date is formatted as a
        // four-digit year with zero-padded month and day joined by hyphens, placed in tvTime and
        // sent as birthday.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                tvTime.setText(time);
                modify();
            }
        })
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消").setSubmitText("确定").setContentTextSize(15).setTitleSize(15)
                .setTitleText("选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)// 是否循环滚动
                .setTitleColor(Color.parseColor("#FF333333"))// 标题文字颜色
                .setSubmitColor(Color.parseColor("#FF333333"))// 确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF333333"))// 取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#FFF6F6F6"))// 标题背景颜色 Night mode
                .setBgColor(Color.parseColor("#FFFFFFFF"))// 滚轮背景颜色 Night mode
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();
        // setDecorView and isDialog(false) attach the picker to the activity's content view
        // instead of showing it as a dialog.
        pvTime.show();
    }

    /**
     * Sends a snapshot of all editable labels, not just the changed one. The token is always
     * included, the avatar only when a photo was picked, and each other field only when its
     * trimmed label text is non-empty.
     */
    private void modify() {
        NoProgressPutUtil putUtil = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                // The toast shows the server message on success and on failure; only code 200
                // triggers a reload.
                BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                if(baseResult.getCode() == 200){
                    // 重新获取数据
                    getMemberInfo();
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // On a request error the helper's message is shown, and the labels keep the
                // unsaved values until the next reload.
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        // 修改头像
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            Bitmap bitmap = null;
            try {
                // Compresses the first chosen file and base64-encodes the bitmap with
                // Common.bitmapToString. On IOException the avatar key is left out and the rest of
                // the request is still sent.
                bitmap = new Compressor(this).compressToBitmap(new File(selectedPhotos.get(0)));
                String imageBase64 = Common.bitmapToString(bitmap);
                map.put("avatar", imageBase64);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Labels map to keys as follows: tvAddress to profession, tvHeadquarters to area, tvTime
        // to birthday, tvType to company_form, and tvNature to industry. A blank label leaves its
        // key out entirely.
        if (!tvAddress.getText().toString().trim().isEmpty()){
            map.put("profession",tvAddress.getText().toString().trim());
        }
        if (!tvHeadquarters.getText().toString().trim().isEmpty()){
            map.put("area",tvHeadquarters.getText().toString().trim());
        }
        if (!tvTime.getText().toString().trim().isEmpty()){
            map.put("birthday",tvTime.getText().toString().trim());
        }
        if (!tvType.getText().toString().trim().isEmpty()){
            map.put("company_form",tvType.getText().toString().trim());
        }
        if (!tvNature.getText().toString().trim().isEmpty()){
            map.put("industry",tvNature.getText().toString().trim());
        }
        putUtil.Put("/member/changeInfo",map);
    }

    private void getMemberInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                // Labels change only when the code is 200 and data is present; otherwise the
                // previous values stay and nothing is shown.
                MemberResult memberResult = new Gson().fromJson(response, MemberResult.class);
                if (memberResult.getCode() == 200 && memberResult.getData() != null) {
                    info = memberResult.getData();

                    // When company is null these four labels are skipped and keep whatever they
                    // showed before.
                    if (info.getCompany() != null){
                        CompanyInfo company = info.getCompany();
                        tvCompanyName.setText(company.getName());
                        tvType.setText(company.getEnterprise_type());
                        tvNature.setText(company.getIndustry());
                        // The website row shows the company's intro value.
                        tvWebsite.setText(company.getIntro());
                    }

                    tvName.setText(info.getName());
                    tvNickname.setText(info.getNickname());
                    tvAddress.setText(info.getProfession());
                    tvHeadquarters.setText(info.getArea());
                    // Shows the server's preformatted birthday text, which modify() sends back as
                    // birthday on the next save.
                    tvTime.setText(info.getBirthday_text());

                    // With no avatar the current image stays; the stored value is a path appended
                    // to Common.imgUri.
                    if (info.getAvatar() != null && !info.getAvatar().isEmpty()){
                        Glide.with(InvestmentActivity.this)
                                .load(Common.imgUri + info.getAvatar())
                                .into(ivHeader);
                    }
                }

            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        getUtil.Get("/member/getMemberInfo", map);
    }

    private void getCompanySelect() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                CompanySelectResult companySelectResult = new Gson().fromJson(response, CompanySelectResult.class);
                // A non-200 code or missing data leaves selectInfo as it was and shows the server
                // message.
                if (companySelectResult.getCode() == 200 && companySelectResult.getData() != null){
                    selectInfo = companySelectResult.getData();
                }else {
                    ToastUtils.show(companySelectResult.getMsg());
                }

            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        // No token is sent with this request.
        HashMap<String, String> map = new HashMap<>();
        getUtil.Get("/operate/companySelect", map);
    }


    private void getCity() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                AreaResult cityResult = new Gson().fromJson(response, AreaResult.class);
                // A null parse result or a non-200 code ends here without a message and without
                // showing a picker.
                if (cityResult == null) return;
                if (cityResult.getCode() == 200) {

                    // Builds three index-aligned lists: options2Items.get(i) holds the city names
                    // of province i, and options3Items.get(i).get(j) holds the districts of city j
                    // in that province.
                    final List<ProvinceInfo> options1Items = cityResult.getData();
                    final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
                    final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

                    // Example: a province with cities c1 (districts A, B) and c2 (no districts)
                    // produces options2Items [c1, c2] and options3Items [[A, B], [""]].
                    for (int i = 0; i < options1Items.size(); i++) {
                        ArrayList<String> cityNames = new ArrayList<>();
                        ArrayList<ArrayList<String>> cityDistricts = new ArrayList<>();
                        for (int j = 0; j < options1Items.get(i).getChild().size(); j++) {
                            cityNames.add(options1Items.get(i).getChild().get(j).getName());
                            ArrayList<String> districts = new ArrayList<>();
                            // A city without districts gets one empty entry so that the third
                            // wheel still has a row to select; the resulting text then ends with a
                            // space.
                            if (options1Items.get(i).getChild().get(j).getChild() == null) {
                                districts.add("");
                            } else {
                                districts.addAll(options1Items.get(i).getChild().get(j).getChild());
                            }
                            cityDistricts.add(districts);
                        }
                        options2Items.add(cityNames);
                        options3Items.add(cityDistricts);
                    }

                    // The lists are captured as finals, so the callback indexes the same data the
                    // picker was built from; each tap on an address row fetches and builds them
                    // again.
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(InvestmentActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Joins province, city and district with single spaces. With the
                            // example above, indices (0, 1, 0) give the province name, "c2" and an
                            // empty district.
                            String tx = options1Items.get(options1).getPickerViewText()
                                    + " " + options1Items.get(options1).getChild().get(options2).getPickerViewText() + " "
                                    + options3Items.get(options1).get(options2).get(options3);
                            // addressType is read when the choice is made, not when the picker
                            // was built.
                            if (addressType == 1){
                                tvAddress.setText(tx);
                            }else {
                                tvHeadquarters.setText(tx);
                            }
                            // modify() then sends both address labels, not only the one just
                            // changed.
                            modify();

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
                            .setTitleBgColor(0XFFFFFFFF)//标题背景颜色 Night mode
                            .setBgColor(0xFFF6F7F9)//滚轮背景颜色 Night mode
                            .setContentTextSize(15)//滚轮文字大小
                            .setCyclic(false, false, false)//循环与否
                            .setSelectOptions(0, 0, 0)  //设置默认选中项
                            .setOutSideCancelable(true)//点击外部dismiss default true
                            .isDialog(false)//是否显示为对话框样式
                            .build();
                    // The three lists must stay aligned by index, or the lower wheels will show
                    // the wrong cities or districts.
                    pvOptions.setPicker(options1Items, options2Items, options3Items);
                    pvOptions.show();

                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        getUtil.Get("app/area", map);
    }
}
