/*
 * Plain holder for one USB camera's index, name, numeric and string versions, serial and supported
 * formats, and is the type returned by UsbCamera.getUsbCameraInfo. toString prints each format
 * through UsbCameraFormat.toString via Arrays.toString.
 */
package com.fenlero.libusbcamera;

import java.util.Arrays;

public class UsbCameraInfo {
    public final static int OPEN_USB_SUCCESS = 0;
    public int index;
    public String name;
    public int version;
    public String true_version;
    public String sn;
    public UsbCameraFormat[] formats;

    public UsbCameraInfo(int index, String name, int version, String true_version,
                         String sn, UsbCameraFormat[] formats){
        this.index = index;
        this.name = name;
        this.version = version;
        this.true_version = true_version;
        this.sn = sn;
        this.formats = formats;
    }

    @Override
    public String toString() {
        return "UsbCameraInfo{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", true_version='" + true_version + '\'' +
                ", sn='" + sn + '\'' +
                ", formats=" + Arrays.toString(formats) +
                '}';
    }
}
