/*
 * A custom RelativeLayout that inflates its own children, keeps the title text and the game
 * button, and hands both buttons the same TitleBackListener so they behave alike.
 */
package com.quamevo.zcsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quamevo.zcsdk.support.ResourceIds;

/**
 * Title bar of the SDK screens (layout view_title_bar): a back button, the title, and a button back
 * to the game. Both buttons finish the screen's Activity through TitleBackListener.
 */
public class TitleBar extends RelativeLayout {
    private TextView titleView;
    private View gameButton;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "view_title_bar"), this, true);
        this.titleView = (TextView) findViewById(ResourceIds.getViewId(context, "title_bar_title"));
        this.gameButton = findViewById(ResourceIds.getViewId(context, "title_bar_game"));
        findViewById(ResourceIds.getViewId(context, "title_bar_back")).setOnClickListener(new TitleBackListener(this));
        this.gameButton.setOnClickListener(new TitleBackListener(this));
    }

    public void setTitle(int resId) {
        // Takes a string resource id, not text.
        this.titleView.setText(resId);
    }

    public void hideGameButton() {
        // GONE, not INVISIBLE, so the button takes no space in the bar.
        this.gameButton.setVisibility(View.GONE);
    }
}
