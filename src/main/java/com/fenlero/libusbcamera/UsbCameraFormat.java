/*
 * Holds a pixel format name with its table of resolution rows; toString uses deepToString so that
 * each row's numbers are printed, not the array references.
 */
package com.fenlero.libusbcamera;

import java.util.Arrays;

/**
 * 像素协议
 */
public class UsbCameraFormat {
    public String pixelFormat;
    public int[][] resolutionTable;

    public UsbCameraFormat(String pixelFormat, int[][] resolutionTable) {
        this.pixelFormat = pixelFormat;
        this.resolutionTable = resolutionTable;
    }

    @Override
    public String toString() {
        return "UsbCameraFormat{" +
                "pixelFormat='" + pixelFormat + '\'' +
                ", resolutionTable=" + Arrays.deepToString(resolutionTable) +
                '}';
    }
}
