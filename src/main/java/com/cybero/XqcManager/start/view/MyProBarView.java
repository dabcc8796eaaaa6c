/*
 * Draws a horizontal progress bar by setting the foreground image width to a percentage of the
 * background image width; initView finds the foreground once views are bound, then setProPoint
 * resizes it.
 */
package com.cybero.XqcManager.start.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cybero.XqcManager.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_my_pro_bar)
public class MyProBarView extends FrameLayout {
    private ImageView iv_download_pro;
    public MyProBarView(Context context) {
        super(context);
    }

    public MyProBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @AfterViews
    protected void initView(){
        iv_download_pro = (ImageView) findViewById(R.id.iv_download_pro);
    }


    ViewGroup.LayoutParams param;
    /**
     * Cached once nonzero; before layout getWidth gives 0, so the bar stays zero wide and the
     * width is read again on the next call.
     */
    int trackWidth=0;
    public void setProPoint(int proNum){
        if(trackWidth==0){
            trackWidth=findViewById(R.id.iv_download_pro_bg).getWidth();
        }
        float barWidth;
        // A 400-pixel track with proNum 25 gives 100 pixels; 150 gives 600, which the check below
        // cuts to 400.
        barWidth=trackWidth/100.0f*proNum;
        if(barWidth>trackWidth){
            barWidth=trackWidth;
        }
        if(param==null){
            param = iv_download_pro.getLayoutParams();
        }
        param.width= (int) barWidth;
        iv_download_pro.setLayoutParams(param);
    }
}
