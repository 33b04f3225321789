package com.quamevo.zcsdk.view;

import android.content.Context;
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
     * Builds a plain Toast from the mytoast layout; i is a Toast duration such as LENGTH_SHORT.
     */
    public static Toast makeText(Context context, CharSequence charSequence, int i) {
        Toast toast = new Toast(context);
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.getLayoutId(context, "mytoast"), null);
        ((TextView) inflate.findViewById(ResourceIds.getViewId(context, "tv_info"))).setText(charSequence);
        toast.setView(inflate);
        // 48 is Gravity.TOP; the offset is the mytoast_height dimension, truncated to whole
        // pixels.
        toast.setGravity(48, 0, (int) ResourceValues.getDimension(context, ResourceIds.getDimenId(context, "mytoast_height")));
        toast.setDuration(i);
        return toast;
    }
}
