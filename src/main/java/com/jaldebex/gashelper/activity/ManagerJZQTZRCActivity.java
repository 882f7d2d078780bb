/*
 * Lists records from the getconcentrator endpoint in a pull-to-refresh, load-more RecyclerView, in
 * one of two modes set by the innerType extra. The request bean from the intent is posted with the
 * current page number: searchRequest(1) restarts at page one and replaces the rows, and
 * searchRequest(2) appends the page that begin points to. A status of -2 with the no-permission
 * message sends control to getTokenReqeust, which logs in again and then reloads page one. Tapping
 * a row opens a screen chosen by the same mode.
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
import com.jaldebex.gashelper.adapter.JZQGLAdapter;
import com.jaldebex.gashelper.adapter.JZQTZAdapter;
import com.jaldebex.gashelper.entity.JZQInfoEntitiy;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.requestobj.GetJZQInfoRequestBean;
import com.jaldebex.gashelper.http.responseobj.GetJZQInfoResponseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerJZQTZRCActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds only the most recent page, because each successful response replaces it; the rows
     * shown build up inside the adapter.
     */
    private List<JZQInfoEntitiy> mlist = new ArrayList<>();
    /**
     * Always empty; passed to setNewData to clear the rows when a first-page request returns
     * nothing.
     */
    private List<JZQInfoEntitiy> emptyList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    /**
     * Replaced in getDataFromIntent by the intent's requestBean, whose pagination page is
     * overwritten before every request, so that bean must carry a pagination object.
     */
    private GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();
    private TextView mTvnum;
    /**
     * Next page to request, starting at 1; reset on refresh and advanced only while records
     * remain.
     */
    private int begin = 1;
    private int pagesize = 10;
    private int total = 0;
    /**
     * 0 selects the first title, JZQTZAdapter and the device detail screen on tap; any other value
     * selects the second title, JZQGLAdapter and ManagerBJSearchActivity.
     */
    private int mType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzqtz_rc_layout);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        // Must run first: both the mode checked below and the bean that initData posts come from
        // the intent.
        getDataFromIntent();
        titleViewContraller = new TitleViewContraller(F(R.id.manager_jzqtz_rc_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setLeftTvText("").setTextColor(R.color.white);
        mTvnum = findViewById(R.id.tv_totalnum);
        if (mType == 0) {
            titleViewContraller.setCenterTvText("集中器台账");
            mAdapter = new JZQTZAdapter(mlist);//台账适配器
        } else {
            titleViewContraller.setCenterTvText("集中器管理");
            mAdapter = new JZQGLAdapter(mlist);//设备管理适配器
        }
        mRecyclerView = F(R.id.manager_jzqtz_rc_sw_recycleview);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i;
                if (mType == 0) {
                    i = new Intent(ManagerJZQTZRCActivity.this, ManagerJZQDeviceDetailActivity.class);
                    i.putExtra("type", 0);
                } else {
                    i = new Intent(ManagerJZQTZRCActivity.this, ManagerBJSearchActivity.class);
                    i.putExtra("type", 1);
                }
                // The extra is attached before the null check, but the screen opens only when the
                // tapped position has an item.
                i.putExtra("JZQInfoEntitiy", (JZQInfoEntitiy) adapter.getItem(position));
                if (adapter.getItem(position) != null) {
                    startActivity(i);
                }
            }
        });
        refreshLayout = F(R.id.manager_jzqtz_rc_sw);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
    }

    @Override
    protected void initData() {
        searchRequest(1);
    }

    @Override
    public void onRefresh() {
        searchRequest(1);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshLayout.setEnabled(false);
        searchRequest(2);
        refreshLayout.setEnabled(true);
    }

    /**
     * 从intent获取请求参数和类型
     */
    private void getDataFromIntent() {
        bean = (GetJZQInfoRequestBean) getIntent().getSerializableExtra("requestBean");
        mType = getIntent().getIntExtra("innerType", 0);
    }


    private void searchRequest(final int loadType) {

        // Type 1 resets to the first page; type 2 asks for whatever page begin already holds,
        // which the previous successful load advanced.
        if (loadType == 1) {
            begin = 1; //设置起始页码值
            bean.getPagination().setPage(begin);
        } else {
            bean.getPagination().setPage(begin);
        }
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/manager/equipment/getconcentrator", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        final BaseParser2<GetJZQInfoResponseBean> parser = new BaseParser2<>(result, GetJZQInfoResponseBean.class);
                        // With this exact status and message the rows are left as they are, and
                        // after a fresh login page one is loaded again.
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        } else if (parser.body.isSuccess() && parser.info.getDataList() != null && parser.info.getDataList().size() != 0) {
                            mlist = parser.info.getDataList();
                            total = parser.info.getTotal();
                            if (loadType == 1) {
                                mAdapter.setNewData(mlist);
                                mTvnum.setText(total + "");
                            } else {
                                mAdapter.addData(mlist);
                                mAdapter.loadMoreComplete();
                            }
                            // Example with pagesize 10 and total 25: page 1 gives 10 < 25 so begin
                            // becomes 2, page 2 gives 20 < 25 so begin becomes 3, page 3 gives 30,
                            // not below 25, so load-more ends with its end view hidden.
                            if (begin * pagesize < total) {
                                begin++;
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // A failed or empty response clears the rows only on a refresh; on
                            // load-more the rows already shown stay, and either way paging ends
                            // and the empty layout is set.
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
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        mAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Logs in with the phone number and password kept in the jaldebex preferences. On success the
     * returned user, with the phone number filled back in, is stored as JSON under user and the
     * list reloads from page one; nothing further happens if the login is rejected or fails.
     */
    public void getTokenReqeust() {
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        final BaseParser2<UserEntity> parser = new BaseParser2<UserEntity>(result, UserEntity.class);
                        if (parser.body.isSuccess()) {
                            UserEntity user = parser.info;
                            user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                            searchRequest(1);
                        }

                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {

                    }
                });
    }
}
