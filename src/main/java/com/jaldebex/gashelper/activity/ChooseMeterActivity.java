/*
 * Lets a user filter the meters of one reading plan, page through them from a server endpoint,
 * pick some or all of them, and save the picked meters locally under the plan before opening the
 * task-creation screen. initData reads the plan id from the intent, loads that plan from the local
 * database, sets the filter to pending and asks for the first page. The filter buttons,
 * select-all, pull-to-refresh and load-more all go through getPlanMeterInfo, sharing curPage,
 * totalCount, allDataList and completeStatus with it. Select-all asks again for page 1 with the
 * count set to the last known total, and selects once that response arrives.
 */
package com.jaldebex.gashelper.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.PlanMeterAdapter;
import com.jaldebex.gashelper.dao.MeterReadingPlanEntityDao;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterResponseEntity;
import com.jaldebex.gashelper.greendao.GreenDaoManager;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChooseMeterActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EditText etUserName, etUserAddr, etUserNo;
    private RecyclerView rvMeterList;
    private ImageView ivSelectAll;
    private TextView tvTotal;
    /**
     * Local database id of the plan, read from the "planId" long extra (0 when the extra is
     * absent).
     */
    private Long planId;
    private MeterReadingPlanEntity planEntity;
    private TextView tvPlanName, tvCompleteStatus, tvCreateTask;
    /**
     * Value sent as isCompleted: "" for all meters, "1" for read, "2" for pending, set from the
     * picker index.
     */
    private String completeStatus;
    private OptionsPickerView pvOptions;
    private MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
    private ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    private PlanMeterAdapter meterAdapter;
    /**
     * Rows gathered across the pages loaded so far; page 1 replaces it and later pages append to
     * it.
     */
    private List<ReadingPlanMeterEntity> allDataList = new ArrayList<>();
    /**
     * One-based page number; every new query resets it to 1 and load-more raises it.
     */
    private int curPage = 1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Server-reported total for the current filter, used to stop paging and as the page size for a
     * load-all request.
     */
    int totalCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_meters);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Applying the filters starts again at page 1 and drops the select-all flag; the icon
            // is set at once, before the response comes back.
            case R.id.tv_screen_btn:
                curPage = 1;
                getPlanMeterInfo(false);
                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(!meterAdapter.isSelectAll() ? R.mipmap.unselect : R.mipmap.selected);
                break;
            // Clearing sets every text filter and completeStatus to empty, so the reload sends
            // isCompleted "" and asks for all meters.
            case R.id.tv_clear_btn:
                etUserName.setText("");
                etUserAddr.setText("");
                etUserNo.setText("");
                tvCompleteStatus.setText("");
                completeStatus = "";

                curPage = 1;
                getPlanMeterInfo(false);
                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(!meterAdapter.isSelectAll() ? R.mipmap.unselect : R.mipmap.selected);
                break;
            case R.id.tv_complete_status:
                // The keyboard is hidden first so the picker is not covered by it.
                KeyboardUtils.hideSoftInput(this);
                pvOptions.show();
                break;
            case R.id.ll_all:
                // When select-all is already on, turning it off empties the selection and disables
                // the create button at once, with no request.
                if (meterAdapter.isSelectAll()) {//以前全选了，现在取消
                    meterAdapter.setSelectAll(false);
                    meterAdapter.clearSelected();
                    tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
                    tvCreateTask.setEnabled(false);
                } else {//以前没有全选，现在全选
                    // Selecting all needs every matching row in the adapter, so page 1 is
                    // requested with count set to totalCount and the rows are selected in the
                    // callback. For example, with a total of 75, the request sends count "75" and
                    // page "1".
                    curPage = 1;
                    getPlanMeterInfo(true);
                }
                // This icon shows the flag as it stands before any response; the success callback
                // sets it again afterwards.
                ivSelectAll.setImageResource(!meterAdapter.isSelectAll() ? R.mipmap.unselect : R.mipmap.selected);
                meterAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_create_task:
                if (meterAdapter.getSelectedList().size() == 0) {
                    Toast.makeText(this, "请至少选择一个表具", Toast.LENGTH_SHORT).show();
                } else {
                    // The handler is only messaged when the dialog is confirmed. Because it is
                    // created on the main thread, handleMessage runs there too, so the database
                    // and the activity can be used directly.
                    showAlertDialog("确认创建单抄任务吗？", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            //删掉原来planId的表具，再把现在已选择的插入进去
                            List<ReadingPlanMeterEntity> meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planId)).list();
                            // Stored meters matched by planId are deleted before the selection is
                            // inserted, so the plan's meters end up being what was picked here
                            // rather than a mix with earlier choices.
                            for (ReadingPlanMeterEntity e : meterList) {
                                meterEntityDao.delete(e);
                            }
                            for (ReadingPlanMeterEntity e : meterAdapter.getSelectedList()) {
                                // Each selected row is tagged with the string form of the local
                                // plan id before it is inserted.
                                e.setPlanId("" + planId);
                                meterEntityDao.insert(e);
                            }

                            Intent intent = new Intent(ChooseMeterActivity.this, ManagerCreateTaskActivity.class);
                            // The next screen gets the plan id as a String extra, and finish()
                            // takes this screen off the back stack.
                            intent.putExtra("planId", planId.toString());
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void initView() {
        tvPlanName = F(R.id.tv_plan_name);
        tvCompleteStatus = F(R.id.tv_complete_status);
        tvTotal = F(R.id.tv_total_count);
        etUserName = F(R.id.et_user_name);
        etUserAddr = F(R.id.et_user_address);
        etUserNo = F(R.id.et_user_number);
        tvCreateTask = F(R.id.tv_create_task);
        ivSelectAll = F(R.id.iv_select_all);
        rvMeterList = F(R.id.rv_meter_list);
        refreshLayout = F(R.id.refresh_layout);
        rvMeterList.setLayoutManager(new LinearLayoutManager(this));
        rvMeterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The title bar is built on the included title layout and configured through chained
        // setters.
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("单抄管理")
                .setTextColor(R.color.white);

        F(R.id.tv_clear_btn).setOnClickListener(this);
        F(R.id.tv_screen_btn).setOnClickListener(this);
        F(R.id.tv_create_task).setOnClickListener(this);
        F(R.id.tv_complete_status).setOnClickListener(this);

        // The picker index maps to completeStatus: 0 "全部" gives "", 1 "已抄表" gives "1", 2 "待抄表"
        // gives "2". Choosing only stores the filter; no request is made until the filter button
        // is pressed.
        final List<String> options = Arrays.asList("全部", "已抄表", "待抄表");
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvCompleteStatus.setText(options.get(options1));
                if (options1 == 0) {
                    completeStatus = "";
                } else if (options1 == 1) {
                    completeStatus = "1";
                } else {
                    completeStatus = "2";
                }
            }
        }).build();
        pvOptions.setPicker(options);

        // The create button starts gray, since nothing is selected yet.
        tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);

        findViewById(R.id.ll_all).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        planId = getIntent().getLongExtra("planId", 0L);
        // The plan row is looked up by the id from the intent. It must be loaded before
        // getPlanMeterInfo runs, because the request sends the plan's RhId as planId.
        planEntity = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Id.eq(planId)).unique();
        // The first load shows pending meters only, matching the picker's third option.
        completeStatus = "2";
        tvCompleteStatus.setText("待抄表");

        getPlanMeterInfo(false);

        tvPlanName.setText(planEntity.getRhzxJhsm());

        meterAdapter = new PlanMeterAdapter(new ArrayList<ReadingPlanMeterEntity>());
        rvMeterList.setAdapter(meterAdapter);

        meterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row's child view passes that row to select. Any change to a single
                // row clears the select-all flag, and the create button is enabled exactly when
                // the selection is not empty.
                meterAdapter.select(meterAdapter.getItem(position));

                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(R.mipmap.unselect);

                if (meterAdapter.getSelectedList().size() == 0) {
                    tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
                    tvCreateTask.setEnabled(false);
                } else {
                    tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                    tvCreateTask.setEnabled(true);
                }

            }
        });
        // Load-more triggers onLoadMoreRequested, and it is turned off while the rows do not fill
        // a page.
        meterAdapter.setOnLoadMoreListener(this, rvMeterList);
        meterAdapter.setEmptyView(R.layout.item_empty);
        meterAdapter.disableLoadMoreIfNotFullPage();
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Shows a confirm/cancel dialog. Confirm closes it and sends empty message 0 to the handler if
     * one is given; cancel only closes it.
     */
    public void showAlertDialog(String msg, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setMessage(msg);

        AlertDialog dlg = builder.create();

        dlg.show();
    }

    private void screen() {
        String userNo = etUserNo.getText().toString();
        String userName = etUserName.getText().toString();
        String addr = etUserAddr.getText().toString();
        List<ReadingPlanMeterEntity> list = new ArrayList<>();
        QueryBuilder builder = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq("" + planId));
        if (!TextUtils.isEmpty(userName)) {
            builder.where(ReadingPlanMeterEntityDao.Properties.UserName.like("%" + userName + "%"));
        }
        if (!TextUtils.isEmpty(userNo)) {
            builder.where(ReadingPlanMeterEntityDao.Properties.GasUserNumber.like("%" + userNo + "%"));
        }
        if (!TextUtils.isEmpty(addr)) {
            builder.where(ReadingPlanMeterEntityDao.Properties.Address.like("%" + addr + "%"));
        }
        list = builder.list();
        meterAdapter.setNewData(list);
        tvTotal.setText("共计" + list.size() + "个");
    }

    private void getPlanMeterInfo(final boolean loadAll) {
        // Every request starts with the create button disabled. Only a load-all response or a row
        // tap turns it back on.
        tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
        tvCreateTask.setEnabled(false);
        showProgressDialogNew("正在获取表具信息... ...");
        // The request carries the user's token and all current filter fields, so the server does
        // the filtering and paging.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/ccr-plan/meter/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("planId", planEntity.getRhId())
                .addStringParam("address", etUserAddr.getText().toString())
                .addStringParam("userName", etUserName.getText().toString())
                .addStringParam("userNumber", etUserNo.getText().toString())
                .addStringParam("isCompleted", completeStatus)
                .addStringParam("count", loadAll ? totalCount + "" : "30")
                .addStringParam("page", curPage + "")
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                          @Override
                          public void callBack(String response) {
                              // Both spinners and the load-more footer are stopped before the
                              // response is parsed, whatever the outcome.
                              dismissProgressDialogNew();
                              ChooseMeterActivity.this.meterAdapter.loadMoreComplete();
                              ChooseMeterActivity.this.refreshLayout.setRefreshing(false);
                              BaseParser2<ReadingPlanMeterResponseEntity> baseParser = new BaseParser2<>(response, ReadingPlanMeterResponseEntity.class);
                              if (baseParser.body.isSuccess()) {
                                  if (baseParser.info != null) {
                                      // The total is updated from each successful response, so a
                                      // change of filter also changes when paging stops.
                                      totalCount = baseParser.info.total;
                                      tvTotal.setText("共计" + baseParser.info.total + "个");
                                  }
                                  // Rows are taken when this is page 1, even an empty one, which
                                  // clears the list. A later page is only taken when it brings
                                  // rows.
                                  if (baseParser.info != null && baseParser.info.dataList != null && (curPage == 1 || baseParser.info.dataList.size() > 0)) {

                                      // Page 1 replaces the list, even when empty; later pages
                                      // append. An empty later page leaves allDataList unchanged.
                                      if (curPage == 1) {
                                          allDataList = baseParser.info.dataList;
                                      } else {
                                          allDataList.addAll(baseParser.info.dataList);
                                      }
                                  }
                                  // Paging stops once the loaded rows reach the total. For
                                  // example, with a total of 75 and pages of 30, the counts go 30,
                                  // then 60 (keep paging), then 75 (stop). At that point load-more
                                  // is disabled and its listener is removed.
                                  if (allDataList.size() >= totalCount) {
                                      meterAdapter.setEnableLoadMore(false);
                                      meterAdapter.disableLoadMoreIfNotFullPage();
                                      meterAdapter.setOnLoadMoreListener(null, rvMeterList);
                                  } else {
                                      // While rows remain, load-more is turned back on and the
                                      // listener is attached again, undoing an earlier stop.
                                      meterAdapter.setEnableLoadMore(true);
                                      meterAdapter.loadMoreComplete();
                                      meterAdapter.setOnLoadMoreListener(ChooseMeterActivity.this, rvMeterList);
                                  }
                                  // The adapter is handed the gathered list whenever the response
                                  // succeeds.
                                  meterAdapter.setNewData(allDataList);
                              }
                              // In load-all mode every row now in the adapter is selected and the
                              // create button is enabled.
                              if (loadAll) {
                                  meterAdapter.setSelectAll(true);
                                  meterAdapter.selectAll();
                                  tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                                  tvCreateTask.setEnabled(true);
                              }
                              // The icon is set again from the adapter's flag, because the click
                              // handlers set it before the response came back.
                              ivSelectAll.setImageResource(meterAdapter.isSelectAll() ? R.mipmap.selected : R.mipmap.unselect);
                          }
                      },
                        new NohttpStringRequestNew.FaileCallBack() {
                            @Override
                            public void callBack(String response) {
                                // On failure, the spinners and footer are stopped and a toast is
                                // shown. The rows, curPage and totalCount are left unchanged.
                                ChooseMeterActivity.this.meterAdapter.loadMoreComplete();
                                ChooseMeterActivity.this.refreshLayout.setRefreshing(false);
                                Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                                dismissProgressDialogNew();
                            }
                        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested with the current filters, and the success path appends it to
        // allDataList.
        curPage++;
        getPlanMeterInfo(false);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh empties the current selection and reloads from page 1.
        meterAdapter.getSelectedList().clear();
        curPage = 1;
        getPlanMeterInfo(false);
    }

}
