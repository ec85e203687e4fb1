/*
 * Application subclass that exposes itself through a static getInstance and, in onCreate, sets up
 * the cloud SDK, a font and a greenDAO open helper. It keeps a weak reference to the current
 * activity for code such as DRProfiler that needs a UI context.
 */
package net.dr.network;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;

import java.lang.ref.WeakReference;

import net.dr.greendao.DaoMaster;
import net.dr.model.KeepRecord;
import net.dr.model.PersistUser;

public class DRApplication extends Application {

    private WeakReference<Activity> mRef;
    public DaoMaster.DevOpenHelper helper;
    private static DRApplication application;

    /**
     * Set in the constructor, before onCreate runs, so getInstance works as soon as the platform
     * has created the app.
     */
    public DRApplication() {
        super();
        application = this;
    }

    public static DRApplication getInstance() {
        return application;
    }

    public void setCurrentActivity(Activity activity) {
        this.mRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        AVObject.registerSubclass(PersistUser.class);
        AVObject.registerSubclass(KeepRecord.class);
        AVOSCloud.setDebugLogEnabled(true);

        face = Typeface.createFromAsset(getAssets(), "fonts/fangzheng.ttf");
        // Opens or creates the local database named "Persist".
        helper = new DaoMaster.DevOpenHelper(this, "Persist", null);
    }

    private Typeface face;

    public Typeface getTypeFace() {
        return face;
    }

    /**
     * Throws if setCurrentActivity was never called, because mRef is still null; returns null once
     * the activity has been garbage-collected.
     */
    public Activity getActivity() {
        return mRef.get();
    }
}
