/*
 * Cloud object of class KeepRecord that stores a device, a break flag and a keep time under the
 * three key constants. Its getters and setters read and write those keys on the underlying
 * AVObject.
 */
package net.dr.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.util.Date;

@AVClassName("KeepRecord")
public class KeepRecord extends AVObject {
    /**
     * AVPersistService also uses this key in queryRecord as the filter for a device's records.
     */
    public static final String DEVICE = "device";
    public static final String IS_BREAK = "isBreak";
    public static final String KEEP_TIME = "keepTime";

    public KeepRecord() {
    }

    public String getDevice() {
        return getString(DEVICE);
    }

    public void setDevice(String device) {
        put(DEVICE, device);
    }

    public boolean isBreak() {
        return getBoolean(IS_BREAK);
    }

    public void setBreak(boolean isBreak) {
        put(IS_BREAK, isBreak);
    }

    public Date getKeepTime() {
        return getDate(KEEP_TIME);
    }

    public void setKeepTime(Date date) {
        put(KEEP_TIME, date);
    }

}
