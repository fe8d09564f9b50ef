/*
 * Collects a company's profile in a form and sends it to the server with an avatar and gallery
 * photos. On start it fetches the option lists for type, ownership, industry and position into
 * selectInfo; the row taps then build BottomMenu choices from those lists. The region picker is
 * built from a fresh area request on each tap. Photos come from the BGA picker: photoType records
 * whether a pick is for the avatar path or for the photo grid, and onActivityResult reads it.
 * submit checks the required fields in a fixed order, then PUTs every field as a trimmed string
 * with images as compressed Base64.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
 * Acts as the photo grid's delegate, so add, delete, preview and drag callbacks from photoLayout
 * all arrive on this activity.
 */
public class ModifyCompanyActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.et_company_name)
    LastInputEditText etCompanyName;
    @BindView(R.id.et_code)
    LastInputEditText etCode;
    @BindView(R.id.et_register_info)
    LastInputEditText etRegisterInfo;
    @BindView(R.id.et_share_code)
    LastInputEditText etShareCode;
    @BindView(R.id.et_name)
    LastInputEditText etName;
    @BindView(R.id.et_nickname)
    LastInputEditText etNickname;
    @BindView(R.id.et_email)
    LastInputEditText etEmail;
    @BindView(R.id.et_contact)
    LastInputEditText etContact;
    @BindView(R.id.et_fax)
    LastInputEditText etFax;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_bank)
    LastInputEditText etBank;
    @BindView(R.id.et_bank_name)
    LastInputEditText etBankName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_belong)
    TextView tvBelong;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.photoLayout)
    BGASortableNinePhotoLayout photoLayout;
    @BindView(R.id.et_intro)
    EditText etIntro;

    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can release the bound views.
     */
    private Unbinder bind;
    /**
     * One request code serves both avatar and grid picks; photoType, set just before the picker
     * opens, tells onActivityResult which one it was.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Copy of the grid's current path list, refreshed on pick, preview, delete and reorder; submit
     * reads the grid itself rather than this field.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * File path of the chosen avatar; it stays null until a pick returns, and submit adds the
     * avatar key only when it is set.
     */
    private String header;
    /**
     * Storage and camera are requested together, so denying either one stops the picker from
     * opening.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private int RC_PHOTO_PREVIEW = 1235;
    /**
     * Set in startPhoto and read later inside the permission-granted lambda, which runs after the
     * request finishes.
     */
    private int maxCount;
    /**
     * 1 means the next pick is the avatar and 0 means it adds to the grid; onActivityResult
     * branches on the last value stored here.
     */
    private int photoType;

    @Override
    public int bindLayout() {
        return R.layout.activity_company_info;
    }

    @Override
    public void initUI() {
        // The @BindView fields above stay null until this call runs.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        photoLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("完善企业资料");
        // The request is asynchronous; until it succeeds selectInfo is null, and the type,
        // ownership, industry and position rows ignore taps.
        getCompanySelect();
    }

    @OnClick({R.id.ll_title_go_back, R.id.iv_header, R.id.rl_type, R.id.rl_industry, R.id.rl_position, R.id.rl_belong, R.id.rl_city, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                photoType = 1;
                startPhoto(1);
                break;
            case R.id.rl_type:
                // Names are copied in list order, so the menu index chosen later is also an index
                // into the same server list.
                if (selectInfo != null && selectInfo.getEnter_list() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getEnter_list().size(); i++) {
                        strings.add(selectInfo.getEnter_list().get(i).getName());
                    }
                    showType(strings);
                }
                break;
            case R.id.rl_belong:
                if (selectInfo != null && selectInfo.getType_list() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getType_list().size(); i++) {
                        strings.add(selectInfo.getType_list().get(i).getName());
                    }
                    showCategory(strings);
                }
                break;
            case R.id.rl_industry:
                if (selectInfo != null && selectInfo.getIndustry_list() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getIndustry_list().size(); i++) {
                        strings.add(selectInfo.getIndustry_list().get(i).getName());
                    }
                    showIndustry(strings);
                }
                break;
            case R.id.rl_position:
                if (selectInfo != null && selectInfo.getPosition_list() != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getPosition_list().size(); i++) {
                        strings.add(selectInfo.getPosition_list().get(i).getName());
                    }
                    showPosition(strings);
                }
                break;
            case R.id.rl_city:
                // Closes the soft keyboard left open by the address field before the region picker
                // is shown.
                KeyboardUtils.hideKeyboard(etAddress);
                // Each tap makes a new area request and builds a new picker; nothing is cached
                // between taps.
                getCity();
                break;
            case R.id.btn_submit:
                // belong_id is a long that starts at 0 and is set only in showCategory, so 0 means
                // no ownership was chosen.
                if (belong_id == 0) {
                    ToastUtils.show("请选择归属");
                    return;
                }
                // The checks run in a fixed order, and the first failing one shows its toast and
                // returns. Registration info, stock code, nickname, position, email, fax, bank
                // fields and intro are never checked and may be empty.
                if (tvType.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择企业类型");
                    return;
                }
                if (etCompanyName.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入企业名称");
                    return;
                }
                if (etCode.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入社会信用代码");
                    return;
                }
                if (tvIndustry.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择所属行业");
                    return;
                }
                if (etName.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入姓名");
                    return;
                }
                if (etContact.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入联系方式");
                    return;
                }
                if (tvCity.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择地址");
                    return;
                }
                if (etAddress.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入详细地址");
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    /**
     * Only the chosen text is kept; submit sends that text as company_form, and the index is not
     * used.
     */
    private void showType(ArrayList<String> strings) {
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvType.setText(text);
            }
        });
    }

    private void showCategory(ArrayList<String> strings) {
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvBelong.setText(text);
                // The index is valid for type_list because the menu strings were built from that
                // list in the same order; the id becomes company_type in submit.
                belong_id = selectInfo.getType_list().get(index).getId();
            }
        });
    }

    /**
     * Position is optional: submit sends whatever text is shown, possibly empty.
     */
    private void showPosition(ArrayList<String> strings) {
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvPosition.setText(text);
            }
        });
    }

    private void showIndustry(ArrayList<String> strings) {
        BottomMenu.show(this, strings, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvIndustry.setText(text);
            }
        });
    }

    /**
     * The callback is created first, the parameter map is filled next, and the PUT is sent last.
     */
    private void submit() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                BaseResult result = new Gson().fromJson(json, BaseResult.class);
                // A 200 code closes the screen, and the server message is shown either way, so the
                // toast appears after the activity finishes.
                if (result.getCode() == 200) {
                    finish();
                }
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        // Every value is trimmed, and empty optional fields are still sent as empty strings, not
        // left out.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        map.put("company_type", String.valueOf(belong_id));
        map.put("company_form", tvType.getText().toString().trim());
        map.put("company_name", etCompanyName.getText().toString().trim());
        map.put("social_credit_code", etCode.getText().toString().trim());
        map.put("business_register", etRegisterInfo.getText().toString().trim());
        map.put("stock_code", etShareCode.getText().toString().trim());
        map.put("industry", tvIndustry.getText().toString().trim());
        map.put("name", etName.getText().toString().trim());
        map.put("nickname", etNickname.getText().toString().trim());
        map.put("position", tvPosition.getText().toString().trim());
        map.put("email", etEmail.getText().toString().trim());
        map.put("contact", etContact.getText().toString().trim());
        map.put("fax", etFax.getText().toString().trim());
        map.put("area", tvCity.getText().toString().trim());
        map.put("address", etAddress.getText().toString().trim());
        map.put("bank_card", etBank.getText().toString().trim());
        map.put("bank_name", etBankName.getText().toString().trim());
        map.put("intro", etIntro.getText().toString().trim());
        // If compression throws IOException, the stack trace is printed, the avatar key is left
        // out, and the request is still sent.
        if (header != null) {
            try {
                Bitmap compressedImage = new Compressor(ModifyCompanyActivity.this)
                        .compressToBitmap(new File(header));
                String imageBase64 = Common.bitmapToString(compressedImage);
                map.put("avatar", imageBase64);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Keys count from 1, so three grid photos become picture_1, picture_2 and picture_3. A
        // photo that fails to compress leaves a gap in the numbering.
        if (photoLayout.getData() != null && photoLayout.getData().size() > 0) {
            for (int j = 0; j < photoLayout.getData().size(); j++) {
                try {
                    Bitmap compressedImage = new Compressor(ModifyCompanyActivity.this)
                            .compressToBitmap(new File(photoLayout.getData().get(j)));
                    String imageBase64 = Common.bitmapToString(compressedImage);
                    map.put("picture_" + (j + 1), imageBase64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The token and every other value go in this one map; the server reply is handled by the
        // callback above.
        util.Put("/member/changeAuth", map);
    }


    /**
     * Id of the chosen ownership entry, sent as company_type; 0 stands for nothing chosen.
     */
    private long belong_id;
    /**
     * Option lists from the server; it stays null if the request fails or returns no data.
     */
    private CompanySelectInfo selectInfo;

    private void getCompanySelect() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                // A failed code or null data leaves selectInfo unchanged and shows the server's
                // message.
                CompanySelectResult result = new Gson().fromJson(json, CompanySelectResult.class);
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
        // The request sends no parameters.
        HashMap<String, String> map = new HashMap<>();
        util.Get("/operate/companySelect", map);
    }

    private void getCity() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                AreaResult result = new Gson().fromJson(json, AreaResult.class);
                // A null parse result ends the callback silently. Codes other than 200 also do
                // nothing, with no toast.
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    ArrayList<ProvinceInfo> provinceInfos = result.getData();
                    // 选项二数据
                    ArrayList<List<String>> cityList = new ArrayList<>();
                    // 选项三数据
                    ArrayList<List<List<String>>> countyList = new ArrayList<>();
                    // The three levels are parallel lists, so cityList.get(i).get(c) and
                    // countyList.get(i).get(c) both refer to city c of province i, matching
                    // provinceInfos.get(i).getChild().get(c).
                    for (int i = 0; i < provinceInfos.size(); i++) {//遍历省份
                        // 该省的城市列表（第二级）
                        List<String> city_AreaList = new ArrayList<>();
                        // 该省的所有地区列表（第三级）
                        List<List<String>> province_AreaList = new ArrayList<>();
                        for (int c = 0; c < provinceInfos.get(i).getChild().size(); c++) {//遍历市
                            city_AreaList.add(provinceInfos.get(i).getChild().get(c).getName());
                            List<String> city_List_con = new ArrayList<>();
                            /*添加地区数据*/
                            if (provinceInfos.get(i).getChild().get(c).getChild() == null) {
                                // A city with no districts gets one empty entry, so the third
                                // wheel still has an item at index 0 and the lookup in
                                // onOptionsSelect does not go out of range.
                                city_List_con.add("");
                            } else {
                                city_List_con.addAll(provinceInfos.get(i).getChild().get(c).getChild());
                            }
                            province_AreaList.add(city_List_con);

                        }
                        cityList.add(city_AreaList);
                        countyList.add(province_AreaList);
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(ModifyCompanyActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View view) {
                            // Builds the address from the picker indices. For (0, 1, 0) it joins
                            // province 0's text, city 1 of that province, and that city's first
                            // district, with single spaces between them. For a city with no
                            // districts, the text ends with a space followed by the empty
                            // placeholder.
                            String address = provinceInfos.get(options1).getPickerViewText()
                                    + " " + provinceInfos.get(options1).getChild().get(options2).getPickerViewText()
                                    + " " + countyList.get(options1).get(options2).get(options3);
                            tvCity.setText(address);
                        }
                    })
                            .setDecorView(ModifyCompanyActivity.this.getWindow().getDecorView().findViewById(android.R.id.content))//在当前窗口的内容容器中显示
                            .setSubmitText("确定")//确定按钮文字
                            .setCancelText("取消")//取消按钮文字
                            .setTitleText("城市选择")//标题
                            .setSubCalSize(15)//按钮文字大小
                            .setTitleSize(18)//标题文字大小
                            .setTitleColor(0xFF333333)//标题文字颜色
                            .setSubmitColor(0xFF0088CC)//确定按钮文字颜色
                            .setCancelColor(0xFF0088CC)//取消按钮文字颜色
                            .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                            .setBgColor(0xFFF6F7F9)//滚轮背景颜色
                            .setContentTextSize(15)//滚轮文字大小
                            .setCyclic(false, false, false)//三级均不循环滚动
                            .setSelectOptions(0, 0, 0)  //设置默认选中项
                            .setOutSideCancelable(true)//点击外部dismiss
                            .isDialog(false)//是否显示为对话框样式，默认为底部显示
                            .build();
                    // The province list is passed as the first level, so its wheel labels come
                    // from ProvinceInfo.getPickerViewText; the other two levels are plain strings.
                    pvOptions.setPicker(provinceInfos, cityList, countyList);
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

    /**
     * type 1 is the avatar, which allows one photo. Any other value fills the grid's free slots.
     */
    private void startPhoto(int type) {
        if (type == 1) {
            maxCount = 1;
        } else {
            // With a maximum of 9 and 3 photos already shown, the picker allows 6 more.
            maxCount = photoLayout.getMaxItemCount() - photoLayout.getItemCount();
        }
        AndPermission.with(ModifyCompanyActivity.this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> ToastUtils.show("请打开相关权限！"))
                .onGranted(permissions -> {
                    // Camera shots are saved under a "paper" folder in external storage, which is
                    // why the storage permission is requested with the camera.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(ModifyCompanyActivity.this)
                            .cameraFileDir(takePhotoDir)
                            .maxChooseCount(maxCount)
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
        // Cancelled picks change nothing. Here photoType decides whether the result replaces the
        // avatar path or is added to the grid.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            if (photoType == 1) {
                // Only the first path is taken; the avatar pick allows one photo, so that is the
                // whole selection.
                header = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
            } else {
                selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                // Adds the new paths after the existing grid items rather than replacing them.
                photoLayout.addMoreData(selectedPhotos);
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            photoLayout.setData(selectedPhotos);
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Marks the coming pick as a grid pick, so onActivityResult adds it to the grid and does
        // not overwrite the avatar.
        photoType = 0;
        startPhoto(0);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The grid removes the item itself; the field then just copies the delegate's list.
        photoLayout.removeItem(position);
        selectedPhotos = models;
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Preview opens on the tapped photo with every grid photo preselected; its result returns
        // through RC_PHOTO_PREVIEW.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(ModifyCompanyActivity.this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(photoLayout.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // Dragging only reorders the list, and submit numbers the pictures in the grid's current
        // order.
        selectedPhotos = models;
    }
}
