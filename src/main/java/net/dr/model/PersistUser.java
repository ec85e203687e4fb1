/*
 * Cloud object of class PersistUser that stores a name, a device, a keep count and a last keep
 * time under the key constants, plus a world rank held only locally. AVPersistService saves these
 * objects and ranks them by keep count.
 */
package net.dr.model;

import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

import java.util.Calendar;
import java.util.Date;

@AVClassName("PersistUser")
public class PersistUser extends AVObject {
       public final static String NAME = "name";
       public final static String DEVICE = "device";
       public final static String KEEP_COUNT = "keepCount";
       public final static String LAST_KEEP_TIME = "lastKeepTime";

       /**
        * Reuses AVObject's shared creator so that parcelled instances can be rebuilt.
        */
       public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;
       
       /**
        * Not stored under any cloud key, so save does not persist it; AVPersistService.query fills
        * it in.
        */
       private int worldRank;

       public PersistUser() {
       }
       
       /**
        * Reads the count, adds one and writes it back locally; for example 4 becomes 5, which is
        * stored on the next save.
        */
       public void incrementKeepCount(){
           setKeepCount(getKeepCount()+1);
       }

    public int getWorldRank() {
        return worldRank;
    }

    public void setWorldRank(int worldRank) {
        this.worldRank = worldRank;
    }

    /**
     * Starts a new user with a count of 0 and a last keep time exactly one day before the moment
     * of creation.
     */
    public PersistUser(String device) {
           setDevice(device);
           setKeepCount(0);
           Calendar calendar = Calendar.getInstance();
           calendar.add(Calendar.DATE, -1);
           setLastKeepTime(calendar.getTime());
       }

       public String getName() {
           return getString(NAME);
       }

       public void setName(String name) {
           put(NAME, name);
       }

       public String getDevice() {
           return getString(DEVICE);
       }

       public void setDevice(String device) {
           put(DEVICE, device);
       }

       public void setKeepCount(int keepCount) {
           put(KEEP_COUNT, keepCount);
       }

       public int getKeepCount() {
           return getInt(KEEP_COUNT);
       }

       public void setLastKeepTime(Date lastKeepTime) {
           put(LAST_KEEP_TIME, lastKeepTime);
       }

       public Date getLastKeepTime() {
           return getDate(LAST_KEEP_TIME);
       }

   }
