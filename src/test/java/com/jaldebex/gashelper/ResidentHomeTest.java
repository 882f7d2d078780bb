/*
 * Robolectric tests of the resident's home page, binding a gas account, and managing bindings
 * against the stub server. They also provide the static helpers that ResidentAnalysisTest imports.
 * rows reads a list's size, and row reads a laid-out list row or one of its child views. type
 * fills a text field, and toast returns the latest toast's text. Because row is null until the
 * list has laid that position out, tests wait for a non-null row before reading or clicking it.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.jaldebex.gashelper.activity.BindNumberActivity;
import com.jaldebex.gashelper.activity.BindingManagementActivity;
import com.jaldebex.gashelper.activity.GasAnalysisActivity;
import com.jaldebex.gashelper.activity.MainActivity;
import com.jaldebex.gashelper.activity.X5WebActivity;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;
import com.jaldebex.gashelper.fragment.IndividualFragment;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.x5webview.X5Webview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Resident home, binding a gas account and managing the bindings. */
public class ResidentHomeTest extends AppTestBase {
    /**
     * The resident's login phone. The stub server binds two accounts to it, 100001 (我家) and 100002
     * (父母家), which the tests below assume.
     */
    static final String RESIDENT = "13800000001";

    /**
     * Returns -1 while the list has no adapter. A wait for 0 therefore means the list really
     * loaded empty, not that it has not been filled yet.
     */
    static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Returns the row's root view when viewId is 0, and otherwise the child with that id. It
     * returns null when the list has no layout manager or the position is not laid out.
     */
    static View row(Activity a, int listId, int pos, int viewId) {
        RecyclerView.LayoutManager lm = ((RecyclerView) a.findViewById(listId)).getLayoutManager();
        View v = lm == null ? null : lm.findViewByPosition(pos);
        return v == null ? null : viewId == 0 ? v : v.findViewById(viewId);
    }

    static void type(View pop, int id, String s) {
        ((EditText) pop.findViewById(id)).setText(s);
    }

    /**
     * Returns null when no toast has been shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void homeShowsBannersAccountsAndEntries() throws Exception {
        loginAs(RESIDENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows(main, R.id.individual_recycle) == 2 && row(main, R.id.individual_recycle, 1, 0) != null);
        assertEquals("我家", ((TextView) row(main, R.id.individual_recycle, 0, R.id.text)).getText().toString());
        assertEquals("100001", text(main, R.id.individual_person_code));
        row(main, R.id.individual_recycle, 1, 0).performClick();
        assertEquals("100002", text(main, R.id.individual_person_code));
        assertEquals("示例市东城区示例路1号2栋202", text(main, R.id.individual_person_address));

        // The banner's first child holds one image view per page. The test waits until the first
        // image has its drawable, then taps it to open the notice page in the X5 web screen. There
        // the page title is expected to read 安全用气.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.individual_banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        pager.getChildAt(0).performClick();
        X5WebActivity web = startNext(X5WebActivity.class);
        String url = web.getIntent().getStringExtra("url");
        assertTrue(url.endsWith("/files/notice.html"));
        X5Webview page = web.findViewById(R.id.x5web);
        waitFor(() -> "安全用气".equals(page.getTitle()));
        assertEquals(url, page.getUrl());

        // The analysis entry and the add-account entry each open their own screen. Trouble
        // reporting only answers with a toast.
        main.findViewById(R.id.gas_use_analysis).performClick();
        startNext(GasAnalysisActivity.class);
        main.findViewById(R.id.individual_add_person_ll).performClick();
        startNext(BindNumberActivity.class);
        main.findViewById(R.id.trouble_report).performClick();
        assertEquals("功能开发中，敬请期待", toast());
    }

    @Test
    public void renamingAnAliasChecksItsLength() throws Exception {
        loginAs(RESIDENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> row(main, R.id.individual_recycle, 0, 0) != null);
        row(main, R.id.individual_recycle, 0, 0).performLongClick();
        IndividualFragment home = (IndividualFragment) main.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(home.modifyPop.isShowing());
        home.popView.findViewById(R.id.confirm).performClick();
        assertEquals("别名不能为空", toast());
        type(home.popView, R.id.new_name, "新家的名字哦");
        home.popView.findViewById(R.id.confirm).performClick();
        assertEquals("别名最多5个字", toast());
        type(home.popView, R.id.new_name, "新家");
        home.popView.findViewById(R.id.confirm).performClick();
        waitFor(() -> row(main, R.id.individual_recycle, 0, 0) != null
                && "新家".equals(((TextView) row(main, R.id.individual_recycle, 0, R.id.text)).getText().toString()));
        assertTrue(!home.modifyPop.isShowing());
    }

    @Test
    public void leavingHomeBeforeItsAccountsAnswer() throws Exception {
        loginAs(RESIDENT);
        // The home page is created and destroyed while the server's lock is held. The 1.5-second
        // wait afterwards lets the late answer arrive against the destroyed screen. The test
        // passes if nothing fails meanwhile.
        synchronized (server) { // the server answers once the screen is gone
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void homeWithoutBindingsAsksToBindFirst() throws Exception {
        String token = loginAs(RESIDENT);
        for (String no : new String[]{"100001", "100002"}) {
            post("/normal/user/delgasuser", token, java.util.Collections.singletonMap("gasUserNumber", no));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows(main, R.id.individual_recycle) == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.individual_no_person_ll).getVisibility());
        main.findViewById(R.id.gas_use_analysis).performClick();
        assertEquals("请先绑定用户", toast());
        main.findViewById(R.id.individual_no_person_ll).performClick();
        startNext(BindNumberActivity.class);
    }

    @Test
    public void bindingLooksTheNumberUpThenBindsUnderAnAlias() throws Exception {
        loginAs(RESIDENT);
        BindNumberActivity bind = Robolectric.buildActivity(BindNumberActivity.class).setup().get();
        View btn = bind.findViewById(R.id.bind_bind_btn);
        btn.performClick();
        assertEquals("用户燃气编号不能为空", toast());
        type(bind.getWindow().getDecorView(), R.id.bind_et_user_code, "999999");
        btn.performClick();
        waitFor(() -> "燃气用户不存在，请核对用户编号".equals(toast()));
        type(bind.getWindow().getDecorView(), R.id.bind_et_user_code, "100003");
        btn.performClick();
        waitFor(() -> "确认绑定".equals(text(bind, R.id.bind_bind_btn)));
        assertEquals("地址: 示例市东城区样例街8号3单元301", text(bind, R.id.address));
        assertEquals("用户名称: 张三", text(bind, R.id.user_name));
        btn.performClick();
        assertEquals("别名不能为空", toast());
        type(bind.getWindow().getDecorView(), R.id.nick_name, "外婆家");
        btn.performClick();
        waitFor(() -> "绑定成功".equals(toast()));
        assertTrue(bind.isFinishing());
        BindingManagementActivity manage = startNext(BindingManagementActivity.class);
        waitFor(() -> rows(manage, R.id.rv_main_bindmanage) == 3);
    }

    @Test
    public void bindingManagementRenamesDeletesAndBindsAnother() throws Exception {
        loginAs(RESIDENT);
        BindingManagementActivity manage = Robolectric.buildActivity(BindingManagementActivity.class).setup().get();
        waitFor(() -> row(manage, R.id.rv_main_bindmanage, 1, 0) != null);
        assertEquals("用户号  100001", ((TextView) row(manage, R.id.rv_main_bindmanage, 0, R.id.tv_usernum_bindmanage)).getText().toString());
        assertEquals("标    签  父母家", ((TextView) row(manage, R.id.rv_main_bindmanage, 1, R.id.tv_tag_bindmanage)).getText().toString());

        // Renames row 1 through its edit link. Then row 0 is deleted through the confirm pop,
        // which must leave only 100002. Binding another account from here opens the bind screen
        // with type 1.
        row(manage, R.id.rv_main_bindmanage, 1, R.id.tv_edit_bindmanager).performClick();
        type(manage.popView, R.id.new_name, "爸妈家");
        manage.popView.findViewById(R.id.confirm).performClick();
        waitFor(() -> row(manage, R.id.rv_main_bindmanage, 1, 0) != null && "标    签  爸妈家".equals(
                ((TextView) row(manage, R.id.rv_main_bindmanage, 1, R.id.tv_tag_bindmanage)).getText().toString()));

        row(manage, R.id.rv_main_bindmanage, 0, R.id.tv_delete_bindmanage).performClick();
        assertTrue(manage.confirmPop.isShowing());
        manage.confirmPopView.findViewById(R.id.delete_confirm).performClick();
        waitFor(() -> "删除成功".equals(toast()) && rows(manage, R.id.rv_main_bindmanage) == 1);
        assertEquals("用户号  100002", ((TextView) row(manage, R.id.rv_main_bindmanage, 0, R.id.tv_usernum_bindmanage)).getText().toString());

        manage.findViewById(R.id.tv_bindnew_bindmanage).performClick();
        assertEquals(1, startNext(BindNumberActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void anExpiredTokenLogsInAgainAndRepeatsTheRequest() throws Exception {
        loginAs(RESIDENT);
        SPUtils sp = SPUtils.getInstance("jaldebex");
        // Swaps the stored token inside the saved user JSON for "expired". The regex matches only
        // a token with no quote inside it. The list must still load both accounts, and the stored
        // token must have been replaced afterwards.
        sp.put("user", sp.getString("user").replaceAll("\"token\":\"[^\"]+\"", "\"token\":\"expired\""));
        BindingManagementActivity manage = Robolectric.buildActivity(BindingManagementActivity.class).setup().get();
        waitFor(() -> rows(manage, R.id.rv_main_bindmanage) == 2);
        assertTrue(!AppCons.getUser().getToken().equals("expired"));
    }

    @Test
    public void bindingManagementLoadsTheNextPage() throws Exception {
        String token = loginAs(RESIDENT);
        // Binds 100003 to 100011, nine more accounts, for 11 in all. The first load shows 10.
        // Scrolling to position 10 must fetch the next page, giving 11 with 100011 at index 10.
        for (int i = 3; i <= 11; i++) {
            com.alibaba.fastjson.JSONObject b = new com.alibaba.fastjson.JSONObject();
            b.put("gasUserNumber", String.valueOf(100000 + i));
            b.put("gasUserNumberName", "户" + i);
            assertEquals(0, post("/normal/user/addgasuser", token, b).getIntValue("status"));
        }
        BindingManagementActivity manage = Robolectric.buildActivity(BindingManagementActivity.class).setup().get();
        RecyclerView rv = manage.findViewById(R.id.rv_main_bindmanage);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        rv.scrollToPosition(10);
        waitFor(() -> adapter.getData().size() == 11);
        assertEquals("100011", ((BindUserInfoEntity) adapter.getData().get(10)).getGasUserBasicInfo().getGasUserNumber());
    }
}
