package com.evrotec.floatwindow.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrotec.floatwindow.MediaArgu;
import com.evrotec.floatwindow.ResponseVO;
import com.fenlero.libusbcamera.UsbCamera;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import timber.log.Timber;

/**
 * USB摄像头采集编码 - 录像管理器与推流管理器共用
 * 后台线程每帧 processCamera + pixeltobmp 取图，FFmpegFrameRecorder 编码为 H.264 写入文件或推流地址
 */
public abstract class UsbCameraManager {

    private static final String TAG = "UsbCameraManager";

    protected final Context context; // 上下文

    private volatile boolean running; // 采集循环是否继续

    private Thread worker; // 采集编码线程

    protected UsbCameraManager(Context context) {
        this.context = context;
    }

    /**
     * 把结果交给子类的回调
     */
    protected abstract void onResult(ResponseVO responseVO);

    protected void report(int type, int errCode, String message) {
        Timber.tag(TAG).i("type=%d errCode=%d message=%s", type, errCode, message);
        onResult(new ResponseVO(type, errCode, message));
    }

    /**
     * 打开USB摄像头（失败: -2）并启动采集编码线程
     *
     * @param target  输出：文件路径或推流地址
     * @param format  封装格式：mp4 或 flv
     * @param display 回调消息中的输出（不含密码）
     */
    protected void start(MediaArgu mediaArgu, String target, String format, String display) {
        VideoParams params = new VideoParams(mediaArgu);
        UsbCamera usbCamera = new UsbCamera();
        int count = usbCamera.prepareCamera(new int[]{0}, "",
                new int[]{params.width, params.height, params.frameRate}, false);
        if (count <= 0) {
            report(1, -2, "未找到USB摄像头");
            return;
        }
        running = true;
        worker = new Thread(() -> capture(usbCamera, params, mediaArgu.getRecordTime(), target, format, display), TAG);
        worker.start();
    }

    /**
     * 结束采集循环，关闭输出并停止摄像头；未运行时不做任何事
     */
    protected void stop() {
        running = false;
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    /**
     * 采集编码循环。recordTime 秒的帧数录完后自行结束并回调；编码或输出失败: -3
     */
    private void capture(UsbCamera usbCamera, VideoParams params, int recordTime, String target, String format,
                         String display) {
        int width = params.width;
        int height = params.height;
        long total = (long) recordTime * params.frameRate;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        // ARGB 整数按小端写入即 B、G、R、A 字节顺序
        Frame frame = new Frame(width, height, Frame.DEPTH_UBYTE, 4, width * 4);
        IntBuffer buffer = ((ByteBuffer) frame.image[0]).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        long frames = 0;
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(target, width, height, 0)) {
            recorder.setFormat(format);
            recorder.setVideoCodecName("libopenh264");
            recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            recorder.setFrameRate(params.frameRate);
            recorder.setVideoBitrate(params.bitRate);
            recorder.start();
            Timber.tag(TAG).i("开始 %s: %s %dx%d %dfps %dbps", format, display, width, height,
                    params.frameRate, params.bitRate);
            report(0, 0, display);
            while (running && (total <= 0 || frames < total)) {
                usbCamera.processCamera();
                usbCamera.pixeltobmp(bitmap);
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                buffer.rewind();
                buffer.put(pixels);
                recorder.record(frame, avutil.AV_PIX_FMT_BGRA);
                frames++;
            }
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "编码或输出失败: %s", display);
            report(1, -3, "编码或输出失败: " + e.getMessage());
            return;
        } finally {
            usbCamera.stopCamera();
            bitmap.recycle();
        }
        Timber.tag(TAG).i("结束 %s: %d 帧", display, frames);
        if (running) {
            report(0, 0, display);
        }
    }
}
