package net.dr.persist;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import net.dr.network.DRApplication;

/**
 * Base of the screens that draw their own header: from KitKat on the status bar is translucent,
 * and each layout's "status" spacer, sized by getStatusHeight, fills the space under it.
 */
public class HeaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front is the one DRProfiler checks the network for.
        DRApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * The status bar's height in px, 0 when the system has none.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
