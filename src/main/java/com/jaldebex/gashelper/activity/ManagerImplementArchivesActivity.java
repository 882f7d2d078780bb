/*
 * Lists the sub-companies that implementation archives are grouped under, and opens the archive
 * list for the one the user taps. mainRequest posts to the sub-company endpoint on first load and
 * on each pull-to-refresh. It caches the result through AppCons.saveDict as the subCompanyDict
 * dictionary and hands a non-empty result to the adapter. The title's right button opens the
 * create-archive screen.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.MySimpleAdapter;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.http.responseobj.UserTypeResponseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequestNew;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerImplementArchivesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private MySimpleAdapter mAdapter;
    /**
     * Kept in step with the adapter through setNewData, so a position in this list is the same row
     * the user taps.
     */
    private List<TypeEntity> mDataList = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_implement_archives_layout);
    }

    @Override
    protected void processClick(View view) {
        // Only the title's right container is handled here; initView wires it through
        // setRightClick.
        switch (view.getId()) {
            case R.id.right_container:
                gotoActivity(ManagerCreateArchivesActivity.class);
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.implement_archives_title), this);
        titleViewContraller.setCenterTvText("实施档案")
                .setRightTvText("创建档案")
                .setTextColor(R.color.white)
                .setRightClick(this);
        mRecyclerView = F(R.id.implement_archives_rc);
        // The adapter starts on the empty mDataList, and rows arrive later from mainRequest.
        mAdapter = new MySimpleAdapter(mDataList, R.layout.simple_view_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter.setOnItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout = F(R.id.implement_archives_swp);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void mainRequest() {
        showProgressDialogNew();

        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/depts/sub-company", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());

        request
                .post(new NohttpStringRequestNew.SuccessCallBack() {

                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        // The dialog and the refresh spinner are both stopped before parsing, so
                        // an empty reply still leaves the screen usable.
                        mRefreshLayout.setRefreshing(false);

                        BaseParser2<UserTypeResponseBean> baseParser = new BaseParser2<>(response, UserTypeResponseBean.class);

                        if (baseParser.body.isSuccess()) {

                            // The dictionary is saved whenever info exists, even when its list is
                            // empty. The list below is replaced only when it has entries, so on an
                            // empty result the previous rows stay shown.
                            if (baseParser.info != null) {
                                String dictList = JSON.toJSONString(baseParser.info.getResult());
                                AppCons.saveDict("subCompanyDict", dictList);
                            }

                            if (baseParser.info != null && baseParser.info.getResult() != null && baseParser.info.getResult().size() > 0) {
                                mDataList = baseParser.info.getResult();
                                mAdapter.setNewData(mDataList);
                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        mRefreshLayout.setRefreshing(false);
                        // The failure text from the request layer is shown to the user as a long
                        // toast.
                        ToastUtils.showLongSafe(response);
                    }
                });
    }

    @Override
    protected void initData() {
        mainRequest();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(ManagerImplementArchivesActivity.this, ManagerImplementArchivesListActivity.class);
            // The row's id becomes the sectionId that ManagerImplementArchivesListActivity posts
            // to select its records.
            intent.putExtra("sectionId", mDataList.get(position).getId());
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        // A refresh repeats the whole request, because this list is not paged.
        mainRequest();
    }
}
