package com.cyvalia;

import android.app.Application;
import android.content.Intent;

import com.cyvalia.common.utils.InitUtils;
import com.cyvalia.im.heartbreakservice.HeartBeatService;

/**
 * 应用入口：保存实例，初始化参数（登录信息、首次打开、屏幕参数、数据库）
 */
public class FansApplication extends Application {

    private static FansApplication instance;

    public static FansApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InitUtils.initAppParams();
    }

    /**
     * 启动IM长连接服务
     */
    public void startPushService() {
        startService(new Intent(this, HeartBeatService.class));
    }

    public void stopPushService() {
        stopService(new Intent(this, HeartBeatService.class));
    }
}
