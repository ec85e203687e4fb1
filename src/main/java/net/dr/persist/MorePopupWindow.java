/*
 * Wraps a PopupWindow holding three menu items inflated from more_window. The constructor builds
 * the window and registers itself as the click listener of each item. showAsDropDown places the
 * window under an anchor view, and onClick starts the matching activity or SMS composer.
 */
package net.dr.persist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.dr.feedback.FackbackActivity;

public class MorePopupWindow implements View.OnClickListener{

    private PopupWindow popupWindow;
    private Context context;

    public MorePopupWindow(Context context){
        this.context=context;

        View contentView=LayoutInflater.from(context).inflate(R.layout.more_window,null);
        // The last argument makes the window focusable. Together with the background drawable and
        // outside touchability set below, this lets a tap outside the window dismiss it.
        popupWindow=new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.window));
        popupWindow.setOutsideTouchable(true);

        contentView.findViewById(R.id.about).setOnClickListener(this);
        contentView.findViewById(R.id.feedback).setOnClickListener(this);
        contentView.findViewById(R.id.sms).setOnClickListener(this);
    }

    private void about(){
        Intent intent=new Intent();
        intent.setClass(context,AboutActivity.class);
        context.startActivity(intent);
    }

    public void showAsDropDown(View view){
        // Shifts the window 70 dp to the left of the anchor's left edge, converted to pixels by
        // screen density: at density 2 the x offset is -140 px.
        popupWindow.showAsDropDown(view,-(int)(70*view.getContext().getResources().getDisplayMetrics().density),0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about:
                about();
                break;
            case R.id.feedback:
                Intent fackback=new Intent(context, FackbackActivity.class);
                context.startActivity(fackback);
                break;
            case R.id.sms:
                // The smsto: URI names no recipient, so the user picks one in the messaging app;
                // only the body is prefilled from a string resource.
                Intent sms=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", context.getString(R.string.sms_body));
                context.startActivity(sms);
                break;
        }
        // Every item dismisses the window.
        popupWindow.dismiss();
    }
}
