/*
 * Builds a form for registering a concentrator record (the screen titled 创建集中器台账), posts it to the
 * server and then offers to start another record. On creation it asks the server for the current
 * time and writes it as a yyyy-MM-dd install date. Each edit of the gas user number field triggers
 * a lookup of that user's address. Selector rows load a named dictionary into a picker and store
 * the chosen name as text and the chosen entry's id as tag. The create button checks the required
 * values, copies the form into one shared request bean and posts it; on success a full-screen
 * popup lets the user leave or clear the form.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.CreateTZRequestEntity;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.GetAddressResponseEntity;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class MangerCreateJZQTZActivity extends BaseActivity implements TextWatcher {

    /**
     * Built on the first popShow call and reused afterwards; both stay null until a record has
     * been created.
     */
    public View                          popView;
    public PopupWindow                   popWindow;
    /**
     * Filled by initParam before each post and emptied by cleanAllParam, so one instance serves
     * every record made on this screen.
     */
    private CreateTZRequestEntity        mBean = new CreateTZRequestEntity();
    /**
     * Replaced by a new picker on each getConditionView call.
     */
    private OptionsPickerView            pvOptions;
    /**
     * Shared by the three selector rows: every click clears optionList and refills it from the new
     * dictionary, keeping optionList index i aligned with typeList entry i.
     */
    private List<String>                 optionList = new ArrayList<>();
    private List<TypeEntity> typeList = new ArrayList<>();
    private EditText gasUserNumberEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createtz_jzq_layout);
        getSetupTime();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_install_state_id:
                optionList.clear();
                // Unchecked cast; the picker later casts each entry to Entity to read its id, so
                // the dictionary's entries must be of that type.
                typeList = (List<TypeEntity>)AppCons.getDictByName("azztDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                // The picker keeps references to these lists, so the selected index is looked up
                // in the dictionary loaded by this click.
                getConditionView(F(R.id.tv_install_state_id),optionList,typeList);
                break;
            case R.id.ll_yys:
                optionList.clear();
                typeList = (List<TypeEntity>)AppCons.getDictByName("operatorManagerDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_yys),optionList,typeList);
                break;
            case R.id.tv_create_tz:
                initParam();
                break;
            case R.id.ll_jzq_type:
                optionList.clear();
                // The device-type row loads the jzqxhDict dictionary and shows its names in
                // tv_jzq_type.
                typeList = (List<TypeEntity>)AppCons.getDictByName("jzqxhDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_jzq_type),optionList,typeList);
                break;
            case R.id.create_tz_address_cancel_tv:
                popDismiss();
                break;
            // Both confirm and keep-create close the popup and clear the form, keeping the user
            // here for another record.
            case R.id.create_tz_address_confirm_tv:
                popDismiss();
                //台账创建成功,创建下一个台账
                cleanAllParam();
                break;
            // Back from the success popup dismisses it and then closes the screen.
            case R.id.back_tv:
                popDismiss();
                finish();
                break;
            case R.id.keep_create_tv:
                popDismiss();
                //台账创建成功,创建下一个台账
                cleanAllParam();
                break;
            default:
                break;
        }
    }

    /**
     * 清空台账所有参数
     */
    private void cleanAllParam(){
        // Empties the bean and the inputs, restores the placeholder on the three selector rows and
        // clears their tags, so checkParam fails until new choices are made. setup_time_tv is left
        // as is, so later records reuse the same install date.
        mBean.clear();
        setTextValue(R.id.et_user_number, "");
        setTextValue(R.id.et_jzq_description, "");
        setTextValue(R.id.et_beizhu, "");
        setTextValue(R.id.tv_setup_location, "");
        setTextValue(R.id.et_sim_id, "");
        setTextValue(R.id.et_eqid, "");
        setTextValue(R.id.tv_jzq_type, "请选择");
        setTextValue(R.id.tv_install_state_id, "请选择");
        setTextValue(R.id.tv_yys, "请选择");
        setTextTagValue(R.id.tv_jzq_type, "");
        setTextTagValue(R.id.tv_install_state_id, "");
        setTextTagValue(R.id.tv_yys, "");
    }

    private void initParam(){
        // checkParam returns true when something required is missing, so this branch only shows
        // the message and sends nothing.
        if(checkParam()){
            ToastUtils.showLong("集中器类型、安装状态、设备号为必填字段，请检查是否完善！");
        } else{
            // Values are read from the views at submit time; selector rows supply their tags,
            // which hold dictionary ids rather than the visible names.
            mBean.setGasUserNumber(getTextValue(R.id.et_user_number));
            // The chosen type is stored as setCcrTypeId.
            mBean.setCcrTypeId(tagIsNull(F(R.id.tv_jzq_type).getTag()));
            mBean.setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()));
            mBean.setDescription(getTextValue(R.id.et_jzq_description));
            mBean.setRemark(getTextValue(R.id.et_beizhu));
            mBean.setInstallPlace(getTextValue(R.id.tv_setup_location));
            mBean.setMobileOperator(tagIsNull(F(R.id.tv_yys).getTag()));
            mBean.setSimId(getTextValue(R.id.et_sim_id));
            mBean.setEqId(getTextValue(R.id.et_eqid));
            // The install date is whatever text getSetupTime wrote, and may be empty here because
            // checkParam does not require it.
            mBean.setInstallDate(getTextValue(R.id.setup_time_tv));
            createJZQTZreqeust();
        }
    }

    /**
     * 判断是否必填
     * @return 必填为空返回true
     */
    private boolean checkParam(){
        // Only three values are required: the type tag, the install state tag and the device id
        // text. Example: with a type and install state picked but an empty device id, getTextValue
        // gives an empty string and the check returns true; an unpicked operator does not block
        // submission.
        return TextUtils.isEmpty(tagIsNull(F(R.id.tv_jzq_type).getTag())) ||
                TextUtils.isEmpty(tagIsNull(F( R.id.tv_install_state_id).getTag())) ||
                TextUtils.isEmpty(getTextValue(R.id.et_eqid)) ;
    }

    /**
     * tag标签判空
     * @param obj
     * @return
     */
    private String tagIsNull(Object obj){
        // A missing or empty tag becomes an empty string; any other tag is sent as its toString
        // text.
        return EmptyUtils.isEmpty(obj)?"":obj.toString();
    }


    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_create_jzqtz_title),this);
        titleViewContraller.setCenterTvText("创建集中器台账");

        // This activity watches the gas user number field, so every edit goes to onTextChanged and
        // starts an address lookup.
        gasUserNumberEt = F(R.id.et_user_number);
        gasUserNumberEt.addTextChangedListener(this);
        // Registers the create button and the selector rows for clicks handled in processClick.
        C(F(R.id.tv_create_tz));
        C(F(R.id.ll_setup_location));
        C(F(R.id.ll_jzq_type));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_yys));
    }

    @Override
    protected void initData() {

    }

    /**
     * 弹窗展示
     * @param operation 弹窗类型，0为台账创建完成弹框
     */
    private void popShow(int operation){
        // Operation 0, the only value used here, picks the completion layout with back and
        // keep-create buttons; any other value would pick the address layout and its cancel and
        // confirm buttons.
        boolean isKeep = operation == 0;//根据条件的不同选择弹框类型
        int layoutId = isKeep? R.layout.create_tz_pop_layout:R.layout.create_tz_address_pop_layout;
        // The first call fixes the layout and its click targets; later calls reuse the cached
        // window regardless of operation.
        if (popWindow == null) {
            popView = LayoutInflater.from(mContext).inflate(layoutId, null);
            ((TextView)popView.findViewById(R.id.tz_pop_description)).setText("您已完成集中器台账创建,是否继续创建台账？");
            // The popup fills the screen. It is focusable and not outside-touchable, so touches
            // behind it do not reach the form.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            C(isKeep? popView.findViewById(R.id.back_tv):popView.findViewById(R.id.create_tz_address_cancel_tv));
            C(isKeep? popView.findViewById(R.id.keep_create_tv):popView.findViewById(R.id.create_tz_address_confirm_tv));
        }
        // Stops a repeated success from showing the window while it is already visible.
        if (!popWindow.isShowing()) {
            popWindow.showAtLocation((View) F(R.id.main_container_ll), Gravity.CENTER, 0, 0);
        }
    }

    private void popDismiss() {
        // Does nothing when no popup was built or it is already hidden.
        if ((this.popWindow != null) && (this.popWindow.isShowing()))
            this.popWindow.dismiss();
    }

    private void createJZQTZreqeust() {
        // The progress dialog is closed in both callbacks, so it stays up until the server answers
        // or the request fails.
        showProgressDialogNew();
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/equipment/ccrs/post", RequestMethod.POST);
        // The bean is posted to the ccrs endpoint with the logged-in user's token, so
        // AppCons.getUser() must hold a user here.
        request.addHeader("Authorization",AppCons.getUser().getToken())
                .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 baseParser = new BaseParser2(response);
                        // A successful reply shows the completion popup; otherwise the server's
                        // message is shown when a body was parsed.
                        if (baseParser.body.isSuccess()) {
                            //台账创建请求成功后显示台账创建弹出框
                            MangerCreateJZQTZActivity.this.popShow(0);
                        } else {
                            if (null != baseParser.body) {
                                ToastUtils.showLongSafe(baseParser.body.getMessage());
                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        // On failure only the dialog is closed and the form keeps its values, so
                        // pressing create again resends them.
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * 条件选择器，设置选择信息，并存储选择的type
     */
    private void getConditionView(TextView tv, List<String> optionList, List<?> list) {
        // Builds a single-level picker; its listener writes the chosen name as text and the chosen
        // entry's id as tag, which checkParam and initParam read back. Only options1 is used.
        // Example: picking the first name sets optionList.get(0) as text and the id of list.get(0)
        // as tag.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            //返回的分别是三个级别的选中位置
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv.setText("" + optionList.get(options1));
                tv.setTag(((Entity)list.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * 请求后台，获取当前时间
     */
    private void getSetupTime(){
        // Requested from onCreate with no Authorization header, before the user can submit.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/server/current-time",RequestMethod.POST);
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2 baseParser = new BaseParser2(response);
                // On success the response is parsed again for the top-level currentTime, which
                // fastjson's getLongValue returns as 0 when absent, and the formatted date is
                // written to the install date field.
                if (baseParser.body.isSuccess()) {
                    JSONObject res = JSON.parseObject(response);
                    setTextValue(R.id.setup_time_tv, UsefulMethodUtils.INSTANCE.getDateToStringByFormat(res.getLongValue("currentTime"), "yyyy-MM-dd"));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                // On failure the raw response is shown and the date stays empty; this screen's
                // checkParam does not catch that, so a record can be posted with an empty install
                // date.
                ToastUtils.showLongSafe(response);
            }
        });
    }

    /**
     * 通过燃气用户号请求安装地址
     */
    public void getSetupAddress(String gasUserNumber){
        // Sends the typed number with the user's token to the gas-user lookup endpoint.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/gas-users/get", RequestMethod.POST);
        request.addHeader("Authorization",AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", gasUserNumber)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<GetAddressResponseEntity> baseParser = new BaseParser2<GetAddressResponseEntity>(response,GetAddressResponseEntity.class);
                        // A successful reply fills the install place with info's address; any
                        // other reply empties it, so a number that matches no user clears the
                        // field.
                        if (baseParser.body.isSuccess()) {
                            setTextValue(R.id.tv_setup_location, baseParser.info.getAddress());
                        } else {
                            setTextValue(R.id.tv_setup_location,"");
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        // On failure the response is shown and the install place keeps its
                        // previous text.
                        ToastUtils.showLongSafe(response);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, so typing 45 sends lookups for 4 and then 45; the field shows
        // whichever reply is handled last.
        getSetupAddress(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
