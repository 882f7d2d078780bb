/*
 * Base for the manager tests: before each test it clears the static rights flags in AppCons and
 * logs in as the seed's manager, keeping the token for direct post calls. home() and devices()
 * reach the first screens only once their data has arrived, so tests can assert at once. The
 * remaining helpers tap views, grid entries, pickers and list rows, read the latest toast and
 * check view text.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.activity.MainActivity;
import com.jaldebex.gashelper.activity.ManagerDeviceMangerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Manager screens: logged in as the seed's manager, reached from the home tab as a user would. */
public abstract class ManagerTestBase extends AppTestBase {
    /**
     * Token of the logged-in manager, passed to post when a test reads or changes server data
     * directly.
     */
    protected String token;

    @Before
    public void loginManager() throws Exception {
        // These flags are static and outlive a test, so they are cleared before every login and
        // only the rights loaded afterwards turn them on.
        AppCons.IS_ALLOW_SHOW_CREATE_JZQTZ = AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ = AppCons.IS_ALLOW_JZQTZ_ZW = false;
        AppCons.IS_ALLOW_SHOW_CREATE_DTUTZ = AppCons.IS_ALLOW_SHOW_EDIT_DTUTZ = AppCons.IS_ALLOW_DTUTZ_ZW = false;
        AppCons.IS_ALLOW_SHOW_JZQ_QLFX = AppCons.IS_ALLOW_SHOW_JZQ_SSCBJL = AppCons.IS_ALLOW_SHOW_DTU_QLFX = false;
        AppCons.IS_ALLOW_SHOW_DTU_SSCBJL = AppCons.IS_ALLOW_SHOW_WLB_QLFX = AppCons.IS_ALLOW_SHOW_WLB_SSCBJL = false;
        token = loginAs("13800000002");
    }

    /** The home tab once its menu (from the rights) and the dictionaries have arrived. */
    protected static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rc = a.findViewById(R.id.manager_fragment_rc);
        // The wait covers all four menu rows, two dictionaries the forms' pickers read and the
        // average figure, which arrive from separate requests.
        waitFor(() -> rc.getAdapter().getItemCount() == 4 && AppCons.getDictByName("gxbmDict").size() > 0
                && AppCons.getDictByName("jzsbxhDict").size() > 0 && !text(a, R.id.manager_average_gas_use).isEmpty());
        return a;
    }

    /** Home, then 设备管理 once its counts have come. */
    protected static ManagerDeviceMangerActivity devices() {
        MainActivity h = home();
        row(h.findViewById(R.id.manager_fragment_rc), 0);
        ManagerDeviceMangerActivity d = startNext(ManagerDeviceMangerActivity.class);
        // The counts arrive after the screen opens; an empty LORA count means the response has not
        // come yet.
        waitFor(() -> !text(d, R.id.lora_tv).isEmpty());
        return d;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the grid entry with this name. */
    protected static void grid(Activity a, int id, String name) {
        GridView g = a.findViewById(id);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh view for each position, so the label can be read
            // even when the grid has laid nothing out.
            View v = g.getAdapter().getView(i, null, g);
            if (name.equals(((TextView) v.findViewById(R.id.device_name)).getText().toString())) {
                // The position is passed as the id too; if no label matches, the AssertionError
                // names the missing entry.
                g.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no grid entry " + name);
    }

    /** Opens a row's picker and chooses entry i. */
    protected static void pick(Activity a, int rowId, int i) {
        click(a, rowId);
        pick(i);
    }

    /** Scrolls the list to its end, as a user does to get the next page. */
    protected static void scrollToEnd(RecyclerView rv) {
        // Getting the view at the last position binds that row, which is what makes the list ask
        // for its next page.
        rowView(rv, rv.getAdapter().getItemCount() - 1);
    }

    protected static View row(RecyclerView rv, int adapterPos) {
        View v = rowView(rv, adapterPos);
        v.performClick();
        return v;
    }

    protected static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparisons inside waitFor
        // never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static void assertText(String expected, Activity a, int id) {
        assertEquals(expected, text(a, id));
    }

    protected static void assertText(String expected, View v, int id) {
        assertEquals(expected, ((TextView) v.findViewById(id)).getText().toString());
    }

    protected static BaseQuickAdapter<?, ?> adapter(Activity a, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }
}
