/*
 * Shows the signed-in member's profile and sends edits to the server. initData fetches company
 * options once, and onResume reloads the member's info each time, so edits made in
 * ModifyNameActivity or ModifyIntroActivity show up when the user returns. Sex, birthday,
 * profession and the avatar are edited on this screen: each choice is stored in a field and then
 * modify() runs. modify() PUTs every one of those fields that is set so far, plus the token. On a
 * 200 reply it reloads the member's info, which overwrites the text set locally.
 */
package net.nordazo.newspaper.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import net.nordazo.newspaper.model.BaseResult;
import net.nordazo.newspaper.model.CompanySelectInfo;
import net.nordazo.newspaper.model.CompanySelectResult;
import net.nordazo.newspaper.model.MemberInfo;
import net.nordazo.newspaper.model.MemberResult;
import net.nordazo.newspaper.utils.BaseActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;
import net.nordazo.newspaper.utils.NoProgressPutUtil;
import net.nordazo.newspaper.widget.CircleImageView;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.ll_title_go_back)
    LinearLayout llTitleGoBack;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    /**
     * The request code passed to the photo picker; onActivityResult acts only when the result
     * carries this code.
     */
    private int RC_CHOOSE_PHOTO = 1234;
    private Unbinder bind;
    private MemberInfo info;
    private String gender;
    private String birthday;
    private String profession;
    private CompanySelectInfo selectInfo;
    /**
     * Both permissions are requested together before the picker opens; on denial only a toast is
     * shown and the picker is not started.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA};
    /**
     * Never cleared after an upload, so every later modify() call, for example after a sex change,
     * compresses and sends this photo again as the avatar.
     */
    private ArrayList<String> selectedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initUI() {
        // Views become usable only after this bind; initData and the HTTP callbacks use them, so
        // this must come first.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitleName.setText("个人资料");
        // Loaded once per activity instance. Until it succeeds, selectInfo stays null and tapping
        // the profession row does nothing.
        getCompanySelect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return from the edit screens, so the list always
        // reflects the server after a change made elsewhere.
        getMemberInfo();
    }

    private void getCompanySelect() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                CompanySelectResult result = new Gson().fromJson(response, CompanySelectResult.class);
                // On a non-200 code or empty data, the server's msg is toasted and selectInfo
                // keeps its previous value.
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

        // Sent with no parameters, not even the token, unlike the member calls below.
        HashMap<String, String> map = new HashMap<>();

        util.Get("/operate/companySelect", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings created in initUI; after this the view fields are null.
        bind.unbind();
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.ll_title_go_back, R.id.iv_header,R.id.fl_nickname,R.id.fl_name,R.id.fl_intro,R.id.fl_contact
    ,R.id.fl_email,R.id.fl_birthday,R.id.fl_education,R.id.fl_profession,R.id.fl_sex})
    public void onViewClicked(View view) {
        Intent intent;
        // Text fields open a separate editor screen, identified only by the label passed as
        // "name". Sex, birthday and profession are edited in place here and saved through
        // modify().
        switch (view.getId()) {
            case R.id.ll_title_go_back:
                finish();
                break;
            case R.id.iv_header:
                startPhoto();
                break;
            case R.id.fl_nickname:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name","昵称");
                startActivity(intent);
                break;
            case R.id.fl_name:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name","姓名");
                startActivity(intent);
                break;
            case R.id.fl_email:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name","邮箱");
                startActivity(intent);
                break;
            case R.id.fl_contact:
                intent= new Intent(this, ModifyNameActivity.class);
                intent.putExtra("name","联系方式");
                // Only the contact row adds the extra "type" of 1; the other name edits pass the
                // label alone.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.fl_intro:
                intent = new Intent(this, ModifyIntroActivity.class);
                intent.putExtra("name","个人简介");
                startActivity(intent);
                break;
            case R.id.fl_birthday:
                showBirthday();
                break;
            case R.id.fl_sex:
                showSex();
                break;
            case R.id.fl_profession:
                // Copies the option names in server order, so the menu index matches the position
                // in getPersonal_profession(); the index itself is not used later, only the text.
                if(null != selectInfo && selectInfo.getPersonal_profession()!=null){
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < selectInfo.getPersonal_profession().size(); i++) {
                        list.add(selectInfo.getPersonal_profession().get(i).getName());
                    }
                    showProfession(list);
                }
                break;
            case R.id.fl_education:
                intent = new Intent(this, ModifyIntroActivity.class);
                intent.putExtra("name","教育经历");
                startActivity(intent);
                break;
        }
    }

    private void showProfession(ArrayList<String> list) {
        BottomMenu.show(this, list, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // The row shows the choice right away. The reload after a successful save replaces
                // it with the server's profession value, and a failed save leaves the local text
                // in place.
                tvProfession.setText(text);
                profession = text;
                modify();
            }
        });
    }

    private void startPhoto() {
        AndPermission.with(this)
            .runtime()
            .permission(perms)
            .onDenied(permissions -> ToastUtils.show("请打开相关权限！"))
            .onGranted(permissions -> {
                // Photos taken with the camera go into a "paper" folder on external storage. Only
                // one photo may be picked, and no earlier selection is preselected.
                File takePhotoDir = new File(Environment.getExternalStorageDirectory(),
                    "paper");
                Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(1) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
                startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
            }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request, changes nothing and sends no request.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {

            selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);

            // An empty or null selection skips the upload; otherwise modify() sends the first
            // path.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                modify();
            }
        }
    }

    private void showSex() {
        BottomMenu.show(this, new String[]{"男","女"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvSex.setText(text);
                // Index 0 is the first menu entry, male; any other index, here only 1, maps to
                // female.
                if(index==0){
                    gender = "male";
                }else{
                    gender = "female";
                }
                modify();
            }
        });
    }

    private void showBirthday() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(MyInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Produces a zero-padded date, e.g. a selection of 7 May 1990 becomes
                // "1990-05-07", which is both shown and sent as birthday.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String dateText = format.format(date);
                tvBirthday.setText(dateText);
                birthday = dateText;
                modify();
            }

        });
        // The setType flags turn on only the year, month and day wheels, so the hour, minute and
        // second labels set below are never shown. The picker attaches to the content view rather
        // than opening as a dialog.
        TimePickerView pvTime = timePickerBuilder.setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
            .setType(new boolean[]{true, true, true, false, false, false})
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setContentTextSize(15)
            .setTitleSize(15)//标题文字大小
            .setTitleText("选择时间")
            .setOutSideCancelable(true)
            .isCyclic(true)//是否循环滚动
            .setTitleColor(Color.parseColor("#FF333333"))
            .setSubmitColor(Color.parseColor("#FF333333"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#FF333333"))//取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFF6F6F6"))
            .setBgColor(Color.parseColor("#FFFFFFFF"))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false).isDialog(false).build();
        pvTime.show();
    }

    private void modify() {
        NoProgressPutUtil util = new NoProgressPutUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                BaseResult result = new Gson().fromJson(response, BaseResult.class);
                // Only a 200 code triggers the reload; the server's msg is toasted whatever the
                // code.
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
        // The token is always sent. The other keys are added only when non-null, so fields the
        // user has never chosen on this screen are left out of the request.
        map.put("token", Common.token);
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            try {
                // The picked file is compressed to a bitmap and turned into a string by
                // Common.bitmapToString. If this throws an IOException, the avatar key is left out
                // but the request still goes out with the other fields.
                Bitmap bitmap = new Compressor(this).compressToBitmap(new File(selectedPhotos.get(0)));
                map.put("avatar", Common.bitmapToString(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (gender != null) {
            map.put("gender", gender);
        }
        if (birthday != null) {
            map.put("birthday", birthday);
        }
        if (profession != null) {
            map.put("profession", profession);
        }

        // One PUT carries every change made so far, e.g. after choosing female and then a
        // birthday, the second request holds both gender and birthday.
        util.Put("/member/changeInfo", map);
    }

    private void getMemberInfo() {
        NoProgressGetUtil util = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String response, String message) {
                MemberResult result = new Gson().fromJson(response, MemberResult.class);
                // On a non-200 code, or no data, the screen keeps its previous values and shows no
                // message.
                if (result.getCode() == 200 && result.getData() != null) {
                    info = result.getData();
                    tvNickname.setText(info.getNickname());
                    tvName.setText(info.getName());
                    tvSex.setText(info.getGender_text());
                    tvIntro.setText(info.getProfile());
                    tvContact.setText(info.getTel());
                    tvEmail.setText(info.getEmail());
                    tvBirthday.setText(info.getBirthday_text());
                    tvEducation.setText(info.getEducation());
                    tvProfession.setText(info.getProfession());

                    // info is already known to be non-null here. An empty or missing avatar leaves
                    // the current image; otherwise the relative path is appended to Common.imgUri
                    // before loading.
                    if (info != null && info.getAvatar() != null && !info.getAvatar().isEmpty()) {
                        Glide.with(MyInfoActivity.this).load(Common.imgUri + info.getAvatar()).into(ivHeader);
                    }
                }

            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                ToastUtils.show(message);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        // Only the token identifies the member; the server works out whose profile to return from
        // it.
        map.put("token", Common.token);

        util.Get("/member/getMemberInfo", map);
    }
}
