/*
 * Central configuration and shared state for the app. It holds server roots that JVM system
 * properties can override, relative endpoint paths that callers append to those roots, mutable
 * feature and permission flags, contact details, and a few helpers. Stored data lives in one
 * SharedPreferences file named by SP_NAME. getUser reads the JSON under the "user" key, and
 * saveDict writes dictionary JSON that getDictByName later parses back. Non-final statics such as
 * NEW_BASE_URL, isManager and the IS_ALLOW flags are process-wide, so a value assigned anywhere is
 * what every later reader sees.
 */
package com.jaldebex.gashelper;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.entity.Account;
import com.jaldebex.gashelper.entity.ManagerPartmentEntity;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.entity.User;
import com.jaldebex.gashelper.entity.UserEntity;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCons {
    public static final String SP_NAME = "jaldebex";
    /**
     * System.getProperty returns the given default when the "gashelper.url" property is unset, so
     * the fallback root applies unless a property is supplied before this class is first loaded.
     */
    public static final String URL = System.getProperty("gashelper.url", "http://203.0.113.1:18080/gas");
    public static final String USERREGIST = "/register";
    public static final String SEND_CODE = "/sms/captcha";
    public static final String LOGIN = "/login";
    public static final String QUERY_URL = "/api/gasuser/query.html";
    public static final String PRODUCT_URL = "/api/product/query.html";
    /**
     * Kept as a String rather than a boolean, so callers must compare it with equals; it starts as
     * "0" and is reassigned at runtime.
     */
    public static String isManager = "0";
    public static boolean ALLOW_MODIFY_METER_NAME = false;

    /*设备维护*/
    public static final String GETDTU = "/manager/equipment/getdtu";
    public static final String INSTRUCTIONQ = "/manager/command/command-queues/get";
    public static final String DTU_INFO_QUERY = "/manager/equipment/getdtumeter";//DTU终端拓扑查询

    public static String COLLECT_DEVICE = "/manager/equipment/getpressuremeter";//数据采集设备
    public static String DICT_DTUXH = "/datadict/manager/dtutype";//dtu型号
    public static boolean isDEBUG = false;
    public static String PhoneNum = "13800000000";
    public static final boolean isHomePage = false;
    public static final String ALARM_DEVICE = "/manager/equipment/getgasalarm";
    public static final String BJ_INFO_QUERY = "/manager/equipment/getlorameter";//现场巡检查询
    public static final String BK_WLW_INFO_QUERY = "/manager/equipment/getbkmeter";//窄带物联网表具查询
    public static final String CAOBIAO = "/manager/collection/getmeter";//居民抄表-公用事业抄表-工业抄表
    public static final String NB_WLW_INFO_QUERY = "/manager/equipment/getnbiotmeter";//nbiot物联网表查询
    public static final String GPRS_WLW_INFO_QUERY = "/manager/equipment/getgprsiotmeter";//gprs物联网表查询
    public static final String JZQ_INFO_QUERY = "/manager/equipment/getconcentrator";//集中器拓扑查询
    public static final String PRESSURE_ALARM_DATA = "/manager/alarm/getpressuremeter";//压力表告警信息
    public static final String FAR_ALARM_ALARM_DATA = "/manager/alarm/getgasalarm";//远传表告警信息
    public static final String PRESSURE_HISTORY_DATA = "/manager/collection/getpressuremeter";//压力表抄表历史
    public static final String FAR_ALARM_HISTORY_DATA = "/manager/collection/getgasalarm";//远传表抄表历史
    public static final String MANAGER_AREA_GAS_USE_QUERY = "/manager/area/getgasdata";//用气品类查询
    public static final String UPDATE_DTUTZ = "/manager/equipment/dtus/put";//更新DTU
    public static final String CREATE_DTUTZ = "/manager/equipment/dtus/post";//创建DTU
    public static final String DTU_ZW = "/manager/equipment/dtu-networks/post";//DTU组网
    public static final String JZQ_ZW = "/manager/equipment/ccr-networks/post";//集中器组网
    public static final String CREATE_JZQTZ = "/manager/equipment/ccrs/post";//创建集中器
    public static final String UPDATE_JZQTZ = "/manager/equipment/ccrs/put";//更新集中器


    /*用户信息*/
    public static final String MODIFY_PWD = "/normal/user/setpassword";
    public static final String WLW_INFO_QUERY = "/manager/equipment/getremotemeter";
    public static final String MANAGER_DEVICE_MANGER = "/manager/area/geteqcount";//设备管理查询
    public static final String MANAGER_INFO_QUERY = "/manager/user/getinfo";//管理信息管理
    public static final String UPLOADIMG = "/file-upload/img/post";
    public static final String IMPLEMENT_GET_BY_SECTION = "/manager/implement/dtu-impl-records/get-by-section";
    public static final String GET_IMPLEMENT_SAMPLE = "/manager/implement/dtu-implemention-temps/get";
    public static final String CREATE_ARCHIVEMENT = "/manager/implement/dtu-impl-records/post";
    public static final String EDIT_ARCHIVEMENT = "/manager/implement/dtu-impl-records/put";
    public static final String PRESSURE_YEAR_MONTH_ANALYSIS = "/analyze/pressure/yearmonth";
    public static final String PRESSURE_MONTH_DAY_ANALYSIS = "/analyze/pressure/monthday";
    public static final String PRESSURE_WEEK_DAY_ANALYSIS = "/analyze/pressure/weekday";
    public static final String PRESSURE_DAY_HOUR_ANALYSIS = "/analyze/pressure/dayhour";
    public static final String GAS_YEAR_MONTH_ANALYSIS = "/analyze/gas/yearmonth";
    public static final String GAS_MONTH_DAY_ANALYSIS = "/analyze/gas/monthday";
    public static final String GAS_WEEK_DAY_ANALYSIS = "/analyze/gas/weekday";
    public static final String GAS_DAY_HOUR_ANALYSIS = "/analyze/gas/dayhour";
    public static final String ANALYSIS_TYPE_QUERY = "/analyze/getcategory";
    public static final String GET_BASEINFO = "/getbasicinfo";
    public static final String GET_USER_INFO = "/normal/getuser";
    public static final String METER_READ_PLAN_ENQUIRY = "/manager/ccr-plan/get";
    public static final String UPLOAD_METER_LIST = "/manager/ccr-plan/data/post";

    public static final String DELETE_USER = "/normal/user/delgasuser";
    public static final String COMMANDSTATUS = "/datadict/manager/command-status";
    public static final String COMMANDTYPE = "/datadict/manager/command-type";

    public static final String GET_VERSION = "/version/getversion";
    /**
     * Static initializers run in declaration order, so isDEBUG, declared above, is already false
     * when this default is picked. Setting isDEBUG later at runtime does not change BASE_URL,
     * because the value is fixed once during class initialization.
     */
    public static final String BASE_URL = System.getProperty("gashelper.base_url", isDEBUG ? "http://203.0.113.2:9002" : "http://203.0.113.3:9002");
    public static final String PRODUCT_HOST = System.getProperty("gashelper.product_host", "http://203.0.113.10:18080/gas");
    /**
     * Starts as a copy of the BASE_URL reference but can be reassigned at runtime without touching
     * BASE_URL, so code that must follow a switched server should read this field instead.
     */
    public static String NEW_BASE_URL = BASE_URL;
    public static final String BIND_USER = "/normal/user/addgasuser";
    public static final String BIND_USER_DETAIL = "/normal/getgasuser";
    public static final String RECENT_WEEK_DATA = "/gasconsume/week";
    public static final String PERM_FUNCTION = "/auth/perm-functions";//获取权限控制列表
    public static final String GET_QUICKSEARCHBTNS = "/manager/command/quick-search-btns/get";//获取查询按钮状态列表
    public static final String DITC_PRO_FACTORY = "/datadict/implement/dtu-prod-factorys";//生产厂家
    public static final String DITC_OPERATOR = "/datadict/implement/mobile-operators";//运营商信息
    public static final String GET_COMMSTATUS = "/datadict/implement/comm-status";//通信状态
    public static final String GET_RUNSTATUS = "/datadict/implement/run-status";//设备状态
    public static final String GET_GUDINGSTATUS = "/datadict/implement/fix-status";//固定状态
    public static final String DICT_IMPLEMENT_STATUS = "/datadict/implement/implement-status";
    public static final String DICT_SUB_COMPANY = "/datadict/implement/depts/sub-company";
    public static final String IMPLEMENT_COMPANY = "/manager/implement/depts/sub-company/get-all";
    public static final String DOWN_BANNER = "/picture/getpicture";
    public static final String DICT_IMPLEMENT_DETPS = "/datadict/implement/depts";//实施部门信息
    public static final String DICT_MANAGED_METER_INFO = "/datadict/implement/managed-meter-infos";
    public static final String GET_SERVICE_TIME = "/server/current-time";
    public static final String DEVICE_INFO = "/collectdevice/info";
    public static final String DICT_BJZT = "/datadict/manager/meterstate";//字典表-表具状态
    public static final String DICT_AZZT = "/datadict/manager/installstate";//字典表-安装状态
    public static final String DICT_BJYCLX = "/datadict/manager/metertype";//字典表-表具异常类型
    public static final String DICT_GXBM = "/datadict/manager/section";//字典表-供气部门
    public static final String DICT_JZQXH = "/datadict/manager/concentratortype";//字典表-集中器型号
    public static final String DICT_ZNBCJ = "/datadict/manager/smfactory";//字典表-智能补偿器厂家
    public static final String DITC_FEE_PERIOD = "/datadict/manager/plan-cost-circle";  //费用周期
    public static final String DITC_PLAN_PERIOD = "/datadict/manager/plan-circle"; // 计划周期
    public static final String DITC_MODIFIED_EQ_TYPE = "/datadict/implement/modified-eq-types"; // 改造设备类型
    public static final String DITC_MANAGER_OPERATOR = "/datadict/manager/mobile-operator"; // 运营商信息
    public static final String DITC_PLAN_TYPE = "/datadict/manager/plan-type"; // 计划类型
    public static final String DITC_MODIFIED_EQ_FACTORY = "/datadict/implement/modified-eq-factorys"; //改造设备厂商
    public static final String JSS_APP_ID = "YOUR_JSS_APP_ID";
    public static final String JSS_APP_KEY = "YOUR_JSS_APP_KEY";
    /**
     * The default ends in "?", so query parameters can be concatenated straight onto it without
     * adding a separator.
     */
    public static final String JSS_URL = System.getProperty("gashelper.jss_url", "https://m.jssclub.com/auth?");
    public static final String JSS_ACCOUNT_URL = "/account/center/index";
    public static final String JSS_PRODUCTS_URL = "/main/main/index";
    public static final String JSS_PRODUCT_SHOW_URL = "/product/show/";
    public static final int BIND_SUCCESS = 1111;
    public static final String MODIFY_GAS_USER_NAME = "/normal/user/setgasuser";
    /**
     * Two lookaheads require at least one ASCII letter and at least one digit anywhere in the
     * text, and any other characters are allowed. For example, "abc123" matches, while "abcdef"
     * and "123456" fail.
     */
    public static final String YANZHENG = "^(?=.*[a-zA-Z])(?=.*[0-9]).*$";
    public static final String GET_ADDRESS = "/manager/gas-users/get";
    public static final String GET_USERTYPE = "/datadict/normal/usertype";
    public static final String GET_GAS_USER = "/normal/user/getgasuser";
    public static final String QUERYBJ = "/normal/user/gasuser/getmeter";
    public static final String MODIFY_BJ = "/normal/user/gasuser/setmeter";

    public static String TARGET_URL = "";

    /**
     * These contact fields start empty and are filled at runtime. baseinfoisempty checks six of
     * them to decide whether contact info is present.
     */
    public static String CONTACT_ADDR = "";
    public static String CONTACT_WORKTIME = "";
    public static String CONTACT_CONTACT = "";
    public static String CONTACT_PHONE = "";
    public static String CONTACT_EMAIL = "";
    public static String CONTACT_COMPANYNAME = "";
    public static String LOCATION_NAME = "";
    public static String LATLON = "";

    /**
     * Every permission flag defaults to false, so the matching create, edit, networking and
     * analysis features stay off until something sets the flag to true.
     */
    public static boolean IS_ALLOW_SHOW_CREATE_JZQTZ = false;
    public static boolean IS_ALLOW_SHOW_EDIT_JZQTZ = false;
    public static boolean IS_ALLOW_JZQTZ_ZW = false;
    public static boolean IS_ALLOW_SHOW_CREATE_DTUTZ = false;
    public static boolean IS_ALLOW_SHOW_EDIT_DTUTZ = false;
    public static boolean IS_ALLOW_DTUTZ_ZW = false;
    public static boolean IS_ALLOW_SHOW_JZQ_QLFX = false;
    public static boolean IS_ALLOW_SHOW_JZQ_SSCBJL = false;
    public static boolean IS_ALLOW_SHOW_DTU_QLFX = false;
    public static boolean IS_ALLOW_SHOW_DTU_SSCBJL = false;
    public static boolean IS_ALLOW_SHOW_WLB_QLFX = false;
    public static boolean IS_ALLOW_SHOW_WLB_SSCBJL = false;

    /**
     * Returns true only when all six contact fields are null or empty, since TextUtils.isEmpty
     * treats null as empty. A single non-empty field such as CONTACT_PHONE makes it false.
     * LOCATION_NAME and LATLON are not checked, and the result is a boxed Boolean.
     */
    public static Boolean baseinfoisempty() {
        if (TextUtils.isEmpty(CONTACT_ADDR) && TextUtils.isEmpty(CONTACT_WORKTIME) && TextUtils.isEmpty(CONTACT_CONTACT) &&
                TextUtils.isEmpty(CONTACT_PHONE) && TextUtils.isEmpty(CONTACT_EMAIL) && TextUtils.isEmpty(CONTACT_COMPANYNAME)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCom = false;

    public static UserEntity getUser() {
        // Each call reads and parses the stored JSON again, so changes made to the returned object
        // are not persisted unless someone writes the "user" key back.
        UserEntity users = JSON.parseObject(SPUtils.getInstance(SP_NAME).getString("user"), UserEntity.class);
        // When nothing is stored or the parse yields null, a blank UserEntity is returned instead,
        // so callers always get a non-null object.
        if (users == null) {
            users = new UserEntity();
        }
        return users;
    }

    /**
     * Stores the raw string without validation. getDictByName later parses it as a JSON array, so
     * the value must be array JSON for the read to succeed.
     */
    public static void saveDict(String key, String value) {
        SPUtils.getInstance(SP_NAME).put(key, value);
    }

    public static List<?> getDictByName(String dictName) {
        String strList = SPUtils.getInstance(SP_NAME).getString(dictName);
        // A missing or empty entry gives a new empty list rather than null, so callers can iterate
        // without checks.
        if (EmptyUtils.isEmpty(strList)) {
            return new ArrayList<>();
        } else {
            // The element type is chosen by key name alone. "gxbmDict" and "implementDetpsDict"
            // parse into ManagerPartmentEntity, and every other key parses into TypeEntity, so
            // callers must cast according to the key they passed.
            if ("gxbmDict".equals(dictName) || "implementDetpsDict".equals(dictName)) {
                return JSON.parseArray(strList, ManagerPartmentEntity.class);

            } else {
                return JSON.parseArray(strList, TypeEntity.class);

            }
        }
    }

    /**
     * The type code picks the pattern: "3" gives yyyy-MM, "4" gives yyyy, "5" gives yyyy-MM-dd
     * HH:mm:ss, and any other value, including null, falls through to yyyy-MM-dd. The time is
     * epoch milliseconds and is formatted in the device's default time zone and locale.
     */
    public static String getDateToString(long time, String type) {
        Date d = new Date(time);
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between threads.
        if ("3".equals(type)) {
            return new SimpleDateFormat("yyyy-MM").format(d);

        } else if ("4".equals(type)) {
            return new SimpleDateFormat("yyyy").format(d);

        } else if ("5".equals(type)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);

        } else {
            return new SimpleDateFormat("yyyy-MM-dd").format(d);

        }
    }

    /**
     * Gives the same result as the two-argument overload with any type code other than "3", "4" or
     * "5".
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /**
     * Evaluated once when the class initializes, from the external storage path reported at that
     * moment.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "JALDEBEX.APK";

    /**
     * 图片转为base64位字符串
     *
     * @param imgPath 图片路径
     * @return 图片base64位字符串
     */
    public static String imageToBase64(String imgPath) {
        // imgBase64 stays null when the path is empty or reading fails, so callers must handle a
        // null result.
        InputStream is = null;
        String imgBase64 = null;
        //判断路径是否为空
        if (!TextUtils.isEmpty(imgPath)) {
            try {
                is = new FileInputStream(imgPath);
                // The buffer is sized from is.available() and filled with a single read call.
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                // Base64.DEFAULT inserts line breaks into long output, so the string contains
                // newline characters.
                imgBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the stream whether or not reading threw. A failure
                // while closing is only logged and does not change the returned value.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imgBase64;
    }

    public static final String PLUGIN_TEMP_FILE_SRC = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JALDEBEX";

    /**
     * This shared instance starts empty and is separate from getUser, which builds a new object
     * from preferences on every call.
     */
    public static User user = new User();

    public static Account account = new Account();

    /**
     * A new map is built on every call, so callers can add request-specific parameters without
     * affecting other requests.
     */
    public static Map getRequestMap() {
        Map map = new HashMap();
        map.put("appcode", "android");
        // The token is read from FrameAppCons when the map is built, so a map built before login
        // or a token change carries the old value.
        map.put("uat", FrameAppCons.Companion.getUat());
        return map;
    }
}
