// Stand-in (stubs/) for the GlideImageView library, which no registry here serves: a plain
// ImageView that a layout can inflate.
package com.master.glideimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GlideImageView extends ImageView {
    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
