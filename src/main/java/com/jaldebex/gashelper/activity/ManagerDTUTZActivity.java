/*
 * Builds a search form for DTU ledger records and hands the filled criteria to the result list
 * screen. Three rows open single-column pickers fed from named AppCons dictionaries; each stores
 * the chosen name as the row text and the chosen id in the row's view tag. Four date rows open a
 * year-month-day picker that writes formatted text. The search button copies only the filled
 * inputs into a DTUsearchBean and starts ManagerDTUTZRCActivity with it and with the innerType
 * value this screen was launched with. When creation is permitted, the title's right button opens
 * the ledger creation screen.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.DTUsearchBean;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerDTUTZActivity extends BaseActivity {
    private TimePickerView pvTime;
    /**
     * Rebuilt on every picker click, so the newest picker replaces the previous one.
     */
    private OptionsPickerView pvOptions;
    /**
     * Shared label list for all three dictionary pickers. It is cleared before each refill so
     * labels from another dictionary don't remain. Its positions match the dictionary list it was
     * built from, which is how a picked index maps back to an entity.
     */
    private List<String> optionList = new ArrayList<>();
    /**
     * Produces the date text written into the date rows and later sent as time-range bounds, with
     * month and day zero-padded to two digits.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private EditText mEtDtuid;//dtuid
    private EditText mEtmeter;//表册号
    private EditText mEtAddr;//安装地址
    private TextView mFactoryid;//厂家
    private TextView mDtutype;//dtu型号
    private TextView mInstallState;//安装状态
    private TextView mTvCreatestart;//创建时间start
    private TextView mTvCreatend;//创建时间end
    private TextView mTvInstallstart;//安装时间start
    private TextView mTvInstallend;//安装时间end
    /**
     * Replaced by the freshly fetched dictionary on each picker click. The selection callback
     * indexes into whichever list was loaded last for that row.
     */
    private List<TypeEntity> factorylist = new ArrayList<>();//请求类型下拉
    private List<TypeEntity> dtutype = new ArrayList<>();
    private List<TypeEntity> installStates = new ArrayList<>();
    /**
     * The innerType received at launch, passed unchanged to the results screen. There, 0 means a
     * clicked item opens the device detail page.
     */
    private int mType=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_dtutj_layout);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_factory_id://选择厂家
                optionList.clear();
                // Unchecked cast: the dictionary is expected to hold TypeEntity items. An empty
                // dictionary gives a picker with no options.
                factorylist = (List<TypeEntity>) AppCons.getDictByName("znbcjDict");
                if (factorylist.size() > 0) {
                    for (TypeEntity t : factorylist) {
                        optionList.add(t.getName());
                    }
                }
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        // The visible name is what the user sees, while the id kept in the tag is
                        // what the search later sends as the factory criterion.
                        mFactoryid.setText(factorylist.get(options1).getName());
                        mFactoryid.setTag(factorylist.get(options1).getId());
                    }
                }).build();
                pvOptions.setPicker(optionList);
                pvOptions.show();
                break;
            // Same steps as the factory row, using the DTU model dictionary and the mDtutype row.
            case R.id.ll_dtu_type_id://选择dtu型号
                optionList.clear();
                dtutype = (List<TypeEntity>) AppCons.getDictByName("dtuxhDict");
                if (dtutype.size() > 0) {
                    for (TypeEntity t : dtutype) {
                        optionList.add(t.getName());
                    }
                }
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        mDtutype.setText(dtutype.get(options1).getName());
                        mDtutype.setTag(dtutype.get(options1).getId());
                    }
                }).build();
                pvOptions.setPicker(optionList);
                pvOptions.show();
                break;
            // Same steps again, with the install state dictionary feeding the mInstallState row.
            case R.id.ll_install_state_id://选择安装状态
                optionList.clear();
                installStates = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                if (installStates.size() > 0) {
                    for (TypeEntity t : installStates) {
                        optionList.add(t.getName());
                    }
                }
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        mInstallState.setText(installStates.get(options1).getName());
                        mInstallState.setTag(installStates.get(options1).getId());
                    }
                }).build();
                pvOptions.setPicker(optionList);
                pvOptions.show();
                break;
            case R.id.ll_create_time_start_id://创建时间start
                // Each date row writes into its own TextView, which the search step later reads
                // through the matching m* field.
                getTimeView(F(R.id.tv_create_time_start_id));//获取时间控件
                break;
            case R.id.ll_create_time_end_id://创建时间end
                getTimeView(F(R.id.tv_create_time_end_id));
                break;
            case R.id.ll_install_time_start_id://安装时间start
                getTimeView(F(R.id.tv_install_time_start_id));
                break;
            case R.id.ll_install_time_end_id://安装时间end
                getTimeView(F(R.id.tv_install_time_end_id));
                break;
            case R.id.manager_jzqtz_search_btn_tv:
                DTUsearchBean bean=new DTUsearchBean();
                // Each criterion is set on the bean's search form only when it has a value.
                // Criteria left unset keep whatever the new bean holds by default.
                if(!TextUtils.isEmpty(mEtDtuid.getText().toString())) {
                    bean.getSearchForm().setDtuNo(mEtDtuid.getText().toString());
                }
                if(!TextUtils.isEmpty(mEtmeter.getText().toString())) {
                    bean.getSearchForm().setMeterBookId(mEtmeter.getText().toString());
                }
                if(!TextUtils.isEmpty(mEtAddr.getText().toString())) {
                    bean.getSearchForm().setAddress(mEtAddr.getText().toString());
                }
                // A picker row counts only when it has both an id tag and visible text. A row that
                // was never picked has no tag and is skipped.
                if((mFactoryid.getTag()!=null)&&!TextUtils.isEmpty(mFactoryid.getText().toString()))
                {
                    bean.getSearchForm().setFactoryId(mFactoryid.getTag().toString());
                }
                if((mDtutype.getTag()!=null)&&!TextUtils.isEmpty(mDtutype.getText().toString()))
                {
                    bean.getSearchForm().setDtuTypeId(mDtutype.getTag().toString());
                }
                if((mInstallState.getTag()!=null)&&!TextUtils.isEmpty(mInstallState.getText().toString()))
                {
                    bean.getSearchForm().setInstallStateId(mInstallState.getTag().toString());
                }
                // Date rows are skipped when empty or still showing the placeholder 请选择 (please
                // select). Only dates the user actually picked become time bounds.
                if(!TextUtils.isEmpty(mTvCreatestart.getText().toString())&&!"请选择".equals(mTvCreatestart.getText().toString()))
                {
                    bean.getSearchForm().setCreateTimeStart(mTvCreatestart.getText().toString());
                }
                if(!TextUtils.isEmpty(mTvCreatend.getText().toString())&&!"请选择".equals(mTvCreatend.getText().toString()))
                {
                    bean.getSearchForm().setCreateTimeEnd(mTvCreatend.getText().toString());
                }
                if(!TextUtils.isEmpty(mTvInstallstart.getText().toString())&&!"请选择".equals(mTvInstallstart.getText().toString()))
                {
                    bean.getSearchForm().setInstallTimeStart(mTvInstallstart.getText().toString());
                }
                if(!TextUtils.isEmpty(mTvInstallend.getText().toString())&&!"请选择".equals(mTvInstallend.getText().toString()))
                {
                    bean.getSearchForm().setInstallTimeEnd(mTvInstallend.getText().toString());
                }
                Intent i=new Intent();
                i.setClass(this,ManagerDTUTZRCActivity.class);
                i.putExtra("bean",bean);
                // Forwards mType so the results screen chooses its title and where a clicked item
                // leads.
                i.putExtra("innerType",mType);
                if(bean!=null) {
                    startActivity(i);
                }
                break;
            case R.id.right_container:
                // Reached through the title's right button, which gets this activity as its
                // listener only when creating is permitted.
                gotoActivity(MangerCreateDTUTZActivity.class);
                break;
        }
    }

    //定义一个选择选项方法
    private void getConditionView(final TextView tv, final List<String> optionList) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv.setText(optionList.get(options1) + "");

            }
        }).build();
        // The picked index options1 refers to this same optionList, since that is the list the
        // picker displays.
        pvOptions.setPicker(optionList);//单级选择器
        pvOptions.show();
    }

    //定义一个时间方法
    private void getTimeView(final TextView tv) {
        // Each call builds a new date picker bound to tv. Its listener formats the picked date
        // with sdf into that row.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(sdf.format(date.getTime()));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")//不显示单位
                .build();
        // The picker opens on today's date, whatever the row currently shows.
        pvTime.setDate(Calendar.getInstance());//默认选中当前日期
        pvTime.show();
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the launching intent carries no innerType.
        mType=getIntent().getIntExtra("innerType",0);
        titleViewContraller = new TitleViewContraller(F(R.id.manager_dtutz_title),
                this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("DTU台账")
                .setLeftTvText("")
                .setTextColor(R.color.white);
        if(AppCons.IS_ALLOW_SHOW_CREATE_DTUTZ) {//判断能否创建
            titleViewContraller.setRightTvText("创建台账").setRightClick(this);
        }
        // These fields must be looked up before any click, because processClick and the picker
        // callbacks use them directly.
        mFactoryid = F(R.id.tv_factory_id);
        mDtutype = F(R.id.tv_dtu_type_id);
        mInstallState = F(R.id.tv_install_state_id);
        mEtDtuid = F(R.id.et_dtu);
        mEtmeter = F(R.id.et_meter_book);
        mEtAddr = F(R.id.et_address);
        mTvCreatestart = F(R.id.tv_create_time_start_id);
        mTvCreatend = F(R.id.tv_create_time_end_id);
        mTvInstallstart = F(R.id.tv_install_time_start_id);
        mTvInstallend = F(R.id.tv_install_time_end_id);
        C(F(R.id.ll_factory_id));
        C(F(R.id.ll_dtu_type_id));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_create_time_start_id));
        C(F(R.id.ll_create_time_end_id));
        C(F(R.id.ll_install_time_start_id));
        C(F(R.id.ll_install_time_end_id));
        C(F(R.id.manager_jzqtz_search_btn_tv));
        // The address input is hidden, but the search step still reads it and adds its text only
        // when non-empty.
        mEtAddr.setVisibility(View.GONE);
    }

    /**
     * Nothing is loaded up front: dictionaries are fetched on each picker click.
     */
    @Override
    protected void initData() {

    }
}
