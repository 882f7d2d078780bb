/*
 * Shows one meter record passed in the intent and lets the user operate that meter through the
 * shared BleConnectManager Bluetooth link. Each button sends a hex command whose first two
 * characters are a command code, and the reply comes back in onBleDataCallback under the same
 * code, which updates the view and closes the progress dialog. initData first sends "0D" to learn
 * the device version. Until that reply arrives bleDeviceVersion stays 0, so every version-checked
 * action is refused. Reading the meter is a chain: "01" syncs the time, its reply triggers "02",
 * and that reply starts a 15 s wait before "03".
 */
package com.jaldebex.gashelper.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.bluetooth.BleConnectManager;
import com.jaldebex.gashelper.bluetooth.BleDeviceEntity;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Callbacks that touch views are wrapped in runOnUiThread, so they run on the UI thread whatever
 * thread the manager calls them from.
 */
public class MeterDetailManageActivity extends BaseActivity implements BleConnectManager.BleConnectManagerListener {

    private static final String TAG = MeterDetailManageActivity.class.getName();
    /**
     * Shared instance from getInstance. This screen becomes its listener in initData and stops
     * being it in onDestroy.
     */
    BleConnectManager bleConnectManager;
    /**
     * Comes from the "bleAddr" extra and is used only to reconnect after onDeviceDisConnected.
     */
    private String connectedAddr;
    /**
     * Stays 0 until the "0D" reply is parsed with its dots removed. For example, "1.00.00" becomes
     * 10000, which passes checkBleDeviceVersion.
     */
    private int bleDeviceVersion = 0 ;
    /**
     * checkBleDeviceVersion refuses any version below this, including the initial 0.
     */
    private final int LAST_SUPPORT_VERSION = 10000;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_detail);
    }
    /**
     * These views are looked up in initData. tvSZ is bound to R.id.valvaTime, so a clock read
     * ("0C") overwrites the valvaTime value shown from the record.
     */
    private TextView tvDJR;
    private TextView tvSCPL;
    private TextView tvSZ;
    private TextView tvSZSCPL;
    private TextView tvCB;
    private TextView tvSZDJR;
    private TextView tvSZFM;
    private TextView tvSZSZ;

    /**
     * The empty instance is replaced in initView by the "bjInfo" extra. The screen therefore needs
     * that extra, because initData reads every field from it.
     */
    private BIAOJUEntity infoEntitiy = new BIAOJUEntity();

    /**
     * Set before a valve command is sent: true when a close ("AA") is requested, false when an
     * open ("55") is requested. The "04" reply uses it to choose its wording and then flips it on
     * success.
     */
    private boolean isFMOpen = false;
    private boolean isSyncTime = false;

    @Override
    protected void initView() {
        // Runs before initData, so the record is in place when the fields below are filled.
        infoEntitiy = (BIAOJUEntity) getIntent().getSerializableExtra("bjInfo") ;
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bj_device_detail_title),this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("表具详情")
                .setLeftTvText("")
                .setTextColor(R.color.white);

    }

    @Override
    protected void initData() {
        // Every record field below passes through inflateNull, so missing values show as 暂无
        // instead of blank.
        connectedAddr = getIntent().getStringExtra("bleAddr");


        ((TextView)F(R.id.id)).setText(inflateNull(infoEntitiy.getId()));
        ((TextView)F(R.id.eq_id)).setText(inflateNull(infoEntitiy.getEqId()));
        ((TextView)F(R.id.et_gas_user_number)).setText(inflateNull(infoEntitiy.getGasUserNumber()));
        ((TextView)F(R.id.gas_use_address)).setText(inflateNull(infoEntitiy.getGasUserAddress()));
        ((TextView)F(R.id.user_name)).setText(inflateNull(infoEntitiy.getUserName()));
        ((TextView)F(R.id.valve_state)).setText(inflateNull(infoEntitiy.getValveState()));
        ((TextView)F(R.id.valvaTime)).setText(inflateNull(infoEntitiy.getValvaTime()));
        ((TextView)F(R.id.dtuName)).setText(inflateNull(infoEntitiy.getDtuName()));
        ((TextView)F(R.id.concentratorName)).setText(inflateNull(infoEntitiy.getConcentratorName()));
        ((TextView)F(R.id.channelId)).setText(inflateNull(infoEntitiy.getChannelId()));
        ((TextView)F(R.id.meterState)).setText(inflateNull(infoEntitiy.getMeterState()));
        ((TextView)F(R.id.createTime)).setText(inflateNull(infoEntitiy.getCreateTime()));

        ((TextView)F(R.id.installState)).setText(inflateNull(infoEntitiy.getInstallState()));
        ((TextView)F(R.id.meterplan)).setText(inflateNull(infoEntitiy.getMeterplan()));
        ((TextView)F(R.id.description)).setText(inflateNull(infoEntitiy.getDescription()));
        ((TextView)F(R.id.remoteType)).setText(inflateNull(infoEntitiy.getRemoteType()));
        ((TextView)F(R.id.meterType)).setText(inflateNull(infoEntitiy.getMeterType()));
        ((TextView)F(R.id.installAddress)).setText(inflateNull(infoEntitiy.getInstallAddress()));
        ((TextView)F(R.id.installLocation)).setText(inflateNull(infoEntitiy.getInstallLocation()));
        ((TextView)F(R.id.installDate)).setText(inflateNull(infoEntitiy.getInstallDate()));
        ((TextView)F(R.id.simId)).setText(inflateNull(infoEntitiy.getSimId()));
        ((TextView)F(R.id.protocolCategory)).setText(inflateNull(infoEntitiy.getProtocolCategory()));
        ((TextView)F(R.id.power)).setText(inflateNull(infoEntitiy.getPower()));
        ((TextView)F(R.id.remark)).setText(inflateNull(infoEntitiy.getRemark()));
        ((TextView)F(R.id.currentPressure)).setText(inflateNull(infoEntitiy.getCurrentPressure()));
        ((TextView)F(R.id.currentTime)).setText(inflateNull(infoEntitiy.getCurrentTime()));
        ((TextView)F(R.id.currentValue)).setText(inflateNull(infoEntitiy.getCurrentValue()));
        ((TextView)F(R.id.downloadMode)).setText(inflateNull(infoEntitiy.getDownloadMode()));
        ((TextView)F(R.id.uploadMode)).setText(inflateNull(infoEntitiy.getUploadMode()));
        ((TextView)F(R.id.collectMode)).setText(inflateNull(infoEntitiy.getCollectMode()));
        ((TextView)F(R.id.communicateMode)).setText(inflateNull(infoEntitiy.getCommunicateMode()));
        ((TextView)F(R.id.icType)).setText(inflateNull(infoEntitiy.getIcType()));
        ((TextView)F(R.id.workEnv)).setText(inflateNull(infoEntitiy.getWorkEnv()));
        ((TextView)F(R.id.size)).setText(inflateNull(infoEntitiy.getSize()));
        ((TextView)F(R.id.ratedPower)).setText(inflateNull(infoEntitiy.getRatedPower()));



        // The listener is set before the first sendMessage, so the "0D" version reply reaches this
        // screen's onBleDataCallback.
        bleConnectManager = BleConnectManager.getInstance(this);
        bleConnectManager.setListener(this);
        // Asks for the device version. Version-checked buttons pressed before the reply arrives
        // are refused with a toast.
        bleConnectManager.sendMessage("0D");
        tvDJR = F(R.id.djtime);
        tvSCPL = F(R.id.scpinlv);
        // This is the same view the record's valvaTime was written into above.
        tvSZ = F(R.id.valvaTime);
        tvSZSCPL = F(R.id.tv_szscpl);
        tvCB = F(R.id.tv_cb);
        tvSZDJR = F(R.id.tv_szdjr);
        tvSZFM = F(R.id.tv_szfmzt);
        tvSZSZ = F(R.id.tv_szsz);
        // processClick has a case for each of the nine ids passed in these calls.
        C(F(R.id.tv_szfmzt));
        C(F(R.id.tv_szscpl));
        C(F(R.id.tv_szsz));
        C(F(R.id.tv_szdjr));
        C(F(R.id.tv_cb));
        C(F(R.id.tv_dqdjr));
        C(F(R.id.tv_dqscpl));
        C(F(R.id.tv_dqsz));
        C(F(R.id.tv_gbfmzt));

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){

            // Starts the read chain ("01" → "02" → wait → "03") and, unlike most other actions,
            // skips the version check.
            case R.id.tv_cb:
                showProgressDialogNew("正在同步抄表时间...");
                // Formats the device's local time as 12 digits, two each for year, month, day,
                // hour, minute and second.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss") ;
                java.util.Date now = new Date();
                bleConnectManager.sendMessage("01"+simpleDateFormat.format(now));
                break;
            case R.id.tv_szfmzt:
                // false marks an open request, so the "04" reply branch reports 开阀.
                isFMOpen = false;
                showProgressDialogNew("正在打开阀门...");
                // The command is "04", then the meter id as text, then "55" to open. Closing uses
                // "AA" in the same frame.
                bleConnectManager.sendMessage("04"+infoEntitiy.getEqId()+"55");
                break;
            case R.id.tv_gbfmzt:
                // true marks a close request, so the "04" reply branch reports 关阀.
                isFMOpen = true;
                showProgressDialogNew("正在关闭阀门...");
                bleConnectManager.sendMessage("04"+infoEntitiy.getEqId()+"AA");
                break;
            // The read commands "08", "0A" and "0C" carry only the meter id. Their replies arrive
            // under the same code.
            case R.id.tv_dqdjr:
                if(checkBleDeviceVersion()){
                    showProgressDialogNew("正在读取冻结日...");
                    bleConnectManager.sendMessage("08"+infoEntitiy.getEqId());
                }
                break;
            case R.id.tv_szdjr:
                // Type 2 is the freeze-day dialog. No progress dialog is shown until 确定 sends
                // "07".
                showSettingDialog(2);
                break;
            case R.id.tv_dqscpl:
                if(checkBleDeviceVersion()) {
                    showProgressDialogNew("正在读取上传频率...");
                    bleConnectManager.sendMessage("0A" + infoEntitiy.getEqId());
                }
                break;
            case R.id.tv_szscpl:
                // This progress dialog is shown before the setting dialog opens. The version check
                // inside showSettingDialog runs afterwards; a refused check, 取消 or an empty field
                // closes it again.
                showProgressDialogNew("正在设置...");
                showSettingDialog(1);
                break;
            case R.id.tv_dqsz:
                if(checkBleDeviceVersion()) {
                    showProgressDialogNew("正在读取表具时钟...");
                    bleConnectManager.sendMessage("0C" + infoEntitiy.getEqId());
                }
                break;
            // "0B" sends the meter id followed by the current 12-digit local time. The reply only
            // reports success or failure.
            case R.id.tv_szsz:
                if(checkBleDeviceVersion()) {
                    showProgressDialogNew("正在设置...");
                    SimpleDateFormat df1 = new SimpleDateFormat("yyMMddHHmmss"); // 设置日期格式1
                    bleConnectManager.sendMessage("0B" + infoEntitiy.getEqId()+df1.format(new Date()));
                }
                break;
        }
    }

    /**
     * Must run on the UI thread because the Handler is created there and binds to the main looper.
     * After 15000 ms it sends "03" to fetch the reading, unless the screen is finishing.
     */
    private void waitToRead(){
        // The no-argument Handler binds to the current thread's looper, so it is created inside
        // runOnUiThread to make the delayed read run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialogNew("正在等待回传数据...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user has left the screen: nothing is read for it any more.
                        if (isFinishing()) return;
                        showProgressDialogNew("正在读取回传数据...");
                        // Its reply is handled in the "03" branch, which parses the reading and
                        // closes this progress dialog.
                        bleConnectManager.sendMessage("03"+infoEntitiy.getEqId());
                    }
                },15000);
            }
        });
    }

    /**
     * Returns 暂无 for any value EmptyUtils.isEmpty reports as empty, and otherwise returns the
     * value unchanged.
     */
    private String inflateNull(String str){
        return EmptyUtils.isEmpty(str)? "暂无" : str ;
    }

    /**
     * type 1 asks for upload frequency (et1 days, et2 times). Any other type asks for the freeze
     * day (et3). The same layout serves both, with the unused rows hidden.
     */
    private void showSettingDialog(final int type){
        if(checkBleDeviceVersion()) {
            final Dialog dialog = new Dialog(this);
            // A window feature must be requested before content is set, so this comes ahead of
            // setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View v = getLayoutInflater().inflate(R.layout.dialog_meter_setting, null);
            TextView title = v.findViewById(R.id.tv_title);
            TextView tips = v.findViewById(R.id.tv_tips);
            final EditText et1 = v.findViewById(R.id.et1);
            final EditText et2 = v.findViewById(R.id.et2);
            final EditText et3 = v.findViewById(R.id.et3);
            // For upload frequency the freeze-day row is hidden. The else branch hides both
            // frequency rows instead.
            if (type == 1) {
                title.setText("请输入上传频率");
                v.findViewById(R.id.ll_djr).setVisibility(View.GONE);
                tips.setText("上传频率最大上限为：99天99次");
            } else {
                title.setText("请输入冻结日");
                v.findViewById(R.id.ll_times).setVisibility(View.GONE);
                v.findViewById(R.id.ll_days).setVisibility(View.GONE);
                tips.setText("冻结日默认为：1，最大值不超过：28");
            }
            dialog.setContentView(v);
            v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the progress dialog that 设上传频率 showed before this dialog.
                    dismissProgressDialogNew();
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String val1 = et1.getText().toString();
                    String val2 = et2.getText().toString();
                    String val3 = et3.getText().toString();
                    if (type == 1) {
                        if (TextUtils.isEmpty(val1) || TextUtils.isEmpty(val2)) {
                            Toast.makeText(MeterDetailManageActivity.this, "请输入正确的上传频率...", Toast.LENGTH_SHORT).show();
                            dismissProgressDialogNew();
                        } else {
                            // Pads each value to two digits. Days 5 and times 3 become "05" and
                            // "03", so the command is "09" + id + "0503".
                            if (val1.length() == 1) {
                                val1 = "0" + val1;
                            }
                            if (val2.length() == 1) {
                                val2 = "0" + val2;
                            }

                            showProgressDialogNew("正在设置上传频率...");
                            bleConnectManager.sendMessage("09" + infoEntitiy.getEqId() + val1 + val2);
                        }
                    } else {
                        // An empty freeze day only shows a toast. The dialog is still dismissed
                        // below, and nothing is sent.
                        if (TextUtils.isEmpty(val3)) {
                            Toast.makeText(MeterDetailManageActivity.this, "请输入冻结日", Toast.LENGTH_SHORT).show();
                        } else {
                            // Pads to two digits, so 7 is sent as "07".
                            if (val3.length() == 1) {
                                val3 = "0" + val3;
                            }
                            showProgressDialogNew("正在设置冻结日...");
                            bleConnectManager.sendMessage("07"+infoEntitiy.getEqId()+ val3);

                        }
                    }
                    // Runs after every branch, so the input dialog closes whether or not a command
                    // was sent.
                    dialog.dismiss();

                }
            });
            // The + buttons stop at 99 days, 99 times and day 28. The − buttons registered below
            // stop at 1.
            setAddListhener(v.findViewById(R.id.add1), 99, v.findViewById(R.id.et1));
            setAddListhener(v.findViewById(R.id.add2), 99, v.findViewById(R.id.et2));
            setAddListhener(v.findViewById(R.id.add3), 28, v.findViewById(R.id.et3));
            setSubListhener(v.findViewById(R.id.sub1), 1, v.findViewById(R.id.et1));
            setSubListhener(v.findViewById(R.id.sub2), 1, v.findViewById(R.id.et2));
            setSubListhener(v.findViewById(R.id.sub3), 1, v.findViewById(R.id.et3));
            dialog.show();
        } else {
            // Nothing is sent, so the progress dialog of 设上传频率 is closed here.
            dismissProgressDialogNew();
        }
    }

    /**
     * An empty field counts as 1, so the first press writes 2. The value is only increased while
     * it differs from max, so pressing at 28 on et3 leaves 28.
     */
    void setAddListhener(View view,final int max, final EditText et){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = 1;
                if(!TextUtils.isEmpty((et.getText()))){
                    num = Integer.parseInt(et.getText().toString());
                }
                if(num != max){
                    num++;
                    et.setText(num+"");
                }
            }
        });
    }

    /**
     * An empty field counts as 1, which equals min here, so pressing − on an empty field changes
     * nothing. At 5 a press writes 4.
     */
    void setSubListhener(View view,final int min, final EditText et){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = 1;
                if(!TextUtils.isEmpty((et.getText()))){
                    num = Integer.parseInt(et.getText().toString());
                }
                if(num != min){
                    num--;
                    et.setText(num+"");
                }
            }
        });
    }

    @Override
    public void onDeviceDiscover(BleDeviceEntity entity) {

    }

    /**
     * 设备版本低于 LAST_SUPPORT_VERSION 时不支持控制表具的操作
     */
    private boolean checkBleDeviceVersion(){
        // Shows the refusal toast itself, so callers only skip sending. showSettingDialog also
        // closes any open progress dialog on refusal.
        boolean isSupport = true ;
        if(bleDeviceVersion < LAST_SUPPORT_VERSION){
            isSupport = false ;
            Toast.makeText(MeterDetailManageActivity.this, "对不起，您所使用的设备不支持该操作...", Toast.LENGTH_SHORT).show();
        }else{
            isSupport = true ;
        }
        return isSupport ;
    }
    /**
     * Closes whatever progress dialog is open, including the reconnect one shown by
     * onDeviceDisConnected, before reporting the result.
     */
    @Override
    public void onDeviceConnected(final boolean isSuc, String deviceAddr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialogNew();
                if(isSuc){
                    Toast.makeText(MeterDetailManageActivity.this,"设备连接成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(MeterDetailManageActivity.this,"设备连接失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onServiceDiscovered() {

    }

    /**
     * value is the reply body after the two-character code. The "01" and "02" branches skip the
     * final dismiss, so the progress dialog stays up across the chain until "03" or another code
     * is handled.
     */
    @Override
    public void onBleDataCallback(final String header, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(header.equals("01")){
                    showProgressDialogNew("正在设置抄表数据...");
                    bleConnectManager.sendMessage("02"+infoEntitiy.getEqId());
                }else if(header.equals("02")){
                    waitToRead();
                }else{
                    if(header.equals("03")){
                        // The first two characters are a status: "00" means failure, "01" means
                        // the reading follows, and anything else means the meter is still reading.
                        if(value.startsWith("00")){
                            Toast.makeText(MeterDetailManageActivity.this,"抄表失败",Toast.LENGTH_SHORT).show();
                        }else if(value.startsWith("01")){
                            // Characters 2–9 are eight digits in hundredths. "0100012345" gives
                            // "00012345", which is 12345 / 100 = 123.45.
                            Double dgree = Double.parseDouble(value.substring(2,10)) / 100 ;
                            ((TextView) F(R.id.currentValue)).setText(dgree+"");
                        }else{
                            Toast.makeText(MeterDetailManageActivity.this,"正在抄表中，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("04")){
                        // true means the last request was a close, so the reply is worded as 关阀.
                        if(isFMOpen){
                            if(value.startsWith("01")){
                                // A successful close sets it back to false, and a successful open
                                // sets it to true, so it mirrors the valve after success.
                                isFMOpen = false ;
                                Toast.makeText(MeterDetailManageActivity.this,"关阀成功",Toast.LENGTH_SHORT).show();
                                ((TextView) F(R.id.valve_state)).setText("已关闭");
                            }else{
                                Toast.makeText(MeterDetailManageActivity.this,"关阀失败",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            if(value.startsWith("01")){
                                isFMOpen = true ;
                                Toast.makeText(MeterDetailManageActivity.this,"开阀成功",Toast.LENGTH_SHORT).show();
                                ((TextView) F(R.id.valve_state)).setText("已打开");
                            }else{
                                Toast.makeText(MeterDetailManageActivity.this,"开阀失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else if(header.equals("07")){
                        if(value.startsWith("01")){
                            // The digits after the status are parsed as an integer, so "0105"
                            // shows as "5日".
                            String v = value.substring(2,value.length()) ;
                            tvDJR.setText(Integer.parseInt(v)+"日");
                            Toast.makeText(MeterDetailManageActivity.this, "设置成功...", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MeterDetailManageActivity.this, "设置失败...", Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("08")){
                        if(value.startsWith("01")){
                            String v = value.substring(2,value.length()) ;
                            tvDJR.setText(Integer.parseInt(v)+"日");
                        }else{
                            Toast.makeText(MeterDetailManageActivity.this, "读取失败...", Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("09")){
                        // After the status come two digits of days and two of times. "010503"
                        // shows as "5天3次".
                        if(value.startsWith("01")){
                            String v = value.substring(2,value.length()) ;
                            String dayS  = v.substring(0,2);
                            String timeS = v.substring(2,4);
                            tvSCPL.setText(Integer.parseInt(dayS)+"天"+ Integer.parseInt(timeS)+"次");
                            Toast.makeText(MeterDetailManageActivity.this, "设置成功...", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MeterDetailManageActivity.this, "设置失败...", Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("0A")){
                        // Unlike the "09" branch, a read reply must be exactly six characters,
                        // status included, or it is reported as a failed read.
                        if(value.startsWith("01") && value.length() == 6){
                            String v = value.substring(2,value.length()) ;
                            String dayS  = v.substring(0,2);
                            String timeS = v.substring(2,4);
                            tvSCPL.setText(Integer.parseInt(dayS)+"天"+ Integer.parseInt(timeS)+"次");
                        }else{
                            Toast.makeText(MeterDetailManageActivity.this, "读取失败...", Toast.LENGTH_SHORT).show();
                        }

                    }else if(header.equals("0B")){
                        if(value.startsWith("01")){
                            Toast.makeText(MeterDetailManageActivity.this, "设置成功...", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MeterDetailManageActivity.this, "设置失败...", Toast.LENGTH_SHORT).show();
                        }

                    }else if(header.equals("0C")){
                        if(value.startsWith("01")){
                            String v = value.substring(2,value.length()) ;
                            // Converts the 12-digit clock reply to yyyy-MM-dd HH:mm:ss. On a parse
                            // failure the stack trace is printed and the text is left as it was.
                            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式1
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss") ;
                            try {
                                tvSZ.setText(df1.format(simpleDateFormat.parse(v)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(MeterDetailManageActivity.this, "读取失败...", Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("0D")){
                        // Only the dots are removed before parsing, so the version is compared as
                        // one integer against LAST_SUPPORT_VERSION.
                        bleDeviceVersion = Integer.parseInt(value.replaceAll("\\.",""));
                    }
                    // Closes the progress dialog for every code except "01" and "02", including
                    // unknown codes.
                    dismissProgressDialogNew();
                }
            }
        });
    }

    @Override
    public void onDeviceDisConnected(String deviceAddr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This dialog stays open until onDeviceConnected reports the result and closes it.
                showProgressDialogNew("设备已断开,正在尝试重新连接...");
                bleConnectManager.connect(connectedAddr);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // disConnect is called while this screen is still the listener. removeListener follows it,
        // before the activity is torn down.
        bleConnectManager.disConnect();
        bleConnectManager.removeListener(this);
        super.onDestroy();
    }
}
