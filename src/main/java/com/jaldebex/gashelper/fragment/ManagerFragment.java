/*
 * Drives a manager's home screen: a three-column grid of shortcut items, a picture banner, and a
 * swipe-to-refresh panel showing the manager's area and four gas-use figures. On load, initData
 * starts the manager-info, area-gas-use, dictionary and banner requests together, each posting to
 * a path under AppCons.BASE_URL, most with the cached user token. A pull refresh reruns all of
 * them except the banner. Dashboard results go into the text views and into the cached user, and
 * each dictionary result list is stored as JSON text under its own key through AppCons.saveDict.
 * The two dashboard requests share a pair of finish flags that decide when the refresh spinner
 * stops, and a shared isRelogin flag allows at most one re-login attempt per round after a
 * no-permission answer.
 */
package com.jaldebex.gashelper.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.activity.InstructionsToMonitorActivity;
import com.jaldebex.gashelper.activity.ManagerDeviceMangerActivity;
import com.jaldebex.gashelper.activity.ManagerImplementArchivesActivity;
import com.jaldebex.gashelper.activity.ManagerPickMangerActivity;
import com.jaldebex.gashelper.activity.X5WebActivity;
import com.jaldebex.gashelper.adapter.BaBaAdapter;
import com.jaldebex.gashelper.adapter.MyImageLoader;
import com.jaldebex.gashelper.entity.BannerEntity;
import com.jaldebex.gashelper.entity.ImageTextEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.http.responseobj.ManagerAreaGasUseResponseBean;
import com.jaldebex.gashelper.http.responseobj.ManagerPartmentResponseBean;
import com.jaldebex.gashelper.http.responseobj.UserTypeResponseBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.jaldebex.gashelper.utils.BABAUtils;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh listener and banner click listener, so a pull gesture lands in
 * onRefresh and a banner tap lands in OnBannerClick.
 */
public class ManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnBannerListener {
    private Banner banner;
    private TextView managerAddress;
    private TextView managerLastMonthGasUse;
    private TextView managerThisMonthGasUse;
    private TextView managerYestodayGasUse;
    private TextView managerAverageGasUse;
    private LinearLayout pickManager;
    private LinearLayout watchManager;
    private LinearLayout deviceManagerBtn;
    private TitleViewContraller titleViewContraller;
    private RecyclerView mRecycleview;
    /**
     * Built once in initRc from babaList; the visible grid items are supplied later by setBaBaList
     * through setNewData.
     */
    BaBaAdapter mAdapter;
    /**
     * Icons are paired with names by index: setBaBaList gives name i the icon picArrRes[i]. The
     * name list it uses must therefore hold no more entries than this array, which has four.
     */
    private int picArrRes[] = {
            R.drawable.shebei2,
            R.drawable.caiji,
            R.drawable.repair,
            R.drawable.jiankong,
    };

    private LinearLayout mllWatch;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Only handed to the adapter constructor; nothing in this class assigns it.
     */
    private List<ImageTextEntity> babaList;
    /**
     * Set by bannerRequest only when the server returns at least one picture. OnBannerClick
     * indexes into its result list with the banner position.
     */
    public BannerEntity imgEntity;
    /**
     * These two flags track whether the manager-info and area-gas-use requests have answered in
     * the current round. closeLoadingCircle stops the spinner once both are true and then clears
     * them.
     */
    private boolean isManagerInfoFinish = false;
    private boolean isAreaGasUseFinish = false;
    private boolean isRequest3Finish = false;
    /**
     * Cleared only in onRefresh and set only in getTokenReqeust. From the first load until the
     * next pull refresh, at most one login is attempted, however many requests report no
     * permission.
     */
    private boolean isRelogin = false; // 本轮请求已重新登录过，不再登录

    @Override
    protected void initView(View contentView) {
        // initRc runs right after the RecyclerView is looked up because it attaches the adapter
        // and the layout manager to mRecycleview.
        mRecycleview = F(R.id.manager_fragment_rc);
        initRc();

        // The left text, icon and click handler are all emptied, so the title bar shows only the
        // centred title on the theme colour.
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), getActivity());
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("慧燃通")
                .setLeftTvText("")
                .setLeftIconSrc(0)
                .setLeftClick(null)
                .setTextColor(R.color.white);

        managerAddress = F(R.id.manager_address_tv);
        managerLastMonthGasUse = F(R.id.manager_last_month_gas_use);
        managerThisMonthGasUse = F(R.id.manager_this_month_gas_use);
        managerYestodayGasUse = F(R.id.manager_yestoday_gas_use);
        managerAverageGasUse = F(R.id.manager_average_gas_use);

        // Pulling this layout calls onRefresh on this fragment. The spinner is tinted with the
        // same theme colour as the title bar.
        refreshLayout = F(R.id.manager_swipe);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

        // The banner starts with no images; bannerRequest supplies them after its response
        // arrives, and taps are routed to OnBannerClick.
        banner = F(R.id.manager_banner);
        //设置图片加载器
        banner.setImageLoader(new MyImageLoader());
        banner.setOnBannerListener(this);
    }

    /**
     * Looks up the tapped position in picNameList and opens the activity whose fixed label
     * matches. A name that matches none of the four labels does nothing. For example, with
     * picNameList = [设备管理, 采集管理] and position 1 tapped, the second branch matches and
     * ManagerPickMangerActivity opens.
     */
    private BaseQuickAdapter.OnItemClickListener itemClick = new BaseQuickAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The label is read from picNameList, not from the adapter's items, so both lists must
            // stay in the same order. setBaBaList builds the adapter items from the very list it
            // stores here.
            if (picNameList.get(position).equals("设备管理")) {
                gotoActivity(ManagerDeviceMangerActivity.class);
            } else if (picNameList.get(position).equals("采集管理")) {
                gotoActivity(ManagerPickMangerActivity.class);
            } else if (picNameList.get(position).equals("实施档案")) {
                gotoActivity(ManagerImplementArchivesActivity.class);
            } else if (picNameList.get(position).equals("监控管理")) {
                gotoActivity(InstructionsToMonitorActivity.class);
            }
        }
    };
    /**
     * Starts empty and is replaced as a whole by setBaBaList. itemClick reads it by position.
     */
    List<String> picNameList = new ArrayList<String>();

    /**
     * Lays the shortcut items out three per row; with four names, the grid shows one full row and
     * one item on the second row.
     */
    private void initRc() {
        mAdapter = new BaBaAdapter(babaList);
        mRecycleview.setAdapter(mAdapter);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mAdapter.setOnItemClickListener(itemClick);
        mRecycleview.setLayoutManager(manager);
    }

    /**
     * Public and not called within this class. It fetches the first-level names, pairs each name
     * with the icon at the same index, and swaps them into the adapter. For example, three names
     * produce three items using picArrRes[0] to picArrRes[2].
     */
    public void setBaBaList() {
        List<ImageTextEntity> imgList = new ArrayList<>();
        // The field itself is reassigned, not a local copy, so itemClick compares taps against the
        // same order the adapter shows.
        picNameList = BABAUtils.getInstance().getFirstLevelBaBa();
        for (int i = 0; i < picNameList.size(); i++) {
            imgList.add(new ImageTextEntity(picArrRes[i], picNameList.get(i), ""));
        }
        // setNewData replaces whatever items the adapter held before, so calling this again
        // rebuilds the grid instead of appending to it.
        mAdapter.setNewData(imgList);
    }

    @Override
    protected void initData() {
        // The four calls start requests without waiting for each other, and each callback updates
        // its own part of the screen. Only this first load fetches the banner; onRefresh skips it.
        requestManagerInfo();
        requestAreaGasUse();
        requestDicts();
        bannerRequest();

    }

    private void bannerRequest() {
        // Unlike the other requests here, this one sends no Authorization header and passes type=1
        // as a form parameter.
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/picture/getpicture", RequestMethod.POST);
        request.addStringParam("type", "1");
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<BannerEntity> parser = new BaseParser2<>(response, BannerEntity.class);
                // The banner changes only when the call succeeds with at least one picture. Then
                // each picture link is collected in server order and the banner is started. An
                // empty result, an unsuccessful status or a network failure leaves the banner as
                // it was.
                if (parser.body.isSuccess()){
                    if (parser.info.getResult().size()>0){
                        // Stored before the banner starts, so a click position refers to the same
                        // list the images were taken from.
                        imgEntity = parser.info;
                        List<String> imgList = new ArrayList<>();
                        for (int i =0 ;i<imgEntity.getResult().size();i++){
                            imgList.add(imgEntity.getResult().get(i).getPictureLink());
                        }
                        banner.setImages(imgList);
                        banner.start();
                    }
                }

            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 请求管理员信息
     */
    private void requestManagerInfo() {
        // Cleared before sending so that closeLoadingCircle waits for this fresh answer and not a
        // flag left over from an earlier round.
        isManagerInfoFinish = false;
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/manager/user/getinfo", RequestMethod.POST);
        // The token is read from the cached user at send time. Requests rerun after a re-login
        // build a new header the same way.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                // Marked finished before the body is inspected, so the spinner can stop even when
                // the server reports an error.
                isManagerInfoFinish = true;
                closeLoadingCircle();
                BaseParser2<UserEntity> parser = new BaseParser2<UserEntity>(response, UserEntity.class);
                // A status of -2 together with the message 无权限 is treated as an expired login and
                // handed to getTokenReqeust, which reruns this request after a successful login.
                // Any other unsuccessful status only shows the server's message.
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    // Area and user id are written into the cached user and persisted by saveToSP
                    // before the area is shown on screen.
                    AppCons.getUser().setArea(parser.info.getArea()).saveToSP();
                    AppCons.getUser().setUserId(parser.info.getUserId()).saveToSP();
                    managerAddress.setText(parser.info.getArea());
                } else {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                // A network failure also counts as an answer; otherwise the spinner would wait for
                // this request indefinitely.
                isManagerInfoFinish = true;
                closeLoadingCircle();
            }
        });

    }

    /**
     * 获取辖区用气量
     */
    private void requestAreaGasUse() {
        // Follows the same flag, spinner and no-permission handling as requestManagerInfo, with
        // the second flag.
        isAreaGasUseFinish = false;
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/manager/area/getgasdata", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                isAreaGasUseFinish = true;
                closeLoadingCircle();
                BaseParser2<ManagerAreaGasUseResponseBean> parser = new BaseParser2<ManagerAreaGasUseResponseBean>(response, ManagerAreaGasUseResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    // The four figures are shown exactly as returned: last month, this month,
                    // yesterday and the daily average. They are then persisted on the cached user
                    // in one chained save.
                    managerLastMonthGasUse.setText(parser.info.getLastMonth());
                    managerThisMonthGasUse.setText(parser.info.getCurrentMonth());
                    managerYestodayGasUse.setText(parser.info.getYesterday());
                    managerAverageGasUse.setText(parser.info.getDayAvg());
                    AppCons.getUser().setLastMonthGasUse(parser.info.getLastMonth())
                            .setCurrentMonthGasUse(parser.info.getCurrentMonth())
                            .setYestodayGasUse(parser.info.getYesterday())
                            .setAverageDayGasUse(parser.info.getDayAvg()).saveToSP();
                } else {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                isAreaGasUseFinish = true;
                closeLoadingCircle();
            }
        });

    }

    /**
     * Called from the success and failure callbacks of both dashboard requests, and acts only when
     * both have answered. For example, if manager info answers first, the flags are (true, false)
     * and nothing happens. When gas use answers, they become (true, true), the spinner stops and
     * both flags return to false. On the first load no pull is in progress, so
     * setRefreshing(false) changes nothing visible.
     */
    private void closeLoadingCircle() {
        if (isManagerInfoFinish && isAreaGasUseFinish) {
            refreshLayout.setRefreshing(false);
            isManagerInfoFinish = false;
            isAreaGasUseFinish = false;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.manager_fragment_layout;
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Allows this pull to trigger one new login if any request reports no permission. The
        // banner is not reloaded on refresh.
        isRelogin = false;
        requestManagerInfo();
        requestAreaGasUse();
        requestDicts();
    }

    /**
     * 请求字典列表
     */
    private void requestDicts() {
        // Each of the 23 calls posts to its own dictionary path and stores the result list as JSON
        // text under its own key. Only the first seven and requestDictImplementDetps react to the
        // no-permission status by logging in again. Failure toasts come only from
        // requestDictProFactory and the calls after it.
        requestDictZNBCJ();  // 智能表厂家
        requestDictAZZT();   // 安装状态
        requestDictBJZT();   // 表具状态
        requestDictJZQXH();  // 集中器型号
        requestDictDTUXH();  // DTU型号
        requestDictBJYCLX(); // 表具异常类型
        requestDictGXBM();
        requestDictPlanType();//计划类型
        requestDictFeePeriod();// 费用周期
        requestDictPlanPeriod();// 计划周期
        requestDictOperator();// operator
        requestManagerDictOperator();
        requestDictImplementStatus();
        requestDictImplementDetps();// 实施部门
        requestDictProFactory();// 厂家
        requestDictModifyEqFactory();//改造设备厂家
        requestDictModifyEqType();//改造设备型号
        requestDictManagerMeterInfo();
        getCommstatus();
        getGudingStauts();
        getRunStauts();
        getCommandtype();
        getCommandstatus();
    }

    /**
     * 智能表厂家
     */
    private void requestDictZNBCJ() {
        // Template for the dictionary requests: parse into UserTypeResponseBean, turn the result
        // list back into JSON with fastjson, and save it under a fixed key. An unsuccessful answer
        // or a network failure means nothing is saved by this call.
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/datadict/manager/smfactory", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    // The list is stored as a JSON string, so code reading the znbcjDict key has
                    // to parse it back into entries.
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("znbcjDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 安装状态
     */
    private void requestDictAZZT() {
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/datadict/manager/installstate", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("azztDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 表具状态
     */
    private void requestDictBJZT() {
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/datadict/manager/meterstate", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("bjztDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 集中器型号
     */
    private void requestDictJZQXH() {
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/datadict/manager/concentratortype", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("jzqxhDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * DTU型号
     */
    private void requestDictDTUXH() {
        // The path comes from the AppCons.DICT_DTUXH constant instead of a literal, unlike its
        // neighbours.
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + AppCons.DICT_DTUXH, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("dtuxhDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 表具异常类型
     */
    private void requestDictBJYCLX() {
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/datadict/manager/metertype", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("bjyclxDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 部门
     */
    private void requestDictGXBM() {
        // Same flow as the other dictionaries, except that the response is parsed as
        // ManagerPartmentResponseBean.
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/datadict/manager/section", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                // Parsing with ManagerPartmentResponseBean means the JSON saved under gxbmDict has
                // that bean's result shape, not the UserTypeResponseBean one.
                BaseParser2<ManagerPartmentResponseBean> parser = new BaseParser2<>(response, ManagerPartmentResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("gxbmDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 计划类型
     */
    private void requestDictPlanType() {
        // From here on most requests use NohttpStringRequestNew and its own callback types. Their
        // success handlers check only isSuccess, so a no-permission answer skips the save without
        // triggering a login.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/manager/plan-type", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("planTypeDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 费用周期
     */
    private void requestDictFeePeriod() {
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/manager/plan-cost-circle", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("feePeriodDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 计划周期
     */
    private void requestDictPlanPeriod() {
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/manager/plan-circle", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("planPeriodDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * Operator
     */
    private void requestDictOperator() {
        // Uses an implement path. requestManagerDictOperator below uses a manager path and saves
        // under a different key, so both operator lists are kept side by side.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/mobile-operators", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("operatorDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 管理员：Operator
     */
    private void requestManagerDictOperator() {
        // Saved as operatorManagerDict, separately from operatorDict written by
        // requestDictOperator.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/manager/mobile-operator", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("operatorManagerDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * Saves under implementStatus, a key without the Dict suffix most other keys carry, so readers
     * must use this exact string.
     */
    public void requestDictImplementStatus() {
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/implement-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("implementStatus", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }


    /**
     * Switches back to NohttpStringRequest and, like requestDictGXBM, parses
     * ManagerPartmentResponseBean and handles the no-permission status by logging in again.
     */
    public void requestDictImplementDetps() {
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/datadict/implement/depts", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<ManagerPartmentResponseBean> parser = new BaseParser2<>(response, ManagerPartmentResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("implementDetpsDict", dictList);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    /**
     * 获取生产厂家
     */
    public void requestDictProFactory() {
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/dtu-prod-factorys", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("proFactoryDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            // A network failure shows the raw failure text as a long toast. This and the
            // dictionary requests after it do so, while the earlier ones stay silent.
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    /**
     * 改造设备厂家
     */
    public void requestDictModifyEqFactory() {
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/modified-eq-factorys", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    // The storage key does not follow the method name, so code reading this list
                    // must look it up by jzsbcjDict.
                    AppCons.saveDict("jzsbcjDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    /**
     * 改造设备型号
     */
    public void requestDictModifyEqType() {
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/modified-eq-types", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    // Stored as jzsbxhDict, paired with jzsbcjDict from
                    // requestDictModifyEqFactory.
                    AppCons.saveDict("jzsbxhDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    public void requestDictManagerMeterInfo(){
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/managed-meter-infos", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    // Parsed as UserTypeResponseBean like the other implement dictionaries and
                    // saved under glbxxDict.
                    AppCons.saveDict("glbxxDict", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }


    public void getCommstatus(){
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/comm-status", RequestMethod.POST);
        // addHeader returns the request, so the header and the post are chained in one statement.
        // The four methods below use the same form.
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()){
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    // The key Commstatus starts with a capital letter, unlike most keys here, and
                    // lookups must match it exactly.
                    AppCons.saveDict("Commstatus", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    public void getGudingStauts(){
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/fix-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()){
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    // Saved under gudingStauts, spelled exactly as the method name.
                    AppCons.saveDict("gudingStauts", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    public void getRunStauts(){
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/implement/run-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()){
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    // Saved under runStauts, matching the method name's spelling.
                    AppCons.saveDict("runStauts", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }
    public void getCommandtype(){
        // Uses a manager path, unlike the three implement-path status requests above.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/manager/command-type", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()){
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    AppCons.saveDict("commandtype", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }
    public void getCommandstatus(){
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/datadict/manager/command-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(response, UserTypeResponseBean.class);
                if (parser.body.isSuccess()){
                    String dictList = JSON.toJSONString(parser.info.getResult());
                    // Last of the 23 dictionary requests started by requestDicts; it stores its
                    // list under commandstatus.
                    AppCons.saveDict("commandstatus", dictList);
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }
    /**
     * 无权限时重新登录获取token，成功后重新请求；每轮请求（打开或下拉刷新）只登录一次
     */
    public void getTokenReqeust() {
        // Only the first no-permission answer in a round gets past this guard. For example, if
        // three dictionary requests all report -2, the first sets isRelogin and logs in, and the
        // other two return here.
        if (isRelogin) {
            return;
        }
        // Set before the login is sent, so no-permission answers that arrive while it is pending
        // are also turned away. A failed login leaves it true until the next pull refresh.
        isRelogin = true;
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST);
        // Phone number and password are read from the same named preferences store that the
        // refreshed user is written back to below.
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        request.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<UserEntity>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity user = parser.info;
                    // The phone number from preferences is copied onto the returned user before
                    // the whole user is saved as JSON under the user key.
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                    // Reruns the dashboard and dictionary requests but not the banner. isRelogin
                    // stays true, so if they report no permission again, no second login is
                    // attempted in this round.
                    requestManagerInfo();
                    requestAreaGasUse();
                    requestDicts();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // Reads the list stored by bannerRequest, so position points at the same entry whose
        // picture is shown. An entry without a click link ignores the tap.
        if (imgEntity.getResult().size()>0){
            if (EmptyUtils.isNotEmpty(imgEntity.getResult().get(position).getClickLink())){
                // The click link is passed to X5WebActivity as the url extra.
                Intent i = new Intent(getActivity(), X5WebActivity.class);
                i.putExtra("url",imgEntity.getResult().get(position).getClickLink());
                startActivity(i);
            }
        }

    }
}
