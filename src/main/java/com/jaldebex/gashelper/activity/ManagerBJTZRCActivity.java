/*
 * Shows a paged list of meter records fetched from the server and lets the user open one of them.
 * The request bean comes from the launching intent, and getList posts it with the page number held
 * in begin. A pull-to-refresh reloads from page 1, and the adapter's load-more callback asks for
 * the next page. Each successful page either replaces or extends the adapter data and advances
 * begin until the server's total is reached. If the server rejects the token, getTokenReqeust logs
 * in again with stored credentials, saves the new user and restarts the list.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.BJTZAdapter;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.gashelper.http.responseobj.BIAOJUResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerBJTZRCActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BJTZAdapter mAdapter;
    /**
     * Holds only the latest page, because getList reassigns it to each response's list after the
     * adapter was built with this initial empty list.
     */
    private List<BIAOJUEntity> mlist = new ArrayList<>();
    /**
     * Handed to the adapter when a refresh returns nothing, so rows from an earlier load are
     * cleared.
     */
    private List<BIAOJUEntity> emptyList = new ArrayList<>();
    /**
     * initView replaces this with the intent's "requestBean" extra, and only its pagination page
     * is changed here.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    private TextView mTvnum;
    /**
     * Read from the "innerType" extra. A value of 0 makes an item click open the device detail
     * screen, and any other value opens the search screen.
     */
    private int mType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjtz_rc_layout);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        bean = (GetBJInfoRequestBean) getIntent().getSerializableExtra("requestBean");
        mType = getIntent().getIntExtra("innerType",0);
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bjtz_rc_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("表具台账").setLeftTvText("").setTextColor(R.color.white);
        mTvnum = F(R.id.tv_totalnum);
        mRecyclerView = F(R.id.manager_bjtz_rc_sw_recycleview);
        mAdapter = new BJTZAdapter(mlist);

        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                if (mType == 0) {
                    intent = new Intent(ManagerBJTZRCActivity.this, ManagerBJDeviceDetailActivity.class);
                }
                else {
                    intent = new Intent(ManagerBJTZRCActivity.this, ManagerBJSearchActivity.class);
                }

                // The clicked entity travels to the next screen as the "bjInfo" extra.
                intent.putExtra("bjInfo", (BIAOJUEntity) adapter.getItem(position));
                // A null item only skips navigation; the intent is built but never started.
                if (adapter.getItem(position) != null) {
                    startActivity(intent);
                }
            }
        });
        refreshLayout = F(R.id.manager_bjtz_rc_sw);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The page number the next load-more request will send, starting from 1.
     */
    private int begin = 1;
    private int pagesize = 10;
    /**
     * The record count the server reports, shown in mTvnum only after a refresh.
     */
    private int total = 0;

    /**
     * A loadType of 1 restarts at page 1 and replaces the rows. Any other value requests page
     * begin and appends the result.
     */
    private void getList(final int loadType) {
        if (loadType == 1) {
            begin = 1;
            bean.getPagination().setPage(begin);
        } else {
            bean.getPagination().setPage(begin);
        }

        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/manager/equipment/getlorameter", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        // Both indicators are cleared before parsing, so they also stop on the
                        // token-retry path that returns early.
                        refreshLayout.setRefreshing(false);
                        BaseParser2<BIAOJUResponse> info = new BaseParser2<BIAOJUResponse>(result, BIAOJUResponse.class);
                        // Token rejected: log in again, then reload the list
                        if (info.body.getStatus() == -2 && "无权限".equals(info.body.getMessage())) {
                            getTokenReqeust();

                            return;
                        }

                        // A failed status, a null list and an empty list all go to the end-of-data
                        // branch below.
                        if (info.body.isSuccess() && info.info.getDataList() != null && info.info.getDataList().size() != 0) {
                            mlist = info.info.getDataList();
                            // total is refreshed from every page, not only from the first.
                            total = info.info.getTotal();
                            if (loadType == 1) {
                                mAdapter.setNewData(mlist);
                                mTvnum.setText(total + "");
                            } else {
                                mAdapter.addData(mlist);
                                mAdapter.loadMoreComplete();
                            }

                            // Treats each page as holding pagesize records. For a total of 25,
                            // page 1 gives 10 < 25 so begin becomes 2, and page 2 gives 20 < 25 so
                            // begin becomes 3. Page 3 gives 30 ≥ 25, which ends load-more.
                            if (begin * pagesize < total) {
                                begin++;
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Only a refresh clears the rows; an empty later page keeps what was
                            // already loaded.
                            if (loadType == 1) {
                                mAdapter.setNewData(emptyList);
                            }
                            mAdapter.loadMoreEnd();
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        refreshLayout.setRefreshing(false);
                        // begin is not advanced on failure, so the next load-more asks for the
                        // same page again.
                        mAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void initData() {
        getList(1);
    }

    @Override
    public void onLoadMoreRequested() {

        // Pull-to-refresh is switched off while the next-page request is started.
        refreshLayout.setEnabled(false);
        getList(2);
        refreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        getList(1);

    }

    /**
     * Logs in with the phone number and password stored under "jaldebex" and saves the returned
     * user, with that phone number added, as JSON under "user". It then reloads the list from page
     * 1. A failed login does nothing, so the list stays as it was.
     */
    public void getTokenReqeust() {
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<UserEntity> info = new BaseParser2<UserEntity>(result, UserEntity.class);
                        if (info.body.isSuccess()) {
                            UserEntity detail = info.info;
                            detail.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(detail));
                            getList(1);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {

                    }
                });
    }

}
