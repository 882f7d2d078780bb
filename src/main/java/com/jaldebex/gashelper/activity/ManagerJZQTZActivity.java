/*
 * Builds the search form for concentrator records and hands the finished query to the result
 * screen. Dictionary pickers show a name in each TextView and keep the matching id in its tag, and
 * date pickers write formatted text only. searchRequest later reads the tags and the text, strips
 * the 请选择 placeholder and starts ManagerJZQTZRCActivity with the request bean and the mode. The
 * section picker stores its position in childCompanySelectPosition, which the management picker
 * uses to choose which managements to list, so a section should be chosen first. The innerType
 * extra switches between the record mode with a create button and the collection mode, which hides
 * most rows.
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
import com.jaldebex.gashelper.http.requestobj.GetJZQInfoRequestBean;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** <p>类说明</p>
 * <p>集中器台账</p>
 * getCurrentClassName=ManagerJZQTZActivity<br>
 */
public class ManagerJZQTZActivity extends BaseActivity{

    /**
     * A single bean is reused; each search overwrites every search-form field that searchRequest
     * sets before the bean is sent.
     */
    private GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();
    /**
     * 0 selects the record mode; getIntExtra also yields 0 when the innerType extra is absent.
     */
    private int mType = 0 ;
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    /**
     * It starts at 0, so before any section is picked the management picker lists the managements
     * of the first gxbmDict entry.
     */
    private int childCompanySelectPosition = 0 ; //子公司下拉框选中的item的角标
    /**
     * The same list is cleared and refilled by each dictionary case and passed to
     * getConditionView, whose listener reads the chosen name from it by position.
     */
    private List<String> optionList = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzqtz_layout);
    }

    private void getDataFromIntent(){
        mType = getIntent().getIntExtra("innerType",0);
    }
    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.ll_section_id:
                optionList.clear();
                // sectionList and optionList are filled in dictionary order. The section picker's
                // position is therefore also the gxbmDict index that is later stored in
                // childCompanySelectPosition.
                List<ManagerPartmentEntity> sectionDepartments = (List<ManagerPartmentEntity>)AppCons.getDictByName("gxbmDict");
                List<TypeEntity> sectionList = new ArrayList<TypeEntity>();
                for(int i=0;i<sectionDepartments.size();i++){
                    sectionList.add(sectionDepartments.get(i).getSub());
                    optionList.add(sectionList.get(i).getName());
                }
                getConditionView(F(R.id.tv_section_id),optionList,sectionList);
                break;
            case R.id.ll_factory_id:
                optionList.clear();
                // The dictionary entries themselves are the picker items, and their names are
                // added in the same order, so a picker position indexes both lists.
                List<TypeEntity> factories = (List<TypeEntity>)AppCons.getDictByName("znbcjDict");
                for(int i=0;i<factories.size();i++){
                    optionList.add(factories.get(i).getName());
                }
                getConditionView(F(R.id.tv_factory_id),optionList,factories);
                break;
            case R.id.ll_type_id:
                optionList.clear();
                List<TypeEntity> concentratorTypes = (List<TypeEntity>)AppCons.getDictByName("jzqxhDict");
                for(int i=0;i<concentratorTypes.size();i++){
                    optionList.add(concentratorTypes.get(i).getName());
                }
                getConditionView(F(R.id.tv_type_id),optionList,concentratorTypes);
                break;
            case R.id.ll_install_state_id:
                optionList.clear();
                List<TypeEntity> installStates = (List<TypeEntity>)AppCons.getDictByName("azztDict");
                for(int i=0;i<installStates.size();i++){
                    optionList.add(installStates.get(i).getName());
                }
                getConditionView(F(R.id.tv_install_state_id),optionList,installStates);
                break;
            // The four date rows share getTimeView, which sets only the text, so searchRequest
            // reads these rows by text rather than by tag.
            case R.id.ll_create_time_start_id:
                getTimeView(F(R.id.tv_create_time_start_id));
                break;
            case R.id.ll_create_time_end_id:
                getTimeView(F(R.id.tv_create_time_end_id));
                break;
            case R.id.ll_install_time_start_id:
                getTimeView(F(R.id.tv_install_time_start_id));
                break;
            case R.id.ll_install_time_end_id:
                getTimeView(F(R.id.tv_install_time_end_id));
                break;
            case R.id.ll_management_id:
                optionList.clear();
                List<ManagerPartmentEntity> managementDepartments = (List<ManagerPartmentEntity>)AppCons.getDictByName("gxbmDict");
                List<TypeEntity> managementList = new ArrayList<TypeEntity>();
                // The list comes from the section at childCompanySelectPosition; for example,
                // after the second section is picked (position 1), the managements of
                // gxbmDict.get(1) are offered.
                for(int i=0;i<managementDepartments.get(childCompanySelectPosition).getManagements().size();i++){
                    managementList.add(managementDepartments.get(childCompanySelectPosition).getManagements().get(i));
                    optionList.add(managementList.get(i).getName());
                }
                getConditionView(F(R.id.tv_management_id),optionList,managementList);
                break;
            case R.id.tv_search://查询
                search();
                break;
            // In collection mode the right click handler is set to null, so this create action is
            // reachable only in record mode with IS_ALLOW_SHOW_CREATE_JZQTZ set.
            case R.id.right_container:
                //进入集中器台账创建页面
                gotoActivity(MangerCreateJZQTZActivity.class);
                break;
        }
    }

    private void search(){
            searchRequest();
    }

    /**
     * A new picker is built on each call and replaces pvOptions; options1 indexes both optionList
     * and list, and each element of list is cast to Entity on selection to take its id.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list){
        pvOptions = new OptionsPickerView.Builder(ManagerJZQTZActivity.this,
                          new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picking a section clears the management text and tag, because the management
                // options depend on the section and an id from the previous section's managements
                // would otherwise be sent.
                if(tv.getId()==R.id.tv_section_id){
                    childCompanySelectPosition = options1;
                    ((TextView)F(R.id.tv_management_id)).setText("请选择");
                    F(R.id.tv_management_id).setTag("");
                }
                // The text shows the name, while the tag keeps the id that searchRequest sends.
                // For example, picking the third factory sets the tag to factories.get(2).getId().
                tv.setText(""+optionList.get(options1));
                tv.setTag(((Entity)list.get(options1)).getId() );
            }
        }).build();
        // Only one level of options is set, so option2 and options3 in the listener carry nothing
        // this code uses.
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * The date is formatted by AppCons.getDateToString and written as text; no tag is set for
     * dates.
     */
    private void getTimeView(final TextView tv){
        pvTime = new TimePickerView.Builder(ManagerJZQTZActivity.this,
                                new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    tv.setText(AppCons.getDateToString(date.getTime()));
                }
            })
            .setType(new boolean[]{true, true, true, false, false, false})
            .setLabel("", "", "", "", "", "")
            .build();
        // The picker opens on the current date each time rather than on the previously chosen one.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    protected void initView() {
        // The mode must be read here, before the check below decides which title and rows to show.
        getDataFromIntent();
        titleViewContraller = new TitleViewContraller(F(R.id.manager_jzqtz_title),this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setLeftTvText("").setTextColor(R.color.white);
        if(mType == 0){
            if(AppCons.IS_ALLOW_SHOW_CREATE_JZQTZ)  titleViewContraller.setRightTvText("创建台账").setRightClick(this);
            titleViewContraller.setCenterTvText("集中器台账");
        }else{
            // Collection mode removes the right action and hides the listed filter rows, while the
            // management and section rows are left visible; rows not listed keep their layout
            // visibility.
            titleViewContraller.setCenterTvText("集中器采集").setRightClick(null).setRightTvText("");//不显示右边的按钮
            F(R.id.ll_section_id).setVisibility(View.GONE);
            F(R.id.ll_sim_id).setVisibility(View.GONE);
            F(R.id.ll_et_name).setVisibility(View.GONE);
            F(R.id.ll_type_id).setVisibility(View.GONE);
            F(R.id.ll_create_time_start_id).setVisibility(View.GONE);
            F(R.id.ll_create_time_end_id).setVisibility(View.GONE);
            F(R.id.ll_install_time_start_id).setVisibility(View.GONE);
            F(R.id.ll_install_time_end_id).setVisibility(View.GONE);
            F(R.id.ll_install_state_id).setVisibility(View.GONE);
            F(R.id.ll_management_id).setVisibility(View.VISIBLE);
            F(R.id.ll_section_id).setVisibility(View.VISIBLE);
        }
        C(F(R.id.ll_section_id));//管辖部门
        C(F(R.id.ll_management_id));//管理中心
        C(F(R.id.ll_factory_id));//制造商名称
        C(F(R.id.ll_type_id));//型号
        C(F(R.id.ll_install_state_id));//安装状态
        C(F(R.id.ll_create_time_start_id));//创建时间 起始
        C(F(R.id.ll_create_time_end_id));//创建时间 结束
        C(F(R.id.ll_install_time_start_id));//安装时间 起始
        C(F(R.id.ll_install_time_end_id));//安装时间 结束
        C(F(R.id.tv_search));//查询
    }

    /**
     * Nothing is loaded up front; each dictionary is read from AppCons when its picker is opened.
     */
    @Override
    protected void initData() {

    }

    /**
     * Picker fields are sent as tag ids through tagIsNull, free-text fields are sent as typed, and
     * date fields are sent as their text with the 请选择 placeholder removed.
     */
    private void searchRequest(){
        bean.getSearchForm().setSectionId(tagIsNull(F(R.id.tv_section_id).getTag()));
        bean.getSearchForm().setManagementId(tagIsNull(F(R.id.tv_management_id).getTag()));
        bean.getSearchForm().setCcrNo(((EditText)F(R.id.et_name)).getText().toString());
        bean.getSearchForm().setMeterBookId(((EditText)F(R.id.et_meter_book_id)).getText().toString());
        bean.getSearchForm().setSimId(((EditText)F(R.id.et_sim_id)).getText().toString());
        bean.getSearchForm().setAddress(((EditText)F(R.id.et_address)).getText().toString());
        bean.getSearchForm().setFactoryId(tagIsNull(F(R.id.tv_factory_id).getTag()));
        bean.getSearchForm().setType(tagIsNull(F(R.id.tv_type_id).getTag()));
        bean.getSearchForm().setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()));
        bean.getSearchForm().setCreateTimeStart(strReplace(((TextView)F(R.id.tv_create_time_start_id)).getText().toString(),"请选择" ,""));
        bean.getSearchForm().setCreateTimeEnd(strReplace((((TextView)F(R.id.tv_create_time_end_id)).getText().toString()),"请选择",""));
        bean.getSearchForm().setInstallTimeStart(strReplace(((TextView)F(R.id.tv_install_time_start_id)).getText().toString(),"请选择" ,""));
        bean.getSearchForm().setInstallTimeEnd(strReplace((((TextView)F(R.id.tv_install_time_end_id)).getText().toString()),"请选择",""));
        Intent intent = new Intent(this,ManagerJZQTZRCActivity.class);
        // The mode is forwarded so the result screen receives the same innerType this screen was
        // opened with.
        intent.putExtra("innerType",mType);
        intent.putExtra("requestBean",bean);
        if(bean!=null)startActivity(intent);
    }

    /**
     * Returns the id stored by getConditionView as its toString(), and returns an empty string
     * when EmptyUtils.isEmpty(o) is true.
     */
    private String tagIsNull(Object o){
        return EmptyUtils.isEmpty(o) ? "" : o.toString();
    }

    /**
     * String.replace swaps every occurrence, so an untouched row reading 请选择 becomes an empty
     * string, while a picked date does not contain the placeholder and passes through unchanged.
     */
    private String strReplace(String content,String str,String replaceStr){
        return content.replace(str,replaceStr);
    }
}
