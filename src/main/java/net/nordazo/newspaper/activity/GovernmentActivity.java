/*
 * Shows and edits a member's profile. Each time the screen resumes, it fetches the member record
 * using the stored token and fills the text fields and the avatar. Tapping a row does one of three
 * things: it opens an editing screen, starts photo selection, or loads the area tree into a
 * three-level picker. A chosen photo or area ends in modify(), which sends the compressed avatar
 * and/or the area text. On code 200 it fetches the record again so the screen shows the saved
 * values. View fields are usable only between the ButterKnife bind in initUI and the unbind in
 * onDestroy.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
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
import net.nordazo.newspaper.model.CityInfo;
import net.nordazo.newspaper.model.CompanyInfo;
import net.nordazo.newspaper.model.MemberInfo;
import net.nordazo.newspaper.model.MemberResult;
import net.nordazo.newspaper.model.ProvinceInfo;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;
import net.nordazo.newspaper.widget.CircleImageView;

public class GovernmentActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_system)
    TextView tvSystem;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_fax)
    TextView tvFax;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_intro)
    TextView tvIntro;

    /**
     * Holds the binding made in initUI; onDestroy calls unbind on it, so initUI must have run
     * before the activity is destroyed.
     */
    private Unbinder bind;
    /**
     * Last member record from getMemberInfo; null until the first successful load and replaced on
     * each later one.
     */
    private MemberInfo info;

    /**
     * Request code given to startActivityForResult for the photo picker and matched in
     * onActivityResult to recognise its result.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    /**
     * Paths returned by the picker; modify reads only the entry at index 0.
     */
    private ArrayList<String> selectedPhotos;

    /**
     * Permissions requested before the picker opens: storage for the camera output folder and
     * camera for taking a new photo.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_government;
    }

    @Override
    public void initUI() {
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("政府资料");
    }

    @Override
    public void initEvent() {

    }

    /**
     * Loading here, not in initData, makes the first load happen on entry and also picks up values
     * changed in the edit screens when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMemberInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields and click listeners; a server callback that arrives after this
        // would find the views null.
        bind.unbind();
    }

    /**
     * One handler for every clickable row, dispatching on view id. The plain-text rows open
     * ModifyNameActivity and the long-text rows open ModifyIntroActivity, each with its own fixed
     * string under the "name" key. No result is read back; changes appear through the reload in
     * onResume.
     */
    @OnClick({R.id.ll_title_go_back, R.id.iv_header, R.id.ll_address, R.id.ll_intro, R.id.fl_nickname, R.id
            .fl_contact, R.id.fl_fax, R.id.fl_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                // The avatar row goes through the permission check before any picker opens.
                startPhoto();
                break;
            case R.id.fl_nickname:
                Intent intent1 = new Intent(this, ModifyNameActivity.class);
                intent1.putExtra("name", "昵称");
                startActivity(intent1);
                break;
            case R.id.fl_contact:
                Intent intent2 = new Intent(this, ModifyNameActivity.class);
                intent2.putExtra("name", "联系方式");
                startActivity(intent2);
                break;
            case R.id.fl_fax:
                Intent intent4 = new Intent(this, ModifyNameActivity.class);
                intent4.putExtra("name", "传真");
                startActivity(intent4);
                break;
            case R.id.ll_address:
                Intent intent5 = new Intent(this, ModifyIntroActivity.class);
                intent5.putExtra("name", "详细地址");
                startActivity(intent5);
                break;
            case R.id.ll_intro:
                Intent intent6 = new Intent(this, ModifyIntroActivity.class);
                intent6.putExtra("name", "单位简介");
                startActivity(intent6);
                break;
            case R.id.fl_city:
                // The picker cannot open at once; it is built only after the area list has been
                // downloaded.
                getCity();
                break;
        }
    }

    /**
     * Requests perms through AndPermission. On denial it only shows a toast. On grant it opens
     * BGAPhotoPicker for a single photo, with camera shots saved in a "paper" folder on external
     * storage. The chosen path comes back through onActivityResult.
     */
    private void startPhoto() {
        AndPermission.with(this).runtime().permission(perms).onDenied((List<String> permissions) -> {
            ToastUtils.show("请打开相关权限！");
        }).onGranted((List<String> list) -> {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "paper");
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(takePhotoDir)
                    .maxChooseCount(1).selectedPhotos(null).pauseOnScroll(false).build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);

        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker returns a non-OK code, and any other request
        // from this activity must not be read as a photo result.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                modify();
            }
        }
    }

    /**
     * Builds a PUT to /member/changeInfo carrying the token, an optional avatar and an optional
     * area. The avatar is the first selected file, compressed by Compressor and turned into a
     * string by Common.bitmapToString. If compression throws IOException, the request is still
     * sent, just without the avatar.
     */
    private void modify() {
        NoProgressPutUtil noProgressPutUtil = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                // Only a 200 code triggers a reload; the server message is shown as a toast for
                // success and failure alike.
                if (baseResult.getCode() == 200) {
                    getMemberInfo();
                }
                ToastUtils.show(baseResult.getMsg());
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Common.token);
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            try {
                File file = new File(selectedPhotos.get(0));
                Bitmap compressedImageBitmap = new Compressor(this).compressToBitmap(file);
                String bitmapString = Common.bitmapToString(compressedImageBitmap);
                map.put("avatar", bitmapString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Sends the area only when the city text is non-blank after trimming, so an empty field
        // never overwrites the stored area.
        if (!tvCity.getText().toString().trim().isEmpty()) {
            map.put("area", tvCity.getText().toString().trim());
        }
        noProgressPutUtil.Put("/member/changeInfo", map);
    }

    /**
     * GETs /member/getMemberInfo with the token. On code 200 with non-null data, it stores the
     * record in info and fills the views. Company fields are written only when a company object is
     * present; otherwise they keep their earlier text. Nickname, area and address are always
     * written from the member record.
     */
    private void getMemberInfo() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                MemberResult memberResult = gson.fromJson(result, MemberResult.class);
                if (memberResult.getCode() == 200) {
                    if (memberResult.getData() != null) {
                        info = memberResult.getData();
                        if (info.getCompany() != null) {
                            CompanyInfo companyInfo = info.getCompany();
                            tvSystem.setText(companyInfo.getIndustry());
                            tvName.setText(companyInfo.getName());
                            tvType.setText(companyInfo.getEnterprise_type());
                            tvContact.setText(companyInfo.getContact());
                            tvFax.setText(companyInfo.getFax());
                            tvIntro.setText(companyInfo.getIntro());
                        }
                        tvNickname.setText(info.getNickname());
                        tvCity.setText(info.getArea());
                        tvAddress.setText(info.getAddress());
                        // The avatar is a relative path joined to Common.imgUri; null or empty
                        // values leave the current image in place.
                        if (info.getAvatar() != null && !info.getAvatar().isEmpty()) {
                            Glide.with(GovernmentActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                        }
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
        noProgressGetUtil.Get("/member/getMemberInfo", map);
    }

    /**
     * GETs the area tree with no parameters and parses it as a list of ProvinceInfo. A null parse
     * result or a non-200 code returns without showing anything.
     */
    private void getCity() {
        NoProgressGetUtil noProgressGetUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String result, String message) {
                Gson gson = new Gson();
                AreaResult areaResult = gson.fromJson(result, AreaResult.class);
                if (areaResult == null) {
                    return;
                }
                if (areaResult.getCode() == 200) {
                    // Builds lists parallel to provinceInfos for the three-level picker.
                    // provinceCities[i] holds the city names of province i, and cityAreas[i][c] holds
                    // the district names of city c. For example, provinces with 3 and 1 cities
                    // give provinceCities sizes [3, 1], and cityAreas[0] holds 3 lists. Order must
                    // match provinceInfos, because the selected indices are resolved against it
                    // below.
                    final ArrayList<ProvinceInfo> provinceInfos = areaResult.getData();
                    ArrayList<ArrayList<String>> provinceCities = new ArrayList<>();
                    ArrayList<ArrayList<ArrayList<String>>> cityAreas = new ArrayList<>();
                    for (int i = 0; i < provinceInfos.size(); i++) {//遍历省份
                        ArrayList<String> cityNames = new ArrayList<>();
                        ArrayList<ArrayList<String>> provinceAreas = new ArrayList<>();
                        for (int c = 0; c < provinceInfos.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                            String cityName = provinceInfos.get(i).getChild().get(c).getName();
                            cityNames.add(cityName);
                            ArrayList<String> areaNames = new ArrayList<>();
                            // A city with no districts gets one empty entry, so the third wheel is
                            // never empty and index 0 is valid. For example, picking such a city
                            // gives "Province City " with a trailing space.
                            if (provinceInfos.get(i).getChild().get(c).getChild() == null) {
                                areaNames.add("");
                            } else {
                                areaNames.addAll(provinceInfos.get(i).getChild().get(c).getChild());
                            }
                            provinceAreas.add(areaNames);
                        }

                        provinceCities.add(cityNames);
                        cityAreas.add(provinceAreas);
                    }

                    OptionsPickerView pvOptions = new OptionsPickerBuilder(GovernmentActivity.this, new
                            OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            // The picker returns wheel indices, which are resolved against the
                            // same lists given to setPicker. For example, (1, 0, 2) means province
                            // 1, that province's first city, and the third district of that city,
                            // joined with single spaces.
                            String address = provinceInfos.get(options1).getPickerViewText() +
                                    " " + provinceInfos.get(options1).getChild().get(options2).getPickerViewText() +
                                    " " + cityAreas.get(options1).get(options2).get(options3);
                            tvCity.setText(address);
                            // modify reads the area back from tvCity, so the text must be set
                            // before the call.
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
                    // Province, city and district lists must stay the same length at each level,
                    // or the wheels would fall out of step.
                    pvOptions.setPicker(provinceInfos, provinceCities, cityAreas);//三级选择器
                    pvOptions.show();
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The only request here that sends no token.
        noProgressGetUtil.Get("app/area", map);
    }
}
