/*
 * Shows the signed-in member's platform organisation profile and lets the user edit it. initData
 * requests the industry and position option lists once and keeps them in selectInfo, while
 * onResume fetches the member record each time the screen comes to the front, stores it in info
 * and fills the text views and the photo grid. Avatar, industry, position and city are changed
 * here and saved at once through modify(), which sends the current screen values and then
 * refetches the member on success. The other rows open separate editing screens, and the onResume
 * refetch shows their changes when the user returns.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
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
import java.io.Serializable;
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

public class PlatformActivity extends BaseActivity {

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
    @BindView(R.id.tv_company_code)
    TextView tvCompanyCode;
    @BindView(R.id.tv_company_info)
    TextView tvCompanyInfo;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_shares_code)
    TextView tvSharesCode;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_field)
    TextView tvField;
    @BindView(R.id.tv_fax)
    TextView tvFax;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.gv_list)
    CustomGridView gvList;
    /**
     * Request code passed to startActivityForResult in startPhoto and checked again in
     * onActivityResult, so both places must use this same field.
     */
    private int RC_CHOOSE_PHOTO = 1234;

    /**
     * Runtime permissions requested before the photo picker opens: storage for the camera folder
     * under external storage, and the camera itself.
     */
    private String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Handle returned by ButterKnife in initUI and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Option lists from /operate/companySelect; it stays null until that request succeeds, and
     * until then taps on the industry and position rows do nothing.
     */
    private CompanySelectInfo selectInfo;
    /**
     * Latest member record from getMemberInfo, read by the photo grid click listener and the photo
     * row; it is replaced on every successful refetch.
     */
    private MemberInfo info;
    /**
     * Compressed avatar image encoded as a string by Common.bitmapToString. It is never reset, so
     * once a photo is chosen it is sent again with every later modify call, including industry,
     * position and city changes.
     */
    private String header;

    @Override
    public int bindLayout() {
        return R.layout.activity_platform;
    }

    @Override
    public void initUI(){
        // Binds the annotated view fields; none of them may be touched before this runs.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent(){
        // The grid only gets an adapter inside getMemberInfo after info is set, so an item can be
        // tapped only once info holds a member with a company.
        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds full image URLs by prefixing Common.imgUri to every stored path, so the
                // preview gets the whole list plus the tapped position and can open at that image.
                List<String> mList = new ArrayList<>();
                for (int i = 0; i < info.getCompany().getPic_path_list().size(); i++) {
                    mList.add(Common.imgUri + info.getCompany().getPic_path_list().get(i));
                }
                Intent intent = new Intent(PlatformActivity.this, PreviewActivity.class);
                // The ArrayList is passed through the Serializable overload of putExtra.
                intent.putExtra("list", (Serializable) mList);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(){
        tvTitleName.setText("平台机构资料");

        // The option lists are loaded here only once and are not refreshed on resume, unlike the
        // member data.
        getCompanySelect();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume makes edits saved in the Modify screens appear as soon as the
        // user comes back here.
        getMemberInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One handler serves every editable row. Many rows open the same screen and differ only in the
     * Chinese label sent as the "name" extra.
     */
    @OnClick({R.id.ll_title_go_back, R.id.iv_header, R.id.fl_industry, R.id.fl_position, R.id.fl_info,
            R.id.fl_city, R.id.tv_photo, R.id.fl_name, R.id.fl_nickname, R.id.fl_contact,
            R.id.fl_fax, R.id.fl_shares_code, R.id.fl_intro, R.id.ll_address, R.id.fl_bank_name,
            R.id.fl_bank, R.id.fl_email})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                startPhoto();
                break;
            case R.id.fl_industry:
                // If the option lists have not loaded yet, the tap is ignored with no message.
                if (selectInfo != null && selectInfo.getIndustry_list() != null) {
                    ArrayList<String> mList = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getIndustry_list().size(); i++) {
                        mList.add(selectInfo.getIndustry_list().get(i).getName());
                    }
                    // The names are copied in list order, so the index of the chosen menu item
                    // matches the position in selectInfo's list.
                    showIndustry(mList);
                }
                break;
            case R.id.fl_position:
                if (selectInfo != null && selectInfo.getPosition_list() != null) {
                    ArrayList<String> mList = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getPosition_list().size(); i++) {
                        mList.add(selectInfo.getPosition_list().get(i).getName());
                    }
                    showPosition(mList);
                }
                break;
            case R.id.fl_city:
                // City data is requested again on each tap, and the picker opens only after that
                // response arrives.
                getCity();
                break;
            case R.id.tv_photo:
                // Until getMemberInfo has stored a member with a company, this tap does nothing.
                if (info == null || info.getCompany() == null) {
                    return;
                }
                intent = new Intent(this, ModifyPhotoActivity.class);
                // Unlike the grid preview, this passes the raw stored paths without the
                // Common.imgUri prefix.
                intent.putExtra("list", info.getCompany().getPic_path_list());
                startActivity(intent);
                break;
            case R.id.fl_info:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "工商注册信息");
                startActivity(intent);
                break;
            case R.id.fl_name:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "姓名");
                startActivity(intent);
                break;
            case R.id.fl_nickname:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "昵称");
                startActivity(intent);
                break;
            case R.id.fl_contact:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "联系方式");
                startActivity(intent);
                break;
            case R.id.fl_fax:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "传真");
                startActivity(intent);
                break;
            case R.id.fl_shares_code:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "股票信息");
                startActivity(intent);
                break;
            case R.id.fl_intro:
                // The company introduction and the detailed address open ModifyIntroActivity
                // instead of ModifyNameActivity.
                intent = new Intent(this, ModifyIntroActivity.class);
                intent.putExtra("name", "企业简介");
                startActivity(intent);
                break;
            case R.id.ll_address:
                intent = new Intent(this, ModifyIntroActivity.class);
                intent.putExtra("name", "详细地址");
                startActivity(intent);
                break;
            case R.id.fl_bank_name:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "开户行名称");
                startActivity(intent);
                break;
            case R.id.fl_bank:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "银行卡号");
                startActivity(intent);
                break;
            case R.id.fl_email:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name", "邮箱");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after the superclass teardown.
        bind.unbind();
    }

    private void startPhoto() {
        // The picker opens only when both permissions are granted; a denial shows a toast and
        // nothing else happens.
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(data -> {
                    ToastUtils.show("请打开相关权限！");
                })
                .onGranted(data -> {
                    // Photos taken with the camera are saved in a "paper" folder at the root of
                    // external storage.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                            .cameraFileDir(takePhotoDir) // 启用拍照功能，并设置拍照存储照片的目录。如果传 null 则表示不启用拍照功能。
                            .maxChooseCount(1)         // 照片选择张数的上限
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
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            List<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                try {
                    // Only the first photo is used, since the picker allows one. If compression
                    // throws, header keeps its earlier value (null or a previous avatar), and
                    // modify still runs, so the other screen values are still saved.
                    Bitmap bitmap = new Compressor(this).compressToBitmap(new File(selectedPhotos.get(0)));
                    header = Common.bitmapToString(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                modify();
            }
        }
    }

    private void showIndustry(ArrayList<String> work) {
        // The chosen text is shown at once and then saved. If the server answers with a code other
        // than 200, no refetch follows, so the row keeps showing the unsaved choice until the next
        // resume.
        BottomMenu.show(PlatformActivity.this, work, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvIndustry.setText(text);
                modify();
            }
        });
    }

    private void showPosition(ArrayList<String> work) {
        BottomMenu.show(PlatformActivity.this, work, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvPosition.setText(text);
                modify();
            }
        });
    }

    /**
     * Sends a partial profile update built from what the screen currently shows, not from info.
     */
    private void modify() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                // The server message is shown as a toast for both success and failure codes; only
                // code 200 triggers a refetch.
                BaseResult result = gson.fromJson(data, BaseResult.class);
                if (result.getCode() == 200) {
                    getMemberInfo();
                }
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        // The avatar is included only after a photo has been picked and encoded.
        if (header != null) {
            map.put("avatar", header);
        }
        // Blank fields are left out of the request rather than sent as empty strings. Trimming
        // here also removes the trailing space that a city without districts leaves in tvCity.
        if (!tvCity.getText().toString().trim().isEmpty()) {
            map.put("area", tvCity.getText().toString().trim());
        }
        if (!tvIndustry.getText().toString().trim().isEmpty()) {
            map.put("industry", tvIndustry.getText().toString().trim());
        }
        if (!tvPosition.getText().toString().trim().isEmpty()) {
            map.put("position", tvPosition.getText().toString().trim());
        }
        util.Put("/member/changeInfo", map);
    }

    /**
     * Loads the member record and copies it into the views and into info.
     */
    private void getMemberInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                MemberResult result = gson.fromJson(data, MemberResult.class);
                // A non-200 code or missing data changes nothing on screen and shows no toast.
                if (result.getCode() == 200 && result.getData() != null) {
                    info = result.getData();
                    // Company fields and the photo grid are updated only when a company is
                    // present; otherwise they keep their previous contents.
                    if (info.getCompany() != null) {
                        CompanyInfo companyInfo = info.getCompany();
                        tvCompanyType.setText(companyInfo.getEnterprise_type());
                        tvCompanyCategory.setText(companyInfo.getType());
                        tvCompanyName.setText(companyInfo.getName());
                        tvCompanyCode.setText(companyInfo.getSocial_credit_code());
                        tvCompanyInfo.setText(companyInfo.getBusiness_register());
                        tvContact.setText(companyInfo.getContact());
                        // A null or empty stock code is shown as the placeholder "暂无".
                        if (companyInfo.getStock_code() != null && !companyInfo.getStock_code().isEmpty()) {
                            tvSharesCode.setText(companyInfo.getStock_code());
                        } else {
                            tvSharesCode.setText("暂无");
                        }
                        tvIndustry.setText(companyInfo.getIndustry());
                        tvPosition.setText(companyInfo.getPosition());
                        tvFax.setText(companyInfo.getFax());
                        tvIntro.setText(companyInfo.getIntro());

                        // A new adapter is created on every refetch, so the grid always shows the
                        // latest path list.
                        GroupListPicAdapter mAdapter = new GroupListPicAdapter(PlatformActivity.this, info.getCompany().getPic_path_list());
                        gvList.setAdapter(mAdapter);
                    }

                    tvField.setText(info.getProfession());
                    tvNickname.setText(info.getNickname());
                    tvName.setText(info.getName());
                    tvCity.setText(info.getArea());
                    tvAddress.setText(info.getAddress());
                    tvEmail.setText(info.getEmail());
                    tvBank.setText(info.getBank_card());
                    tvBankName.setText(info.getBank_name());

                    // The avatar is loaded only for a non-empty path; otherwise the image already
                    // shown stays.
                    if (info.getAvatar() != null && !info.getAvatar().isEmpty()) {
                        Glide.with(PlatformActivity.this)
                                .load(Common.imgUri + info.getAvatar()).into(ivHeader);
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
        util.Get("/member/getMemberInfo", map);
    }

    private void getCompanySelect() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                CompanySelectResult result = gson.fromJson(data, CompanySelectResult.class);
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
        // This request sends no parameters, not even the token.
        HashMap<String, String> map = new HashMap<>();
        util.Get("/operate/companySelect", map);
    }

    private void getCity() {
        HashMap<String, String> params = new HashMap<>();
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String data, String message) {
                Gson gson = new Gson();
                AreaResult result = gson.fromJson(data, AreaResult.class);
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    ArrayList<ProvinceInfo> mList = result.getData();
                    // label1 holds the city names for each province and label2 holds the districts
                    // for each city. Both follow the order of mList, so the three picker indices
                    // map straight back into these lists.
                    final ArrayList<ArrayList<String>> label1 = new ArrayList<>();
                    final ArrayList<ArrayList<ArrayList<String>>> label2 = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {//遍历省份
                        ArrayList<String> sitys = new ArrayList<>();//该省的城市列表（第二级）
                        ArrayList<ArrayList<String>> areas = new ArrayList<>();//该省的所有地区列表（第三级）

                        for (int c = 0; c < mList.get(i).getChild().size(); c++) {//遍历省份下面的所有城市
                            sitys.add(mList.get(i).getChild().get(c).getName());

                            ArrayList<String> area = new ArrayList<>(); //该城市的所有地区列表
                            // A city without districts gets a single "" entry, so the third column
                            // still has an item at index 0. The result is then "province city "
                            // with a trailing space, which modify trims away.
                            if (mList.get(i).getChild().get(c).getChild() == null) {
                                area.add("");
                            } else {
                                area.addAll(mList.get(i).getChild().get(c).getChild());
                            }
                            areas.add(area);//添加该省所有地区数据
                        }
                        label1.add(sitys);
                        label2.add(areas);
                    }

                    // On confirm, the picker sets tvCity and saves it at once through modify.
                    OptionsPickerView pickerView = new OptionsPickerBuilder(PlatformActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The three picker indices are mapped back through mList (the
                            // district through label2, which holds "" for a city without districts)
                            // into a space-separated "province city district" string. For example,
                            // indices (2, 0, 3) give the names at mList[2], its child 0, and that
                            // child's entry 3.
                            String area = mList.get(options1).getPickerViewText() + " " + mList.get(options1).getChild().get(options2).getPickerViewText() +
                                    " " + label2.get(options1).get(options2).get(options3);

                            tvCity.setText(area);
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
                            .setOutSideCancelable(true)//点击外部dismiss default true
                            .isDialog(false)//是否显示为对话框样式
                            .build();
                    // mList gives the first column; label1 and label2 give the second and third
                    // columns in the same index order.
                    pickerView.setPicker(mList, label1, label2);
                    pickerView.show();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        getUtil.Get("app/area", params);
    }
}
