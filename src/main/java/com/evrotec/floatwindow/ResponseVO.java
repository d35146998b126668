package com.evrotec.floatwindow;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回调结果，经 IMyCallback.onResult 跨进程返回给客户端
 */
public class ResponseVO implements Parcelable {

    /**
     * 类型：0-正常，1-异常
     */
    private int type;

    /**
     * 错误码
     */
    private int errCode;

    /**
     * 消息（文件路径、推流地址或错误信息）
     */
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResponseVO() {

    }

    public ResponseVO(int type, int errCode, String message) {
        this.type = type;
        this.errCode = errCode;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in ResponseVO(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.errCode);
        dest.writeString(this.message);
    }

    protected ResponseVO(Parcel in) {
        this.type = in.readInt();
        this.errCode = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ResponseVO> CREATOR = new Parcelable.Creator<ResponseVO>() {
        @Override
        public ResponseVO createFromParcel(Parcel source) {
            return new ResponseVO(source);
        }

        @Override
        public ResponseVO[] newArray(int size) {
            return new ResponseVO[size];
        }
    };
}
