/*
 * Shows the paged results of an instruction search and opens the detail screen for a tapped row.
 * getList posts the RequestInstructionBean from the "requestbean" extra with the current page
 * number. It then either replaces the list (refresh, loadType 1) or appends to it (load more,
 * loadType 2), and advances begin while pages remain. A "无权限" reply with status -2 triggers a
 * login through getTokenReqeust using the stored phone number and password, after which the list
 * is refreshed from page one. A second such reply right after that login is not retried.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.InstructionsMessageAdapter;
import com.jaldebex.gashelper.entity.InstructionsDetailBean;
import com.jaldebex.gashelper.entity.InstructionsMessageCallbackBean;
import com.jaldebex.gashelper.entity.RequestInstructionBean;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果界面
 */

public class InstructionsMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RequestInstructionBean mBean;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView     mRecyclerView;
    private BaseQuickAdapter      mAdapter;
    /**
     * One-based page number sent with the next request. It is reset to 1 on refresh and advanced
     * only after a page arrives while more rows remain.
     */
    private int                   begin=1;
    private int pagesize=10;
    /**
     * Row count the server reports for the whole query; it is shown in mTvnum on refresh and
     * decides when paging ends.
     */
    private int                   total=0;
    /**
     * Holds only the latest page once a response arrives; the full list of rows lives in the
     * adapter.
     */
    private List<InstructionsDetailBean> mlist = new ArrayList<>();
    /**
     * Swapped in when a refresh returns nothing, so the old rows disappear.
     */
    private List<InstructionsDetailBean> emptyList = new ArrayList<>();
    private TextView              mTvnum;
    private String type="";
    private String titlename="";
    /**
     * Set just before the refresh that follows a login, and cleared by the next response whatever
     * its outcome.
     */
    private boolean reLogined=false; // 重新登录后重发的请求，再无权限时不再登录

    private TitleViewContraller titleViewContraller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_message);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        mBean = (RequestInstructionBean) getIntent().getSerializableExtra("requestbean");
        type=getIntent().getStringExtra("type");
        titlename=getIntent().getStringExtra("title");
        mTvnum=F(R.id.tv_instructionstotalnum);
        titleViewContraller = new TitleViewContraller(F(R.id.instructionsmessage_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setLeftTvText("")
                .setTextColor(R.color.white);
        // InstructionQueryActivity passes no "title" extra, so from that screen the default title
        // is used.
        if(TextUtils.isEmpty(titlename)){
            titleViewContraller.setCenterTvText("指令信息");
        }else {
            titleViewContraller.setCenterTvText(titlename);
        }
        mSwipeRefreshLayout = F(R.id.instructionsmessage_sw);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        mRecyclerView = F(R.id.instructionsmessage_recycleview);
        // The adapter starts on mlist; later pages reach it through setNewData and addData.
        mAdapter      = new InstructionsMessageAdapter(R.layout.item_instructionsmessage, mlist);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the tapped row to InstructionsDetailActivity, which reads the same
                // "detail" key.
                InstructionsDetailBean bean= (InstructionsDetailBean) adapter.getItem(position);
                Intent intent=new Intent(InstructionsMessageActivity.this,InstructionsDetailActivity.class);
                intent.putExtra("detail",bean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load and pull-to-refresh both start at page one.
        getList(1);

    }

    @Override
    public void onRefresh() {
        getList(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while a page loads, so a refresh cannot reset begin
        // mid-request; both callbacks turn it back on.
        mSwipeRefreshLayout.setEnabled(false);
        getList(2);
    }

    private void getList(final int loadType) {
        if (loadType == 1) { // 代表刷新
            begin = 1;
        }

        // In load-more mode, begin already points at the next page, where the previous successful
        // response left it.
        mBean.setPage(begin) ;
        showProgressDialogNew();
        // The "type" extra is appended to the query string as it is. The filter itself is the POST
        // body, and the token from AppCons.getUser() goes in the Authorization header.
        new NohttpStringRequest(AppCons.BASE_URL + "/manager/command/command-queues/get?type="+type, RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken()).post(mBean,
                new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        BaseParser2<InstructionsMessageCallbackBean> parser=new BaseParser2<InstructionsMessageCallbackBean>(response,InstructionsMessageCallbackBean.class);
                        // Reads and clears the retry flag first, so only the response to the
                        // request made right after a login sees it as true.
                        boolean retried=reLogined;
                        reLogined=false;
                        // A permission failure on a first attempt starts a login. If the failure
                        // follows a login, control falls through to the checks below instead.
                        if (parser.body.getStatus() == -2&&"无权限".equals(parser.body.getMessage())&&!retried) {
                            getTokenReqeust();
                        } else if (parser.body.isSuccess()&&parser.info.getDataList()!=null&&parser.info.getDataList().size()!=0) {
                            mlist=parser.info.getDataList();
                            total=parser.info.getTotal();
                            if(loadType==1){
                                mAdapter.setNewData(mlist);
                                mTvnum.setText(total+"");
                            }else {
                                mAdapter.addData(mlist);
                                mAdapter.loadMoreComplete();
                            }
                            // With total 25: page 1 gives 10 < 25, so begin becomes 2. Page 2
                            // gives 20 < 25, so begin becomes 3. Page 3 gives 30 ≥ 25, so
                            // load-more is ended.
                            if(begin*pagesize<total){
                                begin++;
                            }else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // An empty or unsuccessful load-more keeps the rows already shown and
                            // only ends paging.
                            if(loadType==1){
                                mAdapter.setNewData(emptyList);
                                mTvnum.setText(total+"");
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
                mSwipeRefreshLayout.setEnabled(true);
                // begin is unchanged after a request error, so retrying load-more asks for the
                // same page.
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Logs in with the phone number and password stored in the "jaldebex" preferences. It saves
     * the returned user as JSON under "user" with the phone number attached, sets the retry flag
     * and refreshes from page one. An unsuccessful or failed login does nothing further, and the
     * list keeps its current rows.
     */
    public void getTokenReqeust() {
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber")).addStringParam("password",
                SPUtils.getInstance("jaldebex").getString("password")).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if(parser.body.isSuccess()) {
                    UserEntity user = parser.info;
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    // 记录token
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));

                    reLogined=true;
                    // The retry always refreshes from page one, even when the rejected request was
                    // a load-more.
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
