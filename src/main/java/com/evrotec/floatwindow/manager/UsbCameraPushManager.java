package com.evrotec.floatwindow.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evrotec.floatwindow.MediaArgu;
import com.evrotec.floatwindow.ResponseVO;

/**
 * USB摄像头推流管理器 - H.264 FLV 推送到 rtmp:// 地址
 */
public class UsbCameraPushManager extends UsbCameraManager {

    private PushCallback callback; // 结果回调

    public interface PushCallback {
        void onResult(ResponseVO responseVO);
    }

    public UsbCameraPushManager(Context context) {
        super(context);
    }

    public void setCallback(PushCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始推流。地址为空: -3；用户名和密码写入地址的 user-info 部分（scheme://user:pwd@host/...）
     */
    public void startPush(MediaArgu mediaArgu) {
        String url = mediaArgu.getUrl();
        if (TextUtils.isEmpty(url)) {
            report(1, -3, "推流地址为空");
            return;
        }
        String target = url;
        int hostStart = url.indexOf("://") + 3;
        if (hostStart > 2 && !TextUtils.isEmpty(mediaArgu.getUserName()) && !TextUtils.isEmpty(mediaArgu.getPwd())) {
            target = url.substring(0, hostStart) + mediaArgu.getUserName() + ":" + mediaArgu.getPwd() + "@"
                    + url.substring(hostStart);
        }
        start(mediaArgu, target, "flv", url);
    }

    public void stopPush() {
        stop();
    }

    @Override
    protected void onResult(ResponseVO responseVO) {
        if (callback != null) {
            callback.onResult(responseVO);
        }
    }
}
