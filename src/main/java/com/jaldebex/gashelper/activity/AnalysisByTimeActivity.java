/*
 * Shows a gas user's meter analysis for one period: a day, week, month or year, picked by the
 * queryType intent extra. Startup reads the extras, picks endpoint paths and labels from
 * queryType, then queryBj loads the user's meters into a horizontal list. Focusing a meter fills
 * its header and posts an analysis request for selectData to the gas or pressure endpoint, as
 * mType chooses. The reply fills the summary text views and a horizontal bar chart. The date
 * picker, tab taps, meter taps and pull-to-refresh each re-enter this chain, and a no-permission
 * reply starts a re-login that restarts it from queryBj.
 */
package com.jaldebex.gashelper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DeviceAdapter;
import com.jaldebex.gashelper.entity.MeterCostomInfo;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.requestobj.GetAnalysisDataRequestBean;
import com.jaldebex.gashelper.http.requestobj.GetBJRequestBean;
import com.jaldebex.gashelper.http.responseobj.GetAnalysisDataResponseBean;
import com.jaldebex.gashelper.http.responseobj.GetBJResponseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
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
 * 按时间分析
 */
public class AnalysisByTimeActivity extends BaseActivity implements OnDateSetListener, SwipeRefreshLayout.OnRefreshListener {

    private TimePickerDialog mDialogYearMonthDay;
    /**
     * Five 365-day years in milliseconds: 1000·60·60·24·365·5 = 157,680,000,000. The long literals
     * keep the product out of int range, where it would overflow. initTimepic uses it as the
     * picker's lower bound below the shown date.
     */
    long yearsRangeMillis = 1000l * 60l * 60l * 24l * 365l * 5l;

    private RecyclerView analysisByTimeRecycle;
    private DeviceAdapter deviceAdapter;
    private TextView mTvqy;
    private TextView mTvql;
    private LinearLayout llql;
    private LinearLayout llqy;
    private String title;
    private String mType = "1";
    private SwipeRefreshLayout refreshLayout;
    private TextView mTvChooseTime;
    /**
     * Bar values show up to three decimals with no trailing zeros. For example, 12.3456 becomes
     * "12.346" and 5.0 becomes "5".
     */
    private DecimalFormat format = new DecimalFormat("##.###");

    /**
     * Despite the names, yVals holds the category labels from the response's date list, and xVals
     * holds the bar entries.
     */
    private List<String> yVals = new ArrayList<>();
    private ArrayList<BarEntry> xVals = new ArrayList<>();

    private HorizontalBarChart mChart;
    /**
     * These default to the day-hour endpoints. setTextViewLabelByType replaces both once queryType
     * is known.
     */
    private String gasMethod = "/analyze/gas/dayhour";
    private String pressureMethod = "/analyze/pressure/dayhour";

    /**
     * "1" to "4" select day, week, month or year. It is overwritten from the intent in
     * getDataFromIntent.
     */
    private String queryType = "1";
    private String gasUserNumber = "";
    private List<GetBJResponseBean> deviceEntityList = new ArrayList<>();
    /**
     * Yesterday: now minus one day of 86,400,000 ms. initView reformats it in the pattern that
     * fits queryType.
     */
    private String selectData = AppCons.getDateToString(System.currentTimeMillis() - 86400000L);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_by_time_layout);
    }

    @Override
    protected void processClick(View v) {
        // Dispatches clicks by view id. Each branch that sends a request first checks that a meter
        // list has loaded, because it indexes deviceEntityList with currentBjPosition.
        switch (v.getId()) {
            case R.id.tv_choosetime_analysis:
                // The picker is rebuilt on every open, so its current value follows selectData
                // rather than the value from the last build.
                initTimepic(stringToLong(selectData));
                // The second argument is only the fragment tag under which the dialog is shown.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year\u5e74month\u6708day\u65e5");
                break;
            case R.id.tv_ql:
                // Switching tabs sets mType first. Later refreshes and date changes then go to the
                // same gas or pressure endpoint.
                switchitem(true);
                if (deviceEntityList != null && deviceEntityList.size() > 0) {
                    gasAnalysisRequestByType(deviceEntityList.get(currentBjPosition).getMeterCostomInfo());
                }
                break;
            case R.id.tv_qy:
                switchitem(false);
                if (deviceEntityList != null && deviceEntityList.size() > 0) {
                    pressureAnalysisRequestByType(deviceEntityList.get(currentBjPosition).getMeterCostomInfo());
                }
                break;
        }
    }

    /**
     * isSelected true selects the gas tab ("1") and false selects the pressure tab ("2"). It sets
     * mType, the tab colours and which summary panel is visible, and it hides any leftover no-data
     * text.
     */
    private void switchitem(boolean isSelected) {
        F(R.id.no_data_tv).setVisibility(View.GONE);
        mTvql.setSelected(isSelected);
        mTvqy.setSelected(!isSelected);
        // The active tab is made non-clickable, so tapping it again does not send a duplicate
        // request.
        mTvql.setClickable(!isSelected);
        mTvqy.setClickable(isSelected);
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
        // Pull-to-refresh runs onRefresh, which reloads the meters. The spinner is stopped only in
        // the analysis request callbacks further down that chain.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        bjNumber = F(R.id.bj_number);
        bjAddress = F(R.id.bj_address);
        bjCurrentData = F(R.id.bj_current_data);
        bjCurrentTime = F(R.id.bj_current_time);

        analysisByTimeRecycle = F(R.id.analysis_by_time_recycle);
        // The adapter starts on the empty field list. queryBj later swaps in the server list with
        // setNewData.
        deviceAdapter = new DeviceAdapter(R.layout.device_item_layout, deviceEntityList);
        deviceAdapter.setOnItemClickListener(deviceAdapterOnItemClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        analysisByTimeRecycle.setLayoutManager(layoutManager);
        deviceAdapter.bindToRecyclerView(analysisByTimeRecycle);

        periodHighGasUseValue = F(R.id.period_high_gas_use_value);//最高用气时段 数据
        periodHighGasUseTimeValue = F(R.id.period_high_gas_use_time_value);//最高用气时段 | 时间
        periodLowGasUseValue = F(R.id.period_low_gas_use_value);   //时段 最低用气 Value
        periodLowGasUseTimeValue = F(R.id.period_low_gas_use_time_value);//时段 最低用气 | 时间
        averageGasUseValue = F(R.id.average_gas_use_value);       //平均用气 Value
        totalGasUseValue = F(R.id.total_gas_use_value);         //总用气量 Value
        periodHighGasPressureValue = F(R.id.period_high_gas_pressure_value);   //时段 最高气压 Value           套壳气压
        periodHighGasPressureTimeValue = F(R.id.period_high_gas_pressure_time_value);//时段 最高气压 | 时间      套壳气压
        periodLowGasPressureValue = F(R.id.period_low_gas_pressure_value);    //时段 最低气压 Value           套壳气压
        periodLowGasPressureTimeValue = F(R.id.period_low_gas_pressure_time_value);    //时段 最低气压 | 时间      套壳气压

        averageGasPressure = F(R.id.average_gas_pressure_value);    //平均气压 Value                套壳气压

        C(mTvql);
        C(mTvqy);
        // The gas tab is the default, so mType starts as "1" before any request is made.
        switchitem(true);

        // getDataFromIntent must run before setTextViewLabelByType and the selectData line below,
        // because both read queryType. setTextViewLabelByType calls equals on it, so the queryType
        // extra is expected to be present.
        getDataFromIntent();
        setTextViewLabelByType();
        // selectData is re-derived in the queryType pattern. stringToLong and the server then see
        // the same format as the text shown.
        selectData = AppCons.getDateToString(System.currentTimeMillis() - 86400000L, queryType);
        mTvChooseTime = F(R.id.tv_choosetime_analysis);
        mTvChooseTime.setText(selectData);
        C(mTvChooseTime);

        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText(title)
                .setTextColor(R.color.white);

        mChart = F(R.id.horizontal_bar_chart);
        // This placeholder stays visible until setHorizenBarData gives the chart data.
        mChart.setNoDataText("加载中...");
        mChart.setNoDataTextColor(getResources().getColor(R.color.app_theme));
        mChart.notifyDataSetChanged();
        mChart.invalidate();
        // This must run after mTvChooseTime has its text, since the picker bounds are parsed from
        // that text.
        initTimepic(stringToLong(mTvChooseTime.getText().toString()));
    }

    /**
     * Index of the focused meter in deviceEntityList and the adapter. Every request branch reads
     * it.
     */
    private int currentBjPosition = 0;
    private BaseQuickAdapter.OnItemClickListener deviceAdapterOnItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A tap moves focus to the tapped meter and reloads its analysis.
            focusDeviceByPosition(adapter, position);
        }
    };

    /**
     * 聚焦某个表
     *
     * @param position
     */
    private void focusDeviceByPosition(BaseQuickAdapter adapter, int position) {
        ((GetBJResponseBean) adapter.getItem(currentBjPosition)).setFocus(false);
        // The flag on the previously focused item was cleared just above, before the index moves.
        // On the first load both indexes are 0, so the same item is cleared and then set again.
        currentBjPosition = position;
        ((GetBJResponseBean) adapter.getItem(currentBjPosition)).setFocus(true);
        // A full refresh redraws both the old and the new focused rows.
        adapter.notifyDataSetChanged();
        if (deviceEntityList != null && deviceEntityList.size() > 0) {
            // Updates the header and sends the analysis request for the newly focused meter.
            refreshCurrentDeviceInfo(deviceEntityList.get(currentBjPosition));
        }
    }

    //根据查询类型设置Title 变量  修改http请求地址gasMethod
    private void setTextViewLabelByType() {
        // Maps queryType to a label prefix and a pair of endpoints. For example, "4" gives the
        // year prefix and the yearmonth paths. Any other value leaves the day-hour paths and the
        // labels from the layout.
        if (queryType.equals("1")) {
            setTextViewLabel("日", false);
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
     * Prefixes the gas summary captions with the period word. With isShowPressure false, it hides
     * the pressure tab and its panel, so only gas analysis can be chosen. The calls from
     * setTextViewLabelByType all pass false.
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

    private TextView bjNumber;
    private TextView bjAddress;
    private TextView bjCurrentData;
    private TextView bjCurrentTime;

    /**
     * Fills the header with the meter's number, address and current reading, then requests
     * analysis for the tab that mType selects.
     */
    private void refreshCurrentDeviceInfo(GetBJResponseBean getBJResponseBean) {
        bjNumber.setText(getBJResponseBean.getMeterBasicInfo().getMeterNo());
        bjAddress.setText(getBJResponseBean.getMeterBasicInfo().getParentGasUserInfo().getGasUserAddress());
        bjCurrentData.setText(getBJResponseBean.getMeterBasicInfo().getCurrentData());
        // An empty reading time shows a fixed fallback text instead of a prefixed time.
        if (EmptyUtils.isEmpty(getBJResponseBean.getMeterBasicInfo().getCurrentTime())) {
            bjCurrentTime.setText("暂无时间");
        } else {
            bjCurrentTime.setText("截止至" + getBJResponseBean.getMeterBasicInfo().getCurrentTime());
        }
        // With mType "1" this sends a gas request, and with "2" a pressure request. Any other
        // value updates only the header.
        if (mType.equals("1")) {//气量
            gasAnalysisRequestByType(getBJResponseBean.getMeterCostomInfo());
        } else if (mType.equals("2")) {//气压
            pressureAnalysisRequestByType(getBJResponseBean.getMeterCostomInfo());
        }
    }

    //获取Intent传递过来的数据
    private void getDataFromIntent() {
        // All three extras come from the caller's intent. title becomes the title bar text, and
        // gasUserNumber is sent in queryBj.
        title = getIntent().getStringExtra("title");
        gasUserNumber = getIntent().getStringExtra("gasUserNumber");
        queryType = getIntent().getStringExtra("queryType");
    }

    /**
     * Pixel height reserved per bar. setHorizenBarData multiplies it by the entry count to get the
     * chart's minimum height.
     */
    int itemHeight = SizeUtils.dp2px(40);

    /**
     * Fills the summary views for the active tab, then plots the first meter's data list with one
     * bar per value. The bars are labelled by the response's date list. The summary views are
     * filled before the empty check, so they update even when the chart is replaced by the no-data
     * text.
     */
    private void setHorizenBarData(GetAnalysisDataResponseBean getAnalysisDataResponseBean) {
        if (mType.equals("1")) {
            setGasViewValue(getAnalysisDataResponseBean);
        } else if (mType.equals("2")) {
            setPressureViewValue(getAnalysisDataResponseBean);
        }
        int totalheight = 0;

        // IndexAxisValueFormatter maps bar index i to yVals[i]. The date list and the data list
        // are expected to line up index by index.
        yVals = getAnalysisDataResponseBean.getDateList();
        // With no meter or no data points, it shows the no-data text, hides the chart and returns
        // without touching the chart's data.
        if (getAnalysisDataResponseBean.getMeterList() == null || getAnalysisDataResponseBean.getMeterList().size() == 0
                || getAnalysisDataResponseBean.getMeterList().get(0).getDataList() == null || getAnalysisDataResponseBean.getMeterList().get(0).getDataList().size() == 0) {
            {
                F(R.id.no_data_tv).setVisibility(View.VISIBLE);
                mChart.setVisibility(View.GONE);
                return;
            }
        } else {

            mChart.setVisibility(View.VISIBLE);
            F(R.id.no_data_tv).setVisibility(View.GONE);

            // The old entries are cleared so bars from a previous meter, tab or date do not
            // remain.
            xVals.clear();

            // A single pass counts the non-positive values, tracks the maximum, builds the entries
            // with x equal to the index, and adds one itemHeight per value.
            int equalZeroCount = 0;
            float max = 0;
            for (int i = 0; i < getAnalysisDataResponseBean.getMeterList().get(0).getDataList().size(); i++) {
                if (getAnalysisDataResponseBean.getMeterList().get(0).getDataList().get(i) <= 0) {
                    equalZeroCount++;
                }
                if (getAnalysisDataResponseBean.getMeterList().get(0).getDataList().get(i) > max) {
                    max = getAnalysisDataResponseBean.getMeterList().get(0).getDataList().get(i);
                }
                xVals.add(new BarEntry(i, getAnalysisDataResponseBean.getMeterList().get(0).getDataList().get(i)));
                totalheight += itemHeight;
            }
            // This leaves 30% headroom so the value labels drawn beside the bars fit. For example,
            // a top value of 10 gives an axis maximum of 13.
            max *= 1.3f;
            // When every value is zero or below, as with 24 hourly zeros, the chart is hidden in
            // favour of the no-data text. The chart data is still rebuilt below.
            if (equalZeroCount == getAnalysisDataResponseBean.getMeterList().get(0).getDataList().size()) {
                mChart.setVisibility(View.GONE);
                F(R.id.no_data_tv).setVisibility(View.VISIBLE);
            } else {
                mChart.setVisibility(View.VISIBLE);
                F(R.id.no_data_tv).setVisibility(View.GONE);
            }
            YAxis yl = mChart.getAxisLeft();
            yl.setDrawAxisLine(true);
            yl.setDrawGridLines(true);

            yl.setAxisMinimum(0f);
            yl.setAxisMaximum(max);


            mChart.getAxisRight().setAxisMinimum(0f);
            mChart.getAxisRight().setEnabled(false);
            mChart.getAxisRight().setDrawAxisLine(false);
            // On a horizontal bar chart the x axis runs down the side, so each bar row carries its
            // date label here.
            mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(yVals));

            mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            // One label per entry keeps every bar labelled instead of letting the chart skip
            // labels.
            mChart.getXAxis().setLabelCount(getAnalysisDataResponseBean.getMeterList().get(0).getDataList().size());
            mChart.getXAxis().setDrawGridLines(true);

            // Once the chart has a data set, it is reused: the new entries are swapped in and both
            // the data and the chart are notified. Without the notify calls the chart would keep
            // the old bounds.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(xVals);
                mChart.getData().setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return format.format(value);
                    }
                });
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();

            } else {
                BarDataSet set1;

                // First load only. This builds a single data set with grey 13-unit value text and
                // the three-decimal formatter.
                set1 = new BarDataSet(xVals, "DataSet 1");
                set1.setDrawIcons(false);

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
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

            // Bars grow along the value axis over 2500 ms on each data update.
            mChart.animateY(2500);

            // get the legend
            Legend l = mChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setFormSize(8f);
            l.setXEntrySpace(4f);
            // The chart is at least one itemHeight per bar. For example, 24 hourly values reserve
            // 24 × 40dp.
            mChart.setMinimumHeight(totalheight);

            // Touch is off, so the chart cannot be zoomed or panned and always shows all bars.
            mChart.setTouchEnabled(false);
            mChart.setDrawBarShadow(false);
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.setDrawValueAboveBar(true);

            mChart.getDescription().setEnabled(false);
            // if more than 60 entries are displayed in the chart, no values will be
            // drawn
            mChart.setMaxVisibleValueCount(60);

            // scaling can now only be done on x- and y-axis separately
            mChart.setPinchZoom(false);
            // The legend settings above are overridden here by hiding the legend entirely.
            mChart.getLegend().setEnabled(false);

            mChart.setDrawGridBackground(false);
        }
    }

    @Override
    protected void initData() {
        // Loading the meter list starts the whole chain, since analysis requests need a focused
        // meter.
        queryBj();
    }

    //气量按时间分析http请求
    private void gasAnalysisRequestByType(MeterCostomInfo meterCostomInfo) {
        showProgressDialogNew();
        GetAnalysisDataRequestBean bean = new GetAnalysisDataRequestBean();
        // Exactly one meter, the focused one, is sent with the date in the current queryType
        // pattern.
        bean.getMeterList().add(meterCostomInfo.getMeter());
        bean.setDate(selectData);

        // The stored user's token is sent as the Authorization header. An expired token comes back
        // as a status of -2 with the no-permission message.
        new NohttpStringRequest(AppCons.BASE_URL + gasMethod, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                // The spinners stop on every reply, including the pull-to-refresh indicator
                // started by onRefresh.
                refreshLayout.setRefreshing(false);

                BaseParser2 baseParser = new BaseParser2(response, GetAnalysisDataResponseBean.class);
                // A no-permission reply triggers a re-login instead of drawing. After login,
                // queryBj reloads and refocuses the first meter, so a failed request is not
                // retried for the meter that was focused.
                if (baseParser.body.getStatus() == -2 && "无权限".equals(baseParser.body.getMessage())) {
                    getTokenReqeust();
                } else if (baseParser.body.isSuccess()) {
                    setHorizenBarData((GetAnalysisDataResponseBean) baseParser.info);
                } else {
                    // Any other failed status draws from a newly created response bean instead of
                    // the parsed one.
                    setHorizenBarData(new GetAnalysisDataResponseBean());
                }

            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                // On a network failure only the spinners stop. The chart and the summary views
                // keep what they showed before.
                refreshLayout.setRefreshing(false);
                dismissProgressDialogNew();
            }
        });
    }

    /**
     * Mirrors gasAnalysisRequestByType but posts to pressureMethod. setHorizenBarData then fills
     * the pressure panel because mType is "2".
     */
    private void pressureAnalysisRequestByType(MeterCostomInfo meterCostomInfo) {
        showProgressDialogNew();

        GetAnalysisDataRequestBean bean = new GetAnalysisDataRequestBean();
        bean.getMeterList().add(meterCostomInfo.getMeter());
        bean.setDate(selectData);

        new NohttpStringRequest(AppCons.BASE_URL + pressureMethod, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                refreshLayout.setRefreshing(false);
                dismissProgressDialogNew();
                BaseParser2 baseParser = new BaseParser2(response, GetAnalysisDataResponseBean.class);
                if (baseParser.body.getStatus() == -2 && "无权限".equals(baseParser.body.getMessage())) {
                    getTokenReqeust();
                } else if (baseParser.body.isSuccess()) {
                    setHorizenBarData((GetAnalysisDataResponseBean) baseParser.info);
                } else {
                    setHorizenBarData(new GetAnalysisDataResponseBean());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                refreshLayout.setRefreshing(false);
                dismissProgressDialogNew();
            }
        });
    }

    private TextView averageGasUseValue;    //平均用气 Value;         气量
    private TextView periodHighGasUseValue;  //最高用气时段 数据         气量
    private TextView periodLowGasUseValue;   //时段 最低用气 Value    气量
    private TextView totalGasUseValue;         //总用气量 Value          气量
    private TextView periodHighGasUseTimeValue;//最高用气时段 | 时间    气量
    private TextView averageGasPressure;    //平均气压 Value     套壳气压
    private TextView periodLowGasUseTimeValue;//时段 最低用气 | 时间    气量
    private TextView periodLowGasPressureTimeValue;    //时段 最低气压 | 时间          套壳气压
    private TextView periodHighGasPressureTimeValue;//时段 最高气压 | 时间         套壳气压
    private TextView periodLowGasPressureValue;    //时段 最低气压 数据           套壳气压
    private TextView periodHighGasPressureValue;   //时段 最高气压 数据            套壳气压

    //气量参数赋值
    private void setGasViewValue(GetAnalysisDataResponseBean body) {
        // The maximum and minimum each carry a value and its period label. Average and total are
        // shown as the server formats them.
        periodHighGasUseValue.setText(body.getAnalyze().getMax().getData());
        periodHighGasUseTimeValue.setText(body.getAnalyze().getMax().getDate());
        periodLowGasUseValue.setText(body.getAnalyze().getMin().getData());
        periodLowGasUseTimeValue.setText(body.getAnalyze().getMin().getDate());
        averageGasUseValue.setText(body.getAnalyze().getAvg());
        totalGasUseValue.setText(body.getAnalyze().getSum());
    }

    //套壳气压 数据赋值
    private void setPressureViewValue(GetAnalysisDataResponseBean body) {
        // Unlike the gas panel, there is no total, only the maximum, minimum and average.
        periodHighGasPressureValue.setText(body.getAnalyze().getMax().getData());
        periodHighGasPressureTimeValue.setText(body.getAnalyze().getMax().getDate());
        periodLowGasPressureValue.setText(body.getAnalyze().getMin().getData());
        periodLowGasPressureTimeValue.setText(body.getAnalyze().getMin().getDate());
        averageGasPressure.setText(body.getAnalyze().getAvg());
    }

    //根据用户编号查询表计信息
    private void queryBj() {
        GetBJRequestBean bean = new GetBJRequestBean();
        bean.setGasUserNumber(gasUserNumber);
        // One page of at most 100 meters is requested. Any meters beyond that are not listed.
        bean.getPagination().setCount(100);
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/gasuser/getmeter", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                // The third argument makes the parser fill infoList instead of info, because this
                // endpoint returns a list.
                BaseParser2 baseParser = new BaseParser2(response, GetBJResponseBean.class, true);
                if (baseParser.body.getStatus() == -2 && "无权限".equals(baseParser.body.getMessage())) {
                    getTokenReqeust();
                } else if (baseParser.body.isSuccess()) {
                    if (baseParser.infoList.size() > 0) {
                        analysisByTimeRecycle.setVisibility(View.VISIBLE);
                        // The field is replaced, not filled, so later index lookups and the
                        // adapter share the new list.
                        deviceEntityList = baseParser.infoList;
                        deviceAdapter.setNewData(deviceEntityList);
                        // The first meter is always focused after a load, so a refresh or re-login
                        // resets any earlier selection.
                        currentBjPosition = 0;
                        focusDeviceByPosition(deviceAdapter, currentBjPosition);
                    } else {
                        analysisByTimeRecycle.setVisibility(View.GONE);
                        // With no meters the list is hidden, and the header is refreshed from an
                        // empty bean.
                        refreshCurrentDeviceInfo(new GetBJResponseBean());
                    }
                } else {
                    // Other failures only show the server message. The chart keeps its previous
                    // state.
                    ToastUtils.showLongSafe(baseParser.body.getMessage());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
            }
        });
    }

    /**
     * The picker granularity follows queryType: year-month for "3", year only for "4", and a full
     * date otherwise, including week queries. It allows dates from five years before the shown
     * date up to now.
     */
    private void initTimepic(long currentMillseconds) {
        if ("3".equals(queryType)) {
            mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH).setThemeColor(getResources().getColor(R.color.app_theme)).setTitleStringId("选择查询时间").setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - yearsRangeMillis).setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(currentMillseconds).setCallBack(this).build();
        } else if ("4".equals(queryType)) {
            mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR).setThemeColor(getResources().getColor(R.color.app_theme)).setTitleStringId("选择查询时间").setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - yearsRangeMillis).setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(currentMillseconds).setCallBack(this).build();
        } else {
            mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY).setThemeColor(getResources().getColor(R.color.app_theme)).setTitleStringId("选择查询时间").setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - yearsRangeMillis).setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(currentMillseconds).setCallBack(this).build();
        }
    }

    /**
     * Parses with the pattern that fits queryType: "yyyy-MM" for "3", "yyyy" for "4", and
     * "yyyy-MM-dd" otherwise. It returns 0 when parsing fails or yields null.
     */
    public long stringToLong(String strTime) {
        SimpleDateFormat formatter;
        if ("3".equals(queryType)) {
            formatter = new SimpleDateFormat("yyyy-MM");
        } else if ("4".equals(queryType)) {
            formatter = new SimpleDateFormat("yyyy");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date date;
        long dateLong = 0;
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
        // The picked time is formatted back in the queryType pattern, so the text, selectData and
        // the next stringToLong all agree.
        selectData = AppCons.getDateToString(millseconds, queryType);
        mTvChooseTime.setText(selectData);
        // Reloads only when meters are loaded, for the focused meter and the active tab.
        if (deviceEntityList != null && deviceEntityList.size() > 0) {
            MeterCostomInfo meterCostomInfo = deviceEntityList.get(currentBjPosition).getMeterCostomInfo();
            if (mType.equals("1")) {
                gasAnalysisRequestByType(meterCostomInfo);
            } else if (mType.equals("2")) {
                pressureAnalysisRequestByType(meterCostomInfo);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the meter list, so focus returns to the first meter.
        queryBj();
    }

    public void getTokenReqeust() {
        // Logs in again with the phone number and password kept in the "jaldebex" preferences.
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST).addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber")).addStringParam("password", SPUtils.getInstance("jaldebex").getString("password")).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2 baseParser = new BaseParser2(response, UserEntity.class);
                if (baseParser.body.isSuccess()) {
                    UserEntity userEntity = (UserEntity) baseParser.info;
                    // The login reply is given the stored phone number before it is saved.
                    userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    // The renewed user, token included, is stored as JSON under the "user" key
                    // before the meters are reloaded.
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                    queryBj();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            // A failed re-login is ignored, so the screen stays as it was.
            @Override
            public void callBack(String response) {

            }
        });
    }
}
