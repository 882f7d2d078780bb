/*
 * Shows the paged reading history of one meter, with an optional start and end time filter picked
 * from date-time dialogs. initView reads the meter id and header values from the intent, shows the
 * header block matching "type" ("1", "3" or any other value) and picks the row adapter. selectDate
 * fills the two time fields, and getList copies them into the request bean before posting to
 * /manager/collection/getmeter. The tv_screen_btn view reloads page 1 with the current filter, and
 * tv_clear_btn empties the fields and the bean times. A status -2 "无权限" answer triggers
 * getTokenReqeust, which logs in again and reloads page 1 once, guarded by reLogined.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DTUCAOBIAOAdapter;
import com.jaldebex.gashelper.adapter.JZQCAOBIAOAdapter;
import com.jaldebex.gashelper.adapter.WLCAOBIAOAdapter;
import com.jaldebex.gashelper.entity.CAOBIAOEntity;
import com.jaldebex.gashelper.entity.CAOBIAOsearchBean;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.responseobj.CAOBIAOResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ALLCAOBIAOActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Next page to request; it is reset to 1 for a first-page load and incremented after a page
     * arrives while begin * pagesize is still below total.
     */
    private int begin = 1;
    /**
     * Used only in the more-rows check: with total 12, page 1 gives 10 < 12 so begin becomes 2,
     * then page 2 gives 20 >= 12 and loading more is ended.
     */
    private int pagesize = 10;
    private int total = 0;
    private List<CAOBIAOEntity> mlist = new ArrayList<>();
    private List<CAOBIAOEntity> emptyList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Search body reused for every request. It keeps the meter id set in initView, the page number
     * and the time filter, and it holds an earlier filter until the clear button sets both times
     * to null.
     */
    private CAOBIAOsearchBean mBean = new CAOBIAOsearchBean();
    private String mId = "";
    /**
     * Replaced in initView by the intent's "type" string: "1" and "3" pick the JZQ and WLW
     * layouts, and any other value, null included, picks the DTU layout.
     */
    private String mType = "3";
    private String mEqId = "";
    private String mUserName = "";
    private String mGasUserNumber = "";
    /**
     * Read from "message4"; for type "1" the list screen sends no such extra, so the value stays
     * null and only the WLW and DTU headers use it.
     */
    private String mMeterType = "";
    private TextView tvStartTime, tvEndTime;
    private String wlwType = "";
    private boolean reLogined = false; // 重新登录后重发的请求，再无权限时不再登录

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caobiao);

    }

    @Override
    protected void initView() {
        // The id is the only intent value sent to the server; the other extras only fill header
        // text.
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        mEqId = getIntent().getStringExtra("message1");
        mUserName = getIntent().getStringExtra("message2");
        mGasUserNumber = getIntent().getStringExtra("message3");
        mMeterType = getIntent().getStringExtra("message4");
        wlwType = getIntent().getStringExtra("wlwType");
        mBean.setId(mId);
        titleViewContraller = new TitleViewContraller(F(R.id.caobiao_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).
                setCenterTvText("实抄历史").setLeftTvText("").setTextColor(R.color.white);
        mSwipeRefreshLayout = F(R.id.caobiao_sw);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvStartTime = F(R.id.tv_start_time);
        tvEndTime = F(R.id.tv_end_time);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        mRecyclerView = F(R.id.caobiao_recycleview);
        // Each branch shows one of the three header blocks and hides the other two. A header field
        // is filled only when its value is non-empty, so missing extras leave those fields
        // untouched.
        if ("1".equals(mType)) {
            mAdapter = new JZQCAOBIAOAdapter(R.layout.item_jzqcb, mlist);
            F(R.id.ll_jzq).setVisibility(View.VISIBLE);
            F(R.id.ll_dtu).setVisibility(View.GONE);
            F(R.id.ll_wlw).setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mEqId))
                ((TextView) F(R.id.jzq_1)).setText(mEqId);

            if (!TextUtils.isEmpty(mUserName))
                ((TextView) F(R.id.jzq_2)).setText(mUserName);

            if (!TextUtils.isEmpty(mGasUserNumber))
                ((TextView) F(R.id.jzq_3)).setText(mGasUserNumber);
        } else if ("3".equals(mType)) {
            mAdapter = new WLCAOBIAOAdapter(R.layout.item_wlwcb, mlist);
            ((WLCAOBIAOAdapter) mAdapter).setType(wlwType);
            F(R.id.ll_wlw).setVisibility(View.VISIBLE);
            F(R.id.ll_jzq).setVisibility(View.GONE);
            F(R.id.ll_dtu).setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mEqId))
                ((TextView) F(R.id.wlw_1)).setText(mEqId);

            if (!TextUtils.isEmpty(mUserName))
                ((TextView) F(R.id.wlw_2)).setText(mUserName);

            if (!TextUtils.isEmpty(mGasUserNumber))
                ((TextView) F(R.id.wlw_3)).setText(mGasUserNumber);

            if (!TextUtils.isEmpty(mMeterType))
                ((TextView) F(R.id.wlw_4)).setText(mMeterType);
        } else {
            mAdapter = new DTUCAOBIAOAdapter(R.layout.item_dtucb, mlist);
            F(R.id.ll_dtu).setVisibility(View.VISIBLE);
            F(R.id.ll_wlw).setVisibility(View.GONE);
            F(R.id.ll_jzq).setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mEqId))
                ((TextView) F(R.id.dtu_1)).setText(mEqId);

            if (!TextUtils.isEmpty(mUserName))
                ((TextView) F(R.id.dtu_2)).setText(mUserName);

            if (!TextUtils.isEmpty(mGasUserNumber))
                ((TextView) F(R.id.dtu_3)).setText(mGasUserNumber);

            if (!TextUtils.isEmpty(mMeterType))
                ((TextView) F(R.id.dtu_4)).setText(mMeterType);
        }
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        F(R.id.tv_clear_btn).setOnClickListener(this);
        F(R.id.tv_screen_btn).setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                selectDate(1);
                break;
            case R.id.tv_end_time:
                selectDate(2);
                break;
            // Filtering reloads page 1, so rows for the new time range replace the old rows
            // instead of being appended.
            case R.id.tv_screen_btn:
                getList(1);
                break;
            // Nulling the bean times is needed because getList copies only non-empty fields;
            // without it the old times would keep being sent. The shown rows stay until the next
            // load.
            case R.id.tv_clear_btn:
                tvEndTime.setText("");
                tvStartTime.setText("");
                mBean.setCdTimeStart(null);
                mBean.setCdTimeEnd(null);
                break;
        }
    }

    @Override
    protected void initData() {
        getList(1);
    }

    @Override
    public void onRefresh() {
        getList(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a further page loads, so a refresh cannot reset begin
        // meanwhile; both callbacks re-enable it.
        mSwipeRefreshLayout.setEnabled(false);
        getList(2);
    }

    /**
     * type 1 sets the start field and type 2 the end field. Each picker's range is bounded by the
     * other field when it holds a time, which keeps a picked start at or before a set end.
     */
    private void selectDate(final int type) {
        // The same format parses the fields here and formats the picked time in the callback, so
        // text written by the callback parses back here. The filter text getList sends is in this
        // form too.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String start = tvStartTime.getText().toString();
        String end = tvEndTime.getText().toString();
        // 0 stands for an empty or unparsable field; a parse error is printed and leaves the value
        // at 0.
        long startT = 0, endT = 0;
        try {
            if (!TextUtils.isEmpty(start))
                startT = sdf.parse(start).getTime();
            if (!TextUtils.isEmpty(end))
                endT = sdf.parse(end).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a start set, the end picker cannot go earlier than that start. Otherwise the lower
        // bound is ten years back: 10 * 365 * 24 * 60 * 60 is 315,360,000 seconds as an int, and
        // the final 1000L makes the product the long 315,360,000,000 ms.
        long minMills = (type == 2 && startT != 0) ? startT : System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000L;
        // With an end set, the start picker cannot go later than that end. Otherwise the upper
        // bound is now, and the dialog also opens at this upper bound.
        long maxMills = (type == 1 && endT != 0) ? endT : System.currentTimeMillis();
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setThemeColor(getResources().getColor(R.color.app_theme))
                .setTitleStringId(type == 1 ? "选择开始时间" : "选择结束时间")
                .setMinMillseconds(minMills)
                .setMaxMillseconds(maxMills)
                .setCurrentMillseconds(maxMills)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        if (type == 1)
                            tvStartTime.setText(sdf.format(millseconds));
                        else
                            tvEndTime.setText(sdf.format(millseconds));
                    }
                })
                .build();
        // The second argument is only the fragment tag for the dialog.
        mDialogAll.show(getSupportFragmentManager(), "year年month月day日 hour:minute");
    }

    /**
     * pageType 1 resets to the first page and replaces the rows; any other value appends the page
     * numbered begin.
     */
    private void getList(final int pageType) {
        if (pageType == 1) {
            begin = 1;
            mBean.getPagination().setPage(begin);
        } else {
            mBean.getPagination().setPage(begin);
        }
        // Only non-empty fields are copied, so an empty field leaves whatever time the bean
        // already holds.
        if (!TextUtils.isEmpty(tvStartTime.getText()))
            mBean.setCdTimeStart(tvStartTime.getText().toString());
        if (!TextUtils.isEmpty(tvEndTime.getText()))
            mBean.setCdTimeEnd(tvEndTime.getText().toString());
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/manager/collection/getmeter", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(mBean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        BaseParser2<CAOBIAOResponse> parser = new BaseParser2<>(response, CAOBIAOResponse.class);
                        // The flag is read and cleared before branching. Only the response to the
                        // reload started by getTokenReqeust is kept from logging in again, and
                        // later responses can trigger it again.
                        boolean retried = reLogined;
                        reLogined = false;
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage()) && !retried) {
                            getTokenReqeust();
                        } else if (parser.body.isSuccess() && parser.info.getDataList() != null && parser.info.getDataList().size() != 0) {
                            // mlist is repointed at the new page rather than filled; the adapter
                            // receives it through setNewData or addData.
                            mlist = parser.info.getDataList();
                            total = parser.info.getTotal();
                            if (pageType == 1) {
                                mAdapter.setNewData(mlist);
                            } else {
                                mAdapter.addData(mlist);
                                mAdapter.loadMoreComplete();
                            }
                            if (begin * pagesize < total) begin++;
                            else mAdapter.loadMoreEnd(true);
                        } else {
                            // No rows or an unsuccessful status clear the list only for page 1.
                            // For a later page the rows stay, loading more is ended, and the empty
                            // layout is set either way.
                            if (pageType == 1)
                                mAdapter.setNewData(emptyList);
                            mAdapter.loadMoreEnd();
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }
                    }

                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        // begin is not advanced on failure, so the next load-more asks for the
                        // same page.
                        mAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Logs in with the phone number and password saved in the "jaldebex" preferences. On success
     * it stores the returned user, with the phone number added, as JSON under "user", sets
     * reLogined and reloads page 1. A failed login leaves the screen unchanged.
     */
    public void getTokenReqeust() {
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                        if (parser.body.isSuccess()) {
                            UserEntity user = parser.info;
                            user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                            reLogined = true;
                            getList(1);
                        }
                    }

                }, new NohttpStringRequest.FaileCallBack() {

                    @Override
                    public void callBack(String response) {

                    }
                });
    }
}
