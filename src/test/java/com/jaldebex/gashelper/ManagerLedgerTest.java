package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jaldebex.gashelper.activity.*;
import com.jaldebex.gashelper.adapter.ZWGLAdapter;
import com.jaldebex.gashelper.entity.ManagerPartmentEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 5: manager home, device and collection grids, concentrator and DTU ledgers, networking. */
public class ManagerLedgerTest extends ManagerTestBase {

    @Test
    public void homeShowsAreaFiguresAndSavesDictionaries() throws Exception {
        MainActivity h = home();
        JSONObject gas = post("/manager/area/getgasdata", token, new JSONObject());
        assertText("示例市燃气管理区", h, R.id.manager_address_tv);
        assertText(gas.getString("lastMonth"), h, R.id.manager_last_month_gas_use);
        assertText(gas.getString("dayAvg"), h, R.id.manager_average_gas_use);
        assertEquals(gas.getString("yesterday"), AppCons.getUser().getYestodayGasUse());
        ManagerPartmentEntity east = (ManagerPartmentEntity) AppCons.getDictByName("gxbmDict").get(0);
        assertEquals("东二管理站", east.getManagements().get(1).getName());
        assertEquals(3, AppCons.getDictByName("azztDict").size());
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity h = home();
        RecyclerView rc = h.findViewById(R.id.manager_fragment_rc);
        Class<?>[] screens = {ManagerDeviceMangerActivity.class, ManagerPickMangerActivity.class,
                ManagerImplementArchivesActivity.class, InstructionsToMonitorActivity.class};
        for (int i = 0; i < 4; i++) {
            row(rc, i);
            assertEquals(screens[i].getName(), org.robolectric.Shadows.shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deviceAndCollectionGridsLeadToTheLedgers() {
        ManagerDeviceMangerActivity d = devices();
        assertText("5", d, R.id.lora_tv);
        assertText("3", d, R.id.llj_tv);
        assertText("2", d, R.id.bk_wlw_bj_count);
        grid(d, R.id.manager_device_manager_gridview, "DTU管理");
        assertEquals(0, startNext(ManagerDTUTZActivity.class).getIntent().getIntExtra("innerType", -1));
        d.finish();
        ManagerPickMangerActivity p = Robolectric.buildActivity(ManagerPickMangerActivity.class).setup().get();
        assertEquals(AppCons.getUser().getCurrentMonthGasUse(), text(p, R.id.manager_pick_manager_month_gas_total_tv));
        grid(p, R.id.manager_pick_manager_gridview, "NB物联网表");
        ManagerBJTZActivity bj = startNext(ManagerBJTZActivity.class);
        assertEquals("NB物联网表", bj.getIntent().getStringExtra("wlwType"));
        assertEquals(View.GONE, bj.findViewById(R.id.ll_dtu_cj).getVisibility());
    }

    /** Search form to the filtered list to the detail; then create one and find it. */
    @Test
    public void concentratorLedgerSearchDetailAndCreate() {
        grid(devices(), R.id.manager_device_manager_gridview, "集中器管理");
        ManagerJZQTZActivity form = startNext(ManagerJZQTZActivity.class);
        pick(form, R.id.ll_section_id, 0);
        pick(form, R.id.ll_management_id, 1);
        assertText("东二管理站", form, R.id.tv_management_id);
        click(form, R.id.tv_search);
        ManagerJZQTZRCActivity list = startNext(ManagerJZQTZRCActivity.class);
        RecyclerView rv = list.findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && text(list, R.id.tv_totalnum).contains("1"));
        row(rv, 0);
        ManagerJZQDeviceDetailActivity det = startNext(ManagerJZQDeviceDetailActivity.class);
        assertText("JZQ20250002", det, R.id.eq_id);
        assertText("LORA集中器B型", det, R.id.type);
        assertText("暂无", det, R.id.remark);

        click(form, R.id.right_container);
        MangerCreateJZQTZActivity c = startNext(MangerCreateJZQTZActivity.class);
        waitFor(() -> !text(c, R.id.setup_time_tv).isEmpty());
        type(c, R.id.et_user_number, "100005");
        waitFor(() -> !text(c, R.id.tv_setup_location).isEmpty());
        type(c, R.id.et_eqid, "JZQ20259999");
        pick(c, R.id.ll_jzq_type, 1);
        pick(c, R.id.ll_install_state_id, 1);
        click(c, R.id.tv_create_tz);
        waitFor(() -> c.popWindow != null && c.popWindow.isShowing());
        c.popWindow.getContentView().findViewById(R.id.keep_create_tv).performClick();
        assertText("请选择", c, R.id.tv_jzq_type);

        type(form, R.id.et_name, "9999");
        pick(form, R.id.ll_section_id, 1);
        click(form, R.id.tv_search);
        ManagerJZQTZRCActivity found = startNext(ManagerJZQTZRCActivity.class);
        RecyclerView rv2 = found.findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> rv2.getAdapter().getItemCount() == 1);
        row(rv2, 0);
        ManagerJZQDeviceDetailActivity det2 = startNext(ManagerJZQDeviceDetailActivity.class);
        assertText("LORA集中器B型", det2, R.id.type);
        assertText("示例市西城区演示路70号5栋501", det2, R.id.install_address);
    }
}
