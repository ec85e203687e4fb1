/*
 * Shows the splash layout for one second, then opens PersistMainActivity and finishes. If the
 * activity stops first, the pending launch is removed and the activity finishes without opening
 * the main screen.
 */
package net.dr.persist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SplashActivity extends HeaderActivity {


    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                handler.removeMessages(1);
                finish();
            }else if (msg.what==1) {
                Intent intent = new Intent(SplashActivity.this, PersistMainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The message is posted rather than handled here; handleMessage then clears any queued
        // what 1 before finishing.
        handler.sendEmptyMessage(0);
    }
}
