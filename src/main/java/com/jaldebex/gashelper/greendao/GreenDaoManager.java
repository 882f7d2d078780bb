package com.jaldebex.gashelper.greendao;

import android.content.Context;

import com.jaldebex.gashelper.dao.DaoMaster;
import com.jaldebex.gashelper.dao.DaoSession;
import com.obvalin.pangpan.frame.utils.Utils;

/**
 * 抄表计划本地库（greenDAO）：程序启动时 init，之后 getInstance 取会话
 */
public class GreenDaoManager {
    private static final String DB_NAME = "gashelper.db";
    private static GreenDaoManager instance;
    private final DaoSession daoSession;

    private GreenDaoManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized void init(Context context) {
        instance = new GreenDaoManager(context.getApplicationContext());
    }

    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            init(Utils.getApp());
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
