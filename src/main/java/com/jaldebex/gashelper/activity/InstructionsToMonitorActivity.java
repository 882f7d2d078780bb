/*
 * Shows a three-column grid of quick instruction buttons for one of three device categories,
 * picked with three tabs. A tab click goes through processClick to switchitem, which stores the
 * category string in type and restyles the tabs, and then getSearchbtns posts a request for that
 * type with the saved user token. A successful response goes to initList, which groups buttons by
 * row number, pads short rows, colors cells by row and hands the list to the adapter. Tapping a
 * cell opens InstructionsMessageActivity, and the advanced search button opens
 * InstructionQueryActivity, both carrying type. Because type is shared state, switchitem must run
 * before getSearchbtns so the request and any later intent use the new category.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.InstrucionsAdapter;
import com.jaldebex.gashelper.entity.InstrucionsBean;
import com.jaldebex.gashelper.entity.InstrucionsListBean;
import com.jaldebex.gashelper.entity.InstructionsCallBackBean;
import com.jaldebex.gashelper.entity.RequestInstructionBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequestNew;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

//指令监控首页面
public class InstructionsToMonitorActivity extends BaseActivity {

    private RecyclerView mRecyclerViewInstrucions;
    private InstrucionsAdapter mInsAdapter;
    /**
     * The adapter is built on this same list, and initList clears and refills it in place before
     * passing it to setNewData.
     */
    private List<InstrucionsBean> mItemList = new ArrayList<>();
    private TextView mTvbj, mTvjzq, mTvdtu;
    private LinearLayout mSearch;
    public TitleViewContraller titleViewContraller;
    private TextView mTvname;


    /**
     * Matches what switchitem(1) sets in initView, so the first request from initData asks for
     * this category.
     */
    private String type = "ccr";
    private InstructionsCallBackBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_to_monitor);
    }


    @Override
    protected void processClick(View view) {
        // Each tab case restyles first and then refetches. The selected tab is made unclickable by
        // switchitem, so clicking it again does not trigger a second request.
        switch (view.getId()) {
            case R.id.tv_jzq:
                switchitem(1);
                getSearchbtns();
                break;
            case R.id.tv_dtu:
                switchitem(2);
                getSearchbtns();
                break;
            case R.id.tv_bj:
                switchitem(3);
                getSearchbtns();
                break;
            case R.id.ll_advancedsearch:
                //指令高级查询
                Intent i = new Intent(InstructionsToMonitorActivity.this, InstructionQueryActivity.class);
                i.putExtra("type", type);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.instructions_title_layout), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).
                setCenterTvText("指令监控").
                setLeftTvText("").
                setTextColor(R.color.white);
        mTvbj = F(R.id.tv_bj);
        mTvjzq = F(R.id.tv_jzq);
        mTvdtu = F(R.id.tv_dtu);
        C(mTvbj);
        C(mTvdtu);
        C(mTvjzq);
        // Must come after the three tab views are assigned, because switchitem calls methods on
        // each of them.
        switchitem(1);


        //init RecycleView
        mRecyclerViewInstrucions = F(R.id.rv_instruction);
        mInsAdapter = new InstrucionsAdapter(R.layout.item_instructions, mItemList);
        // The span count of 3 is the row width that initList pads to and that SpaceItemDecoration
        // uses in its modulo.
        mRecyclerViewInstrucions.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerViewInstrucions.setAdapter(mInsAdapter);
        mRecyclerViewInstrucions.addItemDecoration(new SpaceItemDecoration(30));
        mInsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Cells whose body is empty open nothing. Otherwise the body JSON is parsed into
                // the request object passed to the detail screen.
                String bodyJson = ((InstrucionsBean) baseQuickAdapter.getItem(position)).getBody();
                if (!TextUtils.isEmpty(bodyJson)) {
                    RequestInstructionBean requestBean = JSON.parseObject(bodyJson, RequestInstructionBean.class);
                    Intent intent = new Intent(InstructionsToMonitorActivity.this, InstructionsMessageActivity.class);
                    intent.putExtra("requestbean", requestBean);
                    intent.putExtra("type", type);
                    intent.putExtra("title", ((InstrucionsBean) baseQuickAdapter.getItem(position)).getName());
                    startActivity(intent);
                }
            }
        });
        mTvname = F(R.id.tv_name);

        //高级查询按钮
        mSearch = F(R.id.ll_advancedsearch);
        C(mSearch);

    }

    /**
     * Values 1, 2 and 3 select the tab views tv_jzq, tv_dtu and tv_bj. Any other value leaves type
     * and the tab styles unchanged.
     */
    private void switchitem(int i) {
        if (i == 1) {
            type = "ccr";
            mTvjzq.setSelected(true);
            mTvdtu.setSelected(false);
            mTvbj.setSelected(false);
            mTvjzq.setClickable(false);
            mTvdtu.setClickable(true);
            mTvbj.setClickable(true);
            mTvjzq.setTextColor(getResources().getColor(R.color.white));
            mTvdtu.setTextColor(getResources().getColor(R.color.gray_text));
            mTvbj.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (i == 2) {
            type = "dtu";
            mTvjzq.setSelected(false);
            mTvdtu.setSelected(true);
            mTvbj.setSelected(false);
            mTvjzq.setClickable(true);
            mTvdtu.setClickable(false);
            mTvbj.setClickable(true);
            mTvjzq.setTextColor(getResources().getColor(R.color.gray_text));
            mTvdtu.setTextColor(getResources().getColor(R.color.white));
            mTvbj.setTextColor(getResources().getColor(R.color.gray_text));
        } else if (i == 3) {
            type = "meter";
            mTvjzq.setSelected(false);
            mTvdtu.setSelected(false);
            mTvbj.setSelected(true);
            mTvjzq.setClickable(true);
            mTvdtu.setClickable(true);
            mTvbj.setClickable(false);
            mTvjzq.setTextColor(getResources().getColor(R.color.gray_text));
            mTvdtu.setTextColor(getResources().getColor(R.color.gray_text));
            mTvbj.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void initData() {
        getSearchbtns();
    }

    private void getSearchbtns() {
        // The category travels only in the query string; the POST carries no body.
        NohttpStringRequestNew stringrequest = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/command/quick-search-btns/get?type=" + type, RequestMethod.POST);
        stringrequest.addHeader("Authorization", AppCons.getUser().getToken());
        stringrequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<InstructionsCallBackBean> baseParser = new BaseParser2<>(response, InstructionsCallBackBean.class);
                // If the call fails or info is null, initList is not called and the grid keeps its
                // previous items.
                if (baseParser.body.isSuccess() && baseParser.info != null) {
                    initList(baseParser.info);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                // A failed request is only logged; the grid is left as it was.
                Log.e("1", String.valueOf(response));
            }
        });
    }

    /**
     * Rows are numbered from 1 to maxrow. For each row, the objects of every result entry with
     * that row number are merged. For example, with maxrow 2, a row 1 holding one item and a row 2
     * holding four items give 3 + 4 = 7 cells. Rows with no items are skipped, and a maxrow of 0
     * or less leaves the list empty.
     */
    private void initList(InstructionsCallBackBean bean) {
        mItemList.clear();
        if (bean.getMaxrow() > 0) {
            int max = bean.getMaxrow();
            for (int i = 1; i <= max; i++) {
                List<InstrucionsBean> rowItems = new ArrayList<>();
                for (InstrucionsListBean rowBean : bean.getResult()) {
                    if (i == (rowBean.getRow())) {
                        rowItems.addAll(rowBean.getObject());
                    }
                }
                if (rowItems.size() > 0)
                    for (InstrucionsBean item : rowItems) {
                        item.setColor(getBackColor(i));
                    }
                // Rows of one or two items are padded to three cells, so the next row starts in a
                // new grid line. A row of one gets two blanks, and the size-2 check below then
                // fails because the size is already 3. Rows of four or more are not padded.
                if (rowItems.size() == 1) {
                    rowItems.add(new InstrucionsBean("", i, "", getBackColor(i)));
                    rowItems.add(new InstrucionsBean("", i, "", getBackColor(i)));
                }
                if (rowItems.size() == 2) {
                    rowItems.add(new InstrucionsBean("", i, "", getBackColor(i)));
                }
                if (rowItems.size() != 0) {
                    mItemList.addAll(rowItems);
                }
            }
        }
        // Called even when the list is empty, which clears the grid for the new category.
        mInsAdapter.setNewData(mItemList);

    }

    /**
     * Picks one of five colors from i % 5, so the colors cycle every five rows; row 6 gets the
     * same color as row 1. A negative i gives a negative remainder and falls to the default
     * branch.
     */
    private String getBackColor(int i) {
        String color = "";
        switch (i % 5) {
            case 0: {
                color = "#e9c125";
            }
            break;
            case 1: {
                color = "#3291ea";
            }
            break;
            case 2: {
                color = "#e43d3c";
            }
            break;
            case 3: {
                color = "#219384";
            }
            break;
            case 4: {
                color = "#49a847";
            }
            break;
            default: {
                color = "#e9c125";
            }
        }
        return color;
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Offsets are in pixels. No cell gets a right or top offset, so the vertical gaps come
         * only from each cell's bottom space.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            //不是第一个的格子都设一个左边和底部的间距
            outRect.left = space;
            // Every cell gets a bottom gap, including those in the last grid line.
            outRect.bottom = space;
            //由于每行都只有3个，所以第一个都是3的倍数，把左边距设为0
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
