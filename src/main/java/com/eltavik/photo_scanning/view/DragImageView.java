package com.eltavik.photo_scanning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The preview's image view; GridAdapter sets its bitmap and rotation.
 */
public class DragImageView extends ImageView {

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
