/*
 * Shows the about layout and closes itself when the back button, the only view given a click
 * listener, is pressed.
 */
package net.dr.persist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AboutActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
