/*
 * Collects meter search criteria for a single concentrator and opens a result screen with them.
 * initData reads the mode and a JZQInfoEntitiy from the launching intent and shows that
 * concentrator's equipment id, type and description. Clicking a criteria row opens either an
 * option picker, filled from an AppCons dictionary, or a year-month-day date picker; the pick is
 * written back to a TextView, and an option's entity id is kept as the view's tag. The search
 * button copies edit texts, tags and dates into the search form of the shared GetBJInfoRequestBean
 * and, depending on mType, starts the ledger screen or the association screen. The
 * supply-department pick limits the later management-department choices through
 * childCompanySelectPosition.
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
import com.jaldebex.gashelper.entity.JZQInfoEntitiy;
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
 * 表具搜索页面
 */
public class ManagerBJSearchActivity extends BaseActivity {
    /**
     * Rebuilt on each option-row click; only the most recent picker is referenced.
     */
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private JZQInfoEntitiy jzqInfoEntitiy = new JZQInfoEntitiy();
    /**
     * One request object for the screen's lifetime: each search overwrites every field it sets on
     * the search form, so a later search does not keep values from an earlier one.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    /**
     * Display names shared by every dictionary picker; cleared and refilled before each picker so
     * that index i matches entry i of the entity list passed alongside it.
     */
    private List<String> optionList = new ArrayList<>();
    /**
     * Index into gxbmDict of the last chosen supply department; the management picker lists that
     * department's managements, so the first department's list is offered until a department is
     * picked.
     */
    private int childCompanySelectPosition = 0;
    private int mType = 0;//区分是表计台帐还是集中器采集  0:表计台账，1:集中器采集

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_bjsearch_layout);
    }

    /**
     * Must run before search, because search reads the concentrator id from jzqInfoEntitiy.
     */
    private void getDataFromIntent() {
        mType = getIntent().getIntExtra("type", 0);
        jzqInfoEntitiy = (JZQInfoEntitiy) getIntent().getSerializableExtra("JZQInfoEntitiy");
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_install_state_id://安装状态
                optionList.clear();
                // Casts the dictionary to a TypeEntity list; the picker callback later casts each
                // element to Entity to read its id.
                List<TypeEntity> installStates = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                for (int i = 0; i < installStates.size(); i++) {
                    optionList.add(installStates.get(i).getName());
                }
                getConditionView(F(R.id.tv_install_state_id), optionList, installStates);
                break;
            case R.id.ll_section_id://供气部门
                optionList.clear();
                // Each gxbmDict entry supplies its department through getSub; sectionlst keeps the
                // dictionary order, so a picked index can be reused as childCompanySelectPosition
                // to index gxbmDict again.
                List<ManagerPartmentEntity> sectionDepartments = (List<ManagerPartmentEntity>) AppCons.getDictByName("gxbmDict");
                List<TypeEntity> sectionlst = new ArrayList<>();
                for (int i = 0; i < sectionDepartments.size(); i++) {
                    sectionlst.add(sectionDepartments.get(i).getSub());
                    optionList.add(sectionlst.get(i).getName());
                }
                getConditionView(F(R.id.tv_section_id), optionList, sectionlst);
                break;
            case R.id.ll_management_id://管理部门
                optionList.clear();
                List<ManagerPartmentEntity> managementDepartments = (List<ManagerPartmentEntity>) AppCons.getDictByName("gxbmDict");
                List<TypeEntity> managementList = new ArrayList<>();
                // Lists only the managements of the department at childCompanySelectPosition; for
                // example, after the third department is picked (index 2), this loop walks
                // gxbmDict.get(2).getManagements().
                for (int i = 0; i < managementDepartments.get(childCompanySelectPosition).getManagements().size(); i++) {
                    managementList.add(managementDepartments.get(childCompanySelectPosition).getManagements().get(i));
                    optionList.add(managementDepartments.get(childCompanySelectPosition).getManagements().get(i).getName());
                }
                getConditionView(F(R.id.tv_management_id), optionList, managementList);
                break;
            case R.id.ll_create_time_start_id://开户起日期
                // Date rows share getTimeView and differ only in which TextView receives the
                // result.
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
        // Edit-text criteria go in as typed, so an untouched field is sent as an empty string.
        bean.getSearchForm().setMeterNo(((EditText) F(R.id.et_meter_id)).getText().toString());//*表具ID
        // The concentrator id is fixed by the launching intent, not by any field on this screen.
        bean.getSearchForm().setConcentratorId(jzqInfoEntitiy.getId());//*集中器id
        bean.getSearchForm().setDtuNo(((EditText) F(R.id.et_dtu)).getText().toString());//*dtu
        // Picker criteria come from view tags, which hold the chosen entity id; a row never picked
        // has no tag and is sent as an empty string through tagIsNull.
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

        // A date row still showing the placeholder "请选择" yields an empty string, for example "请选择"
        // becomes ""; a picked date is sent as the text the date picker wrote.
        bean.getSearchForm().setCreateTimeStart(strReplace(((TextView) F(R.id.tv_create_time_start_id)).getText().toString(), "请选择", ""));//*开户起日期
        bean.getSearchForm().setCreateTimeEnd(strReplace(((TextView) F(R.id.tv_create_time_end_id)).getText().toString(), "请选择", ""));//*开户止日期

        bean.getSearchForm().setInstallTimeStart(strReplace(((TextView) F(R.id.tv_install_time_start_id)).getText().toString(), "请选择", ""));//*阀后安装起日期
        bean.getSearchForm().setInstallTimeEnd(strReplace(((TextView) F(R.id.tv_install_time_end_id)).getText().toString(), "请选择", ""));//*阀后安装止日期

        Intent intent = new Intent();
        // Mode 0 opens the ledger screen under the extra keys innerType and requestBean; any other
        // mode opens the association screen with type 1 under the key bean, so the receiving
        // screen must read the matching key.
        if (mType == 0) {
            intent.setClass(ManagerBJSearchActivity.this, ManagerBJTZRCActivity.class);
            intent.putExtra("innerType", 0);  //0 台账 1 采集
            intent.putExtra("requestBean", bean);
        } else {
            intent.setClass(ManagerBJSearchActivity.this, ALLAssociativetableActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("bean", bean);
        }
        if (bean != null) {
            startActivity(intent);
        }
    }

    /**
     * Turns a missing or empty tag into "" and any other tag into its toString, so an unset picker
     * row never puts null into the form.
     */
    private String tagIsNull(Object obj) {
        return EmptyUtils.isEmpty(obj) ? "" : obj.toString();
    }

    /**
     * Plain literal replacement of every occurrence; used to remove the placeholder text from date
     * rows.
     */
    private String strReplace(String content, String str, String replaceStr) {
        return content.replace(str, replaceStr);
    }

    @Override
    protected void initView() {
        // Only the back text is cleared here; the title reads "表具搜索".
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bjsearch_title), this);
        titleViewContraller
                .setBackgroundColor(R.color.app_theme)
                .setCenterTvText("表具搜索")
                .setLeftTvText("")
                .setTextColor(R.color.white);
        // Registers each row for clicks so processClick receives it; a row missing from this list
        // never opens a picker.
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
                    // Remembers the chosen department index so the next management picker lists
                    // that department's managements.
                    childCompanySelectPosition = options1;
                    ((TextView) F(R.id.tv_management_id)).setText("请选择");
                    // Clears the management tag together with its text, so a management id from
                    // the previous department is not sent by search.
                    F(R.id.tv_management_id).setTag("");
                }
                // options1 indexes both lists, which is why optionList and list must be filled in
                // the same order.
                tv.setText("" + optionList.get(options1));
                // The stored id is what search later reads back through the view's tag.
                tv.setTag(((Entity) list.get(options1)).getId());
                tv.setText("" + optionList.get(options1));
            }
        }).build();
        // Only one level of options is supplied, so only options1 is meaningful in the callback.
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
                // Writes the picked date as its millisecond count since the epoch, and search
                // sends this text unchanged.
                tv.setText("" + date.getTime());
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .build();
        // Opens the picker on the current date.
        pvTime.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法
        pvTime.show();
    }

    @Override
    protected void initData() {
        // Runs before the header views are filled, since those read from the entity taken from the
        // intent.
        getDataFromIntent();
        ((TextView) F(R.id.jzq_eq_id)).setText(jzqInfoEntitiy.getEqId());
        ((TextView) F(R.id.jzq_type)).setText(jzqInfoEntitiy.getType());
        ((TextView) F(R.id.jzq_desc)).setText(jzqInfoEntitiy.getDescription());
    }
}
