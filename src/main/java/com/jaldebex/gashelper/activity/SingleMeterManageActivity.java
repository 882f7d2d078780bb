/*
 * Shows a paged, filterable list of meters fetched from the server. `getList` sends the three
 * filter fields and the current `pageNo`. A refresh, filter or clear resets `pageNo` to 1;
 * load-more adds one to it. Results build up in `allDataList`, which the adapter displays and the
 * item click reads by position. Tapping an item opens the meter detail screen when Bluetooth is
 * connected, or the connection screen otherwise, passing the chosen entry in both cases.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.SingleMeterListAdapter;
import com.jaldebex.gashelper.bluetooth.BleConnectManager;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.jaldebex.gashelper.entity.BJSearchFormBean;
import com.jaldebex.gashelper.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.gashelper.http.responseobj.BIAOJUResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class SingleMeterManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private EditText etUserName;
    private EditText etUserAddr;
    private EditText etUserNo;
    private TextView tvTotal;
    private RecyclerView rvMeterList;
    private SwipeRefreshLayout refreshLayout;

    private SingleMeterListAdapter meterAdapter;
    /**
     * Holds the same list the adapter shows, so an adapter position indexes it directly.
     */
    private List<BIAOJUEntity> allDataList = new ArrayList<>();
    /**
     * The server's total match count; `getList` compares the loaded size against it to decide
     * whether load-more stays on.
     */
    int totalCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_meters);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("单表管理")
                .setTextColor(R.color.white);
        // The layout includes controls this screen does not use, so they are hidden.
        F(R.id.tv_plan_name).setVisibility(View.GONE);
        F(R.id.tv_create_task).setVisibility(View.GONE);
        F(R.id.tv_complete_status).setVisibility(View.GONE);
        F(R.id.iv_select_all).setVisibility(View.GONE);
        etUserName = F(R.id.et_user_name);
        etUserAddr = F(R.id.et_user_address);
        etUserNo = F(R.id.et_user_number);
        tvTotal = F(R.id.tv_total_count);
        rvMeterList = F(R.id.rv_meter_list);

        refreshLayout = F(R.id.refresh_layout);
        rvMeterList.setLayoutManager(new LinearLayoutManager(this));
        rvMeterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        C(F(R.id.tv_screen_btn));
        F(R.id.tv_clear_btn).setOnClickListener(this);
        F(R.id.tv_screen_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(this);
        onRefresh();
        meterAdapter = new SingleMeterListAdapter(new ArrayList<>());
        rvMeterList.setAdapter(meterAdapter);
        meterAdapter.setOnLoadMoreListener(this, rvMeterList);
        meterAdapter.setEmptyView(R.layout.item_empty);
        meterAdapter.disableLoadMoreIfNotFullPage();
        meterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both branches pass the same entry as `bjInfo`; only the target screen changes
                // with the connection state.
                if (BleConnectManager.isConnect()) {
                    Intent intent = new Intent(SingleMeterManageActivity.this, MeterDetailManageActivity.class);
                    intent.putExtra("bjInfo", allDataList.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SingleMeterManageActivity.this, BleConnectActivity.class);
                    intent.putExtra("bjInfo", allDataList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Pages start at 1. The request bean is reused, and each call only replaces its page number
     * and search form.
     */
    private int pageNo = 1;
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    private void getList()
    {

        bean.getPagination().setPage(pageNo);
        BJSearchFormBean bj = new BJSearchFormBean();
        // A blank field leaves that filter unset, so clearing all three fields asks for the whole
        // list.
        if(!TextUtils.isEmpty(etUserName.getText()))
            bj.setUserName(etUserName.getText().toString());
        if(!TextUtils.isEmpty(etUserAddr.getText()))
            bj.setAddress(etUserAddr.getText().toString());
        if(!TextUtils.isEmpty(etUserNo.getText()))
            bj.setGasUserNumber(etUserNo.getText().toString());
        bean.setSearchForm(bj);

        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/manager/equipment/getlorameter", RequestMethod.POST);
        // The request carries the stored user's token in the `Authorization` header.
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(bean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                // The load-more and refresh indicators stop before parsing, so they stop even when
                // the result is not a success.
                meterAdapter.loadMoreComplete();
                refreshLayout.setRefreshing(false);
                BaseParser2<BIAOJUResponse> baseParser = new BaseParser2<BIAOJUResponse>(response, BIAOJUResponse.class);
                if(baseParser.body.isSuccess()) {
                    totalCount = baseParser.info.getTotal();
                    tvTotal.setText("共计" + baseParser.info.getTotal() + "个");
                    // Page 1 replaces the list even when it comes back empty, which drops old
                    // results after a new filter. A later page is appended only when it holds
                    // rows.
                    if (baseParser.info != null && baseParser.info.getDataList() != null && (pageNo == 1 || baseParser.info.getDataList().size() > 0)) {
                        if (pageNo == 1) {
                            allDataList = baseParser.info.getDataList();
                        } else {
                            allDataList.addAll(baseParser.info.getDataList());
                        }
                    }
                    // For example, with a total of 25 and 10 rows per page, the size after page 3
                    // is 25, so load-more is turned off and its listener removed. After page 2 the
                    // size is 20, so load-more stays on.
                    if (allDataList.size() >= totalCount) {
                        meterAdapter.setEnableLoadMore(false);
                        meterAdapter.disableLoadMoreIfNotFullPage();
                        meterAdapter.setOnLoadMoreListener(null, rvMeterList);
                    } else {
                        meterAdapter.setEnableLoadMore(true);
                        meterAdapter.loadMoreComplete();
                        meterAdapter.setOnLoadMoreListener(SingleMeterManageActivity.this, rvMeterList);
                    }
                    // The adapter is handed `allDataList` itself after each success.
                    meterAdapter.setNewData(allDataList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            // On failure only the indicators stop; the list shown and `pageNo` stay unchanged.
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                meterAdapter.loadMoreComplete();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {
            case R.id.tv_screen_btn:  //开始筛选
                pageNo = 1;
                getList();
                break;
            case R.id.tv_clear_btn:  //清空
                // The fields are emptied before `getList` reads them, so the reload runs with no
                // filters.
                etUserName.setText("");
                etUserAddr.setText("");
                etUserNo.setText("");

                pageNo = 1;
                getList();
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number rises before the request; a failed request leaves it raised.
        pageNo++;
        getList();
    }
}
