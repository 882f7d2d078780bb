/*
 * Meter search form shared by four modes, chosen by the innerType extra: meter ledger (0), meter
 * collection (1), DTU collection (2) and IoT meter collection (3). initView reads the mode, sets
 * the title and hides the rows that mode does not use; initData does nothing. Clicking a criteria
 * row opens either an option picker, filled from an AppCons dictionary, or a year-month-day date
 * picker, and the pick is written to a TextView whose tag holds the chosen entity id. The search
 * button copies edit texts, tags and formatted dates into the shared GetBJInfoRequestBean and
 * routes it by mode to the association screen or the ledger screen. Department and management rows
 * are linked through childCompanySelectPosition.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.ManagerPartmentEntity;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.http.requestobj.GetBJInfoRequestBean;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 表具台账页面
 */
public class ManagerBJTZActivity extends BaseActivity {
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private List<String> optionList = new ArrayList<>();
    /**
     * Written only by the supply-department picker; until a department is picked it stays 0, so
     * the management picker shows the first gxbmDict entry's managements.
     */
    private int childCompanySelectPosition = 0;//供气部门选中的下标
    private int mType = 0;//区分是表计台帐还是集中器采集  0:表计台账，1:表计采集  2:dtu采集  3:物联表采集
    /**
     * Forwarded only in mode 3, as the extra wlwType.
     */
    private String wlwType = "";//物联表采集类型，传给下一页面
    /**
     * Reused across searches; each search sets every field again, so earlier input does not carry
     * over.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_bjtz_layout);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_install_state_id://安装状态
                optionList.clear();
                // Each dictionary case clears the shared optionList before refilling it, keeping
                // names and entities index-aligned for the picker callback.
                List<TypeEntity> installStates = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                for (int i = 0; i < installStates.size(); i++) {
                    optionList.add(installStates.get(i).getName());
                }
                getConditionView(F(R.id.tv_install_state_id), optionList, installStates);
                break;
            case R.id.ll_section_id://供气部门
                optionList.clear();
                List<ManagerPartmentEntity> sectionDepartments = (List<ManagerPartmentEntity>) AppCons.getDictByName("gxbmDict");
                List<TypeEntity> sectionList = new ArrayList<>();
                // sectionList keeps gxbmDict order, so the picked index can later index gxbmDict
                // through childCompanySelectPosition.
                for (int i = 0; i < sectionDepartments.size(); i++) {
                    sectionList.add(sectionDepartments.get(i).getSub());
                    optionList.add(sectionList.get(i).getName());
                }
                getConditionView(F(R.id.tv_section_id), optionList, sectionList);
                break;
            case R.id.ll_management_id://管理部门
                optionList.clear();
                List<ManagerPartmentEntity> managementDepartments = (List<ManagerPartmentEntity>) AppCons.getDictByName("gxbmDict");
                List<TypeEntity> managementList = new ArrayList<>();
                // Management options depend on the department picked earlier; picking a different
                // department clears the management row in the picker callback.
                for (int i = 0; i < managementDepartments.get(childCompanySelectPosition).getManagements().size(); i++) {
                    managementList.add(managementDepartments.get(childCompanySelectPosition).getManagements().get(i));
                    optionList.add(managementDepartments.get(childCompanySelectPosition).getManagements().get(i).getName());
                }
                getConditionView(F(R.id.tv_management_id), optionList, managementList);
                break;
            case R.id.ll_create_time_start_id://开户起日期
                getTimeView(F(R.id.tv_create_time_start_id));
                break;
            case R.id.ll_factory_id://生产厂家
                optionList.clear();
                List<TypeEntity> factories = (List<TypeEntity>) AppCons.getDictByName("znbcjDict");
                for (int i = 0; i < factories.size(); i++) {
                    optionList.add(factories.get(i).getName());
                }
                getConditionView(F(R.id.tv_factory_id), optionList, factories);
                break;
            case R.id.ll_create_time_end_id://开户止日期
                getTimeView(F(R.id.tv_create_time_end_id));
                break;
            case R.id.ll_install_time_start_id://阀后安装起日期
                getTimeView(F(R.id.tv_install_time_start_id));
                break;
            case R.id.ll_install_time_end_id://阀后安装止日期
                getTimeView(F(R.id.tv_install_time_end_id));
                break;
            case R.id.ll_meter_state_id://表具状态
                optionList.clear();
                List<TypeEntity> meterStates = (List<TypeEntity>) AppCons.getDictByName("bjztDict");
                for (int i = 0; i < meterStates.size(); i++) {
                    optionList.add(meterStates.get(i).getName());
                }
                getConditionView(F(R.id.tv_meter_state_id), optionList, meterStates);
                break;
            case R.id.ll_remote_type_id://远传类型
                optionList.clear();
                List<TypeEntity> remoteTypes = (List<TypeEntity>) AppCons.getDictByName("bjyclxDict");
                for (int i = 0; i < remoteTypes.size(); i++) {
                    optionList.add(remoteTypes.get(i).getName());
                }
                getConditionView(F(R.id.tv_remote_type_id), optionList, remoteTypes);
                break;
            case R.id.manager_bjtz_search_btn_tv:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        bean.getSearchForm().setMeterNo(((EditText) F(R.id.et_meter_id)).getText().toString());//*表具ID
        bean.getSearchForm().setUserName(((EditText) F(R.id.et_gas_user_name)).getText().toString());//*用气户
        // Meter type and concentrator come from free text here, not from pickers.
        bean.getSearchForm().setMeterType(((EditText) F(R.id.et_meter_type_id)).getText().toString());//*表具类型

        bean.getSearchForm().setConcentratorId(((EditText) F(R.id.et_concentrator)).getText().toString());//*集中器
        bean.getSearchForm().setDtuNo(((EditText) F(R.id.et_dtu)).getText().toString());//*dtu
        // Reads the entity ids saved as tags by the picker callback; rows never picked, or hidden
        // for this mode, give "" through tagIsNull.
        bean.getSearchForm().setSectionId(tagIsNull(F(R.id.tv_section_id).getTag()));//*供气部门
        bean.getSearchForm().setManagementId(tagIsNull(F(R.id.tv_management_id).getTag()));//*管理部门
        bean.getSearchForm().setMeterStateId(tagIsNull(F(R.id.tv_meter_state_id).getTag()));//*表具状态
        bean.getSearchForm().setGasUserNumber(((EditText) F(R.id.et_gas_user_number)).getText().toString());//*用气户数
        bean.getSearchForm().setMeterBookId(((EditText) F(R.id.et_meter_book_id)).getText().toString());//*抄表本ID
        bean.getSearchForm().setSimId(((EditText) F(R.id.et_sim_id)).getText().toString());//*SIM卡号
        bean.getSearchForm().setAddress(((EditText) F(R.id.et_address)).getText().toString());  //*勘察地址

        bean.getSearchForm().setFactoryId(tagIsNull(F(R.id.tv_factory_id).getTag()));//*生产厂家
        bean.getSearchForm().setRemoteTypeId(tagIsNull(F(R.id.tv_remote_type_id).getTag()));//*远传类型
        bean.getSearchForm().setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()));//*安装状态

        // Hidden date rows in modes 2 and 3 still show "请选择", which strReplace turns into "", so
        // those dates go out empty.
        bean.getSearchForm().setCreateTimeStart(strReplace(((TextView) F(R.id.tv_create_time_start_id)).getText().toString(), "请选择", ""));//*开户起日期
        bean.getSearchForm().setCreateTimeEnd(strReplace(((TextView) F(R.id.tv_create_time_end_id)).getText().toString(), "请选择", ""));//*开户止日期

        bean.getSearchForm().setInstallTimeStart(strReplace(((TextView) F(R.id.tv_install_time_start_id)).getText().toString(), "请选择", ""));//*阀后安装起日期
        bean.getSearchForm().setInstallTimeEnd(strReplace(((TextView) F(R.id.tv_install_time_end_id)).getText().toString(), "请选择", ""));//*阀后安装止日期

        if (bean != null) {
            // DTU and IoT collection go to the association screen under the key bean; every other
            // mode value goes to the ledger screen under requestBean.
            if (mType == 2 || mType == 3) {
                Intent intent = new Intent();
                intent.setClass(ManagerBJTZActivity.this, ALLAssociativetableActivity.class);
                intent.putExtra("bean", bean);
                // type repeats the mode number, and only mode 3 adds the IoT collection type.
                if (mType == 2) {//dtu采集
                    intent.putExtra("type", 2);
                } else if (mType == 3) {//物联表采集
                    intent.putExtra("type", 3);
                    intent.putExtra("wlwType", wlwType);
                }
                startActivity(intent);
            } else {//表计台账和表具采集
                Intent intent = new Intent();
                intent.setClass(ManagerBJTZActivity.this, ManagerBJTZRCActivity.class);
                // The mode is passed through unchanged, so the result screen separates ledger (0)
                // from meter collection (1).
                intent.putExtra("innerType", mType);  //0 台账 1 采集
                intent.putExtra("requestBean", bean);
                startActivity(intent);
            }
        }
    }

    /**
     * 选择条件弹框
     *
     * @param tv
     * @param optionList
     * @param list
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (tv.getId() == R.id.tv_section_id) {//当选择供气部门时，管理部门选中值清空
                    // Index into gxbmDict of the chosen department; it is valid there because
                    // sectionList was built in gxbmDict order.
                    childCompanySelectPosition = options1;
                    ((TextView) F(R.id.tv_management_id)).setText("请选择");
                    // Empties the management tag as well as its text, so search does not send a
                    // management id belonging to the previous department.
                    F(R.id.tv_management_id).setTag("");
                }
                tv.setText("" + optionList.get(options1));
                // Every element of list must be an Entity, since its id becomes the tag that
                // search reads.
                tv.setTag(((Entity) list.get(options1)).getId());
                tv.setText("" + optionList.get(options1));
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * 选择日期框
     */
    private void getTimeView(final TextView tv) {
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats the picked moment through AppCons.getDateToString, so search sends the
                // formatted text rather than a raw millisecond count.
                tv.setText("" + AppCons.getDateToString(date.getTime()));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .build();
        // Starts the picker on today's date.
        pvTime.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法
        pvTime.show();
    }

    @Override
    protected void initView() {
        // The centre title is set below, once the mode is known.
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bjtz_title), this);
        titleViewContraller
                .setBackgroundColor(R.color.app_theme)
                .setLeftTvText("")
                .setTextColor(R.color.white);
        C(F(R.id.ll_meter_id));//表具ID
        C(F(R.id.ll_meter_state_id));//表具状态
        C(F(R.id.ll_section_id));//供气部门
        C(F(R.id.ll_management_id));//管理部门
        C(F(R.id.ll_factory_id));//生产厂家
        C(F(R.id.ll_remote_type_id));//远传类型
        C(F(R.id.ll_install_state_id));//安装状态
        C(F(R.id.ll_create_time_start_id));//开户起日期
        C(F(R.id.ll_create_time_end_id));//开户止日期
        C(F(R.id.ll_install_time_start_id));//阀后安装起日期
        C(F(R.id.ll_install_time_end_id));////阀后安装止日期
        C(F(R.id.manager_bjtz_search_btn_tv));//搜索按钮

        // Mode defaults to 0 (meter ledger) when the extra is missing; it decides both which rows
        // are hidden here and where search sends the request.
        mType = getIntent().getIntExtra("innerType", 0);
        wlwType = getIntent().getStringExtra("wlwType");
        // DTU collection hides SIM, remote type, all four date rows and install state, leaving
        // department, management, meter state and DTU rows.
        if (mType == 2) {
            titleViewContraller.setCenterTvText("DTU采集");
            F(R.id.ll_sim_id).setVisibility(View.GONE);//SIM
            F(R.id.ll_remote_type_id).setVisibility(View.GONE);//远传类型
            F(R.id.ll_create_time_start_id).setVisibility(View.GONE);//开户起
            F(R.id.ll_create_time_end_id).setVisibility(View.GONE);//开户止
            F(R.id.ll_install_time_start_id).setVisibility(View.GONE);//安装起
            F(R.id.ll_install_time_end_id).setVisibility(View.GONE);//安装止
            F(R.id.ll_install_state_id).setVisibility(View.GONE);//安装状态
        } else if (mType == 3) {
            titleViewContraller.setCenterTvText("物联表采集");
            F(R.id.ll_sim_id).setVisibility(View.GONE);//SIM
            F(R.id.ll_remote_type_id).setVisibility(View.GONE);//远传类型
            F(R.id.ll_create_time_start_id).setVisibility(View.GONE);//开户起
            F(R.id.ll_create_time_end_id).setVisibility(View.GONE);//开户止
            F(R.id.ll_install_time_start_id).setVisibility(View.GONE);//安装起
            F(R.id.ll_install_time_end_id).setVisibility(View.GONE);//安装止
            F(R.id.ll_install_state_id).setVisibility(View.GONE);//安装状态
            F(R.id.ll_dtu_cj).setVisibility(View.GONE);//dtu
        } else {
            titleViewContraller.setCenterTvText("表具台账");
            F(R.id.ll_dtu_cj).setVisibility(View.GONE);//dtu
            F(R.id.ll_meter_state_id).setVisibility(View.GONE);//表具状态
            F(R.id.ll_section_id).setVisibility(View.GONE);//供气部门
            F(R.id.ll_management_id).setVisibility(View.GONE);//管理部门
        }

    }

    @Override
    protected void initData() {
    }

    /**
     * Null or empty tags become "", any other tag its toString.
     */
    private String tagIsNull(Object obj) {
        return EmptyUtils.isEmpty(obj) ? "" : obj.toString();
    }

    /**
     * Literal replacement of every occurrence; used to clear the date placeholder before sending.
     */
    private String strReplace(String content, String str, String replaceStr) {
        return content.replace(str, replaceStr);
    }
}
