/*
 * Exercises the mine tab and the screens reached from it against the in-process backend: the
 * member's name and role label, which profile screen opens for each type and authentication, edits
 * of personal and role fields, company pictures, collections, my comments and messages. Each test
 * signs in, builds a screen, drives it through click, type, menu, wheels, pickDate and
 * confirmPicker, then checks both the views and the backend store through member, field and
 * companyField. A screen opened from another is taken from the next started intent via started and
 * built with that intent, so its extras carry over. Tests change member rows in the store
 * directly, then pause and resume a screen so it reloads them.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.nordazo.newspaper.activity.BackDetailsActivity;
import net.nordazo.newspaper.activity.GovernmentActivity;
import net.nordazo.newspaper.activity.HeraldDetailsActivity;
import net.nordazo.newspaper.activity.InformationActivity;
import net.nordazo.newspaper.activity.InvestmentActivity;
import net.nordazo.newspaper.activity.LoginActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.ModifyCompanyActivity;
import net.nordazo.newspaper.activity.ModifyGovernmentActivity;
import net.nordazo.newspaper.activity.ModifyIntroActivity;
import net.nordazo.newspaper.activity.ModifyInvestmentActivity;
import net.nordazo.newspaper.activity.ModifyNameActivity;
import net.nordazo.newspaper.activity.ModifyPhotoActivity;
import net.nordazo.newspaper.activity.ModifyPlatformActivity;
import net.nordazo.newspaper.activity.ModifySchoolActivity;
import net.nordazo.newspaper.activity.MyActiveActivity;
import net.nordazo.newspaper.activity.MyClassActivity;
import net.nordazo.newspaper.activity.MyClassDetailsActivity;
import net.nordazo.newspaper.activity.MyCommentActivity;
import net.nordazo.newspaper.activity.MyCompanyActivity;
import net.nordazo.newspaper.activity.MyConcernActivity;
import net.nordazo.newspaper.activity.MyGroupActivity;
import net.nordazo.newspaper.activity.MyGroupDetailsActivity;
import net.nordazo.newspaper.activity.MyInfoActivity;
import net.nordazo.newspaper.activity.MyLoveActivity;
import net.nordazo.newspaper.activity.MyMessageActivity;
import net.nordazo.newspaper.activity.MyNoticeActivity;
import net.nordazo.newspaper.activity.MyPlatformActivity;
import net.nordazo.newspaper.activity.PersonInfoActivity;
import net.nordazo.newspaper.activity.PlatformActivity;
import net.nordazo.newspaper.activity.PreviewActivity;
import net.nordazo.newspaper.activity.SchoolActivity;
import net.nordazo.newspaper.activity.SettingActivity;
import net.nordazo.newspaper.fragment.CommentFragment;
import net.nordazo.newspaper.fragment.LoveClassFragment;
import net.nordazo.newspaper.fragment.LoveGroupFragment;
import net.nordazo.newspaper.fragment.LoveInterviewFragment;
import net.nordazo.newspaper.fragment.LoveNewsFragment;
import net.nordazo.newspaper.fragment.LoveShowFragment;
import net.nordazo.newspaper.fragment.MineFragment;
import net.nordazo.newspaper.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J34-J39: the mine tab, my info, role profiles, collections, my comments and messages.
 */
public class MineTest extends BackendTest {

    // ---- J34 mine tab ----

    @Test
    public void mineTabShowsMemberAndOpensEveryEntry() {
        // Member 1 is a personal account.
        signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_mine);
        View mine = fragment(main, MineFragment.class).getView();
        waitFor(() -> text(mine, R.id.tv_name).startsWith("张三"));
        assertEquals("个人", text(mine, R.id.tv_company));
        // Common.avatar holds the full address: backend url, a slash, then the relative path kept
        // in the store.
        assertEquals(backend.url() + "/upload/avatar/1.jpg", Common.avatar);

        click(mine, R.id.iv_header);
        // The header opens the preview with a one-item list holding the avatar address.
        assertEquals(Arrays.asList(backend.url() + "/upload/avatar/1.jpg"),
                started(PreviewActivity.class).getSerializableExtra("list"));
        // entries and screens are parallel: tapping the i-th row must start the i-th activity, and
        // started() consumes each intent so every tap is checked against its own start only.
        int[] entries = {R.id.tv_name, R.id.tv_active, R.id.tv_news, R.id.tv_comment, R.id.tv_love, R.id.tv_platform,
                R.id.tv_concern, R.id.tv_class, R.id.tv_circle, R.id.tv_notice, R.id.tv_set};
        Class<?>[] screens = {MyInfoActivity.class, MyActiveActivity.class, MyMessageActivity.class,
                MyCommentActivity.class, MyLoveActivity.class, MyPlatformActivity.class, MyConcernActivity.class,
                MyClassActivity.class, MyGroupActivity.class, MyNoticeActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(mine, entries[i]);
            started(screens[i]);
        }
    }

    /** Types 2-6 by authentication: the view screen once passed, the form while refused or not filled in. */
    private static final Class<?>[][] PROFILE_SCREENS = {
            {MyCompanyActivity.class, SchoolActivity.class, GovernmentActivity.class, InvestmentActivity.class,
                    PlatformActivity.class},
            {ModifyCompanyActivity.class, ModifySchoolActivity.class, ModifyGovernmentActivity.class,
                    ModifyInvestmentActivity.class, ModifyPlatformActivity.class},
    };

    @Test
    public void nameOpensTheScreenOfTheRoleAndItsAuthentication() {
        signIn(2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.ll_mine);
        View mine = fragment(main.get(), MineFragment.class).getView();
        // Indexed by member type, so index 0 is unused and types 1 to 6 map straight to their
        // labels.
        String[] roles = {"", "个人", "企业", "学校", "政府", "投资机构", "平台"};
        // Indexed by authentication 0 to 3; index 1 is null because a passed member shows its role
        // instead. For type 3 and auth 2 the label is states[2], 已驳回.
        String[] states = {"认证中", null, "已驳回", "未完善"};
        for (int type = 1; type <= 6; type++) {
            for (int auth = 0; auth <= 3; auth++) {
                String nickname = "会员" + type + auth;
                // The store row is edited in place; the fragment sees it only after it reloads.
                member(2).addProperty("type", type);
                member(2).addProperty("authentication", auth);
                member(2).addProperty("nickname", nickname);
                // The test relies on resume refetching the member.
                main.pause().resume();
                // Each round uses its own nickname, so this wait cannot pass on the previous
                // round's text.
                waitFor(() -> text(mine, R.id.tv_name).startsWith(nickname));
                // Personal accounts and passed ones show the role; the others show their
                // authentication state.
                assertEquals(nickname, type == 1 || auth == 1 ? roles[type] : states[auth],
                        text(mine, R.id.tv_company));
                // Cleared so the latest toast can only come from this tap.
                ShadowToast.reset();
                click(mine, R.id.tv_name);
                Intent opened = nextStarted();
                if (type == 1) {
                    assertEquals(MyInfoActivity.class.getName(), opened.getComponent().getClassName());
                } else if (auth == 0) {
                    // While under review (auth 0) the tap starts nothing and only toasts.
                    assertEquals(nickname, null, opened);
                    assertEquals("正在认证中", ShadowToast.getTextOfLatestToast());
                } else {
                    // Row 0 of PROFILE_SCREENS for passed, row 1 otherwise, column type minus 2;
                    // type 4 with auth 3 gives PROFILE_SCREENS[1][2], ModifyGovernmentActivity.
                    assertEquals(nickname, PROFILE_SCREENS[auth == 1 ? 0 : 1][type - 2].getName(),
                            opened.getComponent().getClassName());
                }
            }
        }
    }

    // ---- J35 my info ----

    @Test
    public void myInfoEditsShowAfterComingBack() throws Exception {
        signIn(1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.ll_mine);
        View mine = fragment(main.get(), MineFragment.class).getView();
        waitFor(() -> text(mine, R.id.tv_name).startsWith("张三"));
        click(mine, R.id.tv_name);
        // Built from the intent the tap started, so the screen gets the same extras.
        ActivityController<MyInfoActivity> info = Robolectric.buildActivity(MyInfoActivity.class,
                started(MyInfoActivity.class)).setup();
        MyInfoActivity screen = info.get();
        waitFor(() -> text(screen, R.id.tv_nickname).equals("张三"));

        click(screen, R.id.fl_nickname);
        Intent toName = started(ModifyNameActivity.class);
        // The name extra is the row's label; ModifyNameActivity uses it for its prompt.
        assertEquals("昵称", toName.getStringExtra("name"));
        ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class, toName).setup().get();
        waitFor(() -> text(name, R.id.et_content).equals("张三"));
        type(name, R.id.et_content, "张小三");
        click(name, R.id.btn_submit);
        // The edit screen finishes only once the save has gone through.
        waitFor(name::isFinishing);

        click(screen, R.id.fl_intro);
        Intent toIntro = started(ModifyIntroActivity.class);
        assertEquals("个人简介", toIntro.getStringExtra("name"));
        ModifyIntroActivity intro = Robolectric.buildActivity(ModifyIntroActivity.class, toIntro).setup().get();
        type(intro, R.id.et_content, "喜欢读新闻");
        click(intro, R.id.btn_submit);
        waitFor(intro::isFinishing);

        click(screen, R.id.fl_sex);
        // Item 1 of the sex menu is the female choice, stored as gender_text 女.
        menu().clickOnItem(1);
        waitFor(() -> "女".equals(field(1, "gender_text")));
        click(screen, R.id.fl_birthday);
        pickDate(1990, 5, 7);
        waitFor(() -> "1990-05-07".equals(field(1, "birthday")));
        // The profession menu is opened only once the screen's selectInfo field is set.
        waitFor(() -> ReflectionHelpers.getField(screen, "selectInfo") != null);
        click(screen, R.id.fl_profession);
        menu().clickOnItem(2);
        // Saving the profession sends the whole form again, so the gender picked earlier must come
        // through unchanged.
        waitFor(() -> "创业者".equals(field(1, "profession")));
        // the sex and birthday picked before are sent again, unchanged
        assertEquals("female", field(1, "gender"));

        // With both permissions granted the header tap goes straight to the photo picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(screen, R.id.iv_header);
        // Answers the picker's start as if the small JPEG had been chosen.
        shadowOf(screen).receiveResult(started(BGAPhotoPickerActivity.class), Activity.RESULT_OK, picked(photo()));
        // The stored avatar path moves away from the seeded one once the upload is saved.
        waitFor(() -> !"upload/avatar/1.jpg".equals(field(1, "avatar")));

        // Reload: every value below must come from the server, not from what the screen held.
        info.pause().resume();
        // the values shown before the pause are the same: wait for the reloaded profession too
        waitFor(() -> text(screen, R.id.tv_nickname).equals("张小三")
                && text(screen, R.id.tv_profession).equals("创业者"));
        assertEquals("喜欢读新闻", text(screen, R.id.tv_intro));
        assertEquals("女", text(screen, R.id.tv_sex));
        assertEquals("1990-05-07", text(screen, R.id.tv_birthday));
        assertEquals("创业者", text(screen, R.id.tv_profession));
        main.pause().resume();
        waitFor(() -> text(mine, R.id.tv_name).startsWith("张小三"));
        // The mine tab rebuilds Common.avatar from the new stored path.
        assertEquals(backend.url() + "/" + field(1, "avatar"), Common.avatar);
        // the picture sent is kept and served
        try (InputStream in = new URL(Common.avatar).openStream()) {
            // One byte read is enough to show the uploaded file is served at that address.
            assertTrue(in.read() >= 0);
        }
    }

    // ---- J36 role profiles ----

    @Test
    public void companyProfileSavesPicksAtOnceAndItsFormGoesToReview() {
        // Member 3 is a company account with authentication passed.
        signIn(3);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.ll_mine);
        View mine = fragment(main.get(), MineFragment.class).getView();
        waitFor(() -> text(mine, R.id.tv_name).startsWith("华科公司"));
        assertEquals("企业", text(mine, R.id.tv_company));
        click(mine, R.id.tv_name);
        MyCompanyActivity company = Robolectric.buildActivity(MyCompanyActivity.class, started(MyCompanyActivity.class))
                .setup().get();
        waitFor(() -> text(company, R.id.tv_company_name).equals("北京华科传感技术有限公司"));
        assertEquals("有限责任公司", text(company, R.id.tv_company_type));
        assertEquals("民营企业", text(company, R.id.tv_company_category));
        assertEquals("010-80000000", text(company, R.id.tv_contact));
        // The industry menu is opened only after selectInfo has been loaded.
        waitFor(() -> ReflectionHelpers.getField(company, "selectInfo") != null);
        click(company, R.id.fl_industry);
        menu().clickOnItem(2);
        // On this view screen a pick is saved at once, into the member's company object.
        waitFor(() -> "新能源".equals(companyField(3, "industry")));
        click(company, R.id.fl_city);
        // confirmPicker accepts the wheels as they open, which gives the area string awaited next.
        confirmPicker();
        waitFor(() -> "江苏省 南京市 玄武区".equals(field(3, "area")));
        waitFor(() -> text(company, R.id.tv_industry).equals("新能源"));

        // refused: the name opens the form, which wants its required fields
        member(3).addProperty("authentication", 2);
        main.pause().resume();
        waitFor(() -> text(mine, R.id.tv_company).equals("已驳回"));
        click(mine, R.id.tv_name);
        ModifyCompanyActivity form = Robolectric.buildActivity(ModifyCompanyActivity.class,
                started(ModifyCompanyActivity.class)).setup().get();
        // An empty form stops at its first missing field, the belonging menu.
        click(form, R.id.btn_submit);
        assertEquals("请选择归属", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ReflectionHelpers.getField(form, "selectInfo") != null);
        click(form, R.id.rl_belong);
        menu().clickOnItem(0);
        click(form, R.id.rl_type);
        menu().clickOnItem(1);
        type(form, R.id.et_company_name, "华科股份");
        type(form, R.id.et_code, "91110108MA0000001Y");
        click(form, R.id.btn_submit);
        // Belonging, type, name and code now pass; the next missing field is the industry.
        assertEquals("请选择所属行业", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rl_industry);
        menu().clickOnItem(0);
        type(form, R.id.et_name, "王华");
        type(form, R.id.et_contact, "010-80000002");
        click(form, R.id.rl_city);
        confirmPicker();
        type(form, R.id.et_address, "玄武区中山路1号");
        click(form, R.id.btn_submit);
        // Submit succeeds only with all required fields filled; finishing marks that.
        waitFor(form::isFinishing);
        // A submitted form sets authentication back to 0, under review, so the mine tab then shows
        // 认证中.
        assertEquals(0, member(3).get("authentication").getAsInt());
        // The belonging pick lands in the company's type and the type pick in enterprise_type.
        assertEquals("国有企业", companyField(3, "type"));
        assertEquals("股份有限公司", companyField(3, "enterprise_type"));
        assertEquals("华科股份", companyField(3, "name"));
        assertEquals("玄武区中山路1号", field(3, "address"));
        main.pause().resume();
        waitFor(() -> text(mine, R.id.tv_company).equals("认证中"));
    }

    @Test
    public void viewScreensOfEveryRoleSaveAPickAtOnce() {
        // Member 20 is a school account.
        signIn(20);
        SchoolActivity school = open(SchoolActivity.class);
        waitFor(() -> text(school, R.id.tv_name).equals("北京理工大学")
                && ReflectionHelpers.getField(school, "selectInfo") != null);
        click(school, R.id.fl_type);
        menu().clickOnItem(1);
        // The school type is kept as the company's enterprise_type.
        waitFor(() -> "高职院校".equals(companyField(20, "enterprise_type")));
        click(school, R.id.fl_time);
        pickDate(1952, 9, 1);
        // The founding date is kept in the member's birthday field.
        waitFor(() -> "1952-09-01".equals(field(20, "birthday")));
        waitFor(() -> text(school, R.id.tv_time).equals("1952-09-01"));

        // A government member (type 4) with authentication passed; signIn takes the returned id.
        signIn(organisation(40, 4, 1));
        GovernmentActivity government = open(GovernmentActivity.class);
        waitFor(() -> text(government, R.id.tv_nickname).equals("机构40"));
        click(government, R.id.fl_city);
        confirmPicker();
        waitFor(() -> "江苏省 南京市 玄武区".equals(field(40, "area")));

        signIn(organisation(50, 5, 1));
        InvestmentActivity investment = open(InvestmentActivity.class);
        waitFor(() -> text(investment, R.id.tv_nickname).equals("机构50")
                && ReflectionHelpers.getField(investment, "selectInfo") != null);
        click(investment, R.id.fl_nature);
        menu().clickOnItem(1);
        // For an investment body the nature goes to industry and the type to enterprise_type.
        waitFor(() -> "私募股权".equals(companyField(50, "industry")));
        click(investment, R.id.fl_type);
        menu().clickOnItem(0);
        waitFor(() -> "国有资本".equals(companyField(50, "enterprise_type")));
        // the register address is kept as profession, the headquarters as area
        click(investment, R.id.fl_address);
        confirmPicker();
        waitFor(() -> "江苏省 南京市 玄武区".equals(field(50, "profession")));
        // The register address must not touch area; only the headquarters pick fills it.
        assertEquals(null, field(50, "area"));
        click(investment, R.id.fl_headquarters);
        confirmPicker();
        waitFor(() -> "江苏省 南京市 玄武区".equals(field(50, "area")));

        signIn(organisation(60, 6, 1));
        PlatformActivity platform = open(PlatformActivity.class);
        waitFor(() -> text(platform, R.id.tv_nickname).equals("机构60")
                && ReflectionHelpers.getField(platform, "selectInfo") != null);
        click(platform, R.id.fl_position);
        menu().clickOnItem(1);
        // The platform's position is kept on the company object and shown on the row.
        waitFor(() -> "市场总监".equals(companyField(60, "position")));
        waitFor(() -> text(platform, R.id.tv_position).equals("市场总监"));
    }

    @Test
    public void aCityWithoutDistrictsIsPickedWithAnEmptyDistrict() {
        signIn(organisation(40, 4, 1));
        GovernmentActivity government = open(GovernmentActivity.class);
        waitFor(() -> text(government, R.id.tv_nickname).equals("机构40"));
        click(government, R.id.fl_city);
        // The first wheel is moved to its third entry, which the expected value shows has no
        // districts: area then holds two space-separated parts and no third.
        wheels().get(0).setValue(2);
        confirmPicker();
        waitFor(() -> "北京市 北京市".equals(field(40, "area")));
    }

    @Test
    public void formsOfEveryRoleRefuseAnEmptyRequiredFieldAndSendTheRest() {
        // A school member (type 3) whose profile is not filled in (authentication 3).
        signIn(organisation(70, 3, 3));
        ModifySchoolActivity school = open(ModifySchoolActivity.class);
        click(school, R.id.btn_submit);
        // The name is checked first, then the type, before anything is sent.
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        type(school, R.id.et_name, "东方学院");
        type(school, R.id.et_set, "机械系、电子系");
        click(school, R.id.btn_submit);
        assertEquals("请选择学校类型", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ReflectionHelpers.getField(school, "selectInfo") != null);
        click(school, R.id.rl_type);
        menu().clickOnItem(0);
        click(school, R.id.rl_city);
        confirmPicker();
        type(school, R.id.et_address, "鼓楼区1号");
        click(school, R.id.btn_submit);
        waitFor(school::isFinishing);
        // Submitting puts the member under review.
        assertEquals(0, member(70).get("authentication").getAsInt());
        assertEquals("东方学院", companyField(70, "name"));
        assertEquals("公办本科", companyField(70, "enterprise_type"));
        // The departments text is kept as the member's profession.
        assertEquals("机械系、电子系", field(70, "profession"));
        // Submitting also adds a message row for the member with this title.
        assertEquals("认证资料已提交",
                backend.store().findBy("messages", "member_id", "70").get("title").getAsString());

        // A refused government member (type 4, authentication 2).
        signIn(organisation(40, 4, 2));
        ModifyGovernmentActivity government = open(ModifyGovernmentActivity.class);
        type(government, R.id.et_name, "南京市科技局");
        click(government, R.id.btn_submit);
        // Name given, contact missing: the contact is the next check.
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(government, R.id.et_contact, "025-80000000");
        type(government, R.id.et_system, "科技");
        click(government, R.id.rl_city);
        confirmPicker();
        type(government, R.id.et_address, "玄武区2号");
        click(government, R.id.btn_submit);
        waitFor(government::isFinishing);
        assertEquals(0, member(40).get("authentication").getAsInt());
        // The system field is kept as the company's industry.
        assertEquals("科技", companyField(40, "industry"));
        assertEquals("025-80000000", companyField(40, "contact"));

        // An investment member whose profile is not filled in.
        signIn(organisation(50, 5, 3));
        ModifyInvestmentActivity investment = open(ModifyInvestmentActivity.class);
        type(investment, R.id.et_company_name, "东方资本");
        type(investment, R.id.et_name, "赵东");
        waitFor(() -> ReflectionHelpers.getField(investment, "selectInfo") != null);
        click(investment, R.id.rl_type);
        menu().clickOnItem(1);
        click(investment, R.id.rl_nature);
        menu().clickOnItem(0);
        click(investment, R.id.btn_submit);
        // With type and nature picked, the headquarters is the next missing field.
        assertEquals("请选择机构总部", ShadowToast.getTextOfLatestToast());
        click(investment, R.id.rl_headquarters);
        confirmPicker();
        click(investment, R.id.rl_time);
        pickDate(2015, 3, 5);
        click(investment, R.id.btn_submit);
        waitFor(investment::isFinishing);
        assertEquals(0, member(50).get("authentication").getAsInt());
        assertEquals("民营资本", companyField(50, "enterprise_type"));
        assertEquals("风险投资", companyField(50, "industry"));
        // The founding time is kept in birthday and the headquarters in area.
        assertEquals("2015-03-05", field(50, "birthday"));
        assertEquals("江苏省 南京市 玄武区", field(50, "area"));

        // A platform member whose profile is not filled in.
        signIn(organisation(60, 6, 3));
        ModifyPlatformActivity platform = open(ModifyPlatformActivity.class);
        click(platform, R.id.btn_submit);
        assertEquals("请选择所属领域", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ReflectionHelpers.getField(platform, "selectInfo") != null);
        click(platform, R.id.rl_field);
        menu().clickOnItem(1);
        click(platform, R.id.rl_belong);
        menu().clickOnItem(2);
        click(platform, R.id.rl_type);
        menu().clickOnItem(0);
        type(platform, R.id.et_company_name, "创新园");
        type(platform, R.id.et_code, "91320100MA0000002Z");
        click(platform, R.id.rl_industry);
        menu().clickOnItem(1);
        type(platform, R.id.et_name, "钱园");
        type(platform, R.id.et_contact, "025-80000001");
        click(platform, R.id.rl_city);
        confirmPicker();
        click(platform, R.id.btn_submit);
        // Every other field is set, so the address is the last check.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(platform, R.id.et_address, "江宁区3号");
        click(platform, R.id.btn_submit);
        waitFor(platform::isFinishing);
        assertEquals(0, member(60).get("authentication").getAsInt());
        // The field pick is kept as the member's profession, the belonging as the company type and
        // the industry on the company.
        assertEquals("产业园区", field(60, "profession"));
        assertEquals("外资企业", companyField(60, "type"));
        assertEquals("生物医药", companyField(60, "industry"));
    }

    @Test
    public void eachRowEditsTheFieldItShows() {
        signIn(1);
        // Built directly with only a name extra; an empty submit toasts 请输入 plus that name and
        // keeps the screen open.
        ModifyNameActivity empty = Robolectric.buildActivity(ModifyNameActivity.class,
                new Intent().putExtra("name", "邮箱")).setup().get();
        click(empty, R.id.btn_submit);
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // Rows are given as pairs of the row to tap and the text that shows its value.
        editRows(1, MyInfoActivity.class, R.id.fl_contact, R.id.tv_contact, R.id.fl_education, R.id.tv_education);
        // editRows types the row's label plus the member id, so the contact row of member 1 saves
        // 联系方式1 in tel.
        assertEquals("联系方式1", field(1, "tel"));
        editRows(3, MyCompanyActivity.class, R.id.fl_contact, R.id.tv_contact, R.id.fl_shares_code, R.id.tv_shares_code,
                R.id.fl_info, R.id.tv_company_info, R.id.fl_intro, R.id.tv_intro);
        // On a company the contact is saved on the company object instead.
        assertEquals("联系方式3", companyField(3, "contact"));
        editRows(20, SchoolActivity.class, R.id.fl_shorthand, R.id.tv_shorthand, R.id.ll_set, R.id.tv_set,
                R.id.ll_motto, R.id.tv_motto);
        editRows(organisation(40, 4, 1), GovernmentActivity.class, R.id.ll_intro, R.id.tv_intro);
        editRows(organisation(50, 5, 1), InvestmentActivity.class, R.id.fl_website, R.id.tv_website,
                R.id.fl_name, R.id.tv_name);
    }

    @Test
    public void companyPicturesAreKeptRemovedAndAdded() throws Exception {
        signIn(3);
        MyCompanyActivity company = open(MyCompanyActivity.class);
        waitFor(() -> text(company, R.id.tv_company_name).equals("北京华科传感技术有限公司"));
        click(company, R.id.tv_photo);
        ModifyPhotoActivity photos = Robolectric.buildActivity(ModifyPhotoActivity.class,
                started(ModifyPhotoActivity.class)).setup().get();
        // The layout starts with the two seeded product pictures as full addresses.
        BGASortableNinePhotoLayout layout = photos.findViewById(R.id.photoLayout);
        assertEquals(Arrays.asList(backend.url() + "/upload/product/1.jpg", backend.url() + "/upload/product/2.jpg"),
                layout.getData());
        ((ViewGroup) row(layout, 0)).getChildAt(1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // With one picture left, cell 1 is the add cell, which opens the photo picker.
        row(layout, 1).performClick();
        shadowOf(photos).receiveResult(started(BGAPhotoPickerActivity.class), Activity.RESULT_OK, picked(photo()));
        // One kept picture plus the one just picked.
        assertEquals(2, layout.getData().size());
        click(photos, R.id.btn_submit);
        waitFor(photos::isFinishing);
        JsonArray kept = member(3).getAsJsonObject("company").getAsJsonArray("pic_path_list");
        assertEquals(2, kept.size());
        // The remaining seeded picture keeps its relative path and comes first; the new upload
        // follows under upload/picture/ with the member id in its name.
        assertEquals("upload/product/2.jpg", kept.get(0).getAsString());
        assertTrue(kept.get(1).getAsString().startsWith("upload/picture/3-"));
    }

    @Test
    public void picturesRowWaitsForACompany() {
        // A company-type organisation with no company object; neither this nor the platform below
        // may open the pictures screen.
        signIn(organisation(61, 2, 1));
        MyCompanyActivity company = open(MyCompanyActivity.class);
        waitFor(() -> text(company, R.id.tv_nickname).equals("机构61"));
        click(company, R.id.tv_photo);
        signIn(organisation(60, 6, 1));
        PlatformActivity platform = open(PlatformActivity.class);
        waitFor(() -> text(platform, R.id.tv_nickname).equals("机构60"));
        click(platform, R.id.tv_photo);
        // A single check after both taps: the test expects neither to have started an activity.
        assertNull(nextStarted());
    }

    @Test
    public void personInfoOfTypeOneChangesTheAccountToAPerson() {
        signIn(3);
        // Type 1 with the account's phone and a password asks to turn the account into a person.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
                .putExtra("type", 1).putExtra("phone", "13800000003").putExtra("password", "654321");
        PersonInfoActivity wrong = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        type(wrong, R.id.et_nickname, "华科小王");
        click(wrong, R.id.btn_submit);
        // A wrong password is refused and the member stays type 2.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, member(3).get("type").getAsInt());

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                intent.putExtra("password", "123456")).setup().get();
        type(info, R.id.et_nickname, "华科小王");
        type(info, R.id.et_name, "王小华");
        click(info, R.id.tv_city);
        confirmPicker();
        click(info, R.id.btn_submit);
        // Success sends the user to the login screen.
        started(LoginActivity.class);
        assertEquals(1, member(3).get("type").getAsInt());
        // The account becomes a personal one, passed straight away.
        assertEquals(1, member(3).get("authentication").getAsInt());
        assertEquals("华科小王", field(3, "nickname"));
        assertEquals("江苏省 南京市 玄武区", field(3, "area"));
    }

    // ---- J37 collections ----

    @Test
    public void collectionsListWhatWasCollectedElsewhere() {
        signIn(1);
        // Collects through the real detail screens; the class details screen uses tv_title_right
        // as its collect button.
        collect(InformationActivity.class, 1, R.id.iv_collect);
        collect(HeraldDetailsActivity.class, 1, R.id.iv_collect);
        collect(HeraldDetailsActivity.class, 7, R.id.iv_collect);
        collect(MyGroupDetailsActivity.class, 1, R.id.iv_collect);
        collect(MyClassDetailsActivity.class, 1, R.id.tv_title_right);
        // One collects row per tap, all for member 1.
        assertEquals(5, backend.store().select("collects", c -> c.get("member_id").getAsLong() == 1).size());

        MyLoveActivity love = open(MyLoveActivity.class);
        SlidingTabLayout tabs = love.findViewById(R.id.slidingTabLayout);
        // Expected titles are read back from the store; interviews 1 and 7 are an interview and a
        // roadshow, listed on separate tabs.
        String[] titles = {title("news", 1), title("interviews", 1), title("interviews", 7), title("posts", 1),
                title("lessons", 1)};
        Class<?>[] fragments = {LoveNewsFragment.class, LoveInterviewFragment.class, LoveShowFragment.class,
                LoveGroupFragment.class, LoveClassFragment.class};
        // each row opens its item; past interviews and roadshows open the recording
        Class<?>[] details = {InformationActivity.class, BackDetailsActivity.class, BackDetailsActivity.class,
                MyGroupDetailsActivity.class, MyClassDetailsActivity.class};
        // Each row must start its detail screen with the id of the collected item.
        long[] ids = {1, 1, 7, 1, 1};
        for (int tab = 0; tab < titles.length; tab++) {
            tabs.setCurrentTab(tab);
            // Unchecked cast: fragments holds only Fragment classes.
            View list = fragment(love, (Class<? extends Fragment>) fragments[tab]).getView();
            String title = titles[tab];
            waitFor(() -> visibleText(list).contains(title));
            RecyclerView rows = list.findViewById(R.id.rv_list);
            assertEquals(1, rows.getAdapter().getItemCount());
            row(rows, 0).performClick();
            assertEquals(ids[tab], started(details[tab]).getLongExtra("id", 0));
        }
        // a lesson is listed as the lessons tab lists it: its hours and type
        assertTrue(visibleText(fragment(love, LoveClassFragment.class).getView()).contains("创业基础\n3课时"));
    }

    @Test
    public void collectedLessonsIgnoreAStaleTapAndShowAgainAfterTheirTabIsLeft() {
        signIn(1);
        collect(MyClassDetailsActivity.class, 1, R.id.tv_title_right);
        MyLoveActivity love = open(MyLoveActivity.class);
        SlidingTabLayout tabs = love.findViewById(R.id.slidingTabLayout);
        // Tab 4 is the lessons tab; false switches without the paging animation.
        tabs.setCurrentTab(4, false);
        View tab = fragment(love, LoveClassFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        // The row view is held from before the refresh to tap it as a stale one.
        View shown = row(list, 0);
        ((SmartRefreshLayout) tab.findViewById(R.id.sr_fresh)).autoRefresh();
        click(shown);                                               // before the new page arrives
        assertNull(nextStarted());
        // The refreshed page brings the one lesson back.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // the tab is left before the reply arrives, then shown again
        ((SmartRefreshLayout) tab.findViewById(R.id.sr_fresh)).autoRefresh();
        // This refresh's reply arrives while the tab is away.
        tabs.setCurrentTab(0, false);
        // The news tab is empty for this member, who collected only a lesson.
        waitFor(() -> visibleText(fragment(love, LoveNewsFragment.class).getView()).contains("暂无数据"));
        tabs.setCurrentTab(4, false);
        View again = fragment(love, LoveClassFragment.class).getView();
        // Back on the lessons tab the lesson shows again, not the empty or loading state.
        waitFor(() -> visibleText(again).contains(title("lessons", 1)));
    }

    @Test
    public void aRetryWithAnExpiredSignInEndsOnTheErrorStatus() {
        // signIn returns the token so the test can expire it in the store.
        String token = signIn(1);
        MyLoveActivity love = open(MyLoveActivity.class);
        love.<SlidingTabLayout>findViewById(R.id.slidingTabLayout).setCurrentTab(4, false);
        View tab = fragment(love, LoveClassFragment.class).getView();
        // Nothing is collected yet, so the tab shows its empty state with a retry prompt.
        waitFor(() -> visibleText(tab).contains("暂无数据，点击重试"));
        // expires_at 0 makes the backend treat this token as expired.
        backend.store().findBy("tokens", "token", token).addProperty("expires_at", 0);
        click(shown(tab, "暂无数据，点击重试"));
        // The retry fails on the expired sign-in and must end on the error text, not stay loading.
        waitFor(() -> visibleText(tab).contains("网络错误，点击重试"));
        assertFalse(visibleText(tab).contains("加载中"));
    }

    @Test
    public void collectionTabsRefreshedOrLeftWhileLoading() {
        signIn(1);
        // Pairs of collect type and id: news 1, interviews 1 and 7, post 1; both interviews share
        // type 2 but go to the interview and roadshow tabs.
        collected(1, 1, 2, 1, 2, 7, 4, 1);
        MyLoveActivity love = open(MyLoveActivity.class);
        SlidingTabLayout tabs = love.findViewById(R.id.slidingTabLayout);
        Class<?>[] fragments = {LoveNewsFragment.class, LoveInterviewFragment.class, LoveShowFragment.class,
                LoveGroupFragment.class};
        Fragment[] shown = new Fragment[fragments.length];
        // a pull to refresh empties the list at once: a row still on screen opens nothing
        for (int tab = 0; tab < fragments.length; tab++) {
            tabs.setCurrentTab(tab);
            shown[tab] = fragment(love, (Class<? extends Fragment>) fragments[tab]);
            View list = shown[tab].getView();
            RecyclerView rows = list.findViewById(R.id.rv_list);
            // Each of the four tabs lists its one collected item before the stale tap.
            waitFor(() -> rows.getAdapter().getItemCount() == 1);
            View stale = row(rows, 0);
            ((SmartRefreshLayout) list.findViewById(R.id.sr_fresh)).autoRefresh();
            stale.performClick();
            assertNull(nextStarted());
            waitFor(() -> rows.getAdapter().getItemCount() == 1);
        }
        // tabs left while they reload (the pager drops their views) take the replies quietly
        for (int[] move : new int[][]{{3, 2, 0}, {0, 1, 3}}) {
            for (int i = 0; i < 2; i++) {
                ((SmartRefreshLayout) shown[move[i]].getView().findViewById(R.id.sr_fresh)).autoRefresh();
            }
            tabs.setCurrentTab(move[2], false);
            // Both refreshed tabs have lost their views while their replies are still due.
            assertNull(shown[move[0]].getView());
            assertNull(shown[move[1]].getView());
            // The replies land on fragments without views; the test passes as long as nothing
            // fails while they are handled.
            waitForReplies();
        }
    }

    @Test
    public void aCollectedPostWithoutPicturesSharesNoOtherPicture() {
        signIn(1);
        // Post 2 then post 1, so post 1 is the latest collected and listed first.
        collected(4, 2, 4, 1);
        MyLoveActivity love = open(MyLoveActivity.class);
        ((SlidingTabLayout) love.findViewById(R.id.slidingTabLayout)).setCurrentTab(3);
        LoveGroupFragment group = fragment(love, LoveGroupFragment.class);
        RecyclerView rows = group.getView().findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(title("posts", 1), text(row(rows, 0), R.id.tv_content));
        // the picture fetched for the share of post 1 is not held for post 2, which has none
        click(row(rows, 0), R.id.ll_share);
        // Sharing post 1 fetches a picture into the fragment's bitmapFromUrl.
        waitFor(() -> ReflectionHelpers.getField(group, "bitmapFromUrl") != null);
        click(popup().getContentView(), R.id.fl_cancel);
        click(row(rows, 1), R.id.ll_share);
        // Sharing post 2, which has no pictures, clears the held picture instead of reusing post
        // 1's.
        assertNull(ReflectionHelpers.getField(group, "bitmapFromUrl"));
        click(popup().getContentView(), R.id.tv_wb);
        // Tapping the tv_wb option closes the share popup.
        assertFalse(popup().isShowing());
    }

    // ---- J38 my comments ----

    @Test
    public void aCommentMadeOnANewsItemIsUnderMyComments() {
        signIn(1);
        Intent toNews = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("id", 1L);
        InformationActivity news = Robolectric.buildActivity(InformationActivity.class, toNews).setup().get();
        // The article has loaded once its author line is shown.
        waitFor(() -> visibleText(news).contains("作者：华科公司"));
        click(news, R.id.tv_comment);
        // The comment box is the latest popup the comment tap opened.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_comment)).setText("写得很清楚");
        pop.findViewById(R.id.tv_submit).performClick();
        // The new comment appears under the article once sent.
        waitFor(() -> visibleText(news).contains("写得很清楚"));

        MyCommentActivity mine = open(MyCommentActivity.class);
        View list = fragment(mine, CommentFragment.class).getView();
        waitFor(() -> visibleText(list).contains("写得很清楚"));
        // A row in my comments also shows the title of the news item it was made on.
        assertTrue(visibleText(list).contains("本市召开年度经济工作会议"));
        row(list.findViewById(R.id.rv_list), 0).performClick();
        assertEquals(1, started(InformationActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void myCommentsIgnoreAStaleTapAndShowAgainAfterTheirTabIsLeft() {
        signIn(1);
        // A comments row of type 2, news, on item 3.
        comment(2, 3, "资讯下的评论");
        MyCommentActivity mine = open(MyCommentActivity.class);
        SlidingTabLayout tabs = mine.findViewById(R.id.slidingTabLayout);
        View tab = fragment(mine, CommentFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        View shown = row(list, 0);
        ((SmartRefreshLayout) tab.findViewById(R.id.sr_fresh)).autoRefresh();
        // Tapped after the refresh has emptied the list, so it must start nothing.
        click(shown);                                               // before the new page arrives
        assertNull(nextStarted());
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // the tab is left before the reply arrives, then shown again
        ((SmartRefreshLayout) tab.findViewById(R.id.sr_fresh)).autoRefresh();
        // Tab 3, lessons, has no comments for this member.
        tabs.setCurrentTab(3, false);
        waitFor(() -> visibleText(mine).contains("暂无数据"));
        tabs.setCurrentTab(0, false);
        // The news tab's fragment is the CommentFragment whose type argument is 1.
        View again = mine.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentFragment && f.getArguments().getInt("type") == 1)
                .findFirst().get().getView();
        waitFor(() -> visibleText(again).contains("资讯下的评论"));
    }

    @Test
    public void myCommentTabsNumberTheKindsOfItemTheirOwnWay() throws Exception {
        String token = signIn(1);
        // comments table types: 1 circle post, 2 news, 3 interview or roadshow; lessons keep their own
        comment(1, 1, "圈子里的评论");
        comment(3, 1, "访谈下的评论");
        comment(3, 7, "路演下的评论");
        // Lesson comments are made through the lesson endpoints, buying the lesson before
        // commenting on it.
        LessonTest.post(this, "/lesson/buyLesson", token, "id", "2");
        LessonTest.post(this, "/lesson/submitComment", token, "foreign_id", "2", "content", "课程下的评论");
        comment(2, 3, "资讯下的评论");
        MyCommentActivity mine = open(MyCommentActivity.class);
        SlidingTabLayout tabs = mine.findViewById(R.id.slidingTabLayout);
        String[] shown = {"资讯下的评论", "访谈下的评论", "路演下的评论", "课程下的评论", "圈子里的评论"};
        Class<?>[] details = {InformationActivity.class, BackDetailsActivity.class, BackDetailsActivity.class,
                MyClassDetailsActivity.class, MyGroupDetailsActivity.class};
        for (int tab = 0; tab < shown.length; tab++) {
            tabs.setCurrentTab(tab);
            // The type argument is the tab index plus 1, numbered news, interview, roadshow,
            // lesson, circle; tab 0 (type 1) shows the comment stored with table type 2.
            int type = tab + 1;
            // The pager may hold more than one CommentFragment, so the one with a live view and
            // this type is used.
            View list = mine.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CommentFragment && f.getArguments().getInt("type") == type
                            && f.getView() != null)
                    .findFirst().get().getView();
            String content = shown[tab];
            waitFor(() -> visibleText(list).contains(content));
            RecyclerView rows = list.findViewById(R.id.rv_list);
            assertEquals(1, rows.getAdapter().getItemCount());
            row(rows, 0).performClick();
            started(details[tab]);
        }
    }

    // ---- J39 messages ----

    @Test
    public void messagesShowLatestFirstAndPage() {
        signIn(1);
        MyMessageActivity messages = open(MyMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_list);
        // The member starts with two seeded messages.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A row shows title, content and the time, newest first.
        assertTrue(visibleText(row(list, 0)).startsWith("系统维护通知\n本周六凌晨系统维护两小时。\n2024-06-01 08:00\n"));
        assertTrue(visibleText(row(list, 1)).startsWith("欢迎加入新闻报"));

        // Ten more messages, each add_time one higher, so 通知9 is the newest.
        for (int i = 0; i < 10; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("member_id", 1);
            message.addProperty("title", "通知" + i);
            message.addProperty("content", "内容" + i);
            message.addProperty("add_time", 1718000000 + i);
            backend.store().insert("messages", message);
        }
        SmartRefreshLayout fresh = messages.findViewById(R.id.sr_fresh);
        fresh.autoRefresh();
        // Twelve messages exist but a refresh shows ten, the first page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(visibleText(row(list, 0)).startsWith("通知9"));
        pullUp(list, fresh);
        // Pulling up loads the remaining two, with the oldest, the welcome message, last at index
        // 11.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(visibleText(row(list, 11)).startsWith("欢迎加入新闻报"));

        signIn(3);
        MyMessageActivity none = open(MyMessageActivity.class);
        // Member 3 has no messages and gets the empty state.
        waitFor(() -> visibleText(none).contains("暂无数据"));
    }

    // ---- helpers ----

    private JsonObject member(long id) {
        // The live store row: edits to it reach the backend.
        return backend.store().find("members", id);
    }

    /**
     * Null when the member lacks the field; numbers come back as their text.
     */
    private String field(long memberId, String name) {
        JsonObject member = member(memberId);
        return member.has(name) ? member.get(name).getAsString() : null;
    }

    /**
     * Null when the member has no company object or the company lacks the field.
     */
    private String companyField(long memberId, String name) {
        JsonObject company = member(memberId).getAsJsonObject("company");
        return company != null && company.has(name) ? company.get(name).getAsString() : null;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Waits for the next started activity, checks its class and returns its intent. */
    private static Intent started(Class<?> type) {
        // Waits until a start is queued, then takes it with nextStarted and checks the target
        // class.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The bottom menu shown last. */
    private static ShadowAlertDialog menu() {
        // Waits until the latest dialog is an AlertDialog and showing, so clickOnItem acts on the
        // menu the tap just opened.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /** The picker dialog shown last: its wheels, in order. */
    private static List<NumberPicker> wheels() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        // Depth-first collection, so the wheels come in their on-screen order.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        return wheels;
    }

    /** Turns the date picker to the day and confirms. */
    private static void pickDate(int year, int month, int day) {
        List<NumberPicker> wheels = wheels();
        // Wheel values are taken as year minus 1900 and month and day counted from 0: 1990-05-07
        // sets 90, 4 and 6.
        wheels.get(0).setValue(year - 1900);
        wheels.get(1).setValue(month - 1);
        wheels.get(2).setValue(day - 1);
        confirmPicker();
    }

    /** Confirms the picker dialog shown last as it stands (the region picker: its first entries). */
    private static void confirmPicker() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<TextView> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, texts);
        // Taps the dialog's 确定 button; get() throws if the dialog has none.
        texts.stream().filter(t -> t.getText().toString().equals("确定")).findFirst().get().performClick();
        // Runs the work the confirm posts before the caller checks the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the root too when it matches, then recurses into each child of a ViewGroup.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** A small picture file, as a camera or the gallery leaves one. */
    private static String photo() throws Exception {
        // A 40 by 30 bitmap saved as JPEG at quality 90 into a temp file.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The photo picker's answer: these files chosen. */
    private static Intent picked(String... paths) {
        // EXTRA_SELECTED_PHOTOS is the extra the test feeds back as the picker's result list.
        return new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(paths)));
    }

    /** Adds an organisation member of the role with the authentication; returns its id. */
    private long organisation(long id, int type, int authentication) {
        // Builds the member with a mobile made from a fixed prefix plus the id, an empty avatar
        // and no company object.
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        member.addProperty("mobile", "1390000" + id);
        member.addProperty("password", "123456");
        member.addProperty("nickname", "机构" + id);
        member.addProperty("avatar", "");
        member.addProperty("type", type);
        member.addProperty("authentication", authentication);
        backend.store().insert("members", member);
        return id;
    }

    /**
     * Signed in as the member, taps each row (row id, then the id of the text it shows) on the
     * screen, edits the field there and checks the screen shows the new value on coming back.
     */
    private void editRows(long memberId, Class<? extends Activity> screen, int... rows) {
        signIn(memberId);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity shown = controller.get();
        // A non-empty nickname shows the screen has loaded the member.
        waitFor(() -> !text(shown, R.id.tv_nickname).isEmpty());
        // rows holds pairs, so the loop steps by two: rows[i] is tapped and rows[i + 1] must show
        // the result.
        for (int i = 0; i < rows.length; i += 2) {
            click(shown, rows[i]);
            Intent edit = nextStarted();
            // The row label plus the member id makes a value no other round or member types.
            String value = edit.getStringExtra("name") + memberId;
            // Built from the class the tap started; the cast holds only if that class is
            // ModifyNameActivity or a subclass of it.
            ModifyNameActivity name = (ModifyNameActivity) Robolectric.buildActivity(
                    (Class<? extends Activity>) ReflectionHelpers.loadClass(getClass().getClassLoader(),
                            edit.getComponent().getClassName()), edit).setup().get();
            type(name, R.id.et_content, value);
            click(name, R.id.btn_submit);
            waitFor(name::isFinishing);
            // Pausing and resuming makes the screen reload before its row is checked.
            controller.pause().resume();
            int at = rows[i + 1];
            waitFor(() -> text(shown, at).equals(value));
        }
    }

    /** Opens the item's detail screen and taps its collect button. */
    private static void collect(Class<? extends Activity> screen, long id, int button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        Activity detail = Robolectric.buildActivity(screen, intent).setup().get();
        // Cleared so the wait below sees only the toast from this tap.
        ShadowToast.reset();
        click(detail, button);
        // The collect is done once the success toast appears.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Member 1's comment of that comments-table type on the item. */
    private void comment(long type, long foreignId, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("member_id", 1);
        row.addProperty("type", type);
        row.addProperty("foreign_id", foreignId);
        row.addProperty("comment_id", 0);
        row.addProperty("re_member_id", 0);
        row.addProperty("content", content);
        // All rows get the same add_time.
        row.addProperty("add_time", 1717300000);
        backend.store().insert("comments", row);
    }

    /** Member 1 collects the items, given as pairs of collects type and id, the last one latest. */
    private void collected(long... items) {
        for (int i = 0; i < items.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("member_id", 1);
            row.addProperty("type", items[i]);
            row.addProperty("foreign_id", items[i + 1]);
            // add_time rises with i, so later pairs are the latest collected.
            row.addProperty("add_time", 1718000000 + i);
            backend.store().insert("collects", row);
        }
    }

    private String title(String table, long id) {
        return backend.store().find(table, id).get("title").getAsString();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Clicks and lets the main looper run (ButterKnife's click debounce resets there). */
    private static void click(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the activity's window.
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each tap runs posted work, including the click debounce reset, before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }


}
