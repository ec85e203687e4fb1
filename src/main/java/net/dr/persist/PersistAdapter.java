/*
 * Backs the history list. The adapter keeps its own list of RecordHistory pairs, which update
 * replaces and getView draws through a ViewHolder cached in each row's tag. A RecordHistory pairs
 * a start KeepRecord with an optional end one. From them it derives the row's start date, its end
 * date (or a fixed text while end is null), an end label and a day count.
 */
package net.dr.persist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dr.model.KeepRecord;

public class PersistAdapter extends BaseAdapter {

    private Context context;
    private List<RecordHistory> histories;

    public PersistAdapter(Context context){
        this.context=context;
        histories=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public RecordHistory getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list offers no recycled view. A recycled view already
        // carries its ViewHolder in its tag, so the findViewById lookups run once per row view.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.history_item_layout,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        RecordHistory history=getItem(position);
        holder.update(history);

        return convertView;
    }

    public void update(List<RecordHistory> recordHistories){
        // A null or empty list is ignored, so the rows shown before remain. Otherwise the contents
        // are replaced, not appended.
        if (recordHistories==null || recordHistories.size()==0){
            return;
        }
        histories.clear();
        histories.addAll(recordHistories);
        notifyDataSetChanged();
    }

    public static class RecordHistory implements Serializable{

        public KeepRecord start;
        public KeepRecord end;

        public RecordHistory(KeepRecord start,KeepRecord end){
            this.start=start;
            this.end=end;
        }

        public String getStartTime(){
            return getDateString(start.getKeepTime());
        }

        public String getEndTime(){
            // A null end means the run is still going, so a fixed text stands in for a date.
            return end==null?"至今":getDateString(end.getKeepTime());
        }

        public String getEndLabel(){
            return end==null?"坚持中...":"结束";
        }

        /**
         * Counts whole days from the start time to one day past the end time, or one day past now
         * when end is null, dropping any fraction. For example, a start at 10:00 and an end at
         * 09:00 the next day span 23 hours; adding 24 gives 47, which yields 1. An end on the same
         * day as the start also gives 1.
         */
        public int getCount(){
            Calendar startCalendar=Calendar.getInstance();
            startCalendar.setTime(start.getKeepTime());
            Calendar endCalendar=Calendar.getInstance();
            if (end!=null) {
                endCalendar.setTime(end.getKeepTime());
            }
            endCalendar.add(Calendar.DATE,1);
            return (int)((endCalendar.getTimeInMillis()-startCalendar.getTimeInMillis())/1000/60/60/24);
        }

        private String getDateString(Date date){
            if (date==null){
                return "";
            }
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        }
    }

    private class ViewHolder{

        private TextView end_label;
        private TextView start;
        private TextView end;
        private TextView count;

        public ViewHolder(View view){
            start= (TextView) view.findViewById(R.id.start_time);
            end= (TextView) view.findViewById(R.id.end_time);
            count= (TextView) view.findViewById(R.id.count);
            end_label= (TextView) view.findViewById(R.id.end_label);
        }

        public void update(RecordHistory history){
            start.setText(history.getStartTime());
            end.setText(history.getEndTime());
            end_label.setText(history.getEndLabel());
            count.setText(history.getCount()+"天");
        }
    }
}
