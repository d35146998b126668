package com.fenlero.libusbcamera;

/**
 * 水印参数，由 UsbCamera.setWatermark 传给驱动库
 */
public class WatermarkParam {
}
