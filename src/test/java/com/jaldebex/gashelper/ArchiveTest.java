/*
 * Exercises the implementation-archive screens, from the company list to the paged archive list
 * and the create and edit forms, against the test server. Before each test, the dictionaries are
 * saved and the phone is given a location and a geocoder answer. Each test starts an activity
 * through WorkTestBase helpers, uses waitFor until replies have filled the views, and checks rows,
 * texts and the latest toast. addPhoto does the album round trip for any photo cell, so forms can
 * be filled without a real gallery or upload.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.activity.ManagerCreateArchivesActivity;
import com.jaldebex.gashelper.activity.ManagerEditArchivesActivity;
import com.jaldebex.gashelper.activity.ManagerImplementArchivesActivity;
import com.jaldebex.gashelper.activity.ManagerImplementArchivesListActivity;
import com.jaldebex.gashelper.entity.ArchivePicEntity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** Implementation archives against the stand-in server; album, location and geocoder (the launcher's Phone.Places) answered in the test. */
@Config(shadows = Phone.Places.class)
public class ArchiveTest extends WorkTestBase {
    /**
     * The toast the create form shows when a required field is empty; the last test expects it
     * once both photo checks pass, while the implementation address has never been picked.
     */
    private static final String REQUIRED = "用户号、dtu编号、实施地址、设备号、sim号、实施人员、实施日期为必填字段，请检查是否完善！";

    @Before
    public void dictsAndPlace() throws Exception {
        // The arguments alternate a dictionary name and the server path it is loaded from, ten
        // pairs in all; the forms' pickers and the company list read these saved dictionaries.
        saveDicts("subCompanyDict", "/datadict/implement/depts/sub-company", "implementDetpsDict", "/datadict/implement/depts",
                "proFactoryDict", "/datadict/implement/dtu-prod-factorys", "jzsbxhDict", "/datadict/implement/modified-eq-types",
                "jzsbcjDict", "/datadict/implement/modified-eq-factorys", "operatorDict", "/datadict/implement/mobile-operators",
                "glbxxDict", "/datadict/implement/managed-meter-infos", "Commstatus", "/datadict/implement/comm-status",
                "gudingStauts", "/datadict/implement/fix-status", "runStauts", "/datadict/implement/run-status");
        Application app = RuntimeEnvironment.getApplication();
        // Android location calls throw SecurityException without this grant, and a disabled
        // provider gives no last-known fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        // The fix is stamped with the current time so it is fresh when read; its longitude and
        // latitude come back as the address tag "116.4,39.9", longitude first.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "示例市东城区示例路8号");
        // The single geocoder result; its first line is the address text that the create and edit
        // tests wait for.
        Phone.Places.found = Collections.singletonList(a);
    }

    /** Taps a photo cell, answers the album with a picture, and waits for the upload to fill the cell. */
    private static void addPhoto(Activity a, int grid, int pos) throws Exception {
        RecyclerView rv = a.findViewById(grid);
        // rowView lays out the cell at pos so its picture button exists to click; the click must
        // start the album, which the next assertion checks.
        rowView(rv, pos).findViewById(R.id.pic_1_1).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A 1600×1200 JPEG is written to the cache dir, one file per cell position, so the picked
        // path points at a real image.
        File f = new File(a.getCacheDir(), "photo" + pos + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(f.getPath());
        // Calling the album's static result callback with a one-file list completes the album
        // request started by the click, as if that file had been chosen.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));
        BaseQuickAdapter<?, ?> cells = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The cell's entity reports hasPic only after the app has handled the picked file, so
        // later saves see a filled cell.
        waitFor(() -> ((ArchivePicEntity) cells.getItem(pos)).isHasPic());
    }

    /**
     * Clearing subCompanyDict makes the screen load companies from the server; two come back and
     * are saved. The right header opens the create form, and the second company has no archives,
     * so its list shows the empty view and a count of 0.
     */
    @Test
    public void companiesAreSavedAndOpenTheirArchivesOrTheCreateForm() {
        AppCons.saveDict("subCompanyDict", "");
        ManagerImplementArchivesActivity c = start(ManagerImplementArchivesActivity.class, new Intent());
        RecyclerView rv = c.findViewById(R.id.implement_archives_rc);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("城西分公司", rowText(rv, 1, R.id.simple_layout_tv));
        assertEquals(2, AppCons.getDictByName("subCompanyDict").size());
        click(c, R.id.right_container);
        assertEquals(ManagerCreateArchivesActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        rowView(rv, 1).performClick();
        ManagerImplementArchivesListActivity list = next(c, ManagerImplementArchivesListActivity.class);
        waitFor(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals("共计0条", text(list, R.id.implement_archives_list_count_tv));
    }

    /**
     * The first page holds 10 of 11 archives, newest number first. Laying out row 10, the
     * load-more footer, fetches the second page and brings the rows to 11. Opening row 0 fills the
     * edit form from that archive.
     */
    @Test
    public void archiveListPagesAndOpensTheEditForm() {
        ManagerImplementArchivesListActivity list = start(ManagerImplementArchivesListActivity.class, new Intent().putExtra("sectionId", "1"));
        RecyclerView rv = list.findViewById(R.id.implement_archives_list_rc);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((SwipeMenuRecyclerView) rv).getOriginAdapter();
        waitFor(() -> rows.getData().size() == 10);
        assertEquals("共计11条", text(list, R.id.implement_archives_list_count_tv));
        assertEquals("档案编号：SS202611030011", rowText(rv, 0, R.id.implement_archives_list_tc_item_archives_number_tv));
        rowView(rv, 10);
        waitFor(() -> rows.getData().size() == 11);
        rowView(rv, 0).performClick();
        ManagerEditArchivesActivity edit = next(list, ManagerEditArchivesActivity.class);
        assertEquals("EQ0011", text(edit, R.id.et_device_number));
        assertEquals("东一管理站", text(edit, R.id.tv_manager_state));
    }

    /** A later page that fails offers a retry, and one the server refuses ends the paging; the rows shown stay. */
    @Test
    public void archiveListKeepsItsRowsWhenALaterPageFails() {
        ManagerImplementArchivesListActivity list = start(ManagerImplementArchivesListActivity.class, new Intent().putExtra("sectionId", "1"));
        RecyclerView rv = list.findViewById(R.id.implement_archives_list_rc);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((SwipeMenuRecyclerView) rv).getOriginAdapter();
        waitFor(() -> rows.getData().size() == 10);
        // Making this path fail stops the second page from loading, so the footer shows its retry
        // text.
        server.down.add("/manager/implement/dtu-impl-records/get-by-section");
        rowView(rv, 10);
        waitFor(() -> shows(rowView(rv, 10), "加载失败，请点我重试"));
        server.down.clear();
        server.reset(); // the session is gone, so the server refuses the page
        rowView(rv, 10).performClick();
        waitFor(() -> shows(rowView(rv, 10), "没有更多数据了"));
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(10, rows.getData().size());
    }

    /** A stored archive whose photo list holds an empty entry beside a picture still offers a cell for a second photo. */
    @Test
    public void emptyStoredPhotoEntryLeavesACellForANewPhoto() throws Exception {
        // The first archive is fetched through the API, its first before-photo entry is blanked,
        // and it is stored again. The put needs its ids under recordId and runConditionId, so they
        // are copied from recordNo and runStatusId.
        JSONObject a = post("/manager/implement/dtu-impl-records/get-by-section", token, JSONObject.parseObject("{sectionId:'1'}"))
                .getJSONArray("dataList").getJSONObject(0);
        a.getJSONArray("beforeImg").set(0, "");
        post("/manager/implement/dtu-impl-records/put", token, a.fluentPut("recordId", a.getString("recordNo")).fluentPut("runConditionId", a.getString("runStatusId")));
        ManagerImplementArchivesListActivity list = start(ManagerImplementArchivesListActivity.class, new Intent().putExtra("sectionId", "1"));
        RecyclerView rv = list.findViewById(R.id.implement_archives_list_rc);
        waitFor(() -> rv.getAdapter().getItemCount() >= 10);
        rowView(rv, 0).performClick();
        ManagerEditArchivesActivity e = next(list, ManagerEditArchivesActivity.class);
        // The photo goes into cell 1, beside the blanked entry at cell 0; the save then has to
        // succeed.
        addPhoto(e, R.id.edit_archives_img_select_rc1, 1);
        click(e, R.id.manager_edit_archive_btn_tv);
        waitFor(e::isFinishing);
        assertEquals("修改成功", toast());
    }

    /**
     * The form opens with the login's company, station and implementer filled in. The user number
     * brings the user's name and address, the battery button fills the voltage fields, and the
     * location row fills the address. After saving, the list counts 12 (11 plus the new one), with
     * the new archive in row 0.
     */
    @Test
    public void createdArchiveAppearsInTheList() throws Exception {
        ManagerCreateArchivesActivity f = start(ManagerCreateArchivesActivity.class, new Intent());
        assertEquals("城东分公司", text(f, R.id.tv_company));
        assertEquals("东一管理站", text(f, R.id.tv_manager_state));
        assertEquals("m1", text(f, R.id.et_implement_person));
        // This text arrives from a request, so waiting keeps later typing from racing the form's
        // load.
        waitFor(() -> text(f, R.id.et_sjqk).startsWith("1. 安装前"));
        type(f, R.id.et_user_number, "100001");
        waitFor(() -> "王一".equals(text(f, R.id.et_user_name)) && text(f, R.id.et_address).startsWith("示例市东城区"));
        type(f, R.id.et_device_number, "LR20250001");
        click(f, R.id.tv_get_battery);
        waitFor(() -> !text(f, R.id.et_battery_voltage).isEmpty() && !text(f, R.id.et_after_reform_value).isEmpty());
        addPhoto(f, R.id.create_archives_img_select_rc1, 0);
        addPhoto(f, R.id.create_archives_img_select_rc1, 1);
        addPhoto(f, R.id.create_archives_img_select_rc3, 0);
        addPhoto(f, R.id.create_archives_img_select_rc3, 1);
        addPhoto(f, R.id.create_archives_img_select_rc2, 0);
        click(f, R.id.ll_implement_address);
        waitFor(() -> "示例市东城区示例路8号".equals(text(f, R.id.create_tv_implement_address)));
        // The tag holds longitude then latitude, from the location set in dictsAndPlace.
        assertEquals("116.4,39.9", f.findViewById(R.id.create_tv_implement_address).getTag());
        type(f, R.id.et_dtu_no, "DTU20250001");
        type(f, R.id.et_sim_number, "14400009999");
        click(f, R.id.manager_crate_archive_btn_tv);
        waitFor(f::isFinishing);
        assertEquals("创建成功", toast());

        ManagerImplementArchivesListActivity list = start(ManagerImplementArchivesListActivity.class, new Intent().putExtra("sectionId", "1"));
        waitFor(() -> "共计12条".equals(text(list, R.id.implement_archives_list_count_tv)));
        assertEquals("设备编号：LR20250001", rowText(list.findViewById(R.id.implement_archives_list_rc), 0, R.id.implement_archives_list_tc_item_device_number_tv));
    }

    /**
     * The list is built through a controller so that it can be paused and resumed after the edit.
     * Deleting the first before-photo leaves one, and the save is refused. Adding a photo to cell
     * 1 and changing the device number lets it succeed.
     */
    @Test
    public void editedArchiveShowsTheChangeInTheList() throws Exception {
        ActivityController<ManagerImplementArchivesListActivity> lc = Robolectric.buildActivity(ManagerImplementArchivesListActivity.class,
                new Intent().putExtra("sectionId", "1")).setup();
        RecyclerView rv = lc.get().findViewById(R.id.implement_archives_list_rc);
        waitFor(() -> rv.getAdapter().getItemCount() >= 10);
        rowView(rv, 0).performClick();
        ManagerEditArchivesActivity e = next(lc.get(), ManagerEditArchivesActivity.class);
        waitFor(() -> "示例市东城区示例路8号".equals(text(e, R.id.tv_implement_address)));
        rowView(e.findViewById(R.id.edit_archives_img_select_rc1), 0).findViewById(R.id.delete_1_1).performClick();
        click(e, R.id.manager_edit_archive_btn_tv);
        assertEquals("必须提交两张安装前环境照！", toast());
        addPhoto(e, R.id.edit_archives_img_select_rc1, 1);
        type(e, R.id.et_device_number, "EQ9999");
        click(e, R.id.manager_edit_archive_btn_tv);
        waitFor(e::isFinishing);
        assertEquals("修改成功", toast());
        // The changed device number shows only after pause and resume, so the list is expected to
        // reload in onResume.
        lc.pause().resume();
        waitFor(() -> "设备编号：EQ9999".equals(rowText(rv, 0, R.id.implement_archives_list_tc_item_device_number_tv)));
    }

    /**
     * The save checks run in order: two before-photos, then two after-photos, then the required
     * fields, each check reporting its own toast.
     */
    @Test
    public void createChecksPhotosThenRequiredFieldsAndCompanyResetsStation() throws Exception {
        ManagerCreateArchivesActivity f = start(ManagerCreateArchivesActivity.class, new Intent());
        click(f, R.id.manager_crate_archive_btn_tv);
        assertEquals("必须提交两张安装前环境照！", toast());
        addPhoto(f, R.id.create_archives_img_select_rc1, 0);
        addPhoto(f, R.id.create_archives_img_select_rc1, 1);
        click(f, R.id.manager_crate_archive_btn_tv);
        assertEquals("必须提交两张安装后环境照！", toast());
        addPhoto(f, R.id.create_archives_img_select_rc3, 0);
        addPhoto(f, R.id.create_archives_img_select_rc3, 1);
        type(f, R.id.et_user_number, "100001");
        type(f, R.id.et_device_number, "LR20250001");
        type(f, R.id.et_dtu_no, "DTU20250001");
        type(f, R.id.et_sim_number, "14400009999");
        click(f, R.id.manager_crate_archive_btn_tv);
        assertEquals(REQUIRED, toast());

        // Choosing the second company clears the station: its text returns to the prompt and its
        // tag becomes empty. The station picker then offers that company's stations, and the first
        // has tag "21".
        click(f, R.id.ll_company);
        pick(1);
        assertEquals("城西分公司", text(f, R.id.tv_company));
        assertEquals("请选择", text(f, R.id.tv_manager_state));
        assertEquals("", f.findViewById(R.id.tv_manager_state).getTag());
        click(f, R.id.ll_manager_state);
        pick(0);
        assertEquals("西一管理站", text(f, R.id.tv_manager_state));
        assertEquals("21", f.findViewById(R.id.tv_manager_state).getTag());
    }
}
