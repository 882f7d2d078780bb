/*
 * Shows the signed-in user's bound gas accounts as a horizontal tag strip and each account's
 * meters as a second strip. It also shows details of the focused meter and a grid of analysis
 * categories that opens a per-time analysis screen. Data flows down a chain of POST requests:
 * mainRequest loads accounts and picks the first, queryBj loads that account's meters and focuses
 * the first, and focusing a meter fills the detail views and calls analysisTypeRequest for the
 * grid. Each reply handler treats status -2 with message "无权限" as an expired login, logs in again
 * with stored credentials and restarts from mainRequest. Long presses open one shared popup to
 * rename an account or a meter, and a successful rename reloads the chain.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DataAnalysisAdapter;
import com.jaldebex.gashelper.adapter.DeviceAdapter;
import com.jaldebex.gashelper.adapter.TagAdapter;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.jaldebex.gashelper.entity.MeterBasicInfo;
import com.jaldebex.gashelper.entity.MeterCostomInfo;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.requestobj.GetBJRequestBean;
import com.jaldebex.gashelper.http.requestobj.GetGasUserRequestBean;
import com.jaldebex.gashelper.http.responseobj.BindUserListResponse;
import com.jaldebex.gashelper.http.responseobj.GetBJResponseBean;
import com.jaldebex.gashelper.http.responseobj.TuoTuoResponseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.BorderTextView;
import com.obvalin.pangpan.frame.view.MyGridView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class GasAnalysisActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView gasAnalysisRecycle;
    private MyGridView dataAnalysisGridview;
    private LinearLayout gasAnalysisAddPersonLl;
    private BorderTextView currentTagView;
    private TagAdapter tagAdapter;
    private DataAnalysisAdapter dataAnalysisAdapter;

    /**
     * Index into deviceEntityList of the meter shown with focus. queryBj resets it to 0 for each
     * new meter list, and focusDeviceByPosition reads the old value to clear focus before moving
     * it.
     */
    private int currentPosition = 0;
    private RecyclerView gasAnalysisDeviceRecycle;
    private DeviceAdapter deviceAdapter;

    /**
     * Replaced by the reference from each account reply and then handed to tagAdapter.setNewData,
     * so listeners that read it by position match what the tag strip shows.
     */
    private List<BindUserInfoEntity> datalist = new ArrayList<>();
    /**
     * Replaced by each successful non-empty meter reply and handed to deviceAdapter, so position
     * lookups here match the device strip.
     */
    private List<GetBJResponseBean> deviceEntityList = new ArrayList<>();
    /**
     * Categories last accepted from analysisTypeRequest; the grid click reads the name and id of
     * the tapped cell from it by position.
     */
    private List<ImageTextEntity> dataAnalysisList = new ArrayList<>();

    private TextView bjType, bjNumber, bjAddress, bjCurrentData, bjCurrentPressure, bjCurrentTime, gasUseMonthTotal;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Meter settings object picked by a device long press; modifyGasUserName posts it whole when
     * the popup type is "1".
     */
    public MeterCostomInfo info;

    public PopupWindow modifyMeterPop;
    public View popView;
    /**
     * Account number currently shown, set by queryBj; it is sent with the category request and
     * passed to the analysis screen.
     */
    private String gasUserNumber = "";
    /**
     * Account number chosen by the last tag long press, used only by the type "0" rename request.
     */
    private String renameGasUserNumber = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_layout);
    }

    @Override
    protected void processClick(View view) {
        // Confirm carries the popup type as its tag, so one handler serves both account and meter
        // renaming.
        switch (view.getId()) {
            case R.id.gas_analysis_add_person_ll:
                gotoActivity(BindNumberActivity.class);
                break;
            case R.id.confirm:
                modifyGasUserName(view.getTag().toString());
                break;
            case R.id.cancel:
                popDismiss();
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("气量分析").setTextColor(R.color.white);

        gasAnalysisRecycle = F(R.id.gas_analysis_recycle);
        gasAnalysisDeviceRecycle = F(R.id.gas_analysis_device_recycle);

        dataAnalysisGridview = F(R.id.data_analysis_gridview);

        gasAnalysisAddPersonLl = F(R.id.gas_analysis_add_person_ll);
        gasUseMonthTotal = F(R.id.gas_use_month_total);

        refreshLayout = F(R.id.analysis_swipe);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

        C(gasAnalysisAddPersonLl);

        bjType = F(R.id.bj_type);
        bjNumber = F(R.id.bj_number);
        bjAddress = F(R.id.bj_address);
        bjCurrentData = F(R.id.bj_current_data);
        bjCurrentPressure = F(R.id.bj_current_pressure);
        bjCurrentTime = F(R.id.bj_current_time);
    }


    /**
     * Builds the popup only on first use and keeps it for later calls. Each call re-tags confirm
     * with type, "0" for an account or "1" for a meter, and shows the popup centred over the
     * refresh layout unless it is already visible.
     */
    private void popModifyWindow(String type) {
        if (modifyMeterPop == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.modify_pop_layout, null);
            modifyMeterPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            modifyMeterPop.setFocusable(true);
            EditText newName = ((EditText) popView.findViewById(R.id.new_name));
            newName.setFocusable(true);
            newName.requestFocus();
            modifyMeterPop.setOutsideTouchable(false);
            //输入法弹出时调整布局大小
            modifyMeterPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            C(popView.findViewById(R.id.confirm));
            C(popView.findViewById(R.id.cancel));
        }

        // Tagging sits outside the one-time setup so that a reused popup confirms with the latest
        // type.
        popView.findViewById(R.id.confirm).setTag(type);
        if (!modifyMeterPop.isShowing()) {
            modifyMeterPop.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    private void popDismiss() {
        if (modifyMeterPop != null && modifyMeterPop.isShowing()) {
            modifyMeterPop.dismiss();
        }
    }

    /**
     * Checks the entered name, then posts either the alias for renameGasUserNumber (type "0") or
     * the info object with its new meter name. On success both branches close the popup and reload
     * through mainRequest, or log in again on the "无权限" status.
     */
    private void modifyGasUserName(String type) {
        String newName = ((EditText) popView.findViewById(R.id.new_name)).getText().toString();
        if (EmptyUtils.isEmpty(newName)) {
            ToastUtils.showLongSafe("别名不能为空");
        } else if (newName.length() > 5) {
            ToastUtils.showLongSafe("别名最多5个字");
        } else {
            if ("0".equals(type)) {
                new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/setgasuser", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).addStringParam("gasUserNumber", renameGasUserNumber).addStringParam("gasUserNumberName", newName).post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        popDismiss();
                        BaseParser2<UserEntity> parser = new BaseParser2<>(response);
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        } else {
                            if (!parser.body.isSuccess()) {
                                ToastUtils.showLongSafe(parser.body.getMessage());
                            } else {
                                mainRequest();
                            }
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        popDismiss();
                    }
                });
            } else {
                // The meter's data list is set to null before the post, so the request body
                // carries no data list.
                info.getMeter().setDataList(null);
                info.setMeterName(newName);
                new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/gasuser/setmeter", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(info, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        popDismiss();
                        BaseParser2<UserEntity> parser = new BaseParser2<>(response);
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        } else {
                            if (!parser.body.isSuccess()) {
                                ToastUtils.showLongSafe(parser.body.getMessage());
                            } else {
                                mainRequest();
                            }
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        popDismiss();
                    }
                });
            }
            ((EditText) popView.findViewById(R.id.new_name)).setText("");
        }
    }

    /**
     * Opens the per-time analysis screen for the tapped category, passing its name as title, its
     * id as queryType and the current account number.
     */
    private AdapterView.OnItemClickListener gridviewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(GasAnalysisActivity.this, AnalysisByTimeActivity.class);

            i.putExtra("title", dataAnalysisList.get(position).name);
            i.putExtra("gasUserNumber", gasUserNumber);
            i.putExtra("queryType", dataAnalysisList.get(position).id);

            // The intent is built first, but the screen opens only when a meter list is loaded and
            // the focused entry is non-null; with no meters the tap does nothing.
            if (deviceEntityList.size() > 0 && deviceEntityList.get(currentPosition) != null)
                startActivity(i);
        }
    };

    /**
     * Creates the three adapters and their listeners. initData calls this after mainRequest has
     * started, and the reply handlers use these adapters.
     */
    private void initRecycleView() {
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this);
        tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagAdapter = new TagAdapter(R.layout.tag_item_layout, datalist);
        tagAdapter.setOnItemClickListener(tagClick);
        tagAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers which account the popup will rename, since the confirm tag only
                // carries the type.
                renameGasUserNumber = datalist.get(position).getGasUserBasicInfo().getGasUserNumber();
                popModifyWindow("0");
                return false;
            }
        });
        gasAnalysisRecycle.setLayoutManager(tagLayoutManager);
        gasAnalysisRecycle.setAdapter(tagAdapter);

        LinearLayoutManager deviceLayoutManager = new LinearLayoutManager(this);
        deviceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceAdapter = new DeviceAdapter(R.layout.device_item_layout, deviceEntityList);
        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Meter renaming is gated by a global flag; when it is off the long press does
                // nothing.
                if (AppCons.ALLOW_MODIFY_METER_NAME) {
                    info = ((GetBJResponseBean) adapter.getItem(position)).getMeterCostomInfo();
                    popModifyWindow("1");
                }
                return false;
            }
        });
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                focusDeviceByPosition(adapter, position);
            }

        });
        gasAnalysisDeviceRecycle.setLayoutManager(deviceLayoutManager);

        // The adapter is bound to the list view so that it can find item views later.
        deviceAdapter.bindToRecyclerView(gasAnalysisDeviceRecycle);

        // The grid adapter starts on the empty category list and is later fed through setDatalist.
        dataAnalysisAdapter = new DataAnalysisAdapter(dataAnalysisList, this, false);
        dataAnalysisGridview.setAdapter(dataAnalysisAdapter);
        dataAnalysisGridview.setClickable(true);
        dataAnalysisGridview.setOnItemClickListener(gridviewItemClick);
    }

    /**
     * 聚焦点击的设备
     */
    private void focusDeviceByPosition(BaseQuickAdapter adapter, int position) {
        // Focus is cleared at the old index before currentPosition changes; swapping the order
        // would leave two meters marked. When queryBj calls this with 0 on a fresh list, the old
        // index is also 0, so item 0 is cleared and then set.
        deviceEntityList.get(currentPosition).setFocus(false);
        adapter.notifyItemChanged(currentPosition);
        currentPosition = position;
        deviceEntityList.get(currentPosition).setFocus(true);
        adapter.notifyItemChanged(currentPosition);
        refreshCurrentDeviceInfo(deviceEntityList.get(position).getMeterBasicInfo());
    }

    /**
     * Fills the meter detail views from basicInfo and then requests the analysis categories for
     * its meter id. queryBj passes an empty MeterBasicInfo when an account has no meters.
     */
    private void refreshCurrentDeviceInfo(MeterBasicInfo basicInfo) {
        bjType.setText(basicInfo.getMeterType());
        bjNumber.setText(basicInfo.getMeterNo());
        bjAddress.setText(basicInfo.getParentGasUserInfo().getGasUserAddress());
        bjCurrentData.setText(basicInfo.getCurrentData());
        bjCurrentPressure.setText(basicInfo.getCurrentPressure());
        // An empty time shows "暂无时间"; otherwise the text is "截止至" followed by the time.
        if (EmptyUtils.isEmpty(basicInfo.getCurrentTime()))
            bjCurrentTime.setText("暂无时间");
        else
            bjCurrentTime.setText("截止至" + basicInfo.getCurrentTime());

        analysisTypeRequest(basicInfo.getMeterId());
    }

    /**
     * Shows the tapped account's monthly figure, moves the highlight to its tag and loads its
     * meters.
     */
    private BaseQuickAdapter.OnItemClickListener tagClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            gasUseMonthTotal.setText(datalist.get(position).getGasUserGasInfo().getMonthGasData());
            // Before any tag is tapped, or after a refresh clears currentTagView, the first
            // account's tag counts as current, so the view at position 0 is blurred instead.
            if (currentTagView != null) {
                currentTagView.blur();
            } else {
                BorderTextView tagView = (BorderTextView) adapter.getViewByPosition(gasAnalysisRecycle, 0, R.id.text);
                if (tagView != null) tagView.blur();
            }

            // The tapped view is kept so the next tap can blur it directly.
            currentTagView = (BorderTextView) view;
            currentTagView.focus();

            queryBj(datalist.get(position).getGasUserBasicInfo().getGasUserNumber());
        }
    };

    /**
     * Loads the categories for the current account and the given meter, with a progress dialog
     * shown until either callback runs.
     */
    private void analysisTypeRequest(String meterId) {
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/analyze/getcategory", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).addStringParam("gasUserNumber", gasUserNumber).addStringParam("meterId", meterId).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                BaseParser2<TuoTuoResponseBean> parser = new BaseParser2<>(response, TuoTuoResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else {
                    if (!parser.body.isSuccess()) {
                        // After a failure the field holds a fresh empty list and the adapter holds
                        // null. A later non-empty result then differs in equalList and reaches the
                        // adapter, but an empty one does not.
                        dataAnalysisList = new ArrayList<>();
                        dataAnalysisAdapter.setDatalist(null);
                    } else {
                        // The grid is only reset when the category set changes; an equal list
                        // leaves it as it is.
                        if (!equalList(dataAnalysisList, parser.info.getResult())) {
                            dataAnalysisAdapter.setDatalist(parser.info.getResult());
                        }
                        // Re-sets the device data so the device strip redraws with the current
                        // focus flags.
                        deviceAdapter.setNewData(deviceEntityList);
                        dataAnalysisList = parser.info.getResult();
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                dataAnalysisList = new ArrayList<>();
                dataAnalysisAdapter.setDatalist(null);
            }
        });
    }


    /**
     * 判断两个List对象是否相同
     */
    public boolean equalList(List<ImageTextEntity> list1, List<ImageTextEntity> list2) {
        // The size check plus containsAll ignores order and relies on ImageTextEntity equality.
        // For example, [a, b] and [b, a] count as equal, and so do [a, a, b] and [a, b, b]: both
        // have size 3 and every element of the second appears in the first.
        return ((list1.size() == list2.size()) && list1.containsAll(list2));
    }

    /**
     * Loads the bound accounts and, when there are any, starts the meter load for the first one.
     * It is the single entry point for start-up, pull-to-refresh, a successful rename and
     * re-login.
     */
    private void mainRequest() {
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/getgasuser", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(new GetGasUserRequestBean(), new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                // The refresh spinner is stopped here and in the failure handler, so either
                // outcome ends a refresh started by onRefresh.
                refreshLayout.setRefreshing(false);
                dismissProgressDialogNew();

                BaseParser2<BindUserListResponse> parser = new BaseParser2<>(response, BindUserListResponse.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else {
                    // Only a successful reply with a total above 0 changes anything; an empty
                    // account list leaves the old tags, meters and details on screen.
                    if (parser.body.isSuccess() && parser.info.getTotal() > 0) {
                        datalist = parser.info.getDataList();
                        // Shows the first account's monthly figure, because the first tag is
                        // treated as current after a load; an empty figure shows "暂无数据".
                        if (EmptyUtils.isNotEmpty(datalist.get(0).getGasUserGasInfo().getMonthGasData()))
                            gasUseMonthTotal.setText(datalist.get(0).getGasUserGasInfo().getMonthGasData());
                        else
                            gasUseMonthTotal.setText("暂无数据");

                        tagAdapter.setNewData(datalist);
                        queryBj(datalist.get(0).getGasUserBasicInfo().getGasUserNumber());
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Records the account as current and loads its meters. A non-empty result replaces the device
     * list and focuses its first meter, which cascades into the detail views and the category
     * request.
     */
    private void queryBj(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
        GetBJRequestBean bean = new GetBJRequestBean();
        bean.setGasUserNumber(gasUserNumber);
        // Asks for up to 100 meters in one page; only this single page is requested.
        bean.getPagination().setCount(100);
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/gasuser/getmeter", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();

                // The meter reply is read as a list, taken below from parser.infoList.
                BaseParser2<GetBJResponseBean> parser = new BaseParser2<>(response, GetBJResponseBean.class, true);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else {
                    // The reset happens before the success check, so a failed reply also moves the
                    // index back to 0 while deviceEntityList keeps the previous meters.
                    currentPosition = 0;
                    if (parser.body.isSuccess()) {
                        if (parser.infoList.size() > 0) {
                            gasAnalysisDeviceRecycle.setVisibility(View.VISIBLE);
                            deviceEntityList = parser.infoList;
                            deviceAdapter.setNewData(deviceEntityList);
                            focusDeviceByPosition(deviceAdapter, currentPosition);
                        } else {
                            // With no meters the device strip is hidden and the details are filled
                            // from an empty MeterBasicInfo.
                            gasAnalysisDeviceRecycle.setVisibility(View.GONE);
                            refreshCurrentDeviceInfo(new MeterBasicInfo());
                        }
                    } else {
                        ToastUtils.showLongSafe(parser.body.getMessage());
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
            }
        });
    }

    @Override
    protected void initData() {
        // The account request starts before the adapters are created; its handlers use them, so
        // they rely on initRecycleView having run by the time the reply is handled.
        mainRequest();
        initRecycleView();
    }

    @Override
    public void onRefresh() {
        // Dropping the stored tag view makes the next tag tap blur the tag at position 0 rather
        // than a view from before the reload.
        currentTagView = null;
        mainRequest();
    }

    /**
     * Logs in again with the phone number and password kept in the "jaldebex" preferences and
     * stores the returned user as JSON under "user". It then restarts from mainRequest, whichever
     * request hit the expired status; a failed login does nothing.
     */
    public void getTokenReqeust() {
        new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST).addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber")).addStringParam("password", SPUtils.getInstance("jaldebex").getString("password")).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity user = parser.info;
                    // The phone number from preferences is copied onto the user before it is
                    // stored.
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                    mainRequest();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
            }
        });
    }
}
