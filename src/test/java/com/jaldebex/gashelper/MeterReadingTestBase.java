/*
 * Gives the meter-reading tests a common setup and small reusable steps. Before each test the
 * Bluetooth connection manager is reset, a new box is created, and the two greenDAO DAOs are taken
 * from the app session; plan() writes plans and meters through them. openMeterDetail and
 * openBleTool repeat the navigation through the box picker that several tests need. The static
 * helpers run the main looper, read toasts and dialogs, and reach views inside list rows.
 */
package com.jaldebex.gashelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.activity.BleConnectActivity;
import com.jaldebex.gashelper.activity.BleToolActivity;
import com.jaldebex.gashelper.activity.MeterDetailManageActivity;
import com.jaldebex.gashelper.activity.SingleMeterManageActivity;
import com.jaldebex.gashelper.bluetooth.BleConnectManager;
import com.jaldebex.gashelper.dao.MeterReadingPlanEntityDao;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;
import com.jaldebex.gashelper.greendao.GreenDaoManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import meterbox.MeterBox;

/** Shared steps for the offline meter-reading tests: the local database, the meter box, views. */
public abstract class MeterReadingTestBase extends AppTestBase {
    /**
     * Login id used both by loginAs and as the userId of every plan that plan() creates.
     */
    protected static final String MANAGER = "13800000002";
    /**
     * Recreated in setUpBox, so received messages and meters never carry over from one test to the
     * next.
     */
    protected MeterBox box;
    protected MeterReadingPlanEntityDao plans;
    /** The meter detail that openMeterDetail started. */
    protected ActivityController<MeterDetailManageActivity> detail;
    protected ReadingPlanMeterEntityDao meters;

    @Before
    public void setUpBox() throws Exception {
        // BleConnectManager is a process-wide singleton; each test starts with a fresh one, disconnected.
        BleConnectManager.instance = null;
        // isConnect is a static field set through reflection. Clearing instance alone would leave
        // it as the previous test left it.
        Field f = BleConnectManager.class.getDeclaredField("isConnect");
        f.setAccessible(true);
        f.setBoolean(null, false);
        // Fixed name and address; plan() reads this box's address for plans of status 11 and
        // above.
        box = new MeterBox("SDYXHT0001", "00:11:22:33:44:55");
        plans = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        meters = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    }

    /** A local plan of the manager with the given status and meters (numbers). */
    protected MeterReadingPlanEntity plan(int status, String... meterNos) {
        // All fields except status are fixed. The last argument is the box address only when
        // status is 11 or more, so plans below 11 have none.
        MeterReadingPlanEntity p = new MeterReadingPlanEntity(null, "P202501", "E202501-1", MANAGER, "东城区一月集抄", "集抄",
                "2025-01", "3", "3", "0", "3", "月", "月", "示例市东城区", status, "2025-01-20 10:00:00",
                status >= 11 ? box.device.getAddress() : null);
        // Inserting fills p's id, which the meters then store in string form as their plan id.
        plans.insert(p);
        for (String no : meterNos) {
            // The last two fields are null, so a new meter has no current value until a reading is
            // stored.
            meters.insert(new ReadingPlanMeterEntity(null, p.getId().toString(), no, "用户" + no, "1000", "地址", null, null));
        }
        return p;
    }

    /** Single meters: the list, a tap connects the box, then the meter detail. */
    protected MeterDetailManageActivity openMeterDetail() throws Exception {
        loginAs(MANAGER);
        SingleMeterManageActivity list = Robolectric.buildActivity(SingleMeterManageActivity.class).setup().get();
        // Five meters come from the server; tapping the first opens the box picker.
        waitFor(() -> rows(list, R.id.rv_meter_list) == 5);
        row(list, R.id.rv_meter_list, 0, R.id.ll_content).performClick();
        BleConnectActivity connect = startNext(BleConnectActivity.class);
        box.advertise();
        idle();
        // After advertise and idle the box is the first row, and selecting it starts the detail.
        // The detail is built from that intent with a controller kept in detail, so tests can
        // drive its lifecycle later.
        listRow(connect.findViewById(R.id.cjq_manager_rc), 0, R.id.select_btn).performClick();
        idle();
        detail = Robolectric.buildActivity(MeterDetailManageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
        return detail.get();
    }

    /** The unregistered-meter tool, reached through the box picker. */
    protected BleToolActivity openBleTool() {
        // With isBleTool set, the picker starts BleToolActivity after a box is selected.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BleConnectActivity.class).putExtra("isBleTool", true);
        BleConnectActivity connect = Robolectric.buildActivity(BleConnectActivity.class, i).setup().get();
        box.advertise();
        idle();
        listRow(connect.findViewById(R.id.cjq_manager_rc), 0, R.id.select_btn).performClick();
        idle();
        BleToolActivity t = startNext(BleToolActivity.class);
        idle();
        return t;
    }

    /**
     * Runs every task already due on the main looper, without moving its clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by the given seconds and runs the delayed tasks that fall
     * due in that time.
     */
    protected static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogText() {
        return shadowOf(dialog()).getMessage().toString();
    }

    protected static void confirm() {
        // Presses the positive button of the latest alert dialog, then idles so its click work
        // finishes before the test checks results.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The view with this id in row pos of a RecyclerView, once the list has scrolled to it as a user does. */
    protected static View row(Activity a, int listId, int pos, int id) {
        return rowView(a.findViewById(listId), pos).findViewById(id);
    }

    protected static int rows(Activity a, int listId) {
        // Counts the adapter's data, not the views on screen, so rows that are off screen are
        // included. The list's adapter must be a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter()).getData().size();
    }

    /** The view with this id in row pos of a ListView. */
    protected static View listRow(ViewGroup list, int pos, int id) {
        // Asks the adapter for a fresh view of row pos with no recycled view, so it works without
        // any layout pass. Clicks reach whatever listener the adapter set while building that
        // view.
        return ((ListView) list).getAdapter().getView(pos, null, list).findViewById(id);
    }
}
