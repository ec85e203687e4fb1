/*
 * Collects free-text feedback and uploads it to the cloud as a "Feedback" object that holds the
 * text and this device's id. onCreate wires the send button to onClick. onClick refuses empty
 * input with a toast; otherwise it saves the object on a worker thread. Only after the save
 * succeeds does it show thanks and close the screen.
 */
package net.dr.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;

import net.dr.persist.R;
import net.dr.service.PersistTools;

public class FackbackActivity extends Activity implements View.OnClickListener {

    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        content = (EditText) findViewById(R.id.content);
        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty catches both null and zero-length text, but text made only of
        // whitespace still passes and is sent.
        if (TextUtils.isEmpty(content.getText())) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final AVObject feedback = new AVObject("Feedback");
        feedback.put("content", content.getText().toString());
        feedback.put("device", PersistTools.getMyDeviceId(this));
        // Saved on a background thread; the thanks and finish come back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    feedback.save();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FackbackActivity.this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } catch (AVException e) {
                    // When the save fails, only the stack trace is printed: the screen stays open
                    // and no thanks toast is shown.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
