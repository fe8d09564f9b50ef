/*
 * Collects and submits an organization's profile. One "/operate/companySelect" fetch fills
 * selectInfo, and from then on each selectable row opens a bottom menu built from the matching
 * list of names. The city row fetches the area tree on every tap and shows a three-level picker.
 * Photo picking goes through a runtime permission check and the BGA picker, and photoType tells
 * onActivityResult whether the result is the single avatar or extra grid pictures. On submit,
 * required fields are checked in order, then every field and the compressed, string-encoded images
 * go in one PUT to "/member/changeAuth", and the screen closes on code 200.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.AreaResult;
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.CityInfo;
import net.nordazo.newspaper.model.CompanySelectInfo;
import net.nordazo.newspaper.model.CompanySelectResult;
import net.nordazo.newspaper.model.ProvinceInfo;
import net.nordazo.newspaper.model.TypeInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.KeyboardUtils;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;
import net.nordazo.newspaper.widget.CircleImageView;
import net.nordazo.newspaper.widget.LastInputEditText;

public class ModifyPlatformActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_field)
    TextView tvField;
    @BindView(R.id.et_company_name)
    LastInputEditText etCompanyName;
    @BindView(R.id.et_code)
    LastInputEditText etCode;
    @BindView(R.id.et_share_code)
    LastInputEditText etShareCode;
    @BindView(R.id.et_register_info)
    LastInputEditText etRegisterInfo;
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
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_bank)
    LastInputEditText etBank;
    @BindView(R.id.et_bank_name)
    LastInputEditText etBankName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.photoLayout)
    BGASortableNinePhotoLayout photoLayout;
    @BindView(R.id.tv_belong)
    TextView tvBelong;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * Handle returned by ButterKnife.bind in initUI; onDestroy releases it through unbind.
     */
    private Unbinder bind;


    /**
     * Picker limit set in startPhoto just before the permission request, then read inside the
     * granted callback when the picker intent is built.
     */
    private int maxCount;
    /**
     * Mirrors the grid's path list after adds, deletes, reorders and previews; submit reads
     * photoLayout.getData() directly, not this field.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * File path of the chosen avatar; while it is null, submit sends no "avatar" entry.
     */
    private String header;

    /**
     * Request code for the BGA picker result, kept apart from RC_PHOTO_PREVIEW so onActivityResult
     * can tell a new selection from a preview result.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Both storage and camera permissions are requested together; the picker only opens if the
     * request is granted.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private int RC_PHOTO_PREVIEW = 1235;
    /**
     * Stays null until getCompanySelect succeeds, so until then the field, belong, position,
     * industry and type rows do nothing when tapped.
     */
    private CompanySelectInfo selectInfo;
    /**
     * Zero means no belong choice has been made yet, and submit rejects that case; showCategory
     * sets it from the chosen type_list entry.
     */
    private long belong_id;
    /**
     * Set to 1 for the avatar and 0 for the grid before startPhoto runs, because onActivityResult
     * only gets RC_CHOOSE_PHOTO and uses this to route the result.
     */
    private int photoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        // Every @BindView field is null until this runs, so initEvent and initData, which use
        // photoLayout and tvTitleName, depend on it having run first.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initEvent() {
        // Routes grid add, delete, tap and reorder events to the Delegate methods at the end of
        // this class.
        photoLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("完善平台机构资料");

        // Loads the option lists once per screen; the menu rows read selectInfo later, when
        // tapped.
        getCompanySelect();


    }


    @OnClick({R.id.ll_title_go_back, R.id.rl_field, R.id.rl_city,
            R.id.rl_belong, R.id.rl_position, R.id.rl_industry,
            R.id.rl_type, R.id.btn_submit, R.id.iv_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            // The names are added in the same order as territory_list, so a menu index lines up
            // with the list entry; only the text is kept here.
            case R.id.rl_field: {
                if (selectInfo != null && selectInfo.getTerritory_list() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getTerritory_list().size(); i++) {
                        list.add(selectInfo.getTerritory_list().get(i).getName());
                    }
                    showField(list);
                }
            }
            break;
            case R.id.rl_city:
                // Hides the soft keyboard, which etName serves only as the anchor for, so it does
                // not cover the city picker.
                KeyboardUtils.hideKeyboard(etName);
                getCity();
                break;
            // Same name-list pattern as the field row, but showCategory also uses the index to
            // look up an id.
            case R.id.rl_belong:
                if (selectInfo != null && selectInfo.getType_list() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getType_list().size(); i++) {
                        list.add(selectInfo.getType_list().get(i).getName());
                    }
                    showCategory(list);
                }
                break;
            case R.id.rl_position:
                if (selectInfo != null && selectInfo.getPosition_list() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getPosition_list().size(); i++) {
                        list.add(selectInfo.getPosition_list().get(i).getName());
                    }
                    showPosition(list);
                }
                break;
            case R.id.rl_industry:
                if (selectInfo != null && selectInfo.getIndustry_list() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getIndustry_list().size(); i++) {
                        list.add(selectInfo.getIndustry_list().get(i).getName());
                    }
                    showIndustry(list);
                }
                break;
            case R.id.rl_type:
                if (selectInfo != null && selectInfo.getEnter_list() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getEnter_list().size(); i++) {
                        list.add(selectInfo.getEnter_list().get(i).getName());
                    }
                    showType(list);
                }
                break;
            // Checks run in a fixed order and stop at the first failure, so only one toast shows
            // per tap; stock code, register info, nickname, position, email, fax, bank fields and
            // intro are optional and go out as typed, even if empty.
            case R.id.btn_submit:
                if (tvField.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请选择所属领域");
                    return;
                }
                // Belong is checked through belong_id rather than tvBelong's text, because the id
                // is what submit sends as company_type.
                if (belong_id == 0) {
                    ToastUtils.show("请选择归属");
                    return;
                }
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
            case R.id.iv_header:
                // photoType must be set before startPhoto so the later result is stored as the
                // avatar and not added to the grid.
                photoType = 1;
                startPhoto(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the view references bound in initUI; nothing may touch the bound
        // fields after this.
        bind.unbind();
    }

    /**
     * The chosen text goes straight into tvField, and submit later reads it back as "profession".
     */
    private void showField(ArrayList<String> list) {
        BottomMenu.show(this, list, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvField.setText(text);
            }
        });
    }

    private void showType(ArrayList<String> list) {
        BottomMenu.show(this, list, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvType.setText(text);
            }
        });
    }

    /**
     * Unlike the other menus, this one keeps an id: the index points back into type_list because
     * the names were built in the same order, so tapping the third name stores
     * type_list.get(2).getId() in belong_id.
     */
    private void showCategory(ArrayList<String> list) {
        BottomMenu.show(this, list, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvBelong.setText(text);
                belong_id = selectInfo.getType_list().get(index).getId();
            }
        });
    }

    private void showPosition(ArrayList<String> list) {
        BottomMenu.show(this, list, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvPosition.setText(text);
            }
        });
    }

    private void showIndustry(ArrayList<String> list) {
        BottomMenu.show(this, list, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvIndustry.setText(text);
            }
        });
    }

    /**
     * Builds one flat string map from the form and sends it by PUT, with images carried as encoded
     * strings in the same map.
     */
    private void submit() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String s, String message) {
                // The server message is shown on success and failure alike; on code 200 the
                // activity finishes first, and the toast still appears.
                BaseResult baseResult = new Gson().fromJson(s, BaseResult.class);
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
        HashMap<String, String> map = new HashMap<>();
        // Common.token is sent as an ordinary form field, not as a header.
        map.put("token", Common.token);
        map.put("company_type", String.valueOf(belong_id));
        map.put("profession", tvField.getText().toString().trim());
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
        // The avatar is compressed with Compressor, then turned into a string by
        // Common.bitmapToString; if an IOException occurs, the key is left out and the request
        // still goes.
        if (header != null) {
            try {
                Bitmap bitmap = new Compressor(this).compressToBitmap(new File(header));
                String buffer = Common.bitmapToString(bitmap);
                map.put("avatar", buffer);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // Grid pictures are keyed picture_1, picture_2 and so on, in grid order. A picture that
        // fails to compress leaves a gap: with three pictures where the second fails, picture_1
        // and picture_3 are sent.
        if (photoLayout.getData() != null && photoLayout.getData().size() > 0) {
            for (int i = 0; i < photoLayout.getData().size(); i++) {
                try {
                    Bitmap bitmap = new Compressor(this).compressToBitmap(new File(photoLayout.getData().get(i)));
                    String buffer = Common.bitmapToString(bitmap);
                    map.put("picture_" + (i + 1), buffer);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The request runs on NoProgressPutUtil's callback; nothing after this line waits for the
        // response.
        util.Put("/member/changeAuth", map);
    }

    /**
     * Fetches the option lists with no parameters. On a non-200 code or missing data, the message
     * is toasted and selectInfo stays as it was.
     */
    private void getCompanySelect() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String s, String message) {
                CompanySelectResult result = new Gson().fromJson(s, CompanySelectResult.class);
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
        util.Get("/operate/companySelect", map);
    }

    /**
     * Fetched again on each tap of the city row; the error callback is empty, so a failed fetch
     * shows nothing.
     */
    private void getCity() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String s, String message) {
                AreaResult areaResult = new Gson().fromJson(s, AreaResult.class);
                if (areaResult == null) return;
                if (areaResult.getCode() == 200) {
                    // Builds parallel lists for the three wheels: cityListSub.get(j) holds the
                    // city names of province j, and areaList.get(j).get(k) holds the districts of
                    // city k in that province.
                    final ArrayList<ProvinceInfo> provinceInfos = areaResult.getData();
                    ArrayList<ArrayList<String>> cityListSub = new ArrayList<>();
                    ArrayList<ArrayList<ArrayList<String>>> areaList = new ArrayList<>();
                    for (int j = 0; j < provinceInfos.size(); j++) {
                        ArrayList<String> cityList = new ArrayList<>();
                        ArrayList<ArrayList<String>> areaList2 = new ArrayList<>();
                        for (int k = 0; k < provinceInfos.get(j).getChild().size(); k++) {
                            cityList.add(provinceInfos.get(j).getChild().get(k).getName());
                            ArrayList<String> areaListSub = new ArrayList<>();
                            // A city with no district list gets one empty string, so the third
                            // wheel always has an item and get(options3) finds index 0. For
                            // example, a province with cities A (3 districts) and B (null) gives
                            // [[d1,d2,d3],[""]].
                            if (provinceInfos.get(j).getChild().get(k).getChild() == null) {
                                areaListSub.add("");
                            } else {
                                areaListSub.addAll(provinceInfos.get(j).getChild().get(k).getChild());
                            }
                            areaList2.add(areaListSub);
                        }
                        cityListSub.add(cityList);
                        areaList.add(areaList2);
                    }
                    // The text is joined as province, city and district with spaces; for a city
                    // with the empty placeholder it ends in a trailing space, which trim removes
                    // when submit reads it.
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(ModifyPlatformActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String tx = provinceInfos.get(options1).getPickerViewText()
                                    + " " + provinceInfos.get(options1).getChild().get(option2).getPickerViewText()
                                    + " " + areaList.get(options1).get(option2).get(options3);
                            tvCity.setText(tx);
                        }
                    }).setDecorView(ModifyPlatformActivity.this.getWindow().getDecorView().findViewById(android.R.id.content))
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
                    // The three lists must line up by index with provinceInfos, or the linked
                    // wheels would show the wrong children.
                    pvOptions.setPicker(provinceInfos, cityListSub, areaList);//三级选择器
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
     * For the avatar the limit is 1; for the grid it is the space left, e.g. a grid allowing 9
     * that already holds 4 gives 5.
     */
    private void startPhoto(final int type) {
        if (type == 1) {
            maxCount = 1;
        } else {
            maxCount = photoLayout.getMaxItemCount() - photoLayout.getItemCount();
        }
        AndPermission.with(this)
                .runtime()
                .permission(perms)
                .onDenied(permissions -> {
                    ToastUtils.show("请打开相关权限！");
                })
                .onGranted(permissions -> {
                    // Camera shots are saved in a "paper" folder at the root of external storage.
                    File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                            .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                            .maxChooseCount(maxCount) // 图片选择张数的最大值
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
        // Only a successful picker result is routed: for photoType 1 the first path becomes the
        // avatar, and for 0 all paths are appended to the grid.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            if (photoType == 1) {
                header = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);

            } else {
                selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                photoLayout.addMoreData(selectedPhotos);
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            photoLayout.setData(selectedPhotos);
        }

    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Marks the coming picker result as grid pictures before it opens, with the limit set to
        // the grid's space left.
        photoType = 0;
        startPhoto(0);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the item from the grid and syncs selectedPhotos with the models list passed in.
        photoLayout.removeItem(position);
        selectedPhotos = models;
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews every grid photo, all marked selected, starting at the tapped one; the result
        // comes back as RC_PHOTO_PREVIEW.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(photoLayout.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // A drag reorders the grid, and submit numbers the pictures in this new order.
        selectedPhotos = models;
    }

    @Override
    public int bindLayout() {
        // The layout that initUI binds the @BindView fields against.
        return R.layout.activity_modify_platform;
    }
}
