package com.sessionm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for SessionM's portal button: it shows the icon it is given and opens no portal.
 */
public class PortalButton extends ImageButton {

    public PortalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int resourceId) {
        setImageResource(resourceId);
    }
}
