/*
 * A banner that starts hidden and holds the icon, message and action views inflated from
 * warning_view. showWarning shows a caller's icon and message without the action. showError shows
 * a fixed message and icon with the action, whose click handler comes from setActionListener. hide
 * sets the banner back to GONE.
 */
package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsavan.yalo.R;

public class WarningView  extends FrameLayout {

      public ImageView iconView ;
      public TextView messageView;
      public TextView actionView;

    public WarningView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WarningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WarningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView(){
        // Set to GONE at construction, so the banner takes no space until one of the show methods
        // runs.
        setVisibility(GONE);
        View view = View.inflate(getContext(), R.layout.warning_view,this);
        iconView = view.findViewById(R.id.iv_icon);
        messageView = view.findViewById(R.id.tv_hint);
        actionView = view.findViewById(R.id.tv_action);
    }

    public void setHintColor(int color){
        // The argument is a colour resource id, resolved through getResources(). A raw ARGB value
        // would not be found as a resource.
        messageView.setTextColor(getResources().getColor(color));
    }

    public void setActionListener(OnClickListener actionListener) {
        // A null listener is ignored, so any listener set earlier stays attached.
        if (actionListener != null) {
            actionView.setOnClickListener(actionListener);
        }
    }

    public void showWarning(int imgResId,int messageId){
        // Hides the action view so that one left visible by an earlier showError does not stay on
        // screen.
        actionView.setVisibility(GONE);
        messageView.setText(messageId);
        // The icon is set as the view's background, not its image source.
        iconView.setBackgroundResource(imgResId);
        setVisibility(VISIBLE);
    }

    public void showError(){
        actionView.setVisibility(VISIBLE);
        messageView.setText(R.string.warning_view_set_text);
        iconView.setBackgroundResource(R.drawable.warning_view_set_background_resource);
        setVisibility(VISIBLE);
    }

    public void hide(){
         setVisibility(GONE);
    }
}
