/*
 * Shows this device's records in a list. onCreate sizes the status strip, attaches a
 * PersistAdapter to the list and calls query, which asks AVPersistService for records by device
 * id. The listener packs the result into a Message for handler, so the list and the empty view
 * change only inside handleMessage. A what of 2 carries a non-empty list; any other value shows
 * the empty view.
 */
package net.dr.persist;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import net.dr.model.AVPersistService;
import net.dr.service.PersistTools;

public class HistoryActivity extends HeaderActivity implements View.OnClickListener {

    private PersistAdapter adapter;
    private ListView list;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==2){
                findViewById(R.id.empty).setVisibility(View.INVISIBLE);
                adapter.update((List<PersistAdapter.RecordHistory>) msg.obj);
            }else{
                // Reached for what 1. The adapter is not cleared, so rows from an earlier update
                // would stay in the list behind the empty view.
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_layout);
        findViewById(R.id.back).setOnClickListener(this);

        View view=findViewById(R.id.status);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,getStatusHeight(this));
        view.setLayoutParams(params);
        // The strip's height comes from getStatusHeight. Below KitKat the strip is removed from
        // layout with GONE rather than left blank.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        adapter=new PersistAdapter(this);
        list= (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);

        query();
    }

    /**
     * 查询本设备的坚持记录
     */
    public void query(){
        AVPersistService.getInstance().queryRecord(PersistTools.getMyDeviceId(this),
                new AVPersistService.OnPersistRecordListener(){

                    @Override
                    public void onComplete(List<PersistAdapter.RecordHistory> records) {
                        Message message= Message.obtain();
                        if (records!=null&&records.size()!=0){
                            message.what=2;
                            message.obj=records;
                        }else{
                            message.what=1;
                        }
                        handler.sendMessage(message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view wired to this listener.
        finish();
    }
}
