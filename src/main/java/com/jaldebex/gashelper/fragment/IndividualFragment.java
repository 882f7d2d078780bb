/*
 * Home screen for an individual gas customer: two image carousels, shortcut tiles, and a
 * horizontal tag list of the gas accounts bound to the signed-in user. initData loads the
 * carousels once, and every onResume or pull-to-refresh reloads the bound accounts through
 * mainRequest. mainRequest's result sets isBind and datalist, and initRecycleView then rebuilds
 * the tag list and shows the first account's number and address. A long press opens a popup for
 * renaming an account, which posts the new name and reloads. When a response reports an expired
 * token, getTokenReqeust logs in again with stored credentials, saves the new user and repeats
 * mainRequest.
 */
package com.jaldebex.gashelper.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.activity.BindNumberActivity;
import com.jaldebex.gashelper.activity.GasAnalysisActivity;
import com.jaldebex.gashelper.activity.ProductActivity;
import com.jaldebex.gashelper.activity.X5WebActivity;
import com.jaldebex.gashelper.adapter.MyImageLoader;
import com.jaldebex.gashelper.adapter.TagAdapter;
import com.jaldebex.gashelper.entity.BannerEntity;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.requestobj.GetGasUserRequestBean;
import com.jaldebex.gashelper.http.responseobj.BindUserListResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.base.BaseFrameActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.BorderTextView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class IndividualFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private Banner banner, advBanner;
    private LinearLayout troubleReport;
    private LinearLayout gasUseAnalysis;
    private LinearLayout servicePoint;
    private RecyclerView individualRecycle;
    private LinearLayout individualAddPersonLl;
    private LinearLayout individualHasAddLl;
    private LinearLayout individualNoPersonLl;
    private TextView userNumber;
    private TextView address;
    private TagAdapter adapter;
    public TitleViewContraller titleViewContraller;
    /**
     * Accounts from the last mainRequest response that reported any; setDetail indexes into it.
     */
    private List<BindUserInfoEntity> datalist;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Account number captured by the last long press; modifyGasUserName sends it as the account to
     * rename.
     */
    public String currentGasUserNumber = "";

    /**
     * Built on the first long press and reused afterwards.
     */
    public PopupWindow modifyPop;
    public View popView;

    /**
     * Set only by a successful, non-empty picture response; the matching carousel's click listener
     * reads its result list.
     */
    public BannerEntity advBannerEntity;
    public BannerEntity bannerEntity;

    /**
     * Starts false, so the unbound layout shows until the first mainRequest reports accounts;
     * processClick also checks it before opening the analysis screen.
     */
    private boolean isBind = false;
    /**
     * The tag last focused by a tap; reset to null whenever the list is reloaded, so tagClick
     * knows no tapped tag is focused.
     */
    private BorderTextView currentTagView;

    @Override
    protected void initView(View contentView) {
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), getActivity());
        titleViewContraller
                .setBackgroundColor(R.color.app_theme)
                .setCenterTvText("慧燃通")
                .setLeftTvText("")
                .setLeftIconSrc(0)
                .setLeftClick(null)
                .setTextColor(R.color.white);

        banner = F(R.id.individual_banner);
        banner.setImageLoader(new MyImageLoader());
        // Opens the tapped picture's click link in X5WebActivity under the "url" extra; pictures
        // with no link do nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerEntity.getResult().size() > 0 && EmptyUtils.isNotEmpty(bannerEntity.getResult().get(position).getClickLink())){
                    Intent i = new Intent(getActivity(), X5WebActivity.class);
                    i.putExtra("url", bannerEntity.getResult().get(position).getClickLink());
                    startActivity(i);
                }
            }
        });

        advBanner = F(R.id.individual_adv_banner);
        advBanner.setImageLoader(new MyImageLoader());
        advBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (advBannerEntity.getResult().size() > 0 && EmptyUtils.isNotEmpty(advBannerEntity.getResult().get(position).getClickLink())){
                    Intent i = new Intent(getActivity(), X5WebActivity.class);
                    i.putExtra("url", advBannerEntity.getResult().get(position).getClickLink());
                    startActivity(i);
                }
            }
        });

        gasUseAnalysis = F(R.id.gas_use_analysis);
        servicePoint = F(R.id.service_point);
        troubleReport = F(R.id.trouble_report);

        individualRecycle = F(R.id.individual_recycle);
        individualAddPersonLl = F(R.id.individual_add_person_ll);
        individualHasAddLl = F(R.id.individual_has_add_ll);
        individualNoPersonLl = F(R.id.individual_no_person_ll);
        userNumber = F(R.id.individual_person_code);
        address = F(R.id.individual_person_address);
        swipeRefreshLayout = F(R.id.individual_swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));



        C(individualNoPersonLl);
        C(gasUseAnalysis);
        C(servicePoint);
        C(troubleReport);
        C(individualAddPersonLl);
        C(F(R.id.individual_pay));
        // isBind is still false here, so the screen first shows the no-account layout.
        showBindState();
    }

    @Override
    protected void initData() {
        // Carousels load once per view, while the account list reloads on each resume.
        bannerRequest();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also picks up accounts bound in BindNumberActivity once the user returns.
        mainRequest();
    }

    //获取广告图片
    private void bannerRequest(){
        //场景类型 1banner 2广告
        NohttpStringRequest advPictureRequest = new NohttpStringRequest(AppCons.BASE_URL + "/picture/getpicture", RequestMethod.POST);
        // Type "2" fills the advertisement carousel.
        advPictureRequest.addStringParam("type", "2");
        advPictureRequest.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<BannerEntity> parser = new BaseParser2(response, BannerEntity.class);
                // The carousel and its entity change only on success with at least one picture;
                // otherwise the earlier images stay.
                if (parser.body.isSuccess() && parser.info.getResult().size() > 0){
                    advBannerEntity = parser.info;
                    List<String> imgList = new ArrayList<>();
                    for (int i =0; i < advBannerEntity.getResult().size(); i++){
                        imgList.add(advBannerEntity.getResult().get(i).getPictureLink());
                    }
                    advBanner.setImages(imgList);
                    advBanner.start();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            // Failures are ignored and the carousel keeps whatever it showed.
            @Override
            public void callBack(String response) {

            }
        });

        NohttpStringRequest bannerPictureRequest = new NohttpStringRequest(AppCons.BASE_URL + "/picture/getpicture", RequestMethod.POST);
        // Type "1" fills the top banner carousel.
        bannerPictureRequest.addStringParam("type", "1");
        bannerPictureRequest.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<BannerEntity> parser = new BaseParser2(response, BannerEntity.class);
                if (parser.body.isSuccess() && parser.info.getResult().size() > 0){
                    bannerEntity = parser.info;
                    List<String> imgList = new ArrayList<>();
                    for (int i =0; i < bannerEntity.getResult().size(); i++){
                        imgList.add(bannerEntity.getResult().get(i).getPictureLink());
                    }
                    banner.setImages(imgList);
                    banner.start();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }


    private void mainRequest(){
        // Skips the request if the fragment is detached, since the dialog needs the hosting
        // activity.
        if (getActivity() == null) return;
        ((BaseFrameActivity)getActivity()).showProgressDialogNew();
        GetGasUserRequestBean getGasUserEntity = new GetGasUserRequestBean();
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/getgasuser", RequestMethod.POST);
        // The token is read from AppCons.getUser() each time the request is built.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(getGasUserEntity, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                // The response can arrive after the fragment detaches; the check keeps
                // getActivity() non-null for the cast below.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                ((BaseFrameActivity)getActivity()).dismissProgressDialogNew();
                BaseParser2<BindUserListResponse> parser = new BaseParser2(response, BindUserListResponse.class);
                //=-2 并且 "无权限"的时候Token过期
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())){
                    getTokenReqeust();
                }else if (parser.body.isSuccess()){
                    // A total of 0 or less marks the user unbound; datalist is replaced only when
                    // the total is positive.
                    if (parser.info.getTotal() <= 0){
                        isBind = false;
                    }else {
                        datalist = parser.info.getDataList();
                        isBind = true;
                    }
                    // The list is rebuilt below, so any remembered tag view belongs to the old
                    // adapter.
                    currentTagView = null;
                    initRecycleView();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                if (getActivity() == null) return;
                currentTagView = null;
                swipeRefreshLayout.setRefreshing(false);
                ((BaseFrameActivity)getActivity()).dismissProgressDialogNew();
                // A transport failure shows the message parsed from the response body as a long
                // toast.
                BaseParser2<BindUserListResponse> parser = new BaseParser2(response);
                ToastUtils.showLongSafe(parser.body.getMessage());
            }
        });
    }

    /**
     * Bound: the account details, tag list and add button show and the no-account prompt is gone.
     * Unbound: only the prompt shows.
     */
    private void showBindState(){
        if (isBind){
            individualHasAddLl.setVisibility(View.VISIBLE);
            individualNoPersonLl.setVisibility(View.GONE);
            individualRecycle.setVisibility(View.VISIBLE);
            individualAddPersonLl.setVisibility(View.VISIBLE);
        }else {
            individualNoPersonLl.setVisibility(View.VISIBLE);
            individualHasAddLl.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so these views keep their space in the layout.
            individualAddPersonLl.setVisibility(View.INVISIBLE);
            individualRecycle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates a new adapter and horizontal layout manager on each reload instead of updating the
     * old adapter.
     */
    private void initRecycleView(){
        showBindState();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new TagAdapter(R.layout.tag_item_layout, datalist);
        adapter.setOnItemClickListener(tagClick);
        adapter.setOnItemLongClickListener(tagLongClick);
        individualRecycle.setLayoutManager(manager);
        individualRecycle.setAdapter(adapter);
        // Shows the first account by default; an empty or null list leaves the number and address
        // text unchanged.
        if (datalist != null && datalist.size() > 0){
            setDetail(0);
        }
    }


    /**
     * Moves the highlight to the tapped tag and shows that account's details.
     */
    private BaseQuickAdapter.OnItemClickListener tagClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (currentTagView != null){
                currentTagView.blur();
            }else {
                // If no tag was tapped since the last reload, the tag at position 0 is blurred,
                // the one whose details initRecycleView showed.
                BorderTextView tagView = (BorderTextView) adapter.getViewByPosition(individualRecycle, 0, R.id.text);
                if (tagView != null) tagView.blur();
            }
            currentTagView = (BorderTextView) view;
            currentTagView.focus();
            setDetail(position);
        }
    };

    /**
     * Long-pressing a tag starts renaming that account.
     */
    private BaseQuickAdapter.OnItemLongClickListener tagLongClick = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Stored in a field because the rename request is sent later, when confirm is tapped
            // in the popup.
            currentGasUserNumber = ((BindUserInfoEntity)adapter.getItem(position)).getGasUserBasicInfo().getGasUserNumber();
            popModifyWindow();
            return false;
        }
    };

    /**
     * Requires datalist to be non-null and position to be within its range.
     */
    private void setDetail(int position){
        userNumber.setText(datalist.get(position).getGasUserBasicInfo().getGasUserNumber());
        address.setText(datalist.get(position).getGasUserBasicInfo().getGasUserAddress());
    }

    /**
     * Creates the full-screen rename popup once and re-shows it; a second long press while it is
     * open does nothing.
     */
    private void popModifyWindow() {
        if (modifyPop == null) {
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.modify_pop_layout, null);
            modifyPop = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A focusable window lets the EditText take keyboard input; ADJUST_RESIZE below
            // resizes the popup when the keyboard opens.
            modifyPop.setFocusable(true);
            EditText newName = popView.findViewById(R.id.new_name);
            newName.setFocusable(true);
            newName.requestFocus();
            modifyPop.setOutsideTouchable(false);//设置点击外部不取消
            modifyPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            C(popView.findViewById(R.id.confirm));
            C(popView.findViewById(R.id.cancel));
        }
        if (!modifyPop.isShowing()) {
            modifyPop.showAtLocation(swipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.individual_fragment_layout;
    }

    /**
     * Handles the shortcut tiles, the add-account views and the popup's confirm and cancel
     * buttons.
     */
    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.gas_use_analysis:
                // Gas analysis needs at least one bound account; otherwise a toast asks the user
                // to bind one first.
                if (isBind) {
                    gotoActivity(GasAnalysisActivity.class);
                }else {
                    ToastUtils.showLongSafe("请先绑定用户");
                }
                break;
            case R.id.service_point:
                // Opens ProductActivity with "ismanager" false.
                Intent i = new Intent(getActivity(), ProductActivity.class);
                i.putExtra("ismanager", false);
                startActivity(i);
                break;
            case R.id.trouble_report:
                // Trouble report and pay only show the progressing_tips toast.
                ToastUtils.showLongSafe(getResources().getString(R.string.progressing_tips));
                break;
            case R.id.individual_add_person_ll:
                gotoActivity(BindNumberActivity.class);
                break;
            case R.id.individual_pay:
                ToastUtils.showLongSafe(getResources().getString(R.string.progressing_tips));
                break;
            case R.id.individual_no_person_ll:
                gotoActivity(BindNumberActivity.class);
                break;
            // The popup's buttons share this handler with the fragment's own views.
            case R.id.confirm:
                modifyGasUserName();
                break;
            case R.id.cancel:
                popDismiss();
                break;
        }
    }

    /**
     * Validates the alias typed in the popup, then posts it for currentGasUserNumber. After
     * posting it clears the input without waiting for the reply, and invalid input leaves the
     * popup open.
     */
    private void modifyGasUserName() {
        String newName = ((EditText)popView.findViewById(R.id.new_name)).getText().toString();
        if (EmptyUtils.isEmpty(newName)){
            ToastUtils.showLongSafe("别名不能为空");
        }else if (newName.length() > 5){
            ToastUtils.showLongSafe("别名最多5个字");
        }else {
            NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/setgasuser", RequestMethod.POST);
            request.addHeader("Authorization", AppCons.getUser().getToken());
            request.addStringParam("gasUserNumber", currentGasUserNumber);
            request.addStringParam("gasUserNumberName", newName);
            request.post(new NohttpStringRequest.SuccessCallBack() {
                @Override
                public void callBack(String response) {
                    // The popup closes on any reply, whether the server accepts or rejects the
                    // name.
                    popDismiss();
                    BaseParser2<BindUserListResponse> parser = new BaseParser2(response);
                    //=-2 并且 "无权限"的时候Token过期
                    if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                        getTokenReqeust();
                    }else if (!parser.body.isSuccess()){
                        ToastUtils.showLongSafe(parser.body.getMessage());
                    }else {
                        // On success the list is reloaded so the tag shows the new alias.
                        mainRequest();
                    }
                }
            }, new NohttpStringRequest.FaileCallBack() {
                @Override
                public void callBack(String response) {
                    popDismiss();
                }
            });
            ((EditText)popView.findViewById(R.id.new_name)).setText("");
        }
    }

    /**
     * Safe to call when the popup was never created or is already closed.
     */
    private void popDismiss(){
        if (modifyPop != null && modifyPop.isShowing()){
            modifyPop.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the remembered tag before reloading, as mainRequest's own success path does.
        currentTagView = null;
        mainRequest();
    }

    /**
     * Logs in again with the phone number and password kept in the "jaldebex" SPUtils store,
     * stores the returned user under "user" and repeats mainRequest. Failed logins are ignored.
     */
    public void getTokenReqeust(){
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST);
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        request.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity user = parser.info;
                    // Copies the stored phone number into the returned user before saving it.
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                    // Retries the account list after the login has been saved.
                    mainRequest();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            // A failed login is silent: the list is not retried and no message is shown.
            @Override
            public void callBack(String response) {

            }
        });

    }
}
