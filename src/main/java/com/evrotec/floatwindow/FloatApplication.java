package com.evrotec.floatwindow;

import android.app.Application;

import timber.log.Timber;

/**
 * 应用入口 - 安装文件日志树，Timber 日志写入 nvlog 目录
 */
public class FloatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new FileLoggingTree());
    }
}
