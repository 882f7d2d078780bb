/*
 * Collects the filter for an instruction search (device number, command type, command status,
 * start date and end date) and hands it to InstructionsMessageActivity. The type and status fields
 * are filled from named dictionaries through an options picker. The picker shows each entry's name
 * and stores its id in the view's tag. The two dates come from day-precision pickers limited to
 * the last five years. startQuery reads the texts and tags back, rejects a start after the end,
 * and sends the filled RequestInstructionBean plus the incoming "type" extra to the result screen.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.RequestInstructionBean;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 指令查询历史界面
 */
public class InstructionQueryActivity extends BaseActivity {
    /**
     * Rebuilt on every type or status click, so it always lists the dictionary most recently
     * opened.
     */
    private OptionsPickerView pvOptions;

    private TitleViewContraller titleViewContraller;
    private TextView mTvSearch;
    /**
     * Shared by both dictionary pickers. It is cleared and refilled with display names on each
     * click, and its positions match typeList one to one.
     */
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> typeList = new ArrayList<>();
    private LinearLayout mLLTimeStart, mllTimeEnd, mllCommandtype, mllCommandstatus;
    private TextView mTvStartTime, mTvEndTime, mTvCommandtype, mTvCommandstatus;
    private  TimePickerDialog mDialogStart, mDialogEnd;
    /**
     * Replaced in initView by the "type" extra, which is null when the caller did not set it;
     * startQuery passes it on unchanged.
     */
    private String type="";
    /**
     * Five 365-day years in milliseconds: 365 × 24 × 3600 × 1000 = 31,536,000,000, times 5 =
     * 157,680,000,000. Leap days are not counted.
     */
    long yearsRangeMillis = 5 * 31536000000L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_query);
    }

    /**
     * Turns a picker tag into the id string for the request; a tag that EmptyUtils reports as
     * empty, such as when no option was picked, becomes "".
     */
    private String tagIsNull(Object tag) {
        return EmptyUtils.isEmpty(tag) ? "" : tag.toString();
    }

    private void startQuery() {
        //判断开始和结束时间
        if(!TextUtils.isEmpty(getTextValue(R.id.tv_timestart))&&!TextUtils.isEmpty(getTextValue(R.id.tv_timeend))&&stringToLong(getTextValue(R.id.tv_timestart))>stringToLong(getTextValue(R.id.tv_timeend))){
            // Both dates are parsed by stringToLong at day precision, so equal dates pass. A start
            // one day after the end gives a larger millisecond value and stops here with a toast.
            // When either date is empty, the check is skipped and the text is sent as it is.
            ToastUtils.showLong("开始时间不能大于结束时间");
        }else{
            // Type and status are sent as the ids stored in the tags, not the names shown.
            RequestInstructionBean bean = new RequestInstructionBean();
            bean.setEqNo(getTextValue(R.id.et_eqno));
            bean.setCommandType(tagIsNull(mTvCommandtype.getTag()));
            bean.setCommandStatus(tagIsNull(mTvCommandstatus.getTag()));
            bean.setStartTime(getTextValue(R.id.tv_timestart));
            bean.setEndTime(getTextValue(R.id.tv_timeend));
            Intent i = new Intent(this, InstructionsMessageActivity.class);
            // The result screen reads these back as the "requestbean" serializable extra and the
            // "type" string.
            i.putExtra("requestbean", bean);
            i.putExtra("type",type);
            startActivity(i);
        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_commandtype:
                optionList.clear();
                // Entries must also be castable to Entity, because the picker callback reads their
                // ids through that type.
                typeList = (List<TypeEntity>) AppCons.getDictByName("commandtype");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                // optionList and typeList stay aligned by index, and the picker relies on that
                // when it maps a chosen position back to an id.
                getConditionView(F(R.id.tv_commandtype),optionList,typeList);
                break;
            case R.id.ll_commandstatus:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("commandstatus");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_commandstatus),optionList,typeList);
                break;
            case R.id.ll_timestart:
                // Uses the dialog built by initTimeStart; the second argument only serves as the
                // fragment tag.
                mDialogStart.show(getSupportFragmentManager(), "year" + "年" + "month" + "月" + "day" + "日");
                break;
            case R.id.ll_timeend:
                mDialogEnd.show(getSupportFragmentManager(), "year" + "年" + "month" + "月" + "day" + "日");
                break;

            case R.id.plan_search_btn_tv:
                startQuery();
                break;
            default:
                break;
        }
    }


    /**
     * Builds a fresh single-level picker over optionList1. On selection it writes the chosen name
     * into tv and the matching entry's id into its tag, using the same index options1 in both
     * lists; the second and third positions are ignored.
     */
    private void getConditionView(final TextView tv, final List<String> optionList1, final List<?> list) {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv.setText("" + optionList1.get(options1));


                tv.setTag(((Entity) list.get(options1)).getId());


            }
        }).build();


        pvOptions.setPicker(optionList1);
        pvOptions.show();
    }


    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        titleViewContraller = new TitleViewContraller(F(R.id.instructionsquery_title_layout), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("指令监控")
                .setLeftTvText("")
                .setTextColor(R.color.white);

        mTvSearch = F(R.id.plan_search_btn_tv);
        C(mTvSearch);
        mLLTimeStart = F(R.id.ll_timestart);
        mllTimeEnd = F(R.id.ll_timeend);
        C(mllTimeEnd);
        C(mLLTimeStart);
        mTvStartTime = F(R.id.tv_timestart);
        mTvEndTime = F(R.id.tv_timeend);
        mTvCommandtype = F(R.id.tv_commandtype);
        mTvCommandstatus = F(R.id.tv_commandstatus);
        mllCommandtype = F(R.id.ll_commandtype);
        mllCommandstatus = F(R.id.ll_commandstatus);
        C(mllCommandtype);
        C(mllCommandstatus);
    }

    @Override
    protected void initData() {
        // Both pickers open on today's date, and their range runs from five years back up to the
        // moment each dialog is built.
        initTimeStart(System.currentTimeMillis());
        initTimeEnd(System.currentTimeMillis());
    }
    private void initTimeStart(long last) {
        // The range bounds are fixed when the dialog is built, so the maximum does not move while
        // the screen stays open.
        mDialogStart = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.app_theme))
                .setTitleStringId("选择查询时间")
                .setMinMillseconds(System.currentTimeMillis() - yearsRangeMillis)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(last)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The chosen day is shown as yyyy-MM-dd, the pattern stringToLong parses,
                        // so startQuery can compare the two texts as times.
                        mTvStartTime.setText(  TextUtils.isEmpty(getDateToString(millseconds)) ? "" : getDateToString(millseconds));


                    }
                })
                .build();
    }

    private void initTimeEnd(long last) {
        mDialogEnd = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.app_theme))
                .setTitleStringId("选择查询时间")
                .setMinMillseconds(System.currentTimeMillis() - yearsRangeMillis)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(last)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        mTvEndTime.setText(TextUtils.isEmpty(getDateToString(millseconds)) ? "" : getDateToString(millseconds));
                    }
                })
                .build();
    }

    /**
     * Parses a yyyy-MM-dd string to midnight of that day in the device's default time zone. Text
     * that fails to parse is logged and yields 0, which compares lower than any real date.
     */
    public long stringToLong(String strTime) {
        long time = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = formatter.parse(strTime);
            if (date != null) {
                time = date.getTime(); // long类型
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Formats in the default time zone, so stringToLong maps the result back to the same day.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

}
