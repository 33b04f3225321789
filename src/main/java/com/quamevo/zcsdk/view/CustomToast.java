package com.quamevo.zcsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;

public class CustomToast extends Toast {
    protected CustomToast() {
        super(null);
    }

    /**
     * Builds a plain Toast from the mytoast layout; duration is a Toast duration such as LENGTH_SHORT.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.getLayoutId(context, "mytoast"), null);
        ((TextView) view.findViewById(ResourceIds.getViewId(context, "tv_info"))).setText(text);
        toast.setView(view);
        // The offset is the mytoast_height dimension, truncated to whole pixels.
        toast.setGravity(Gravity.TOP, 0, (int) ResourceValues.getDimension(context, ResourceIds.getDimenId(context, "mytoast_height")));
        toast.setDuration(duration);
        return toast;
    }
}
