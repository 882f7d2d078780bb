/*
 * Shows the signed-in user's phone number and a menu of rows for binding management, password
 * change, about and sign-out. initView decides once, from AppCons.isManager, which rows appear,
 * and processClick maps each row's id to its destination.
 */
package com.jaldebex.gashelper.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.activity.AboutActivity;
import com.jaldebex.gashelper.activity.BindingManagementActivity;
import com.jaldebex.gashelper.activity.LoginActivity;
import com.jaldebex.gashelper.activity.ModifyPwdActivity;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

public class MineFragment extends BaseFragment {
    public TitleViewContraller titleViewContraller;   // Indicates the title of bar ui operator
    private TextView userPhone;

    @Override
    protected void initView(View contentView) {
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), getActivity());
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("慧燃通")
                .setLeftTvText("").setLeftIconSrc(0).setLeftClick(null).setTextColor(R.color.white);
        C(F(R.id.ll_bind_minefragment));    //跳转到绑定管理
        C(F(R.id.ll_modifypwd_minefragment));  //跳转到修改密码
        C(F(R.id.ll_about_minefragment));    //跳转到关于
        C(F(R.id.tv_exit_minefragment));
        userPhone = F(R.id.textView);
        // When isManager equals "2", the bind and password rows are hidden; any other value, null
        // included, shows them. The check runs only while the view is built, so a later change to
        // the flag shows up only after a rebuild.
        if ("2".equals(AppCons.isManager)){
            F(R.id.ll_bind_minefragment).setVisibility(View.GONE);
            F(R.id.ll_modifypwd_minefragment).setVisibility(View.GONE);
        }else{
            F(R.id.ll_bind_minefragment).setVisibility(View.VISIBLE);
            F(R.id.ll_modifypwd_minefragment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Fills the phone label from the user held in AppCons.
        userPhone.setText(AppCons.getUser().getPhoneNumber());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.mine_fragment_layout;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.ll_bind_minefragment:
                gotoActivity(BindingManagementActivity.class);
                break;
            case R.id.ll_modifypwd_minefragment:
                gotoActivity(ModifyPwdActivity.class);
                break;
            case R.id.ll_about_minefragment:
                // About is opened with a plain Intent instead of gotoActivity.
                Intent intent = new Intent(getActivity(),AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exit_minefragment:
                // Sign-out empties the "jaldebex" SPUtils store first, then moves to LoginActivity
                // through gotoActivityFinishSelf.
                SPUtils.getInstance("jaldebex").clear();
                gotoActivityFinishSelf(LoginActivity.class);
                break;
        }
    }
}
