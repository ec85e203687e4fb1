/*
 * Runs the main check-in screen. loadUser fetches or creates the device's PersistUser, and
 * updateView shows its keep count and rank. Holding the launch button drives a frame animation
 * through the progress handler. If the animation reaches its last frame, savePersistData writes a
 * KeepRecord, updates the user and reloads it. If the button is released early, the handler
 * rewinds the frames and shows a failure tip. persistLevel is the state shared between onTouch and
 * that handler.
 */
package net.dr.persist;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import net.dr.model.AVPersistService;
import net.dr.model.KeepRecord;
import net.dr.model.PersistUser;
import net.dr.service.PersistTools;

public class PersistMainActivity extends HeaderActivity implements View.OnClickListener,View.OnTouchListener{

    /**
     * Delay in ms between forward frames. With ANIMATION_COUNT 50, a successful launch waits
     * through 50 delayed steps, about half a second.
     */
    public static final long ANIMATION_FRAME=10;
    public static final long BACK_ANIMATION_FRAME=0;
    public static final int ANIMATION_COUNT=50;
    public static final String ANIMATION_FORMAT="persit_animation";

    private TextView day;
    private TextView rank;
    private TextView tips;
    private ImageView persist_animation;
    private PersistUser user;

    private PersistLevel persistLevel=PersistLevel.IDLE;

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            PersistUser user= (PersistUser) msg.obj;
            updateView(user);
        }
    };

    private Handler tipsHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what 2 is acted on. updateView posts it two seconds after a refresh when the
            // last keep time is today.
            if(msg.what==2){
                tips.setText(R.string.lunched_tips);
            }
        }
    };

    private Handler progress=new Handler(){

        @Override
        public void handleMessage(Message msg) {

            // what 1 is one forward frame whose obj is the index, from 0 to 50. what 2 completes a
            // run, what 3 begins a failed one and what 4 is one rewind frame.
            if(msg.what==1){
                // Releasing the button sets END, so the next forward frame turns into a failure
                // carrying the index it had reached.
                if(persistLevel==PersistLevel.END){
                    Message message=Message.obtain();
                    message.obj=msg.obj;
                    message.what=3;
                    progress.sendMessage(message);
                }else {
                    persistLevel = PersistLevel.LAUNCHING;
                    int index = (Integer) msg.obj;
                    // The image is looked up by name: the prefix plus the index modulo 50 as two
                    // digits. Index 7 loads persit_animation07 from mipmap, and index 50 wraps to
                    // 00.
                    persist_animation.setImageResource(getResources().getIdentifier(String.format(ANIMATION_FORMAT+"%02d", (index % ANIMATION_COUNT)), "mipmap", getPackageName()));
                    // Index 50 is the last step: the first frame is shown again and what 2
                    // completes the run instead of another frame being scheduled.
                    if (index == ANIMATION_COUNT) {
                        persist_animation.setImageResource(getResources().getIdentifier(String.format(ANIMATION_FORMAT+"%02d", 0), "mipmap", getPackageName()));
                        progress.sendEmptyMessage(2);
                    } else {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = new Integer(index + 1);
                        progress.sendMessageDelayed(message, ANIMATION_FRAME);
                    }
                }
            }else if(msg.what==2){
                stopPersistAnimation();
            }else if(msg.what==3){
                tips.setText(R.string.launching_failed_tips);
                findViewById(R.id.launch_button).setEnabled(false);
                int index = (Integer) msg.obj;
                // At index 0 there are no frames to rewind, so the button is enabled at once; from 50
                // the rewind runs as from any other index.
                if(index==0){
                    findViewById(R.id.launch_button).setEnabled(true);
                    return;
                }
                Message message = Message.obtain();
                message.what = 4;
                message.obj = msg.obj;
                progress.sendMessage(message);
            }else if(msg.what==4){
                int index = (Integer) msg.obj;
                persist_animation.setImageResource(getResources().getIdentifier(String.format(ANIMATION_FORMAT+"%02d", (index % ANIMATION_COUNT)), "mipmap", getPackageName()));
                if (index == 0) {
                    findViewById(R.id.launch_button).setEnabled(true);
                } else {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = new Integer(index - 1);
                    progress.sendMessageDelayed(message, BACK_ANIMATION_FRAME);
                }
            }
        }
    };

    /**
     * IDLE lies between runs, STARTED marks a press, LAUNCHING holds while forward frames run, and
     * END follows a release or a save. Only END changes what the progress handler does.
     */
    public enum PersistLevel{
        IDLE,
        STARTED,
        LAUNCHING,
        END
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persist_main);

        View view=findViewById(R.id.status);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,getStatusHeight(this));
        view.setLayoutParams(params);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.history).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.launch_button).setOnTouchListener(this);

        day= (TextView) findViewById(R.id.day);
        rank= (TextView) findViewById(R.id.rank);
        tips= (TextView) findViewById(R.id.tips);
        persist_animation= (ImageView) findViewById(R.id.persist_animation);
        loadUser();
    }

    private void loadUser(){
        final String device= PersistTools.getMyDeviceId(this);
        AVPersistService.getInstance().query(device, new AVPersistService.OnPersistQueryListener() {
            @Override
            public void onComplete(PersistUser query) {
                Message msg=Message.obtain();
                // No user exists yet for this device, so one is created and saved, and it is kept
                // in the user field before the view update arrives.
                if(query==null){
                    user=new PersistUser(device);
                    AVPersistService.getInstance().saveUser(user);
                    msg.obj=user;
                }else {
                    msg.obj = query;
                }
                handler.sendMessage(msg);
            }
        });
    }

    public void updateView(PersistUser user){
        if(user==null){
            return;
        }
        this.user=user;
        day.setText(Integer.toString(user.getKeepCount()));
        rank.setText(Integer.toString(user.getWorldRank()));

        if(PersistTools.isToday(user.getLastKeepTime(),new Date())){
            tipsHandler.sendEmptyMessageDelayed(2,2000);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.history:
                history();
                break;
            case R.id.more:
                more();
                break;
        }
    }

    private void more(){
        MorePopupWindow popupWindow=new MorePopupWindow(this);
        popupWindow.showAsDropDown(findViewById(R.id.more));
    }

    private void history(){
        Intent intent=new Intent();
        intent.setClass(this,HistoryActivity.class);
        startActivity(intent);
    }

    private void launch(){
        // A launch starts only when a user is loaded and no keep has been counted today. A count
        // of 0 always allows it, while a count of 3 with a last keep time of today does not.
        if(user!=null&&!(user.getKeepCount()!=0&&PersistTools.isToday(user.getLastKeepTime(),new Date()))) {
            startPersistAnimation();
        }
    }

    private void startPersistAnimation(){
        persistLevel=PersistLevel.STARTED;
        Message msg=Message.obtain();
        msg.what=1;
        msg.obj=new Integer(0);
        progress.sendMessage(msg);
        tips.setText(getString(R.string.launching_tips));
    }

    private void stopPersistAnimation(){
        // Returns to IDLE once the save has begun. A later release still sets END, but no forward
        // frame is pending for it to turn into a failure.
        persistLevel=PersistLevel.END;
        tips.setText(getString(R.string.launch_success_tips));
        savePersistData();
        persistLevel=PersistLevel.IDLE;
    }

    private void savePersistData(){
        if(user==null){
            return;
        }

        KeepRecord record=new KeepRecord();
        record.setDevice(user.getDevice());
        record.setKeepTime(new Date());
        // The break flag is the negation of PersistTools.checkBetweenOne on the last keep time and
        // now. The record is saved before the user is changed.
        record.setBreak(!PersistTools.checkBetweenOne(user.getLastKeepTime(),new Date()));
        AVPersistService.getInstance().saveRecord(record);

        // On a break the count is reset to 0 before the increment, so it becomes 1; otherwise it
        // grows by one, so 5 becomes 6.
        if(record.isBreak()){
            tips.setText(R.string.launching_break);
            user.setKeepCount(0);
        }
        user.incrementKeepCount();
        user.setLastKeepTime(new Date());
        // When the update completes, loadUser fetches the user again, so the shown count and rank
        // come from the stored data.
        AVPersistService.getInstance().updateUser(user, new AVPersistService.OnPersistUpdateListener() {
            @Override
            public void onComplete() {
                loadUser();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean flag=false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN is what makes this view receive the later
                // ACTION_UP of the same gesture.
                flag=true;
                ((ImageButton)v).setImageResource(R.mipmap.launch_pressed);
                launch();
                break;
            case MotionEvent.ACTION_UP:
                ((ImageButton)v).setImageResource(R.mipmap.launch_normal);
                // A release before index 50 sends the running animation into the failure path on
                // its next frame.
                persistLevel=PersistLevel.END;
                break;
        }
        return flag;
    }
}
