/*
 * Shows gas-use or gas-pressure analysis for one meter over a chosen day, week, month or year, as
 * summary text and a horizontal bar chart. Intent extras give the title, period type and meter;
 * initView binds views, picks per-period endpoints and labels and defaults the date to yesterday,
 * and initData calls queryBj. queryBj fills the meter header and posts a request for the active
 * mode, whose reply goes to setHorizenBarData. Picking a date, switching tabs or pulling to
 * refresh repeats that request using the shared selectData, mType and endpoint fields; a "无权限" (no
 * permission) reply triggers a re-login, then queryBj again.
 */
package com.jaldebex.gashelper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DeviceAdapter;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.jaldebex.gashelper.entity.MeterEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.requestobj.GetAnalysisDataRequestBean;
import com.jaldebex.gashelper.http.responseobj.GetAnalysisDataResponseBean;
import com.jaldebex.gashelper.http.responseobj.GetBJResponseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as both the date picker callback (onDateSet) and the pull-to-refresh callback (onRefresh),
 * each of which ends in a new analysis request.
 */
public class PickAnalysisByTimeActivity extends BaseActivity implements OnDateSetListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private TextView mTvql, mTvqy, mTvChooseTime;
    private LinearLayout llql, llqy;
    private String title;
    private TextView bjNumber, bjAddress, bjCurrentData, bjCurrentPressure, bjCurrentTime;
    private TextView periodHighGasUseValue, periodHighGasUseTimeValue, periodLowGasUseValue, periodLowGasUseTimeValue,
            averageGasUseValue, totalGasUseValue, periodHighGasPressureValue, periodHighGasPressureTimeValue,
            periodLowGasPressureValue, periodLowGasPressureTimeValue, averageGasPressure;
    private HorizontalBarChart mChart;
    private TimePickerDialog mDialogYearMonthDay;
    private DeviceAdapter deviceAdapter;
    /**
     * Bar values show at most three decimals and no forced zeros, e.g. 1.23456 becomes "1.235" and
     * 2.0 becomes "2".
     */
    private DecimalFormat format = new DecimalFormat("##.###");
    /**
     * Span below the shown date for the picker's lower bound: 5 * 365 * 24 * 3600 = 157,680,000
     * still fits in an int, and the final 1000L makes it long, giving 157,680,000,000 ms, five
     * 365-day years.
     */
    long yearsRangeMillis = 5 * 365 * 24 * 3600 * 1000L;
    /**
     * Active mode: "1" for gas use, "2" for pressure; set by switchitem and read to choose which
     * endpoint to call.
     */
    private String mType = "1";

    private BarDataSet barDataSet;
    /**
     * Category labels for the bars, replaced by the reply's date list; index j labels bar j.
     */
    private List<String> yVals = new ArrayList<String>();
    /**
     * Bar entries (index, value), rebuilt on every reply and handed to the chart's data set.
     */
    private ArrayList<BarEntry> xVals = new ArrayList<BarEntry>();
    /**
     * Endpoint paths appended to AppCons.BASE_URL; these day-level defaults are overwritten by
     * setTextViewLabelByType to match queryType.
     */
    private String gasMethod = "/analyze/gas/dayhour";
    private String pressureMethod = "/analyze/pressure/dayhour";
    /**
     * Period type: "1" day, "2" week, "3" month, "4" year, as branched on in
     * setTextViewLabelByType, initTimepic and stringToLong; the intent value replaces this
     * default.
     */
    private String queryType = "1";
    private String gasUserNumber = "";
    /**
     * Meter passed in through the intent; every request is built from its gas user number and id.
     */
    private BIAOJUEntity biaojuEntity;
    private List<GetBJResponseBean> deviceEntityList = new ArrayList<>();
    /**
     * Query date sent with each request; this initial value for yesterday is reformatted for
     * queryType in initView, and onDateSet replaces it with the picked date.
     */
    private String selectData = AppCons.getDateToString(System.currentTimeMillis() - 24 * 3600 * 1000L);
    private int currentBjPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_analysis_by_time_layout);
    }


    @Override
    protected void processClick(View v) {
        // Only the date label and the two mode tabs are registered with C(...) in initView, so
        // these are the ids handled here.
        switch (v.getId()) {
            //选择查询时间
            case R.id.tv_choosetime_analysis:
                // The picker is rebuilt on each open so its starting position and five-year lower
                // bound follow the date last chosen.
                initTimepic(stringToLong(selectData));
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year年month月day日");
                break;
            //气量
            case R.id.tv_ql:
                // Switching mode first updates mType and the visible panel, then re-requests the
                // same meter and date from the matching endpoint.
                switchitem(true);
                MeterEntity gasMeter = new MeterEntity();
                gasMeter.setGasUserNumber(biaojuEntity.getGasUserNumber());
                gasMeter.setMeterId(biaojuEntity.getId());
                gasAnalysisRequestByType(gasMeter);
                break;
            //气压
            case R.id.tv_qy:
                switchitem(false);
                MeterEntity pressureMeter = new MeterEntity();
                pressureMeter.setGasUserNumber(biaojuEntity.getGasUserNumber());
                pressureMeter.setMeterId(biaojuEntity.getId());
                pressureAnalysisRequestByType(pressureMeter);
                break;
        }
    }

    /**
     * Makes the gas tab (true) or the pressure tab (false) active. The active tab is marked
     * selected and made unclickable, so tapping it again sends no duplicate request, while the
     * other tab stays clickable; the no-data text is hidden and the summary panel for the chosen
     * mode is shown.
     */
    private void switchitem(boolean isSelected) {
        F(R.id.no_data_tv).setVisibility(View.GONE);
        mTvql.setSelected(isSelected);
        mTvqy.setSelected(!isSelected);
        mTvql.setClickable(!isSelected);
        mTvqy.setClickable(isSelected);

        // The mType set here decides which endpoint refreshCurrentDeviceInfo and onDateSet call
        // later.
        if (isSelected) {
            mType = "1";
            mTvql.setTextColor(getResources().getColor(R.color.white));
            mTvqy.setTextColor(getResources().getColor(R.color.gray_text));
            llql.setVisibility(View.VISIBLE);
            llqy.setVisibility(View.GONE);
        } else {
            mType = "2";
            mTvql.setTextColor(getResources().getColor(R.color.gray_text));
            mTvqy.setTextColor(getResources().getColor(R.color.white));
            llql.setVisibility(View.GONE);
            llqy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        mTvql = F(R.id.tv_ql);
        mTvqy = F(R.id.tv_qy);
        llql = F(R.id.ll_qiliang);
        llqy = F(R.id.ll_qiya);
        refreshLayout = F(R.id.gas_analysis_sw);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        bjNumber = F(R.id.bj_number);
        bjAddress = F(R.id.bj_address);
        bjCurrentData = F(R.id.bj_current_data);
        bjCurrentPressure = F(R.id.bj_current_pressure);
        bjCurrentTime = F(R.id.bj_current_time);
        periodHighGasUseValue = F(R.id.period_high_gas_use_value);
        periodHighGasUseTimeValue = F(R.id.period_high_gas_use_time_value);
        periodLowGasUseValue = F(R.id.period_low_gas_use_value);
        periodLowGasUseTimeValue = F(R.id.period_low_gas_use_time_value);
        averageGasUseValue = F(R.id.average_gas_use_value);
        totalGasUseValue = F(R.id.total_gas_use_value);
        periodHighGasPressureValue = F(R.id.period_high_gas_pressure_value);
        periodHighGasPressureTimeValue = F(R.id.period_high_gas_pressure_time_value);
        periodLowGasPressureValue = F(R.id.period_low_gas_pressure_value);
        periodLowGasPressureTimeValue = F(R.id.period_low_gas_pressure_time_value);
        averageGasPressure = F(R.id.average_gas_pressure_value);

        C(mTvql);
        C(mTvqy);
        // Starts in gas mode; this runs before the intent is read and depends only on the views
        // bound above.
        switchitem(true);

        // The intent must be read first because queryType, title and the meter feed the labels,
        // endpoints, date format and title bar below.
        getDataFromIntent();
        setTextViewLabelByType();
        // The default date is yesterday (now minus 24 hours), formatted for the period type so
        // that stringToLong can parse it back with the matching pattern.
        selectData = AppCons.getDateToString(System.currentTimeMillis() - 24 * 3600 * 1000L, queryType);

        mTvChooseTime = F(R.id.tv_choosetime_analysis);
        mTvChooseTime.setText(selectData);
        C(mTvChooseTime);

        //头部
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText(title).setTextColor(R.color.white);

        mChart = F(R.id.horizontal_bar_chart);
        // Placeholder text ("Loading...") shown until the first reply sets chart data.
        mChart.setNoDataText("加载中...");//没有数据时显示的文字
        mChart.setNoDataTextColor(getResources().getColor(R.color.app_theme));//没有数据时显示文字的颜色

        mChart.notifyDataSetChanged();
        mChart.invalidate();
        // mTvChooseTime must already be set here, because initTimepic reads its text for the
        // picker's lower bound.
        initTimepic(stringToLong(mTvChooseTime.getText().toString()));
    }


    /**
     * Maps queryType to a label prefix and an endpoint pair: day uses hourly buckets ("dayhour"),
     * week and month use daily buckets, and year uses monthly buckets. An unrecognised value
     * leaves the day-level endpoints and the layout's labels unchanged.
     */
    private void setTextViewLabelByType() {
        if (queryType.equals("1")) {
            setTextViewLabel("日", true);
            gasMethod = "/analyze/gas/dayhour";
            pressureMethod = "/analyze/pressure/dayhour";
        } else if (queryType.equals("2")) {
            setTextViewLabel("周", false);
            gasMethod = "/analyze/gas/weekday";
            pressureMethod = "/analyze/pressure/weekday";
        } else if (queryType.equals("3")) {
            setTextViewLabel("月", false);
            gasMethod = "/analyze/gas/monthday";
            pressureMethod = "/analyze/pressure/monthday";
        } else if (queryType.equals("4")) {
            setTextViewLabel("年", false);
            gasMethod = "/analyze/gas/yearmonth";
            pressureMethod = "/analyze/pressure/yearmonth";
        }
    }

    /**
     * Prefixes the gas summary captions with the period word (日 day, 周 week, 月 month, 年 year).
     * Only the day view keeps pressure and gets its captions; for other periods the pressure panel
     * and tab are hidden, so mType stays "1" and only gas requests are sent.
     */
    private void setTextViewLabel(String labelText, boolean isShowPressure) {
        ((TextView) F(R.id.period_high_gas_use)).setText(labelText + "最高用气时段");
        ((TextView) F(R.id.period_low_gas_use)).setText(labelText + "最低用气时段");
        ((TextView) F(R.id.average_gas_use)).setText(labelText + "平均用气");
        ((TextView) F(R.id.total_gas_use)).setText(labelText + "总用气量");
        if (isShowPressure) {
            ((TextView) F(R.id.period_high_gas_pressure)).setText(labelText + "最高气压");
            ((TextView) F(R.id.period_low_gas_pressure)).setText(labelText + "最低气压");
            ((TextView) F(R.id.average_gas_pressure)).setText(labelText + "平均气压");

        } else {
            llqy.setVisibility(View.GONE);
            mTvqy.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the meter header from the bean, then requests analysis for that meter in the current
     * mode; used on first load, on refresh and after re-login.
     */
    private void refreshCurrentDeviceInfo(BIAOJUEntity bjBean) {
        bjNumber.setText(bjBean.getEqId());
        bjAddress.setText(bjBean.getGasUserAddress());
        bjCurrentData.setText(bjBean.getCurrentValue());
        bjCurrentPressure.setText(bjBean.getCurrentPressure());
        // An empty timestamp shows "暂无时间" (no time yet) instead of the "截止至" (as of) prefix with
        // nothing after it.
        if (EmptyUtils.isEmpty(bjBean.getCurrentTime())) {
            bjCurrentTime.setText("暂无时间");
        } else {
            bjCurrentTime.setText("截止至" + bjBean.getCurrentTime());
        }
        MeterEntity meter = new MeterEntity();
        meter.setGasUserNumber(bjBean.getGasUserNumber());
        meter.setMeterId(bjBean.getId());
        if (mType.equals("1")) {
            gasAnalysisRequestByType(meter);
        } else if (mType.equals("2")) {
            pressureAnalysisRequestByType(meter);
        }
    }

    private void getDataFromIntent() {
        // The shown title gets the prefix "按" ("by") before the extra's text.
        title = "按" + getIntent().getStringExtra("title");
        gasUserNumber = getIntent().getStringExtra("gasUserNumber");
        queryType = getIntent().getStringExtra("queryType");
        biaojuEntity = (BIAOJUEntity) getIntent().getSerializableExtra("bjBean");

    }


    /**
     * Height allotted per bar: the chart's minimum height is the bar count times 40 dp, e.g. 24
     * hourly values need 24 × 40 = 960 dp.
     */
    int itemHeight = SizeUtils.dp2px(40);

    /**
     * Draws one reply: fills the summary text for the active mode, then builds one bar per value
     * of the first meter in the reply, with the reply's date list as category labels.
     */
    private void setHorizenBarData(GetAnalysisDataResponseBean result) {
        if (mType.equals("1")) {
            setGasViewValue(result);
        } else if (mType.equals("2")) {
            setPressureViewValue(result);
        }
        int totalheight = 0;
        yVals = result.getDateList();
        xVals.clear();
        float max = 0;
        int equalZeroCount = 0;
        // Only the first meter's data list is charted, since each request sends a single meter.
        for (int j = 0; j < result.getMeterList().get(0).getDataList().size(); j++) {
            if (result.getMeterList().get(0).getDataList().get(j) <= 0) {
                equalZeroCount++;
            }
            if (result.getMeterList().get(0).getDataList().get(j) > max) {
                max = result.getMeterList().get(0).getDataList().get(j);
            }
            xVals.add(new BarEntry(j, result.getMeterList().get(0).getDataList().get(j)));
            totalheight += itemHeight;
        }
        // The axis top is 30% above the largest value so the labels drawn above the bars fit, e.g.
        // a peak of 10 gives an axis maximum of 13; if no value is above zero, max stays 0 and so
        // does the axis maximum.
        max = 1.3f * max;

        //条形图的Y坐标轴线
        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(true);
        //值从0开始
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(max);
        mChart.getAxisRight().setAxisMinimum(0);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisRight().setDrawAxisLine(false);
        // The X axis holds the categories, so its labels are the dates in yVals, looked up by each
        // entry's index.
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(yVals));
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴的显示位置
        //设置 x 轴坐标显示个数
        mChart.getXAxis().setLabelCount(result.getMeterList().get(0).getDataList().size());
        mChart.getXAxis().setDrawGridLines(true);
        // After the first reply the chart already has a data set, so its entries are swapped in
        // place and the chart is told to recompute; otherwise a new data set and BarData with
        // value styling are created.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            dataSet.setValues(xVals);
            mChart.getData().setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return format.format(value);
                }
            });
            mChart.getData().notifyDataChanged();

            mChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(xVals,
                    "DataSet 1");
            dataSet.setDrawIcons(false);
            ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
            barDataSets.add(dataSet);
            BarData data = new BarData(barDataSets);
            data.setValueTextSize(13f);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return format.format(value);
                }
            });
            data.setValueTextColor(Color.DKGRAY);
            mChart.setData(data);
        }
        mChart.setFitBars(true);
        mChart.animateY(2500);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        // The minimum height grows with the bar count so each bar keeps about 40 dp instead of
        // being squeezed into the view.
        mChart.setMinimumHeight(totalheight);
        mChart.setTouchEnabled(false); //设置是否可以触摸
        mChart.setDrawBarShadow(false);//是否绘制阴影背景
        mChart.setDoubleTapToZoomEnabled(false); //设置是否可以通过双击屏幕放大图表。默认是true
        mChart.setDrawValueAboveBar(true);//绘制值到柱形的顶部
        //隐藏右下角对图表的描述信息
        mChart.getDescription().setEnabled(false);
        // Value labels are drawn only while fewer than 60 entries are visible, which covers 24
        // hourly, 7 or up to 31 daily, and 12 monthly bars.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.getLegend().setEnabled(false);
        mChart.setDrawGridBackground(false);
    }

    @Override
    protected void initData() {
        // No meter list is fetched; the first load uses the meter from the intent.
        queryBj();
    }


    /**
     * Posts the meter and selectData to the gas endpoint for the current period, with the user's
     * token as the Authorization header, and shows a progress dialog until the reply.
     */
    private void gasAnalysisRequestByType(final MeterEntity meter) {
        showProgressDialogNew();
        GetAnalysisDataRequestBean requestBean = new GetAnalysisDataRequestBean();
        requestBean.getMeterList().add(meter);
        requestBean.setDate(selectData);
        new NohttpStringRequest(AppCons.BASE_URL + gasMethod, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken())
                .post(requestBean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        BaseParser2<GetAnalysisDataResponseBean> parser = new BaseParser2<>(result, GetAnalysisDataResponseBean.class);
                        // A status of -2 with the message "无权限" (no permission) is handled as an
                        // expired token: getTokenReqeust logs in again and reloads through
                        // queryBj. The refresh indicator is cleared only in the other branch.
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        } else {
                            refreshLayout.setRefreshing(false);
                            if (parser.body.isSuccess()) {
                                setHorizenBarData(parser.info);
                            } else {
                                // A non-success reply is drawn from an empty response bean instead
                                // of leaving the previous chart in place.
                                setHorizenBarData(new GetAnalysisDataResponseBean());
                            }
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        // On a failed request only the dialog and the refresh indicator are
                        // cleared; the chart and summaries keep their last values.
                        dismissProgressDialogNew();
                        refreshLayout.setRefreshing(false);

                    }
                });
    }

    /**
     * Same flow as gasAnalysisRequestByType but against pressureMethod, and here the refresh
     * indicator is cleared before the reply is parsed, in every branch.
     */
    private void pressureAnalysisRequestByType(final MeterEntity meter) {
        showProgressDialogNew();
        GetAnalysisDataRequestBean requestBean = new GetAnalysisDataRequestBean();
        requestBean.getMeterList().add(meter);
        requestBean.setDate(selectData);
        new NohttpStringRequest(AppCons.BASE_URL + pressureMethod, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken())
                .post(requestBean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        refreshLayout.setRefreshing(false);
                        BaseParser2<GetAnalysisDataResponseBean> parser = new BaseParser2<>(result, GetAnalysisDataResponseBean.class);
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        } else {
                            if (parser.body.isSuccess()) {
                                setHorizenBarData(parser.info);
                            } else {
                                setHorizenBarData(new GetAnalysisDataResponseBean());
                            }
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * Fills the gas summary: the period maximum and minimum with the time each occurred, the
     * average and the total, shown as the server sent them.
     */
    private void setGasViewValue(GetAnalysisDataResponseBean result) {
        periodHighGasUseValue.setText(result.getAnalyze().getMax().getData());
        periodHighGasUseTimeValue.setText(result.getAnalyze().getMax().getDate());
        periodLowGasUseValue.setText(result.getAnalyze().getMin().getData());
        periodLowGasUseTimeValue.setText(result.getAnalyze().getMin().getDate());
        averageGasUseValue.setText(result.getAnalyze().getAvg());
        totalGasUseValue.setText(result.getAnalyze().getSum());
    }

    /**
     * Fills the pressure summary, which has no total: only the maximum and minimum with their
     * times, and the average.
     */
    private void setPressureViewValue(GetAnalysisDataResponseBean result) {
        periodHighGasPressureValue.setText(result.getAnalyze().getMax().getData());
        periodHighGasPressureTimeValue.setText(result.getAnalyze().getMax().getDate());
        periodLowGasPressureValue.setText(result.getAnalyze().getMin().getData());
        periodLowGasPressureTimeValue.setText(result.getAnalyze().getMin().getDate());
        averageGasPressure.setText(result.getAnalyze().getAvg());
    }


    /**
     * Single entry point for loading and reloading. It reuses the meter bean from the intent
     * rather than fetching a fresh one, so the header keeps the values the screen was launched
     * with.
     */
    private void queryBj() {
        refreshCurrentDeviceInfo(biaojuEntity);
    }


    /**
     * Builds the date picker for the period type: the month view picks year and month, the year
     * view picks only the year, and the day and week views pick a full date. The range runs from
     * five years before the date on the label up to now, and time sets the starting position.
     */
    private void initTimepic(long time) {
        if ("3".equals(queryType)) {
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH)
                    .setThemeColor(getResources().getColor(R.color.app_theme))
                    .setTitleStringId("选择查询时间")
                    .setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - yearsRangeMillis)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(time)
                    .setCallBack(this)
                    .build();
        } else if ("4".equals(queryType)) {
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR)
                    .setThemeColor(getResources().getColor(R.color.app_theme))
                    .setTitleStringId("选择查询时间")
                    .setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - yearsRangeMillis)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(time)
                    .setCallBack(this)
                    .build();
        } else {
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setThemeColor(getResources().getColor(R.color.app_theme))
                    .setTitleStringId("选择查询时间")
                    .setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - yearsRangeMillis)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(time)
                    .setCallBack(this)
                    .build();
        }
    }


    /**
     * Parses a date label back to epoch milliseconds using the pattern for queryType, which must
     * match how AppCons.getDateToString formats the same queryType. The text is read as midnight
     * in the default time zone, and text that does not parse yields 0, the epoch.
     */
    public long stringToLong(String strTime) {
        long dateLong = 0;
        SimpleDateFormat formatter;
        if ("3".equals(queryType)) {
            formatter = new SimpleDateFormat("yyyy-MM");
        } else if ("4".equals(queryType)) {
            formatter = new SimpleDateFormat("yyyy");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date date;
        try {
            date = formatter.parse(strTime);
            if (date != null) {
                dateLong = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateLong;
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        selectData = AppCons.getDateToString(millseconds, queryType);
        mTvChooseTime.setText(selectData);
        MeterEntity meter = new MeterEntity();
        meter.setGasUserNumber(biaojuEntity.getGasUserNumber());
        meter.setMeterId(biaojuEntity.getId());
        if (mType.equals("1")) {
            gasAnalysisRequestByType(meter);
        } else if (mType.equals("2")) {
            pressureAnalysisRequestByType(meter);
        }
    }

    @Override
    public void onRefresh() {
        queryBj();
    }

    /**
     * Logs in again with the phone number and password stored in the "jaldebex" preferences. On
     * success the returned user, with the stored phone number added, is saved as JSON under "user"
     * and queryBj repeats the load; an unsuccessful or failed login does nothing further.
     */
    public void getTokenReqeust() {
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<UserEntity> parser = new BaseParser2<>(result, UserEntity.class);
                        if (parser.body.isSuccess()) {
                            UserEntity user = parser.info;
                            user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                            queryBj();
                        }

                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {

                    }
                });

    }
}
