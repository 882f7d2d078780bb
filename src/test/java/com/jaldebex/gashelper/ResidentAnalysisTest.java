/*
 * Robolectric tests that drive the resident's gas analysis screens, the analysis-by-time screen
 * and the product pages against the stub server. openAnalysis logs in and waits until the screen
 * has loaded its four analysis kinds and two meter rows. openByTime taps one kind and waits until
 * the by-time screen shows either a chart or its no-data text. pick and bars then set a date and
 * read back how many bars were drawn. The row, rows, text and toast helpers come from
 * ResidentHomeTest, so both classes read lists and messages the same way.
 */
package com.jaldebex.gashelper;

import static com.jaldebex.gashelper.ResidentHomeTest.RESIDENT;
import static com.jaldebex.gashelper.ResidentHomeTest.row;
import static com.jaldebex.gashelper.ResidentHomeTest.rows;
import static com.jaldebex.gashelper.ResidentHomeTest.text;
import static com.jaldebex.gashelper.ResidentHomeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.jaldebex.gashelper.activity.AnalysisByTimeActivity;
import com.jaldebex.gashelper.activity.GasAnalysisActivity;
import com.jaldebex.gashelper.activity.MainActivity;
import com.jaldebex.gashelper.activity.ProductActivity;
import com.jaldebex.gashelper.activity.WebActivity;
import com.jaldebex.gashelper.view.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import stubserver.JssSite;

/** Gas analysis, analysis by time, products and the product page. */
public class ResidentAnalysisTest extends AppTestBase {

    /**
     * Logs in as the resident, then waits for both lists. The kinds grid must reach 4 items and
     * the meter list 2 rows before returning, because callers click into either one straight away.
     */
    static GasAnalysisActivity openAnalysis() throws Exception {
        loginAs(RESIDENT);
        GasAnalysisActivity a = Robolectric.buildActivity(GasAnalysisActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.data_analysis_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 4 && rows(a, R.id.gas_analysis_device_recycle) == 2);
        return a;
    }

    /** Picks a date in the time picker the date text opens (fields: year, month, day as the type has them). */
    static void pick(AnalysisByTimeActivity a, int... ymd) {
        // The number of values given follows the screen's kind. The day and week tests pass year,
        // month and day, the month test passes year and month, and the year test passes only the
        // year.
        a.findViewById(R.id.tv_choosetime_analysis).performClick();
        pick(ymd);
    }

    /**
     * Counts the entries in the chart's first data set, which is one per bar. It returns -1 while
     * the chart has no data yet, so bars(t) > 0 tells a drawn chart apart from both a chart that
     * is still loading and an empty one.
     */
    static int bars(AnalysisByTimeActivity a) {
        HorizontalBarChart chart = a.findViewById(R.id.horizontal_bar_chart);
        return chart.getData() == null ? -1 : chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    /**
     * kind is the grid position, as the tests use it: 0 is day, 1 week, 2 month and 3 year. The
     * day test confirms position 0 by its title 日分析 and its queryType "1".
     */
    static AnalysisByTimeActivity openByTime(GasAnalysisActivity a, int kind) {
        GridView grid = a.findViewById(R.id.data_analysis_gridview);
        // Asks the adapter to build the cell's view, so there is a view to hand to the item click
        // for the tapped position.
        grid.performItemClick(grid.getAdapter().getView(kind, null, grid), kind, 0);
        AnalysisByTimeActivity t = startNext(AnalysisByTimeActivity.class);
        // the loading dialog goes before the current period has answered (its dismissal is posted), so a user waits for the chart or 暂无数据
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && (bars(t) > 0 || t.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE));
        return t;
    }

    @Test
    public void gasAnalysisShowsAccountsMetersAndKinds() throws Exception {
        GasAnalysisActivity a = openAnalysis();
        assertEquals("LR20250001", text(a, R.id.bj_number));
        assertEquals("LORA无线远传表", text(a, R.id.bj_type));
        assertTrue(text(a, R.id.bj_current_time).startsWith("截止至"));
        assertTrue(text(a, R.id.gas_use_month_total).matches("[0-9.]+"));
        row(a, R.id.gas_analysis_device_recycle, 1, 0).performClick();
        assertEquals("GP20250001", text(a, R.id.bj_number));

        // Switching to account row 1 reloads that account's meters, so the test waits for
        // LR20250002. The analysis it opens must then carry account 100002.
        row(a, R.id.gas_analysis_recycle, 1, 0).performClick();
        waitFor(() -> "LR20250002".equals(text(a, R.id.bj_number)));
        AnalysisByTimeActivity day = openByTime(a, 0);
        Intent i = day.getIntent();
        assertEquals("日分析", i.getStringExtra("title"));
        assertEquals("100002", i.getStringExtra("gasUserNumber"));
        assertEquals("1", i.getStringExtra("queryType"));

        // Long-clicking an account opens the rename pop. "爸妈的家里面" has six characters, one over the
        // five-character limit, so it is refused. "爸妈家" has three, so it passes and the row is
        // rebound with the new alias.
        row(a, R.id.gas_analysis_recycle, 1, 0).performLongClick();
        ((EditText) a.popView.findViewById(R.id.new_name)).setText("爸妈的家里面");
        a.popView.findViewById(R.id.confirm).performClick();
        assertEquals("别名最多5个字", toast());
        ((EditText) a.popView.findViewById(R.id.new_name)).setText("爸妈家");
        a.popView.findViewById(R.id.confirm).performClick();
        waitFor(() -> row(a, R.id.gas_analysis_recycle, 1, R.id.text) != null
                && "爸妈家".equals(((android.widget.TextView) row(a, R.id.gas_analysis_recycle, 1, R.id.text)).getText().toString()));
    }

    @Test
    public void aCancelledRenameKeepsTheShownAccountsAnalysis() throws Exception {
        GasAnalysisActivity a = openAnalysis();
        row(a, R.id.gas_analysis_recycle, 1, 0).performLongClick();
        a.popView.findViewById(R.id.cancel).performClick();
        GridView grid = a.findViewById(R.id.data_analysis_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("100001", startNext(AnalysisByTimeActivity.class).getIntent().getStringExtra("gasUserNumber"));
    }

    @Test
    public void anAccountWhoseKindsFailListsOnlyItsOwnMeters() throws Exception {
        post("/normal/user/addgasuser", loginAs(RESIDENT), new JSONObject().fluentPut("gasUserNumber", "100004").fluentPut("gasUserNumberName", "户4"));
        GasAnalysisActivity a = openAnalysis();
        GridView grid = a.findViewById(R.id.data_analysis_gridview);
        server.down.add("/analyze/getcategory");
        row(a, R.id.gas_analysis_recycle, 2, 0).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals(1, rows(a, R.id.gas_analysis_device_recycle));
    }

    @Test
    public void kindsShowAgainAfterAFailedKindsRequest() throws Exception {
        GasAnalysisActivity a = openAnalysis();
        GridView grid = a.findViewById(R.id.data_analysis_gridview);
        server.down.add("/analyze/getcategory");
        row(a, R.id.gas_analysis_device_recycle, 1, 0).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 0);
        server.down.clear();
        row(a, R.id.gas_analysis_device_recycle, 0, 0).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 4);
    }

    @Test
    public void dayAnalysisOfAKnownDateAndADateWithoutReadings() throws Exception {
        AnalysisByTimeActivity day = openByTime(openAnalysis(), 0);
        waitFor(() -> bars(day) > 0);
        assertEquals("日最高用气时段", text(day, R.id.period_high_gas_use));
        assertEquals(View.GONE, day.findViewById(R.id.tv_qy).getVisibility());

        // The stub has readings for 2025-06-15 that total 0.931 over 24 hourly bars. The average
        // 0.931 / 24 = 0.0388 is shown as 0.039. The highest hour is 19:00 at 0.093, which is also
        // the value of bar index 19. The lowest is 01:00 at 0.003.
        pick(day, 2025, 6, 15);
        waitFor(() -> "0.931".equals(text(day, R.id.total_gas_use_value)));
        assertEquals("2025-06-15", text(day, R.id.tv_choosetime_analysis));
        assertEquals("0.093", text(day, R.id.period_high_gas_use_value));
        assertEquals("19:00", text(day, R.id.period_high_gas_use_time_value));
        assertEquals("0.003", text(day, R.id.period_low_gas_use_value));
        assertEquals("01:00", text(day, R.id.period_low_gas_use_time_value));
        assertEquals("0.039", text(day, R.id.average_gas_use_value));
        assertEquals(24, bars(day));
        HorizontalBarChart chart = day.findViewById(R.id.horizontal_bar_chart);
        assertEquals(0.093f, chart.getData().getDataSetByIndex(0).getEntryForIndex(19).getY(), 1e-6);

        // The stub has no readings for 2024-12-01, so the no-data text must show and the chart
        // must be hidden.
        pick(day, 2024, 12, 1);
        waitFor(() -> day.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chart.getVisibility());
    }

    @Test
    public void weekMonthAndYearAnalysis() throws Exception {
        GasAnalysisActivity a = openAnalysis();
        AnalysisByTimeActivity week = openByTime(a, 1);
        pick(week, 2025, 6, 15);
        waitFor(() -> "5.943".equals(text(week, R.id.total_gas_use_value)));
        assertEquals("周总用气量", text(week, R.id.total_gas_use));
        assertEquals("2025-06-10", text(week, R.id.period_high_gas_use_time_value));
        assertEquals(7, bars(week));

        AnalysisByTimeActivity month = openByTime(a, 2);
        pick(month, 2025, 6);
        waitFor(() -> "24.384".equals(text(month, R.id.total_gas_use_value)));
        assertEquals("2025-06", text(month, R.id.tv_choosetime_analysis));
        assertEquals(30, bars(month));

        AnalysisByTimeActivity year = openByTime(a, 3);
        pick(year, 2025);
        waitFor(() -> "404.439".equals(text(year, R.id.total_gas_use_value)));
        assertEquals("2025-01", text(year, R.id.period_high_gas_use_time_value));
        assertEquals(12, bars(year));
    }

    @Test
    public void productsOfBothTypesOpenTheSignedProductPage() throws Exception {
        loginAs(RESIDENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.service_point).performClick();
        ProductActivity p = startNext(ProductActivity.class);
        waitFor(() -> rows(p, R.id.product_list) == 2 && row(p, R.id.product_list, 1, 0) != null);
        assertEquals(View.GONE, p.findViewById(R.id.et_phone).getVisibility());
        assertEquals("家庭燃气险", ((android.widget.TextView) row(p, R.id.product_list, 0, R.id.product_title)).getText().toString());
        ImageView img = (ImageView) row(p, R.id.product_list, 0, R.id.product_img1);
        waitFor(() -> img.getDrawable() != null);

        p.findViewById(R.id.tv_sy).performClick();
        waitFor(() -> row(p, R.id.product_list, 0, 0) != null && "商户燃气险".equals(
                ((android.widget.TextView) row(p, R.id.product_list, 0, R.id.product_title)).getText().toString()));
        // Tapping that product stores its path in AppCons.TARGET_URL before the web page opens
        // with type 1.
        row(p, R.id.product_list, 0, 0).performClick();
        assertEquals("/product/show/201", AppCons.TARGET_URL);
        WebActivity web = startNext(WebActivity.class);
        assertEquals(1, web.getIntent().getIntExtra("type", 0));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("商户燃气险", text(web, R.id.title));
        // JssSite.lastAuth holds the sign-in the web page sent. It carries the resident's phone,
        // captionShow 0 and an info holding an empty holder. Its timestamp must be the current
        // seconds minus 300, give or take 5.
        JSONObject auth = JssSite.lastAuth();
        assertEquals("13800000000 0 {\"holder\":{}}", auth.getString("mobile") + " " + auth.getString("captionShow") + " " + auth.getString("info"));
        assertEquals(System.currentTimeMillis() / 1000 - 300, auth.getLongValue("timestamp"), 5);
        // The page finally loads JSS_URL with its "/auth?" part replaced by the product path.
        assertEquals(AppCons.JSS_URL.replace("/auth?", "/product/show/201"), ((X5WebView) web.findViewById(R.id.m_webview)).getUrl());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void managerProductTabSendsTheTypedPhone() throws Exception {
        loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigater)).getChildAt(1).performClick();
        waitFor(() -> main.findViewById(R.id.product_list) != null && rows(main, R.id.product_list) == 2
                && row(main, R.id.product_list, 0, 0) != null);
        ((EditText) main.findViewById(R.id.et_phone)).setText("12345");
        row(main, R.id.product_list, 0, 0).performClick();
        assertEquals("输入的不是手机号！", toast());
        Intent first = startNext(WebActivity.class).getIntent();
        assertEquals(0, first.getIntExtra("type", 1));
        assertEquals(null, first.getStringExtra("phone"));
        ((EditText) main.findViewById(R.id.et_phone)).setText("13900000000");
        row(main, R.id.product_list, 1, 0).performClick();
        WebActivity web = startNext(WebActivity.class);
        assertEquals("13900000000", web.getIntent().getStringExtra("phone"));
        assertEquals("/product/show/102", AppCons.TARGET_URL);
        web.findViewById(R.id.close).performClick();
        assertTrue(web.isFinishing());
    }
}
