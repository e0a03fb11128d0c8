/* Stand-in for the com.simple:spiderman library: only the members this app calls. */
package com.simple.spiderman;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashModel implements Parcelable {

    private String exceptionMsg;
    private String exceptionType;
    private String fullException;
    private String fileName;
    private String methodName;
    private int lineNumber;
    private long time;
    private Device device;

    public CrashModel(Throwable ex) {
        Throwable root = ex;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        exceptionMsg = ex.getMessage();
        exceptionType = root.getClass().getName();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        fullException = sw.toString();
        StackTraceElement[] trace = root.getStackTrace();
        if (trace == null || trace.length == 0) {
            trace = ex.getStackTrace();
        }
        if (trace != null && trace.length > 0) {
            // In this stub, fileName holds the frame's class name, whereas the library takes the
            // file name from the frame.
            fileName = trace[0].getClassName();
            methodName = trace[0].getMethodName();
            lineNumber = trace[0].getLineNumber();
        }
        time = System.currentTimeMillis();
        device = new Device();
    }

    protected CrashModel(Parcel in) {
        exceptionMsg = in.readString();
        exceptionType = in.readString();
        fullException = in.readString();
        fileName = in.readString();
        methodName = in.readString();
        lineNumber = in.readInt();
        time = in.readLong();
        device = Device.CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exceptionMsg);
        dest.writeString(exceptionType);
        dest.writeString(fullException);
        dest.writeString(fileName);
        dest.writeString(methodName);
        dest.writeInt(lineNumber);
        dest.writeLong(time);
        device.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CrashModel> CREATOR = new Creator<CrashModel>() {
        @Override
        public CrashModel createFromParcel(Parcel in) {
            return new CrashModel(in);
        }

        @Override
        public CrashModel[] newArray(int size) {
            return new CrashModel[size];
        }
    };

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getFullException() {
        return fullException;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public long getTime() {
        return time;
    }

    public Device getDevice() {
        return device;
    }

    public static class Device implements Parcelable {

        private String model = Build.MODEL;
        private String brand = Build.BRAND;
        private String version = Build.VERSION.RELEASE;

        public Device() {
        }

        protected Device(Parcel in) {
            model = in.readString();
            brand = in.readString();
            version = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(model);
            dest.writeString(brand);
            dest.writeString(version);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Device> CREATOR = new Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel in) {
                return new Device(in);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };

        public String getModel() {
            return model;
        }

        public String getBrand() {
            return brand;
        }

        public String getVersion() {
            return version;
        }
    }
}
