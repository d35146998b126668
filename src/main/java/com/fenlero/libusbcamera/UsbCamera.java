package com.fenlero.libusbcamera;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * JNI wrapper: camera work is done in the native library loaded below. Method names and signatures
 * here must match the native side, or calls fail at link time.
 */
public class UsbCamera {

    private static final String TAG = "USBCamera";

    static {
        // Runs once when the class is first used. If the library is missing, every native method
        // below throws UnsatisfiedLinkError.
        System.loadLibrary("usbcamera-lib");
    }

    /**
     * 准备USB摄像头,返回摄像头数量
     * @param identify 用户识别标识可以是自定义固件版本，当version 小于标识时候 驱动不进行检测
     * @param availableCamera 设备插入可用列表
     * @param options 显示选项配置文件，当出现第二个USB摄像头的坏境下扩充使用
     *                其中option[0] 宽 option[1] 高 option[2] fps 数据一一对应
     * @param enableDeviceAccess  是否可以通过网络更新 采集器版本和网络读取版本标识
     */
    public native int prepareCamera(int [] identify, String availableCamera, int [] options, boolean enableDeviceAccess);

    /**
     * 处理USB 摄像头事件
     */
    public native int processCamera();

    /**
     * 退出USB摄像头循环
     */
    public native void stopCamera();

    /**
     * 将 h264 数据 转成 rgba 数据
     */
    public native void rgba(int frameSize, byte[] buffer);

    public native void pixeltobmp(Bitmap bitmap);

    public native UsbCameraInfo getUsbCameraInfo();

    public native void setenv();

    public native String getPixelFormat();

    public native String getUsbCameraSn();

    /**
     * 摄像头版本
     */
    public native int getUsbCameraVersion();

    /**
     * 当声明摄像头版本为-1 可通过此方法获取摄像头版本号
     */
    public native String getUsbCameraTrueVersion();

    public native boolean hardRebootUsbCamera();

    /**
     * 打开 显示错误信息 需要stop 摄像头
     */
    public native void enableWatermark(boolean enable, String message);

    public native void setWatermark(int x, int y, int size, ArrayList<WatermarkParam> watermarkParams);
}
