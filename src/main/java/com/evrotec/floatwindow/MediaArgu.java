/*
 * Parcelable argument carried across the AIDL startMedia call: mode flags, bitrate, frame rate,
 * resolution, stream target, credentials, record duration and a TF-card flag. FloatingService
 * reads isPush and isUsedOutCamera to choose a manager; the other values are passed on to that
 * manager. writeToParcel and the Parcel constructor must read and write fields in exactly the same
 * order, or every value after the first mismatch is read into the wrong field. The nested
 * ScreenSolution is itself Parcelable and is written inside this parcel.
 */
package com.evrotec.floatwindow;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaArgu implements Parcelable {

    /**
     * 是否推流
     */
    private boolean isPush;

    /**
     * 是否使用外接USB摄像头
     */
    private boolean usedOutCamera;

    /**
     * 码率
     */
    private int codeRate = 0;

    /**
     * 帧率 fps
     */
    private int frameRate = 0;

    /**
     * 分辨率 屏幕宽、高
     */
    private ScreenSolution m_screen;

    /**
     * 目标推流地址
     */
    private String url;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 密码
     */
    private String pwd;

    /**
     * 录像时长
     */
    private int recordTime;

    /**
     * TF卡标志位
     */
    private int tfCardFlag = 0;
    
    public int getTfCardFlag() {
        return tfCardFlag;
    }
    
    public void setTfCardFlag(int tfCardFlag) {
        this.tfCardFlag = tfCardFlag;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * True selects streaming in FloatingService; false selects recording.
     */
    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    /**
     * Together with isPush this selects the manager: streaming is accepted only when this is true,
     * while recording uses the USB or the built-in camera according to its value.
     */
    public boolean isUsedOutCamera() {
        return usedOutCamera;
    }

    public void setUsedOutCamera(boolean usedOutCamera) {
        this.usedOutCamera = usedOutCamera;
    }

    public int getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public ScreenSolution getM_screen() {
        return m_screen;
    }

    public void setM_screen(ScreenSolution m_screen) {
        this.m_screen = m_screen;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Used by clients that fill fields through setters; unset ints stay 0, and object fields stay
     * null.
     */
    public MediaArgu() {

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as bytes 1 or 0 and are read back as "not zero".
        dest.writeByte(this.isPush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usedOutCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.codeRate);
        dest.writeInt(this.frameRate);
        // writeParcelable records the class name before the contents, so a null resolution is
        // carried through and read back as null.
        dest.writeParcelable(this.m_screen, flags);
        dest.writeString(this.url);
        dest.writeString(this.userName);
        dest.writeString(this.pwd);
        dest.writeInt(this.recordTime);
        dest.writeInt(this.tfCardFlag);
    }

    /**
     * Reads fields in the same order as writeToParcel: two flag bytes, two ints, the resolution,
     * three strings, two ints.
     */
    protected MediaArgu(Parcel in) {
        this.isPush = in.readByte() != 0;
        this.usedOutCamera = in.readByte() != 0;
        this.codeRate = in.readInt();
        this.frameRate = in.readInt();
        // The ScreenSolution class loader lets the parcel find that class when it recreates the
        // nested object.
        this.m_screen = in.readParcelable(ScreenSolution.class.getClassLoader());
        this.url = in.readString();
        this.userName = in.readString();
        this.pwd = in.readString();
        this.recordTime = in.readInt();
        this.tfCardFlag = in.readInt();
    }

    /**
     * The Parcelable framework looks up this static field by the name CREATOR to rebuild instances
     * on the receiving side.
     */
    public static final Parcelable.Creator<MediaArgu> CREATOR = new Parcelable.Creator<MediaArgu>() {
        @Override
        public MediaArgu createFromParcel(Parcel source) {
            return new MediaArgu(source);
        }

        @Override
        public MediaArgu[] newArray(int size) {
            return new MediaArgu[size];
        }
    };

    @Override
    public String toString() {
        return "MediaArgu{" +
                "isPush=" + isPush +
                ", usedOutCamera=" + usedOutCamera +
                ", codeRate=" + codeRate +
                ", frameRate=" + frameRate +
                ", m_screen=" + m_screen +
                ", url='" + url + '\'' +
                ", userName='" + userName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", recordTime=" + recordTime +
                ", tfcardFlag=" + tfCardFlag +
                '}';
    }

    /**
     * Width and height pair written as two ints, width first.
     */
    public static class ScreenSolution implements Parcelable {
        int width; //宽
        int height; //高



        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Constructor for callers that build a resolution directly; the Parcel constructor is used
         * when unmarshalling.
         */
        public ScreenSolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "ScreenSolution{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            // Two resolutions are equal only when both are exactly ScreenSolution, not a subclass,
            // and width and height both match.
            if (obj == null || getClass() != obj.getClass()) return false;
            ScreenSolution that = (ScreenSolution) obj;
            return width == that.width &&
                    height == that.height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order matches the Parcel constructor: width, then height.
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        protected ScreenSolution(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
        }

        public static final Parcelable.Creator<ScreenSolution> CREATOR = new Parcelable.Creator<ScreenSolution>() {
            @Override
            public ScreenSolution createFromParcel(Parcel source) {
                return new ScreenSolution(source);
            }

            @Override
            public ScreenSolution[] newArray(int size) {
                return new ScreenSolution[size];
            }
        };
    }

}
