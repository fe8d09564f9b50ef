/*
 * Shows the profile and company details of the member identified by Common.token, and lets the
 * user change them. Each onResume fetches the member record, fills the text views and the company
 * photo grid from it, and stores it in info for later taps. Taps either open an editor screen,
 * open a preview or photo screen, or open an in-place chooser: bottom menus for industry and
 * position, a three-column area picker for the city, or a photo picker for the avatar. Each
 * in-place choice writes its result into a view or into header and calls modify(), which sends the
 * current values and refetches the member record when the server answers 200. The industry and
 * position lists come once per creation from getCompanySelect() and are held in selectInfo.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.yanzhenjie.permission.AndPermission;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.adapter.GroupListPicAdapter;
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
import net.nordazo.newspaper.widget.CustomGridView;

public class MyCompanyActivity extends BaseActivity {


    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.tv_company_category)
    TextView tvCompanyCategory;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_code)
    TextView tvCompanyCode;
    @BindView(R.id.tv_company_info)
    TextView tvCompanyInfo;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_shares_code)
    TextView tvSharesCode;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_fax)
    TextView tvFax;
    @BindView(R.id.gv_list)
    CustomGridView gvList;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    /**
     * ButterKnife binding created in initUI(); onDestroy() releases it, so it must have been set
     * by then.
     */
    private Unbinder bind;
    /**
     * Request code tying the picker launched in startPhoto() to the check in onActivityResult();
     * the two must match or the chosen photo is ignored.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Last member record from getMemberInfo(); null until the first successful fetch, and replaced
     * on every later one.
     */
    private MemberInfo info;
    /**
     * String form of the last compressed avatar; once set it is sent as avatar with every later
     * modify() call, not only the one that follows the pick.
     */
    private String header;
    /**
     * Industry and position choices from getCompanySelect(); while null, taps on those two rows do
     * nothing.
     */
    private CompanySelectInfo selectInfo;

    /**
     * Both runtime permissions startPhoto() asks for: storage for the camera output folder and
     * camera for taking a new photo.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_company;
    }

    @Override
    public void initUI() {
        // Every @BindView field and the @OnClick handler below work only after this call has bound
        // them to the layout.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        // A tap on a company photo opens a preview of all company photos, starting at the tapped
        // one.
        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> list = new ArrayList<>();
                // Server paths are relative, so each gets Common.imgUri in front; for example
                // paths a.jpg and b.jpg with the second tapped give a list of two full addresses
                // and pos 1.
                for (int a = 0; a < info.getCompany().getPic_path_list().size(); a++) {
                    list.add(Common.imgUri + info.getCompany().getPic_path_list().get(a));
                }
                Intent intent = new Intent(MyCompanyActivity.this, PreviewActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        tvTitleName.setText("企业资料");
        // Choice lists are fetched once here, while the member record is refetched in onResume()
        // on every return to the screen.
        getCompanySelect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after the base class has finished its own teardown.
        bind.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume lets values changed on the editor screens started below show
        // up when the user comes back.
        getMemberInfo();
    }

    @OnClick({R.id.ll_title_go_back, R.id.fl_city, R.id.iv_header, R.id.fl_name, R.id.fl_nickname,
            R.id.ll_address, R.id.fl_email, R.id.fl_industry, R.id.fl_position,
            R.id.fl_fax, R.id.fl_intro, R.id.fl_shares_code, R.id.fl_bank,
            R.id.fl_bank_name, R.id.fl_contact, R.id.fl_info, R.id.tv_photo})
    public void onViewClicked(View view) {
        Intent intent;
        // Editor cases differ only in the target screen and the label passed under the extra key
        // name; ModifyIntroActivity is used for the address and the company intro,
        // ModifyNameActivity for the rest.
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.fl_city:
                getCity();
                break;
            case R.id.iv_header:
                startPhoto();
                break;
            case R.id.fl_name:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "姓名");
                startActivity(intent);
                break;
            case R.id.fl_nickname:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "昵称");
                startActivity(intent);
                break;
            case R.id.ll_address:
                intent = new Intent(MyCompanyActivity.this, ModifyIntroActivity.class);
                intent.putExtra("name", "详细地址");
                startActivity(intent);
                break;
            case R.id.fl_email:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "邮箱");
                startActivity(intent);
                break;
            case R.id.fl_industry:
                // Both checks are needed: selectInfo is null until getCompanySelect() succeeds,
                // and the list may be absent in the reply; in either case the tap is ignored
                // without a message.
                if (selectInfo != null) {
                    if (selectInfo.getIndustry_list() != null) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int a = 0; a < selectInfo.getIndustry_list().size(); a++) {
                            // Only the display names are kept, so the chosen menu text itself, not
                            // an id, is what modify() later sends.
                            list.add(selectInfo.getIndustry_list().get(a).getName());
                        }
                        showIndustry(list);
                    }
                }
                break;
            case R.id.fl_position:
                if (selectInfo != null) {
                    if (selectInfo.getPosition_list() != null) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int a = 0; a < selectInfo.getPosition_list().size(); a++) {
                            list.add(selectInfo.getPosition_list().get(a).getName());
                        }
                        showPosition(list);
                    }
                }
                break;
            case R.id.fl_fax:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "传真");
                startActivity(intent);
                break;
            case R.id.fl_intro:
                intent = new Intent(MyCompanyActivity.this, ModifyIntroActivity.class);
                intent.putExtra("name", "企业简介");
                startActivity(intent);
                break;
            case R.id.fl_shares_code:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "股票信息");
                startActivity(intent);
                break;
            case R.id.fl_bank:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "银行卡号");
                startActivity(intent);
                break;
            case R.id.fl_bank_name:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "开户行名称");
                startActivity(intent);
                break;
            case R.id.fl_contact:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "联系方式");
                startActivity(intent);
                break;
            case R.id.fl_info:
                intent = new Intent(MyCompanyActivity.this, ModifyNameActivity.class);
                intent.putExtra("name", "工商注册信息");
                startActivity(intent);
                break;
            case R.id.tv_photo:
                // Ignored until getMemberInfo() has stored a member with a company.
                if (info == null || info.getCompany() == null) {
                    return;
                }
                intent = new Intent(MyCompanyActivity.this, ModifyPhotoActivity.class);
                // Unlike the gallery preview, this screen gets the raw relative paths without the
                // Common.imgUri prefix.
                intent.putExtra("list", info.getCompany().getPic_path_list());
                startActivity(intent);
                break;
        }
    }

    private void startPhoto(){
        // The picker opens only if both permissions are granted; if either is refused the user
        // sees a toast and nothing else happens.
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> {
                    ToastUtils.show("请打开相关权限！");
                })
                .onGranted(permission -> {
                    // Photos taken with the camera are saved in a paper folder in external
                    // storage.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    // One photo at most, no preselection, so getSelectedPhotos() below returns at
                    // most one entry.
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                            .cameraFileDir(takePhotoDir)
                            .maxChooseCount(1)
                            .selectedPhotos(null)
                            .pauseOnScroll(false)
                            .build();
                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and cancelled picks, are passed over.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (photos != null && photos.size() > 0) {
                Bitmap bitmap = null;
                try {
                    // The first, and only, selected file is compressed before conversion so the
                    // avatar sent in modify() stays small.
                    bitmap = new Compressor(this).compressToBitmap(new File(photos.get(0)));
                    header = Common.bitmapToString(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // modify() runs even when compression throws; header then keeps whatever value it
                // had before.
                modify();
            }
        }
    }

    private void showIndustry(ArrayList<String> dataList) {
        // The index the menu reports is not used; the text shown in the view is what modify()
        // sends as industry.
        BottomMenu.show(this, dataList, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvIndustry.setText(text);
                modify();
            }
        });
    }

    private void showPosition(ArrayList<String> dataList) {
        // Same flow as showIndustry(), with the chosen text going to position.
        BottomMenu.show(this, dataList, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvPosition.setText(text);
                modify();
            }
        });
    }

    /**
     * Saves the avatar, area, industry and position through a PUT to /member/changeInfo, then
     * reloads the member record on success so every view matches the server.
     */
    private void modify() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                BaseResult result = new Gson().fromJson(body, BaseResult.class);
                if (result.getCode() == 200) {
                    getMemberInfo();
                }
                // The server's message is shown for any code, success or not.
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        // Values are read back from the views rather than from info, so a choice just written into
        // a view is included; token is always sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        if (header != null) {
            params.put("avatar", header);
        }
        // Trimming matters for areas picked from a city with no districts: the picker builds a
        // string ending in a space, such as a province name, a space, a city name and a space, and
        // trim() drops that last space before sending.
        if(!tvCity.getText().toString().trim().isEmpty()){
            params.put("area", tvCity.getText().toString().trim());
        }
        // Empty fields are left out of the request rather than sent as empty strings.
        if (!tvIndustry.getText().toString().trim().isEmpty()) {
            params.put("industry", tvIndustry.getText().toString().trim());
        }
        if (!tvPosition.getText().toString().trim().isEmpty()) {
            params.put("position", tvPosition.getText().toString().trim());
        }
        util.Put("/member/changeInfo", params);
    }

    private void getMemberInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                // Nothing is changed on a non-200 code or missing data; info and the views keep
                // their earlier values, and no message is shown.
                MemberResult result = new Gson().fromJson(body, MemberResult.class);
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        info = result.getData();
                        // Company rows and the photo grid are filled only when the member has a
                        // company; the personal rows below are filled either way.
                        if (info.getCompany() != null) {
                            CompanyInfo companyInfo = info.getCompany();
                            tvCompanyType.setText(companyInfo.getEnterprise_type());
                            tvCompanyCategory.setText(companyInfo.getType());
                            tvCompanyName.setText(companyInfo.getName());
                            tvCompanyCode.setText(companyInfo.getSocial_credit_code());
                            tvCompanyInfo.setText(companyInfo.getBusiness_register());
                            tvContact.setText(companyInfo.getContact());
                            // A null or empty stock code both show the same placeholder text
                            // instead of a blank row.
                            if(companyInfo.getStock_code() == null){
                                tvSharesCode.setText("暂无");
                            }else if(companyInfo.getStock_code().isEmpty()){
                                tvSharesCode.setText("暂无");
                            }else{
                                tvSharesCode.setText(companyInfo.getStock_code());
                            }
                            tvIndustry.setText(companyInfo.getIndustry());
                            tvPosition.setText(companyInfo.getPosition());
                            tvFax.setText(companyInfo.getFax());
                            tvIntro.setText(companyInfo.getIntro());
                            // A new adapter is built on every fetch, so the grid always shows the
                            // photo list of the latest record.
                            GroupListPicAdapter adapter = new GroupListPicAdapter(MyCompanyActivity.this,
                                    info.getCompany().getPic_path_list());
                            gvList.setAdapter(adapter);
                        }

                        tvNickname.setText(info.getNickname());
                        tvName.setText(info.getName());
                        tvCity.setText(info.getArea());
                        tvAddress.setText(info.getAddress());
                        tvEmail.setText(info.getEmail());
                        tvBank.setText(info.getBank_card());
                        tvBankName.setText(info.getBank_name());
                        // The header image is loaded only for a non-empty avatar path, prefixed
                        // with Common.imgUri like the gallery photos; otherwise the view keeps its
                        // current image.
                        if (info.getAvatar() != null) {
                            if (!info.getAvatar().isEmpty()) {
                                Glide.with(MyCompanyActivity.this)
                                        .load(Common.imgUri + info.getAvatar())
                                        .into(ivHeader);
                            }
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Common.token);
        // The token is the only parameter; the server picks the member from it.
        util.Get("/member/getMemberInfo", params);
    }

    private void getCompanySelect() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                CompanySelectResult result = new Gson().fromJson(body, CompanySelectResult.class);
                // On success selectInfo is replaced; on any other code, or missing data, the
                // server message is shown and any earlier selectInfo is kept.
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
        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map, without the token used by the member calls.
        util.Get("/operate/companySelect", params);
    }

    private void getCity() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String body, String message) {
                AreaResult result = new Gson().fromJson(body, AreaResult.class);
                // A null parse result, as Gson gives for an empty body, ends the handler without
                // any message.
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    ArrayList<ProvinceInfo> provinceInfos = result.getData();
                    ArrayList<List<String>> options2Items = new ArrayList<>();
                    ArrayList<List<List<String>>> options3Items = new ArrayList<>();
                    // Builds the picker's second and third columns in parallel with the province
                    // list: options2Items holds city names per province and options3Items holds
                    // district names per city, all indexed the same way as provinceInfos and each
                    // province's child list.
                    for (int a = 0; a < provinceInfos.size(); a++) {
                        List<String> options2 = new ArrayList();
                        List<List<String>> options3 = new ArrayList();
                        // Each province's child list is read without a null check, so every
                        // province in the reply must carry one.
                        for (int b = 0; b < provinceInfos.get(a).getChild().size(); b++) {
                            options2.add(provinceInfos.get(a).getChild().get(b).getName());
                            List<String> options = new ArrayList();
                            // A city without districts gets one empty entry, so the third column
                            // always has something to show and get(options3) below finds index 0.
                            if (provinceInfos.get(a).getChild().get(b).getChild() == null) {
                                options.add("");
                            } else {
                                options.addAll(provinceInfos.get(a).getChild().get(b).getChild());
                            }
                            options3.add(options);
                        }

                        options2Items.add(options2);
                        options3Items.add(options3);
                    }
                    // The picker reports three indices; for example indices 1, 0 and 2 build the
                    // name of province 1, a space, the name of its city 0, a space, and district 2
                    // of that city, and that text goes into tvCity before modify() sends it as
                    // area.
                    OptionsPickerView pickerView = new OptionsPickerBuilder(MyCompanyActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            String area = provinceInfos.get(options1).getPickerViewText() + " " +
                                    provinceInfos.get(options1).getChild().get(options2).getPickerViewText() + " " +
                                    options3Items.get(options1).get(options2).get(options3);
                            tvCity.setText(area);
                            modify();
                        }
                    }).setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setTitleText("城市选择")
                            .setSubCalSize(15)
                            .setTitleSize(18)
                            .setTitleColor(0xff333333)
                            .setSubmitColor(0xff0088cc)
                            .setCancelColor(0xff0088cc)
                            .setTitleBgColor(0xffffffff)
                            .setBgColor(0xfff6f7f9)
                            .setContentTextSize(15)
                            .setCyclic(false, false, false)
                            .setSelectOptions(0, 0, 0)
                            .setOutSideCancelable(true)
                            .isDialog(false)
                            .build();
                    // The three lists must line up by index, as built above, for the picker's
                    // column changes and the indices it reports to point at the right entries.
                    pickerView.setPicker(provinceInfos, options2Items, options3Items);
                    pickerView.show();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The area tree is fetched again on every tap of the city row and is not cached between
        // taps.
        util.Get("app/area", params);
    }
}
