/*
 * Hosts the main screen. A three-button bottom navigator switches between fragments that share one
 * container, and initData fires several POST requests whose results are written into static
 * AppCons fields. Which fragments appear depends on AppCons.isManager: "2" puts ManagerFragment on
 * the first tab, while "1" puts IndividualFragment there and blocks the second tab with a toast.
 * Each fragment is created on its first visit and afterwards only hidden and shown. Between
 * onCreate and onDestroy the activity is registered on EventBus and listens for PermissionEvent to
 * run the version check; when a newer version is reported, a dialog's confirm button posts a
 * message to a Handler, and the Handler starts the download.
 */
package com.jaldebex.gashelper.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.BaBaResponseEntity;
import com.jaldebex.gashelper.entity.BaseInfoEntity;
import com.jaldebex.gashelper.entity.VersionBean;
import com.jaldebex.gashelper.fragment.IndividualFragment;
import com.jaldebex.gashelper.fragment.ManagerFragment;
import com.jaldebex.gashelper.fragment.MineFragment;
import com.jaldebex.gashelper.fragment.ProductFragment;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.jaldebex.gashelper.utils.BABAUtils;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.event.PermissionEvent;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.http.ResponseBody;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.UpdateAppUtils;
import com.obvalin.pangpan.frame.view.NavigatorView;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Obtained on the first setCurrentFragment call and reused for every later transaction.
     */
    private FragmentManager manager;

    /**
     * Each fragment field stays null until its tab is first shown. After that the same instance is
     * hidden and shown again, and this class never recreates it, so its state survives tab
     * switches.
     */
    private IndividualFragment mIndividualFragment;

    private ProductFragment mProductFragment;

    private MineFragment mMineFragment;

    private ManagerFragment mManagerFragment;
    NavigatorView navigatorView;

    /**
     * Download link and release notes from the last accepted version response. The Handler reads
     * both when the user confirms, so they must be set before the dialog appears.
     */
    private String apkDownLoadUrl;
    /**
     * The message code the confirm button posts and the only code handleMessage acts on.
     */
    private int APP_UPDATE_SUCESS = 1234;
    /**
     * Starts empty so the Handler has a non-null message even before any version response is
     * stored.
     */
    private String apkDownLoadMsg = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration is what lets onPermission receive PermissionEvent. onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);

        Log.e("-----------------","01123456780000".substring(2,10));

        Log.e("-----------------","01123456780000".substring(3,11));

        Log.e("-----------------","01123456780000".substring(3));

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        // The second button's label and icons depend on AppCons.isManager. Any value other than
        // "1" gets the 燃气险 label with the 04 icon pair, while "1" gets 服务 with the 02 pair.
        navigatorView = F(R.id.navigater);
        navigatorView.setBlurAndFocusTvColor(getResources().getColor(R.color.divider_color),getResources().getColor(R.color.app_theme))
                .addNavigatorBtn("首页", R.drawable.home01_off, R.drawable.home01_on,navigatorClickCallBack)
                .addNavigatorBtn(!"1".equals(AppCons.isManager)?"燃气险":"服务", !"1".equals(AppCons.isManager)?R.drawable.hone04_off:R.drawable.home02_off, !"1".equals(AppCons.isManager)? R.drawable.home04_on:R.drawable.home02_on,navigatorClickCallBack)
                .addNavigatorBtn("我的", R.drawable.home03_off, R.drawable.home03_on,navigatorClickCallBack)
                .setBlurAndFocusBgColor("#ffffff","#ffffff")
                .focusIndexBtn(0);
        // Button 0 is focused above and fragment 0 is shown here, so the highlight and the visible
        // content start in step.
        setCurrentFragment(0);
    }

    /**
     * Handles taps on navigator buttons. For index 1 while isManager is "1", it shows the
     * progressing_tips toast and returns true without switching. Every other tap switches
     * fragments and returns false, so true marks only the blocked tap.
     */
    private NavigatorView.NavigatorClickCallBack navigatorClickCallBack = new NavigatorView.NavigatorClickCallBack() {

        @Override
        public boolean callBack(int index) {

            if(index == 1 && "1".equals(AppCons.isManager)){
                ToastUtils.showLong(getResources().getString(R.string.progressing_tips));
            }else {
                setCurrentFragment(index);
                return false;
            }
            return true;
        }
    };

    /**
     * Builds one transaction per switch. It hides every fragment that exists, then adds the
     * requested fragment if it has never been created or shows it otherwise, then commits. Indexes
     * follow the navigator buttons, and an index outside 0 to 2 hides everything and shows
     * nothing.
     */
    private void setCurrentFragment(int which) {
        if (manager == null) {
            manager = getFragmentManager();
        }
        FragmentTransaction ft = manager.beginTransaction();
        hideFragments(ft);
        switch (which) {
            // Tab 0 depends on the role: "2" uses ManagerFragment and "1" uses IndividualFragment.
            // With any other value nothing is added or shown on this tab, so the container is left
            // with everything hidden.
            case 0:
                if("2".equals(AppCons.isManager)){
                if (mManagerFragment == null) {
                    mManagerFragment = new ManagerFragment();
                    ft.add(R.id.container, mManagerFragment);
                } else {
                    ft.show(mManagerFragment);
                }}else if("1".equals(AppCons.isManager)){
                    if (mIndividualFragment == null) {
                        mIndividualFragment = new IndividualFragment();
                        ft.add(R.id.container, mIndividualFragment);
                    } else {
                        ft.show(mIndividualFragment);
                    }
                }
                break;
            case 1:
                if (mProductFragment == null) {
                    mProductFragment = new ProductFragment();
                    ft.add(R.id.container, mProductFragment);
                } else {
                    ft.show(mProductFragment);
                }
                break;
            case 2:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    ft.add(R.id.container, mMineFragment);
                } else {
                    ft.show(mMineFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Hides each fragment that has been created, before the caller adds or shows one. Only the
     * home fragment matching the current role is checked, since setCurrentFragment creates only
     * the home fragment that matches the same AppCons.isManager value.
     */
    private void hideFragments(FragmentTransaction ft) {
        if(mMineFragment != null){
            ft.hide(mMineFragment);
        }

        if("1".equals(AppCons.isManager)){
            if(mIndividualFragment != null){
                ft.hide(mIndividualFragment);
            }
        }else if("2".equals(AppCons.isManager)){
            if(mManagerFragment != null){
                ft.hide(mManagerFragment);
            }
        }
        if(mProductFragment != null){
            ft.hide(mProductFragment);
        }
        if(mMineFragment != null){
            ft.hide(mMineFragment);
        }
    }

    @Override
    protected void initData() {
        // Four independent requests whose callbacks each work alone, so their completion order
        // does not matter. getBABAReqeust and getUserInfoRequest read the token from
        // AppCons.getUser(), so a user must already be stored when this runs.
        getBABAReqeust();
        getUserInfoRequest();
        checkNewAPK();
        getBaseInfo();
    }

    /**
     * 获取公司基本信息
     */
    private void getBaseInfo() {

        // Posts with no parameters and copies company contact details into AppCons. A field is
        // copied only when it is non-empty, so a blank value in the response keeps whatever
        // AppCons already held, and a failed request changes nothing.
        new NohttpStringRequest(AppCons.BASE_URL + "/getbasicinfo", RequestMethod.POST)

                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {

                        BaseParser2<BaseInfoEntity> parser = new BaseParser2<>(result, BaseInfoEntity.class);

                        if (parser.body.isSuccess()) {
                            BaseInfoEntity baseInfo = parser.info;
                            if(!TextUtils.isEmpty(baseInfo.getCompanyAddress())){
                                AppCons.CONTACT_ADDR = baseInfo.getCompanyAddress();
                            }
                            if(!TextUtils.isEmpty(baseInfo.getCompanyName())){
                                AppCons.CONTACT_COMPANYNAME = baseInfo.getCompanyName();
                            }
                            if(!TextUtils.isEmpty(baseInfo.getLinkman())){
                                AppCons.CONTACT_CONTACT = baseInfo.getLinkman();
                            }
                            if(!TextUtils.isEmpty(baseInfo.getLinkmanEmail())){
                                AppCons.CONTACT_EMAIL = baseInfo.getLinkmanEmail();
                            }
                            if(!TextUtils.isEmpty(baseInfo.getLinkmanPhone())){
                                AppCons.CONTACT_PHONE = baseInfo.getLinkmanPhone();
                            }
                            if(!TextUtils.isEmpty(baseInfo.getServiceTime())){
                                AppCons.CONTACT_WORKTIME = baseInfo.getServiceTime();
                            }
                        }

                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String error) {

                    }
                });

    }


    /**
     *查看权限
     */
    private void getBABAReqeust() {
        // Fetches the user's permitted functions, with the token in the Authorization header, and
        // turns the reply into static AppCons flags. A failed request leaves every flag as it was.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL+"/auth/perm-functions",RequestMethod.POST);
        request.addHeader("Authorization",AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<BaBaResponseEntity> parser = new BaseParser2<>(result, BaBaResponseEntity.class);
                        if(parser.body.isSuccess()){
                            // BABAUtils.getInstance receives the returned function list.
                            // ManagerFragment is told to refresh only if it was already created;
                            // otherwise nothing is called on it here.
                            BABAUtils mBabaUtils = BABAUtils.getInstance(parser.info.getFunctions());

                            if (mManagerFragment != null) {
                                mManagerFragment.setBaBaList();
                            }
                            //集中器台账权限
                            List<String> jzqBaBas = mBabaUtils.getNextLevelBaBa(BABAUtils.SBGL+"10");
                            // Each block below asks for the child names under one key and sets a
                            // flag for each exact name match. The key is built by appending "10",
                            // "11" or "12" to BABAUtils.SBGL or CJGL. Flags are only ever set to
                            // true here and never cleared, names that match nothing are ignored,
                            // and an empty list leaves all flags unchanged.
                            for (int i = 0; i < jzqBaBas.size(); i++){
                                if(jzqBaBas.get(i).equals("集中器创建台账")){
                                    AppCons.IS_ALLOW_SHOW_CREATE_JZQTZ = true;
                                }else if(jzqBaBas.get(i).equals("集中器修改台账")){
                                    AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ = true;
                                }else if(jzqBaBas.get(i).equals("集中器组网")){
                                    AppCons.IS_ALLOW_JZQTZ_ZW = true;
                                }

                            }
                            // The same pattern as the block above, under the "11" key with the dtu
                            // names; matching is case-sensitive, so "DTU组网" would not set
                            // IS_ALLOW_DTUTZ_ZW.
                            List<String> dtuBaBas = mBabaUtils.getNextLevelBaBa(BABAUtils.SBGL+"11");
                            for (int i = 0; i < dtuBaBas.size();i++){
                                if(dtuBaBas.get(i).equals("dtu创建台账")){
                                    AppCons.IS_ALLOW_SHOW_CREATE_DTUTZ = true;
                                }else if(dtuBaBas.get(i).equals("dtu修改台账")){
                                    AppCons.IS_ALLOW_SHOW_EDIT_DTUTZ = true;
                                }else if(dtuBaBas.get(i).equals("dtu组网")){
                                    AppCons.IS_ALLOW_DTUTZ_ZW = true;
                                }
                            }

                            // Under each of the three CJGL keys, the same two child names, 气量分析
                            // and 实时抄表记录, set different flags. The key therefore decides which
                            // flag pair a name affects.
                            List<String> jzqCjBaBas = mBabaUtils.getNextLevelBaBa(BABAUtils.CJGL+"10");
                            for (int i = 0; i < jzqCjBaBas.size(); i++){

                                if(jzqCjBaBas.get(i).equals("气量分析")){
                                    AppCons.IS_ALLOW_SHOW_JZQ_QLFX = true;
                                }else if(jzqCjBaBas.get(i).equals("实时抄表记录")){
                                    AppCons.IS_ALLOW_SHOW_JZQ_SSCBJL = true;
                                }

                            }

                            List<String> dtuCjBaBas = mBabaUtils.getNextLevelBaBa(BABAUtils.CJGL+"11");
                            for (int i = 0; i < dtuCjBaBas.size(); i++){

                                if(dtuCjBaBas.get(i).equals("气量分析")){
                                    AppCons.IS_ALLOW_SHOW_DTU_QLFX = true;
                                }else if(dtuCjBaBas.get(i).equals("实时抄表记录")){
                                    AppCons.IS_ALLOW_SHOW_DTU_SSCBJL = true;
                                }

                            }

                            List<String> wlbCjBaBas = mBabaUtils.getNextLevelBaBa(BABAUtils.CJGL+"12");
                            for (int i = 0; i < wlbCjBaBas.size(); i++){

                                if(wlbCjBaBas.get(i).equals("气量分析")){
                                    AppCons.IS_ALLOW_SHOW_WLB_QLFX = true;
                                }else if(wlbCjBaBas.get(i).equals("实时抄表记录")){
                                    AppCons.IS_ALLOW_SHOW_WLB_SSCBJL = true;
                                }

                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String error) {
                    }
                });
    }
    /**
     * 获取用户信息
     */
    private void getUserInfoRequest() {
        // Posts the token. On failure the callback calls dismissProgressDialogNew, while a
        // successful response is only parsed.
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/getuser", RequestMethod.POST)
                .addHeader("Authorization",AppCons.getUser().getToken())

                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {

                        BaseParser2<ResponseBody> parser = new BaseParser2<>(result, ResponseBody.class);

                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                        }

                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String error) {
                        dismissProgressDialogNew();
                    }
                });

    }

    /**
     * EventBus delivers this on the main thread. The version check runs only when every permission
     * was granted; otherwise a toast asks the user to enable them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(PermissionEvent event) {
        if (event.isAllPermissionGranted()) {
            getAPKVersion();// 判断是否需要升级
        } else {
            ToastUtils.showLongSafe("请开启相应权限");
        }
    }
    /**
     * 权限已授予时查看更新
     */
    private void checkNewAPK() {

        // If checkPermission returns true for these five permissions, the version check runs at
        // once. Otherwise this method does nothing, and the check can still arrive later through
        // onPermission.
        if (checkPermission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            getAPKVersion();
        }
    }

    /**
     * 查看更新
     */
    private void getAPKVersion() {

        // Sends versionId "6" and systemType "android". The same 6 is the threshold used below, so
        // a reply must carry a greater versionNo to trigger the prompt.
        new NohttpStringRequest(AppCons.BASE_URL + "/version/getversion", RequestMethod.POST)
                .addStringParam("versionId", "6")
                .addStringParam("systemType", "android")
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {

                        BaseParser2<VersionBean> parser = new BaseParser2<>(result, VersionBean.class);

                        if (parser.body.isSuccess()) {
                            // Both a null info and one whose isEmpty() returns true skip the
                            // prompt entirely.
                            if (null != parser.info && !parser.info.isEmpty()) {
                                VersionBean apkVersionBean = parser.info;
                                // An update is offered only when the server's number is greater
                                // than 6 and this screen is still alive. For example, 7 opens the
                                // dialog, while 6 or 5 does nothing.
                                if (6 < apkVersionBean.getVersionNo() && !isFinishing() && !isDestroyed()) {
                                    // Stored in fields rather than passed along, because the
                                    // Handler reads them later, when the user taps confirm.
                                    apkDownLoadMsg = apkVersionBean.getVersionUpdateContent();
                                    apkDownLoadUrl = apkVersionBean.getVersionLink();
                                    remindDialog("是否升级?",false);
                                }
                            }
                        }

                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String error) {

                    }
                });

    }
    /**
     * The confirm click goes through this handler, which starts UpdateAppUtils with the URL and
     * message stored from the last version response.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any other message code is ignored, so nothing else posted to this Handler can start
            // a download.
            if (msg.what == APP_UPDATE_SUCESS) {
                new UpdateAppUtils(mContext).updateAPP(apkDownLoadUrl, apkDownLoadMsg);

            }
        }
    };

    /**
     * Shows the update prompt with a custom layout. Touches outside the dialog are disabled, and
     * the key listener returns true for every key including back, so the two buttons are the only
     * way to close it. An empty or null title leaves the layout's own title text in place.
     */
    private void remindDialog(String title,boolean isForceUpdata){
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        final View view = LayoutInflater.from(mContext).inflate(R.layout.phone_hot_dialog,null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        view.bringToFront();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        TextView tvTitle =   view.findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirm posts a message instead of downloading directly. The update therefore
                // starts from handleMessage on a later pass of the main looper, after this dismiss
                // has run.
                handler.sendEmptyMessage(APP_UPDATE_SUCESS);
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a queued update message cannot run after the activity is gone,
        // then releases the Handler.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Matches the register call in onCreate, so EventBus keeps no reference to this destroyed
        // instance.
        EventBus.getDefault().unregister(this);
    }

}
