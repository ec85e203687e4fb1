/*
 * Retrofit profiler that, before each request, checks connectivity on its Handler's thread and
 * shows a toast on the current activity when the device is offline. afterCall posts a task that
 * only fetches the current activity.
 */
package net.dr.network;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import retrofit.Profiler;

public class DRProfiler implements Profiler {

    /**
     * Bound to the looper of the thread that builds the profiler, so it must be created on a
     * thread that has a looper, such as the main thread.
     */
    private Handler handler = new Handler();

    public Activity getActivity() {
        return DRApplication.getInstance().getActivity();
    }

    @Override
    public Object beforeCall() {

        // Posting moves the check onto the handler's thread; when offline, NetworkTools shows its
        // own toast as well, so two toasts appear.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity context = getActivity();
                if (context != null) {
                    boolean result = NetworkTools.checkNetwork(context);
                    if (!result) {
                        Toast.makeText(context, "网络失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return null;
    }

    @Override
    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                getActivity();
            }
        });

    }

}
