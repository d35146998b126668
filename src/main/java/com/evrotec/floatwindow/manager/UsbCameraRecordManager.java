package com.evrotec.floatwindow.manager;

import android.content.Context;

import com.evrotec.floatwindow.MediaArgu;
import com.evrotec.floatwindow.ResponseVO;
import com.evrotec.floatwindow.util.VideoFileUtils;

import java.io.File;

/**
 * USB摄像头录像管理器 - 录制 H.264 MP4 到 VideoFileUtils 选定的目录
 */
public class UsbCameraRecordManager extends UsbCameraManager {

    private RecordCallback callback; // 结果回调

    public interface RecordCallback {
        void onResult(ResponseVO responseVO);
    }

    public UsbCameraRecordManager(Context context) {
        super(context);
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始录像。无法创建文件: -3
     */
    public void startRecord(MediaArgu mediaArgu) {
        File file = VideoFileUtils.getVideoFile(context, mediaArgu.getTfCardFlag());
        if (file == null) {
            report(1, -3, "无法创建视频文件");
            return;
        }
        start(mediaArgu, file.getAbsolutePath(), "mp4", file.getAbsolutePath());
    }

    public void stopRecord() {
        stop();
    }

    @Override
    protected void onResult(ResponseVO responseVO) {
        if (callback != null) {
            callback.onResult(responseVO);
        }
    }
}
