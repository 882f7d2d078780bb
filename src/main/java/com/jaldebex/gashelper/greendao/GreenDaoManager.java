/*
 * Lazily opened greenDAO session shared through a synchronized singleton. init stores the
 * application context and drops any open instance. The next getInstance call builds the helper and
 * session, and the constructor opens a writable database immediately.
 */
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
    private static Context appContext;
    private static GreenDaoManager instance;
    private final DaoMaster.DevOpenHelper helper;
    private final DaoSession daoSession;

    private GreenDaoManager(Context context) {
        helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /** 程序启动时调用；数据库在第一次使用时打开 */
    public static synchronized void init(Context context) {
        // Closing the old helper before clearing it lets a repeated init reopen on the new context
        // instead of keeping the old database open.
        if (instance != null) {
            instance.helper.close();
            instance = null;
        }
        appContext = context.getApplicationContext();
    }

    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager(appContext != null ? appContext : Utils.getApp());
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
