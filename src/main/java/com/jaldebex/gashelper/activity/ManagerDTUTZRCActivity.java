/*
 * Shows the paged DTU search results for the criteria bean sent by the search screen, with
 * pull-to-refresh and load-more. Every load goes through getList, which sets the page number on
 * the bean and posts it with the user's token. It then either replaces the adapter data (refresh,
 * type 1) or appends to it (load-more, type 2). onResume requests a fresh first page, so the list
 * reloads whenever the screen comes back into view. A status of -2 with the message 无权限 (no
 * permission) makes getTokenReqeust log in again with stored credentials and reload page one.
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
import com.jaldebex.gashelper.adapter.DTUTZAdapter;
import com.jaldebex.gashelper.entity.DTUsearchBean;
import com.jaldebex.gashelper.entity.ManagerDTUEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.responseobj.ManagerDTUResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerDTUTZRCActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Search criteria from the intent. Its pagination page is overwritten before every request.
     */
    private DTUsearchBean mbean;
    private TextView mTvnum;//总数
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DTUTZAdapter mAdapter;
    private List<ManagerDTUEntity> mlist = new ArrayList<>();
    private List<ManagerDTUEntity> emptyList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and advances only after a page arrives and more items
     * remain.
     */
    private int begin = 1;//初始请求页
    private int pagesize = 10;//每页条数
    private int total = 0;//总条数
    /**
     * 0 opens the device detail page and any other value the associative table page. It also picks
     * the screen title.
     */
    private int mType=0;//用于判断点击条目后跳转的页面类型
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtutz_rc_layout);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        mbean = (DTUsearchBean) getIntent().getSerializableExtra("bean");
        mType=getIntent().getIntExtra("innerType",0);
        String title="";
        if(mType==0) {
            title="DTU台账";
        }else title="DTU管理";
        mTvnum = F(R.id.tv_totalnum);
        titleViewContraller = new TitleViewContraller(F(R.id.manager_dtutz_rc_title),
                this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText(title)
                .setLeftTvText("")
                .setTextColor(R.color.white);
        mSwipeRefreshLayout = F(R.id.manager_dtutz_rc_sw);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        mRecyclerView = F(R.id.manager_dtutz_rc_sw_recycleview);
        mAdapter = new DTUTZAdapter(mlist);
        // disableLoadMoreIfNotFullPage keeps load-more from starting when the loaded rows don't
        // fill the RecyclerView.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i;
                if(mType==0) {
                    i = new Intent(ManagerDTUTZRCActivity.this, ManagerDTUDeviceDetailActivity.class);
                }else{
                    i=new Intent(ManagerDTUTZRCActivity.this,ALLAssociativetableActivity.class);
                }
                // The item goes out under "dtuInfo", the key ManagerDTUDeviceDetailActivity reads.
                // The activity starts only for a non-null item.
                i.putExtra("dtuInfo",(ManagerDTUEntity) adapter.getItem(position));
                if(adapter.getItem(position)!=null) {
                    startActivity(i);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
    private void getList(final int loadType) {
        // Refresh resets to page 1. Load-more reuses begin, which the previous successful load
        // already advanced.
        if (loadType == 1) {
            begin = 1;
            mbean.getPagination().setPage(begin);
        } else {
            mbean.getPagination().setPage(begin);
        }
        showProgressDialogNew();
        //请求搜索结果
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/manager/equipment/getdtu", RequestMethod.POST);
        // The request carries the current user's token in the Authorization header.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(mbean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                BaseParser2<ManagerDTUResponse> parser = new BaseParser2<>(response, ManagerDTUResponse.class);
                // This exact status and message are handled by logging in again. The adapter is
                // left untouched, and page one is reloaded after the new login.
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();//重新请求获取新token
                } else if (parser.body.isSuccess() && parser.info.getDataList() != null && parser.info.getDataList().size() != 0) {
                    // mlist now refers to this response's page only, not to the rows the adapter
                    // has accumulated.
                    mlist = parser.info.getDataList();
                    total = parser.info.getTotal();
                    if (loadType == 1) {
                        mAdapter.setNewData(mlist);
                        // The total label is updated only on refresh; load-more leaves it as it
                        // is.
                        mTvnum.setText(""+total);//设置总数目
                    } else {
                        mAdapter.addData(mlist);
                        mAdapter.loadMoreComplete();
                    }
                    // Example with pagesize 10 and total 25: after page 1, 10<25 so begin becomes
                    // 2; after page 2, 20<25 so begin becomes 3; after page 3, 30≥25, so
                    // loadMoreEnd(true) stops further paging.
                    if ((begin * pagesize < total)) {
                        begin++;
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                } else {
                    // An empty or unsuccessful answer clears the list only on refresh. On
                    // load-more, the rows already shown stay and loading just ends.
                    if (loadType == 1) {
                        mAdapter.setNewData(emptyList);
                    }
                    mAdapter.loadMoreEnd();
                    mAdapter.setEmptyView(R.layout.item_empty);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed request marks load-more as failed and leaves the current rows and begin
                // unchanged.
                mAdapter.loadMoreFail();
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        // Type 2 appends the page at begin instead of restarting from page one.
        getList(2);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        getList(1);
    }

    public void getTokenReqeust() {
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST);
        // Re-login uses the phone number and password stored in the "jaldebex" preferences.
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        request.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity user = parser.info;
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    // The returned user, with the stored phone number added, is saved as JSON
                    // under "user" before page one is reloaded.
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                    getList(1);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            // A failed login does nothing, so the list stays as it was.
            @Override
            public void callBack(String response) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display as well as on every return. It restarts from page one and drops
        // any pages appended before.
        getList(1);
    }
}
