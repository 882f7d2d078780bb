/*
 * Shows a screen with two image banners and two entry rows, and loads both banners from the server
 * when it is created and again on pull-to-refresh. bannerRequest sends two independent POST
 * requests, one for each banner. Each successful, non-empty reply is kept in topBannerEntity or
 * bottomBannerEntity, and its picture links are fed to the matching Banner. The click listeners
 * read those same fields, so a tapped slide's position indexes the stored result list.
 * processClick sends the two rows to their activities.
 */
package com.jaldebex.gashelper.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.activity.InstructionsToMonitorActivity;
import com.jaldebex.gashelper.activity.ManagerImplementArchivesActivity;
import com.jaldebex.gashelper.activity.X5WebActivity;
import com.jaldebex.gashelper.adapter.MyImageLoader;
import com.jaldebex.gashelper.entity.BannerEntity;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ManufacturersFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public TitleViewContraller titleViewContraller;   // Indicates the title of bar ui operator
    private LinearLayout mllWatch;
    private LinearLayout mllImplement;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the last successful reply to the type "2" request. Its result list is in the same
     * order as the images given to bottomBanner, so a slide position maps straight to an entry.
     */
    private BannerEntity bottomBannerEntity;   //下banner
    private BannerEntity topBannerEntity;   //上banner

    private Banner topBanner;  //上面控件
    private Banner bottomBanner;   //下面控件

    @Override
    protected void initView(View contentView) {
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), getActivity());
        // The title bar shows only its centre text: the left text is empty, the icon id is 0 and
        // there is no left click handler.
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("慧燃通")
                .setLeftTvText("").setLeftIconSrc(0).setLeftClick(null).setTextColor(R.color.white);
        topBanner = F(R.id.manager_banner);
        topBanner.setImageLoader(new MyImageLoader());
        topBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //是否去网页端
                if (topBannerEntity.getResult().size() > 0 && EmptyUtils.isNotEmpty(topBannerEntity.getResult().get(position).getClickLink())) {
                    // Reached only when results exist and the tapped slide's entry has a non-empty
                    // click link. Slides without a link do nothing when tapped.
                    Intent intent = new Intent(getActivity(), X5WebActivity.class);
                    intent.putExtra("url", topBannerEntity.getResult().get(position).getClickLink());
                    startActivity(intent);
                }
            }
        });
        bottomBanner = F(R.id.manufacturers_adv_banner);
        bottomBanner.setImageLoader(new MyImageLoader());
        bottomBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //是否去网页端
                if (bottomBannerEntity.getResult().size() > 0 && EmptyUtils.isNotEmpty(bottomBannerEntity.getResult().get(position).getClickLink())) {
                    // Same rule as the top banner, but reading bottomBannerEntity: a slide opens
                    // X5WebActivity with its link as the "url" extra only when that link is
                    // non-empty.
                    Intent intent = new Intent(getActivity(), X5WebActivity.class);
                    intent.putExtra("url", bottomBannerEntity.getResult().get(position).getClickLink());
                    startActivity(intent);
                }
            }
        });
        mllWatch = F(R.id.watch_manufacturers_ll);
        mllImplement = F(R.id.implement_ll);

        swipeRefreshLayout = F(R.id.manufacturers_swipe);
        // The fragment handles pull-to-refresh itself, and onRefresh reruns bannerRequest.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        C(mllWatch);
        C(mllImplement);
    }

    @Override
    protected void initData() {
        // This is the first load. Pull-to-refresh makes the same call, so both paths fetch both
        // banners again.
        bannerRequest();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.manufacturers_fragment_layout;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.watch_manufacturers_ll:
                gotoActivity(InstructionsToMonitorActivity.class);
                break;
            case R.id.implement_ll:
                gotoActivity(ManagerImplementArchivesActivity.class); //执行档案管理
                break;
        }
    }

    @Override
    public void onRefresh() {
        bannerRequest();
    }

    /**
     * Fires both requests one after the other without waiting. Whichever success or failure
     * callback arrives first stops the refresh spinner, so it can stop before the other banner has
     * loaded. A failed or empty reply leaves that banner's earlier images and entity in place.
     */
    private void bannerRequest(){
        //type=2 下banner 重点,type=1 上banner 一般
        new NohttpStringRequest(AppCons.BASE_URL + "/picture/getpicture", RequestMethod.POST)
                .addStringParam("type","2")
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String responseData) {
                        swipeRefreshLayout.setRefreshing(false);
                        BaseParser2<BannerEntity> parser = new BaseParser2<>(responseData, BannerEntity.class);
                        // Needs both a success flag and at least one result. For example, a reply
                        // with 3 results gives a list of 3 links in result order, and a later tap
                        // on slide 2 maps back to result 2.
                        if (parser.body.isSuccess() && parser.info.getResult().size() > 0) {
                            bottomBannerEntity = parser.info;
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < bottomBannerEntity.getResult().size(); i++) {
                                list.add(bottomBannerEntity.getResult().get(i).getPictureLink());
                            }
                            bottomBanner.setImages(list);
                            // start() is called after setImages so the banner is built from the
                            // new list.
                            bottomBanner.start();
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String responseData) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        //type=2 下banner 重点,type=1 上banner 一般
        new NohttpStringRequest(AppCons.BASE_URL + "/picture/getpicture", RequestMethod.POST)
                .addStringParam("type","1")
                .post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String responseData) {
                swipeRefreshLayout.setRefreshing(false);
                BaseParser2<BannerEntity> parser = new BaseParser2<>(responseData, BannerEntity.class);
                // Mirrors the type "2" handling, but stores into topBannerEntity and fills
                // topBanner.
                if (parser.body.isSuccess() && parser.info.getResult().size() > 0) {
                    topBannerEntity = parser.info;
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < topBannerEntity.getResult().size(); i++) {
                        list.add(topBannerEntity.getResult().get(i).getPictureLink());
                    }
                    topBanner.setImages(list);
                    topBanner.start();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String responseData) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
