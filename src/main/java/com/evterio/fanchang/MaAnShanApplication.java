/*
 * Sets up the app when its process starts. attachBaseContext installs MultiDex before anything
 * else runs. onCreate initializes RippleApi in every process; all other setup runs only in the
 * main process: service registry, preferences, analytics, share, the nine-grid view, the X5 web
 * core, chat, push and data collection, then LeakCanary, ARouter and Bugly. Whether the build is
 * debuggable decides ARouter's logging and debug mode and Bugly's debug flag.
 */
package com.evterio.fanchang;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.push.IPush;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.fanchang.service.ServiceImp;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

public class MaAnShanApplication extends Application {

    private static final String APP_NAME = "MaAnShan";

    /**
     * Set in onCreate from FLAG_DEBUGGABLE in the main process only; it stays false in other
     * processes.
     */
    private boolean isDeBug;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs installing here so the secondary dex files load before onCreate runs any
        // class that lives in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RippleApi.getInstance().init(this, APP_NAME);

        // Keeps SDK setup and the collection init request from running again in secondary
        // processes.
        if (ProcessUtils.isMainProcess()){
            ServiceImp.getInstance();
            SpManager.init(this);
            UMengAnalyticsApi.initUmengSDK(this);
            UMengShareApi.getInstance();
            NineGridVidew.getInstance().init();
            initX5();
            IService.getService(IChat.class).init();
            IService.getService(IPush.class).init();
            // Data collection starts here with the app code and company id constants from
            // OnAirConsts; it runs after the ServiceImp.getInstance call at the start of this
            // block.
            IService.getService(ICollect.class).init(this, OnAirConsts.APP_CODE_COLLECT, OnAirConsts.COMPANY_ID_COLLECT);
            LeakCanary.install(this);
            // ARouter debug mode and Bugly debug mode are on only in a debuggable build.
            isDeBug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (isDeBug) {
                // 打印日志
                ARouter.openLog();
                // 开启调试模式(如果在InstantRun模式下运行)
                // 线上版本需要关闭,否则有安全风险)
                ARouter.openDebug();
            }
            // ARouter's log and debug switches have to be set before init, which is why the check
            // comes first.
            ARouter.init(this);
            /**
             * Bugly SDK初始化
             * 参数1：上下文对象
             * 参数2：注册时申请的APPID
             * 参数3：是否开启debug模式，true表示打开debug模式，false表示关闭调试模式
             */
            CrashReport.initCrashReport(getApplicationContext(), OnAirConsts.BUGLY_APP_ID, isDeBug);
        }
    }


    /**
     * Starts the X5 core only when it is not already loaded; both callbacks just log, so startup
     * does not wait for the core or act on a failure.
     */
    private void initX5(){
        if (QbSdk.isTbsCoreInited()){
            //已经加载x5内核
            Log.d("TAG", "QbSdk.isTbsCoreInited: true" + " 已经加载x5内核");
        }else{
            Log.d("TAG", "QbSdk.isTbsCoreInited: false" + " 还没加载x5内核");
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Log.d("TAG", "onCoreInitFinished: x5内核初始化");

                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Log.d("TAG", "onViewInitFinished: x5内核初始化:" + b);
                }
            });
        }
    }
}
