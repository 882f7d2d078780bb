/*
 * Lists the meters attached to one concentrator or DTU, split into a networked tab and an
 * unnetworked tab, and lets the user pick meters and send a request that moves them out of or into
 * that device's network. initData reads the device type and ids from the intent, chooses the list
 * and network-change URLs, and loads page 1. Tab switches, filtering, pull-to-refresh and a
 * finished network change all reload page 1 through mainRequest, while load-more asks for the next
 * page. One shared request bean carries the page, tab status and filters into every list call, and
 * selectMeterList gathers the ids for the network-change call. The adapter header shows the server
 * total, and a footer is added once that total passes four.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.ZWGLAdapter;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.jaldebex.gashelper.entity.ZWGLZWCWRequestEntity;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.gashelper.http.responseobj.BIAOJUResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 组网管理
 */
public class ManagerZWGLActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ZWGLAdapter mAdapter;
    private EditText userNuberEt, userNameEt, deviceNumberEt, gasUseAddressEt;
    private List<BIAOJUEntity> mDatalist = new ArrayList<>();
    private TextView caiwangTv, yzwTv, wzwTv;//拆网/组网操作、已组网、未组网
    /**
     * Tracks whether the footer is in the adapter, so addFooter never adds it twice; removeFooter
     * resets it.
     */
    private boolean hasAddFooter = false;
    private View footer;
    private String id = "";//集中器或DTU的id
    private String dtuNo = "";
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    private ZWGLZWCWRequestEntity zwcwBean = new ZWGLZWCWRequestEntity();
    /**
     * Next page to request: mainRequest resets it to 1 for a first-page load, and a successful
     * reply advances it while rows remain.
     */
    private int begin = 1;//开始页数
    private int pagesize = 10;//每页显示的数量
    /**
     * Total row count reported by the server; it drives the header count, the footer and the end
     * of load-more.
     */
    private int total = 0;//总数
    /**
     * Ids of the rows the user has toggled on. Item clicks add and remove them, and a first-page
     * load, a tab change or a successful network change empties the list.
     */
    private List<String> selectMeterList = new ArrayList<>();
    private String type = "0"; // 0 集中器(LORA)，1 DTU
    private String listPath = "/manager/equipment/getlorameter";//0:getlorameter，1:getdtumeter
    private String zwcwPath = "";// 0集中器组网拆网url,1 DTU组网拆网url
    /**
     * Starts on the networked tab, so the first load asks for networkStatus "1".
     */
    private int nowFocus = R.id.zwgl_yzw;//当前选中的是已组网还是未组网

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zwgl_layout);
    }

    @Override
    protected void processClick(View view) {
        // Each tab case also passes the other tab's id, so changeTab can style that tab as
        // unselected.
        switch (view.getId()) {
            case R.id.zwgl_yzw:
                changeTab(view.getId(), R.id.zwgl_wzw);
                break;
            case R.id.zwgl_wzw:
                changeTab(view.getId(), R.id.zwgl_yzw);
                break;
            case R.id.zwgl_clear_tv://清除筛选条件
                clearFunction();
                break;
            case R.id.zwgl_sort_tv://筛选
                filter();
                break;
            case R.id.zwgl_cw_tv://组网操作
                zwcwRequest();
                break;
        }
    }

    /**
     * Empties the input fields and the search form but sends no request; the shown list stays
     * until the next load, which then goes out without filters.
     */
    private void clearFunction() {
        userNameEt.setText("");
        userNuberEt.setText("");
        gasUseAddressEt.setText("");
        deviceNumberEt.setText("");
        clearFilters();
    }

    private void changeTab(int focusTvId, int blurTvId) {
        // Selected ids belong to the old tab's rows and would be sent with the wrong operation, so
        // they are dropped before reloading.
        selectMeterList.clear();
        removeFooter();
        // Rows are cleared only on a real switch; tapping the current tab keeps them until the
        // reload replaces them.
        if (nowFocus != focusTvId) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        nowFocus = focusTvId;
        setTextValue(R.id.zwgl_cw_tv, nowFocus == R.id.zwgl_yzw ? "拆网" : "组网");
        ((TextView) F(focusTvId)).setBackgroundColor(getResources().getColor(R.color.app_theme));
        ((TextView) F(focusTvId)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) F(blurTvId)).setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView) F(blurTvId)).setTextColor(getResources().getColor(R.color.black));
        mainRequest(1);
    }

    /**
     * Relies on the header built in initView, whose first child is the count TextView; if that
     * lookup or cast throws, the exception is caught and printed and the old count stays.
     */
    private void updateTotleCount(int totalCount) {
        try {
            Spanned countText = Html.fromHtml("共计<font color='#1fc0f2'>" +
                    totalCount + "</font>条");
            ((TextView) mAdapter.getHeaderLayout().getChildAt(0)).setText(countText);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_zwgl_title), this);
        titleViewContraller.setCenterTvText("组网管理");
        mAdapter = new ZWGLAdapter(mDatalist);
        mRecyclerView = F(R.id.zwgl_rc);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //添加headview显示共计文字
        TextView tv = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        String text = "共计<font color='#1fc0f2'>" + 0 + "</font>条";
        tv.setTextSize(14);
        tv.setPadding(SizeUtils.dp2px(10), 0, 0, 0);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(Html.fromHtml(text));
        mAdapter.addHeaderView(tv);

        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(itemClickListener);
        mRefreshLayout = F(R.id.zwgl_swp);
        mRefreshLayout.setOnRefreshListener(this);
        caiwangTv = F(R.id.zwgl_cw_tv);
        yzwTv = F(R.id.zwgl_yzw);
        wzwTv = F(R.id.zwgl_wzw);
        userNuberEt = F(R.id.zwgl_user_number_et);
        userNameEt = F(R.id.zwgl_user_name_et);
        deviceNumberEt = F(R.id.zwgl_device_number_et);
        gasUseAddressEt = F(R.id.zwgl_gas_use_address_et);
        C(caiwangTv);
        C(F(R.id.zwgl_clear_tv));
        C(F(R.id.zwgl_sort_tv));
        C(yzwTv);
        C(wzwTv);
    }

    /**
     * The footer is inflated once and reused; its fixed height is 65dp.
     */
    private void addFooter() {
        if (footer == null) {
            footer = LayoutInflater.from(mContext).inflate(R.layout.zwgl_rc_footer_layout, null);
        }
        if (!hasAddFooter) {
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(65)));
            mAdapter.addFooterView(footer);
            hasAddFooter = true;
        }
    }

    private void removeFooter() {
        mAdapter.removeAllFooterView();
        hasAddFooter = false;
    }


    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row's selected flag and selectMeterList are flipped together, so they stay in
            // step as long as both are reset together.
            BIAOJUEntity entity = mAdapter.getData().get(position);
            entity.setSelected(!entity.isSelected());
            if (selectMeterList.contains(entity.getId())) {
                selectMeterList.remove(entity.getId());
            } else {
                selectMeterList.add(entity.getId());
            }
            // 列表有一个header，位置需要加1
            mAdapter.notifyItemChanged(position + 1);
        }
    };

    @Override
    protected void initData() {
        // These extras decide which endpoints are used and which search field holds the device;
        // type "0" fills ccrId and concentratorId, type "1" fills dtuNo.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        dtuNo = getIntent().getStringExtra("dtuNo");
        // Type "0" filters meters by concentrator id and type "1" by dtuNo. For any other value,
        // listPath keeps its default and zwcwPath stays empty.
        if ("0".equals(type)) {
            listPath = "/manager/equipment/getlorameter";
            zwcwPath = "/manager/equipment/ccr-networks/post";
            zwcwBean.setCcrId(id);
            bean.getSearchForm().setConcentratorId(id);
        } else if ("1".equals(type)) {
            listPath = "/manager/equipment/getdtumeter";
            zwcwPath = "/manager/equipment/dtu-networks/post";
            bean.getSearchForm().setDtuNo(dtuNo);
            zwcwBean.setDtuId(id);
        }
        mainRequest(1);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; the progress dialog shown by mainRequest covers
        // the load instead.
        mRefreshLayout.setRefreshing(false);
        mainRequest(1);
    }

    /**
     * A pageFlag of 1 starts over from page 1 and replaces the rows; any other value asks for page
     * begin and appends the rows.
     */
    private void mainRequest(final int pageFlag) {
        showProgressDialogNew();
        if (pageFlag == 1) {
            begin = 1;
            bean.getPagination().setPage(begin);
        } else {
            bean.getPagination().setPage(begin);
        }
        // The networked tab asks for status "1" filtered by dtuNo, the unnetworked tab for status
        // "2" with dtuNo blanked. Because the bean is shared, each call must set both fields
        // again.
        if (nowFocus == R.id.zwgl_yzw) {
            bean.getSearchForm().setNetworkStatus("1");
            bean.getSearchForm().setDtuNo(dtuNo);
        } else {
            bean.getSearchForm().setNetworkStatus("2");
            bean.getSearchForm().setDtuNo("");
        }
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + listPath, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(bean,
                new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String res) {
                        dismissProgressDialogNew();
                        mRefreshLayout.setRefreshing(false);
                        BaseParser2<BIAOJUResponse> parser = new BaseParser2<>(res, BIAOJUResponse.class);
                        // A reply counts as data only when it succeeds and carries at least one
                        // row.
                        if (parser.body.isSuccess() && parser.info.getDataList() != null && parser.info.getDataList().size() != 0) {
                            mDatalist = parser.info.getDataList();
                            total = parser.info.getTotal();
                            if (pageFlag == 1) {
                                // New rows come unselected, so the ids picked on the old rows go too.
                                selectMeterList.clear();
                                mAdapter.setNewData(mDatalist);
                            } else {
                                mAdapter.loadMoreComplete();
                                mAdapter.addData(mDatalist);
                            }
                            // With a page size of 10 and total 25: page 1 gives 10 < 25 and begin
                            // becomes 2, page 2 gives 20 < 25 and begin becomes 3, and page 3
                            // gives 30 < 25 false, so load-more ends.
                            if (begin * pagesize < total) {
                                begin++;
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // A failed or empty reply, even for a later page, clears the rows and
                            // the selection, ends load-more, shows the empty layout and sets the
                            // total to 0.
                            selectMeterList.clear();
                            mDatalist.clear();
                            mAdapter.setNewData(mDatalist);
                            mAdapter.loadMoreEnd(true);
                            mAdapter.setEmptyView(R.layout.item_empty);
                            total = 0;
                        }
                        // With a total of 5 or more the footer is shown; a total of 4 or fewer
                        // removes it.
                        if (total > 4) {
                            addFooter();
                        } else {
                            removeFooter();
                        }
                        updateTotleCount(total);
                    }

                }, new NohttpStringRequestNew.FaileCallBack() {

                    @Override
                    public void callBack(String res) {
                        dismissProgressDialogNew();
                        mRefreshLayout.setRefreshing(false);
                        // The rows are kept but load-more is marked failed, so the next scroll can
                        // retry. The header count is set to 0 and the server text is toasted.
                        mAdapter.loadMoreFail();
                        updateTotleCount(0);
                        ToastUtils.showLongSafe(res);
                    }
                });
    }

    /**
     * Sends the selected ids to the path chosen in initData, with optType "2" from the networked
     * tab and "1" from the unnetworked tab.
     */
    private void zwcwRequest() {
        showProgressDialogNew();
        zwcwBean.setDtuId(id);
        zwcwBean.setMeterIds(selectMeterList);
        zwcwBean.setOptType(nowFocus == R.id.zwgl_yzw ? "2" : "1");
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + zwcwPath, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(zwcwBean,
                new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String res) {
                        dismissProgressDialogNew();
                        BaseParser2 baseParser2 = new BaseParser2<>(res);
                        // On success the selection is cleared and page 1 reloaded, so the moved
                        // meters leave the current tab.
                        if (baseParser2.body.isSuccess()) {
                            selectMeterList.clear();
                            mainRequest(1);
                        } else {
                            // A reply that does not succeed only toasts its message; the selection
                            // stays, so the user can retry.
                            if (baseParser2.body != null) {
                                ToastUtils.showLongSafe(baseParser2.body.getMessage());
                            }
                        }
                    }

                }, new NohttpStringRequestNew.FaileCallBack() {

                    @Override
                    public void callBack(String res) {
                        dismissProgressDialogNew();
                        ToastUtils.showLongSafe(res);
                    }
                });
    }

    /**
     * The four filter values stay in the shared bean for later pages, tab switches and refreshes
     * until clearFunction empties them.
     */
    private void filter() {
        bean.getSearchForm().setGasUserNumber(getTextValue(R.id.zwgl_user_number_et));
        bean.getSearchForm().setUserName(getTextValue(R.id.zwgl_user_name_et));
        bean.getSearchForm().setAddress(getTextValue(R.id.zwgl_gas_use_address_et));
        bean.getSearchForm().setMeterNo(getTextValue(R.id.zwgl_device_number_et));
        mainRequest(1);
    }


    private void clearFilters() {
        bean.getSearchForm().setGasUserNumber("");
        bean.getSearchForm().setUserName("");
        bean.getSearchForm().setAddress("");
        bean.getSearchForm().setMeterNo("");
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off only while mainRequest(2) runs and is turned back on as
        // soon as that call returns.
        mRefreshLayout.setEnabled(false);
        mainRequest(2);
        mRefreshLayout.setEnabled(true);
    }


}
