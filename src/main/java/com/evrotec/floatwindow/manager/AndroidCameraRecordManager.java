package com.evrotec.floatwindow.manager;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.evrotec.floatwindow.MediaArgu;
import com.evrotec.floatwindow.ResponseVO;
import com.evrotec.floatwindow.util.VideoFileUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Android内置摄像头录像管理器 - Camera + MediaRecorder 录制 H.264 MP4（无音频）
 */
public class AndroidCameraRecordManager {

    private static final String TAG = "AndroidCameraRecord";

    private final Context context; // 上下文

    private final Handler handler = new Handler(Looper.getMainLooper()); // 主线程Handler，录像时长计时

    private RecordCallback callback; // 结果回调

    private Camera camera; // 内置摄像头

    private MediaRecorder mediaRecorder; // 录像器

    private String filePath; // 当前录像文件路径

    /**
     * 录像时长到：停止录像并回调文件路径
     */
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            String path = filePath;
            stopRecord();
            Timber.tag(TAG).i("录像时长到，录像结束: %s", path);
            report(0, 0, path);
        }
    };

    public interface RecordCallback {
        void onResult(ResponseVO responseVO);
    }

    public AndroidCameraRecordManager(Context context) {
        this.context = context;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始录像。无法创建文件: -3；无法打开摄像头: -2；录像器失败: -3
     */
    public void startRecord(MediaArgu mediaArgu) {
        File file = VideoFileUtils.getVideoFile(context, mediaArgu.getTfCardFlag());
        if (file == null) {
            report(1, -3, "无法创建视频文件");
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Timber.tag(TAG).e(e, "打开摄像头失败");
        }
        if (camera == null) {
            report(1, -2, "无法打开摄像头");
            return;
        }
        VideoParams params = new VideoParams(mediaArgu);
        filePath = file.getAbsolutePath();
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(params.width, params.height);
            mediaRecorder.setVideoFrameRate(params.frameRate);
            mediaRecorder.setVideoEncodingBitRate(params.bitRate);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Timber.tag(TAG).e(e, "录像器启动失败");
            stopRecord();
            report(1, -3, "录像器启动失败: " + e.getMessage());
            return;
        }
        Timber.tag(TAG).i("开始录像: %s %dx%d %dfps %dbps", filePath, params.width, params.height,
                params.frameRate, params.bitRate);
        report(0, 0, filePath);
        if (mediaArgu.getRecordTime() > 0) {
            handler.postDelayed(timeUp, mediaArgu.getRecordTime() * 1000L);
        }
    }

    /**
     * 停止录像，释放录像器和摄像头；未在录像时不做任何事
     */
    public void stopRecord() {
        handler.removeCallbacks(timeUp);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // 未启动或没有数据时 stop 会抛出异常
                Timber.tag(TAG).w(e, "停止录像器失败");
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        filePath = null;
    }

    private void report(int type, int errCode, String message) {
        if (callback != null) {
            callback.onResult(new ResponseVO(type, errCode, message));
        }
    }
}
