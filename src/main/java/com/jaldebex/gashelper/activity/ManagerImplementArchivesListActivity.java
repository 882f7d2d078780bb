/*
 * Shows a paged list of DTU implementation records for one section, with a total count,
 * pull-to-refresh and load-more. The section id arrives as the sectionId intent extra and is
 * stored in mBean, which is posted as the request body together with the current page.
 * mainRequest(1) restarts at page 1 and replaces the rows, and it runs on every onResume and every
 * refresh. mainRequest(2) fetches the next page and appends it, and is driven by the adapter's
 * load-more callback. begin holds the next page to request and total holds the server's record
 * count, and together they decide when loading stops.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.ImplementArchivesAdapter;
import com.jaldebex.gashelper.entity.ImplementArchivesEntity;
import com.jaldebex.gashelper.entity.ImplementGetBySectionIdRequestBean;
import com.jaldebex.gashelper.entity.ImplementGetBySectionIdRespnseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequestNew;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ManagerImplementArchivesListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeMenuRecyclerView mRecyclerView;
    private ImplementArchivesAdapter mAdapter;
    private List<ImplementArchivesEntity> mDataList = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvNoData;
    private TextView countTv;
    /**
     * The same request body is reused for every call. After initData sets the section, only its
     * page changes.
     */
    private ImplementGetBySectionIdRequestBean mBean = new ImplementGetBySectionIdRequestBean();
    /**
     * Passed to setNewData to clear the rows when the first page comes back empty or unsuccessful.
     */
    private List<ImplementArchivesEntity> emptyList = new ArrayList<>();

    private int total = 0;          //记录一下总数据量，用于下拉时候判断是否还有更多的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_implement_archives_list_layout);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.right_container:
                gotoActivity(ManagerCreateArchivesActivity.class);
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.implement_archives_list_title), this);
        titleViewContraller.setCenterTvText("实施档案")
                .setRightTvText("创建档案")
                .setTextColor(R.color.white)
                .setRightClick(this);

        mTvNoData = F(R.id.tv_nodata);

        mRefreshLayout = F(R.id.implement_archives_list_swp);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = F(R.id.implement_archives_list_rc);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new ImplementArchivesAdapter(mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Stops load-more from firing when the loaded rows do not fill the screen, so a short
        // first page does not immediately request page 2.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(itemClickListener);

        countTv = F(R.id.implement_archives_list_count_tv);
        mTvNoData.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The count reads 0 until a response arrives. No request is sent here; loading is started
        // by onResume and onRefresh.
        setCount(0);

        // The section must be set before the first mainRequest, because every request posts mBean
        // as it stands.
        mBean.setSectionId(getIntent().getStringExtra("sectionId"));
    }

    private void mainRequest(final int loadType) {
        showProgressDialogNew();

        // A first-page load resets the cursor. A load-more call uses begin as the last successful
        // page left it.
        if(loadType == 1){
            begin = 1;      //归1而已
        }

        mBean.setPage(begin);

        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/implement/dtu-impl-records/get-by-section", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());

        request
                .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {

                    @Override
                    public void callBack(String response) {
                        mRefreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();

                        BaseParser2<ImplementGetBySectionIdRespnseBean> baseParser = new BaseParser2<>(response, ImplementGetBySectionIdRespnseBean.class);

                        if (baseParser.body.isSuccess()) {

                            if (baseParser.info != null && baseParser.info.getDataList() != null && baseParser.info.getDataList().size() > 0) {

                                mTvNoData.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                total = baseParser.info.getTotal();             //记录一下总数据量，用于下点判断是否还有更多的

                                // mDataList now holds only this page, not every row shown. That is
                                // why item clicks read from the adapter's data instead.
                                mDataList = baseParser.info.getDataList();      //本次请求从服务器获得的数据

                                if(loadType == 1) {
                                    mAdapter.setNewData(mDataList);
                                }else{
                                    mAdapter.addData(mDataList);
                                    mAdapter.loadMoreComplete();
                                }

                                // Example with total 25 and pagesize 10: page 1 gives 10 < 25, so
                                // begin becomes 2. Page 2 gives 20 < 25, so begin becomes 3. Page
                                // 3 gives 30, which is not below 25, so load-more ends and begin
                                // stays 3 until the next first-page load.
                                if (begin * pagesize < total) {
                                    begin++;
                                } else {
                                    // Passing true hides the load-more footer instead of showing
                                    // an end-of-list view.
                                    mAdapter.loadMoreEnd(true);
                                }
                            } else {
                                //第一页没有数据时清空列表，加载更多时不更新列表
                                if(loadType == 1)mAdapter.setNewData(emptyList);

                                // Load-more is ended for both load types, because an empty page
                                // means there is nothing further to fetch.
                                mAdapter.loadMoreEnd();

                                if (loadType == 1) {
                                    mTvNoData.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            //第一页没有数据时清空列表，加载更多时不更新列表
                            if(loadType == 1)mAdapter.setNewData(emptyList);

                            // An unsuccessful response is handled like an empty page, and begin is
                            // not advanced.
                            mAdapter.loadMoreEnd();

                            if (loadType == 1) {
                                mTvNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }

                        // total changes only on a successful non-empty page, so the count shows
                        // the latest total received.
                        setCount(total);
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        mRefreshLayout.setRefreshing(false);
                        // begin is left unchanged, so a retry from the adapter asks for the same
                        // page again.
                        mAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Builds an HTML fragment with the number inside a colored font tag and renders it with
     * Html.fromHtml; for example, count 7 shows 共计7条 with the 7 highlighted. Any exception is only
     * printed, and the previous text stays.
     */
    private void setCount(int count) {
        try {
            String xml = "共计<font color='#1fc0f2'>" + count + "</font>条";
            Spanned str = Html.fromHtml(xml);
            countTv.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(ManagerImplementArchivesListActivity.this, ManagerEditArchivesActivity.class);
            // The entity is taken from the adapter's accumulated data, so a tap on a row from a
            // later page resolves to the right record.
            intent.putExtra("entity", (ImplementArchivesEntity)adapter.getData().get(position));
            startActivity(intent);
        }
    };

    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The delete item takes its width from the deleteitemwidth dimension, and its height
            // fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.deleteitemwidth);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // 红色背景。
            SwipeMenuItem deleteItem = new SwipeMenuItem(ManagerImplementArchivesListActivity.this)
                    .setBackgroundColor(Color.RED)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);// 在最右侧添加。
        }
    };

    // RecyclerView的Item的Menu点击监听。
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单。
            menuBridge.closeMenu();

            menuBridge.getAdapterPosition();
        }
    };

    /**
     * Next page number to request, starting at 1.
     */
    private int begin = 1;          //分页使用
    /**
     * Rows per page assumed when begin * pagesize is compared with total.
     */
    private int pagesize = 10;      //分页使用

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while the next-page request is started and switched back
        // on right after mainRequest returns.
        mRefreshLayout.setEnabled(false);
        mainRequest(2);
        mRefreshLayout.setEnabled(true);
    }

    @Override
    protected void onResume() {
        // Because this runs on every resume, returning from the edit or create screen reloads page
        // 1 with any changes.
        super.onResume();
        mainRequest(1);         //刷新直接第一页
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and mainRequest shows its own progress dialog
        // instead.
        mRefreshLayout.setRefreshing(false);
        mainRequest(1);         //刷新直接第一页

    }
}
