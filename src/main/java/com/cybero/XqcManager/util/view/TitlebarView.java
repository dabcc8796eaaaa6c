/*
 * Title bar with a back image on the left, a centre title and an optional right text. Its layout
 * and its three views are bound through AndroidAnnotations, so instances come from TitlebarView_
 * and the view fields stay null until inflation finishes. The left and right views are revealed on
 * demand by the setters, which change visibility only when the view is GONE.
 */
package com.cybero.XqcManager.util.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybero.XqcManager.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.include_title)
public class TitlebarView extends RelativeLayout{
    @ViewById
    protected ImageView iv_left;

    @ViewById
    protected TextView tv_center,tv_right;

    public TitlebarView(Context context) {
        super(context);
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitlebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Default back action: finishes the hosting activity. setLeftClickListener replaces this
     * handler on the same view.
     */
    @Click(R.id.iv_left)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_left: setFinish(); break ;
        }
    }

    public void setFinishVisiable(){
        setViewVisable(iv_left);
    }

    /**
     * Does nothing when the view's context is not an Activity.
     */
    private void setFinish() {
        if (getContext() instanceof Activity){
            ((Activity) getContext()).finish();
        }
    }


    public void setTvCenter(String tvCenter) {
        this.tv_center.setText(tvCenter);
    }

    public void setTvCenter(int strId) {
        this.tv_center.setText(strId);
    }

    /**
     * Reveals the right text before setting it; setRightClickListener does the same, so either
     * call alone shows the view.
     */
    public void setRightText(String text){
        setViewVisable(tv_right);
        tv_right.setText(text);
    }

    public void setRightClickListener(OnClickListener click){
        setViewVisable(tv_right);
        tv_right.setOnClickListener(click);
    }

    public void setLeftClickListener(OnClickListener click){
        setViewVisable(iv_left);
        iv_left.setOnClickListener(click);
    }

    private void setViewVisable(View view){
        if (view.getVisibility() == View.GONE)
            view.setVisibility(View.VISIBLE);
    }
}
