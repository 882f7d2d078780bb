/*
 * Drives a gas meter over Bluetooth through BleConnectManager. Each button checks the meter id,
 * then sends a command string whose first two characters name the operation, mostly followed by
 * the meter id and parameters. Replies come back through onBleDataCallback, which switches on the
 * same two-character header on the UI thread. Meter reading is a chain: "01" with the phone's
 * time, then "02" when that is answered, then a 15-second wait and "03", whose reply shows the
 * reading. Progress dialogs open before a send and close when a reply is handled. The valve
 * direction is kept in isFMOpen between the send and its reply.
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
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives connection and data events from BleConnectManager. The callbacks can arrive off the
 * main thread, so every one that touches views first hops onto the UI thread with runOnUiThread.
 */
public class BleToolActivity extends BaseActivity implements BleConnectManager.BleConnectManagerListener{
    /**
     * Address passed in the intent extra "bleAddr". It is read here only to reconnect in
     * onDeviceDisConnected.
     */
    private String connectedAddr;
    private EditText etMeterId;
    /**
     * Set by processClick after validation. The reply chain and the delayed "03" request reuse
     * whatever id was entered last.
     */
    private String meterId;
    BleConnectManager bleConnectManager;
    private TextView tvDJR,tvSCPL,tvSZ,tvSZSCPL,tvCB,tvSZSZ,tvSZDJR,tvSZFM;
    private boolean isSyncTime=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bletool);
    }

    @Override
    protected void initView() {
        titleViewContraller =new TitleViewContraller(F(R.id.manager_bj_device_detail_title),this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("未编册表具管理").setLeftTvText("").setTextColor(R.color.white);
    }
    @Override
    protected void initData() {
        // The listener is registered before "0D" is sent so that the reply is delivered to this
        // screen's onBleDataCallback.
        connectedAddr=getIntent().getStringExtra("bleAddr");
        bleConnectManager=BleConnectManager.getInstance(this);
        bleConnectManager.setListener(this);
        bleConnectManager.sendMessage("0D");
        tvDJR=F(R.id.djtime);
        tvSCPL=F(R.id.scpinlv);
        tvSZ=F(R.id.valvaTime);
        tvSZSCPL=F(R.id.tv_szscpl);
        tvCB=F(R.id.tv_cb);
        tvSZDJR=F(R.id.tv_szdjr);
        tvSZFM=F(R.id.tv_szfmzt);
        tvSZSZ=F(R.id.tv_szsz);
        etMeterId=F(R.id.meter_id_et);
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
        // This check runs for every button, including the two that only open the setting dialog.
        // Empty text or fewer than 14 characters is rejected. Longer text passes, and the
        // characters are not checked for digits.
        if(TextUtils.isEmpty(etMeterId.getText().toString())||etMeterId.getText().length()<14){
            Toast.makeText(this,"表具编号必须为14位数字",Toast.LENGTH_SHORT).show();
            return;
        }
        meterId=etMeterId.getText().toString();
        switch (view.getId()){
            // Starts the reading chain. The "01" command carries no meter id, only twelve digits
            // of local time: two each for year, month, day, hour, minute and second. Its reply
            // makes onBleDataCallback send "02" plus the meter id.
            case R.id.tv_cb:
            //抄表
                showProgressDialogNew("正在同步抄表时间...");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
                Date date = new Date();
                bleConnectManager.sendMessage("01" +simpleDateFormat.format(date));

            break;
            case R.id.tv_gbfmzt://关闭阀门
                // True marks this as a close request. The "04" branch of onBleDataCallback reads
                // the flag to choose between close and open messages, so it must be set before
                // sending.
                isFMOpen=true;
                showProgressDialogNew("正在关闭阀门...");
                bleConnectManager.sendMessage("04"+meterId+"AA");
            break;
            case R.id.tv_dqdjr://读取冻结日
                showProgressDialogNew("正在读取冻结日...");
                bleConnectManager.sendMessage("08"+meterId);
            break;
            // No progress dialog is opened here, unlike the upload-frequency button. Only the
            // confirm handler of the dialog shows one.
            case R.id.tv_szdjr://设置冻结日
                showSettingDialog(2);
            break;
            case R.id.tv_dqscpl://读取上传频率
                showProgressDialogNew("正在读取上传频率...");
                bleConnectManager.sendMessage("0A"+meterId);
            break;
            case R.id.tv_szscpl://设置上传频率
                // This progress dialog stays up behind the setting dialog. Cancel and empty input
                // in that dialog dismiss it.
                showProgressDialogNew("正在设置...");
                showSettingDialog(1);
            break;
            case R.id.tv_dqsz://读取表具时钟
                showProgressDialogNew("正在读取表具时钟...");
                bleConnectManager.sendMessage("0C"+meterId);
            break;
            case R.id.tv_szsz://设置表具时钟
                showProgressDialogNew("正在设置...");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyMMddHHmmss");
                // Same twelve-digit time layout as "01", but placed after the meter id, e.g. "0B"
                // + 14-character id + 12 digits.
                bleConnectManager.sendMessage("0B"+meterId+simpleDateFormat2.format(new Date()));
            break;
            case R.id.tv_szfmzt://打开阀门
                isFMOpen=false;
                showProgressDialogNew("正在打开阀门...");
                bleConnectManager.sendMessage("04"+meterId+"55");
            break;
        }
    }
    /**
     * Called when the "02" reply arrives. It is the wait step between asking the meter to prepare
     * data and requesting it with "03".
     */
    private void waitToRead() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialogNew("正在等待回传数据...");
                // The Handler is created inside the UI-thread runnable, so the delayed "03"
                // request also runs on the main thread. meterId is read when the delay fires, not
                // when it was scheduled. Nothing is sent once the screen is finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user has left the screen: nothing is read for it any more.
                        if (isFinishing()) return;
                        showProgressDialogNew("正在读取回传数据...");
                        bleConnectManager.sendMessage("03"+meterId);
                    }
                },15000);
            }
        });

    }

    /**
     * 设置框
     * @param type
     */
    private void showSettingDialog(final int type) {
        // Type 1 edits the upload frequency: days in et1 and times in et2. Any other type edits
        // the freeze day in et3. The unused input rows are hidden to match.
        final Dialog dialog=new Dialog(BleToolActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view=getLayoutInflater().inflate(R.layout.dialog_meter_setting,null);
        TextView tvTitle=view.findViewById(R.id.tv_title);
        TextView tvTips=view.findViewById(R.id.tv_tips);
        final EditText et1=view.findViewById(R.id.et1);
        final EditText et2=view.findViewById(R.id.et2);
        final EditText et3=view.findViewById(R.id.et3);
        if(type==1){//修改上传频率
            tvTitle.setText("请输入上传频率");
            view.findViewById(R.id.ll_djr).setVisibility(View.GONE);
            tvTips.setText("上传频率最大上限为：99天99次");
        }else{
            tvTitle.setText("请输入冻结日");
            view.findViewById(R.id.ll_times).setVisibility(View.GONE);
            view.findViewById(R.id.ll_days).setVisibility(View.GONE);
            tvTips.setText("冻结日默认为：1，最大值不超过：28");
        }
        dialog.setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the progress dialog that 设置上传频率 showed before this dialog.
                dismissProgressDialogNew();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val1=et1.getText().toString();
                String val2=et2.getText().toString();
                String val3=et3.getText().toString();
                if(type==1){
                    //上传频率
                    if(TextUtils.isEmpty(val1)||TextUtils.isEmpty(val2)){
                        Toast.makeText(BleToolActivity.this,"请输入正确的上传频率...",Toast.LENGTH_SHORT).show();
                        dismissProgressDialogNew();
                    }else{
                        // Single digits are padded so each field is two characters. For example, 7
                        // days and 3 times become "07" and "03", sending "09" + id + "0703".
                        if(val1.length()==1){
                            val1="0"+val1;
                        }
                        if(val2.length()==1){
                            val2="0"+val2;
                        }
                        showProgressDialogNew("正在设置上传频率...");
                        bleConnectManager.sendMessage("09" +meterId+val1+val2);
                    }
                }else{
                    //设置冻结日
                    if(TextUtils.isEmpty(val3)){
                        Toast.makeText(BleToolActivity.this,"请输入冻结日",Toast.LENGTH_SHORT).show();
                    }else{
                        if(val3.length()==1){
                            val3="0"+val3;
                        }
                        showProgressDialogNew("正在设置冻结日...");
                        bleConnectManager.sendMessage("07" +meterId+val3);
                    }
                }
                // Runs after every confirm, valid or not, so a rejected entry needs the dialog to
                // be reopened.
                dialog.dismiss();
            }
        });
        // Steppers cap days and times at 99 and the freeze day at 28. Every minus button stops at
        // 1.
        setAddListhener(view.findViewById(R.id.add1),99,view.findViewById(R.id.et1));
        setAddListhener(view.findViewById(R.id.add2),99,view.findViewById(R.id.et2));
        setAddListhener(view.findViewById(R.id.add3),28,view.findViewById(R.id.et3));
        setSubListhener(view.findViewById(R.id.sub1),1,view.findViewById(R.id.et1));
        setSubListhener(view.findViewById(R.id.sub2),1,view.findViewById(R.id.et2));
        setSubListhener(view.findViewById(R.id.sub3),1,view.findViewById(R.id.et3));
        dialog.show();
    }

    /**
     * 添加
     */
    void setAddListhener(View view,final int max,final EditText et){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num=1;
                if(!TextUtils.isEmpty(et.getText())){
                    num=Integer.parseInt(et.getText().toString());
                }
                if(num==max)return;
                num++;
                et.setText(num+"");
            }
        });
    }

    /**
     * 减少
     * @param view
     * @param min
     */
    void setSubListhener(View view,final int min,final EditText et){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num=1;
                if(!TextUtils.isEmpty(et.getText())){
                    num=Integer.parseInt(et.getText().toString());
                }
                if(num==min)return;
                num--;
                et.setText(num+"");
            }
        });
    }

    @Override
    public void onDeviceDiscover(BleDeviceEntity entity) {

    }

    @Override
    public void onDeviceConnected(final boolean isSuc,final String deviceAddr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialogNew();
                if(isSuc){
                    Toast.makeText(BleToolActivity.this,"设备连接成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(BleToolActivity.this,"设备连接失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * True after a close request and false after an open request. It flips on a successful reply,
     * so it also reflects the last known valve state.
     */
    boolean isFMOpen=false;
    @Override
    public void onBleDataCallback(final String header, final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //01:同步时间,02:等待传送,03:上报读值,04:阀门控制,07:设置日结冻结日,08:读冻结日,09:设置上报频率,0A:读取上报频率,0B:设置表时钟,0C:读取表具时钟,0D:获取表具初始值
                if(header.equals("01")){//同步时钟回复
                    showProgressDialogNew("正在设置抄表数据...");
                    bleConnectManager.sendMessage("02"+meterId);
                }else if(header.equals("02")){//等待上传命令回复，页面需要等待
                    waitToRead();
                }else{
                    if(header.equals("03")){//读取上报数据
                        // The first two characters of value are a status: "00" failed, "01"
                        // succeeded, and anything else means the meter is still reading.
                        if(value.startsWith("00")){
                            Toast.makeText(BleToolActivity.this,"抄表失败",Toast.LENGTH_SHORT).show();
                        }else if(value.startsWith("01")){
                            // Characters 2 to 9 are parsed as a decimal number and divided by 100.
                            // For example, "0100012345" gives "00012345", which shows as 123.45. A
                            // value shorter than ten characters throws
                            // StringIndexOutOfBoundsException.
                            String vauleHex=value.substring(2,10);
                            Double dgree=Double.parseDouble(vauleHex)/100.0;
                            ((TextView) F(R.id.currentValue)).setText("" + dgree);
                        }else{
                            Toast.makeText(BleToolActivity.this,"正在抄表中，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("04")){//阀门控制
                        // The flag was set to true by the close button, so this reply belongs to a
                        // close request.
                        if(isFMOpen){//表示打开,需要关闭
                            if(value.startsWith("01")){
                                isFMOpen=false;
                                Toast.makeText(BleToolActivity.this,"关阀成功",Toast.LENGTH_SHORT).show();
                                ((TextView)F(R.id.valve_state)).setText("已关闭");
                            }else{
                                Toast.makeText(BleToolActivity.this,"关阀失败",Toast.LENGTH_SHORT).show();
                            }
                        }else{//表示关闭,需要打开
                            if(value.startsWith("01")){
                                isFMOpen=true;
                                ((TextView)F(R.id.valve_state)).setText("已打开");
                                Toast.makeText(BleToolActivity.this,"开阀成功",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(BleToolActivity.this,"开阀失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else if(header.equals("07")){//设置日结冻结日
                        if(value.startsWith("01")){
                            // Everything after the status is the day, and parseInt drops leading
                            // zeros. For example, "0105" becomes "05", which shows as 5日.
                            String vauleHex=value.substring(2,value.length());
                            tvDJR.setText(Integer.parseInt(vauleHex)+"日");
                            Toast.makeText(BleToolActivity.this,"设置成功...",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(BleToolActivity.this,"设置失败...",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("08")){//读取冻结日
                        if(value.startsWith("01")){
                            String vauleHex=value.substring(2,value.length());
                            tvDJR.setText(Integer.parseInt(vauleHex)+"日");
                        }else{
                            Toast.makeText(BleToolActivity.this,"读取失败...",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("09")){//设置上报频率
                        if(value.startsWith("01")){
                            String vauleHex=value.substring(2,value.length());
                            // The first two digits are days and the next two are times. For
                            // example, "010703" gives "0703", which shows as 7天3次. Unlike the "0A"
                            // branch, the length is not checked here.
                            String dayS=vauleHex.substring(0,2);
                            String timeS=vauleHex.substring(2,4);
                            tvSCPL.setText(Integer.parseInt(dayS)+"天"+Integer.parseInt(timeS)+"次");
                            Toast.makeText(BleToolActivity.this,"设置成功...",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(BleToolActivity.this,"设置失败...",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("0A")){//读取上报频率
                        // Only a reply of exactly six characters, the status plus four digits, is
                        // accepted as a successful read.
                        if(value.startsWith("01")&&value.length()==6){
                            String vauleHex=value.substring(2,value.length());
                            String dayS=vauleHex.substring(0,2);
                            String timeS=vauleHex.substring(2,4);
                            tvSCPL.setText(Integer.parseInt(dayS)+"天"+Integer.parseInt(timeS)+"次");
                        }else{
                            Toast.makeText(BleToolActivity.this,"读取失败...",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("0B")){//设置表具时间
                        if(value.startsWith("01")){
                            Toast.makeText(BleToolActivity.this,"设置成功...",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(BleToolActivity.this,"设置失败...",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("0C")){//读取表具时钟
                        if(value.startsWith("01")){
                            String vauleHex=value.substring(2,value.length());
                            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat format2=new SimpleDateFormat("yyMMddHHmmss");
                            try {
                                // Reads the twelve-digit meter clock in the same layout used when
                                // sending and shows it as yyyy-MM-dd HH:mm:ss. A parse failure is
                                // only printed, and the label keeps its old text.
                                Date date=format2.parse(vauleHex);
                                tvSZ.setText(format.format(date));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(BleToolActivity.this,"读取失败...",Toast.LENGTH_SHORT).show();
                        }
                    }else if(header.equals("0D")){//获取初始值
                        // Dots are stripped before parsing. For example, "12.34" becomes the
                        // integer 1234. Non-digit text throws NumberFormatException.
                        String val=value.replaceAll("\\.","");
                        Integer valN=Integer.parseInt(val);
                    }
                    // This dismiss is not reached for "01" and "02", so the chain's dialogs stay
                    // up until a later reply or the next step replaces them.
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
                showProgressDialogNew("设备已断开,正在尝试重新连接...");
                bleConnectManager.connect(connectedAddr);
            }
        });

    }

    @Override
    public void onServiceDiscovered() {}

    @Override
    protected void onDestroy() {
        // The manager comes from getInstance rather than being created here. The listener is
        // removed so that later callbacks no longer reach this destroyed activity.
        bleConnectManager.disConnect();
        bleConnectManager.removeListener(this);
        super.onDestroy();
    }
}
