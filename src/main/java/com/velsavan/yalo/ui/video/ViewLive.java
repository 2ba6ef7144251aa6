/*
 * Builds a live-stream tile. The three-argument constructor reads one integer style attribute and
 * then calls initViews. initViews inflates the viewer layout into this layout, looks up the wave,
 * text and texture child views, and starts a text effect on the info text. Index and stream ID are
 * plain values that callers set and read. The running text effect is stopped when the view is
 * detached from the window.
 */
package com.velsavan.yalo.ui.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.viewc.WaveView;

import app.ui.util.ScreenUtils;

import effects.text.anim.TextEffect;

public class ViewLive extends RelativeLayout {

	public int style = 0;
	public int index;

	public WaveView waveView; 
    public TextView leftMoneyText;
    public TextView infoText;
    public String streamID;
    public View rootView;
    public TextureView textureView;
    public TextEffect player;
    
	/**
	 * Does not call initViews, so leftMoneyText, textureView and player stay null until initViews
	 * is called; setLeftMoney depends on that call.
	 */
	public ViewLive(Context context) {
		super(context);
	}

	public ViewLive(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewLive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ViewLive, defStyle, 0);
		// Reads index 0 of the ViewLive styleable and falls back to 0 when it is unset; recycle
		// must follow so the TypedArray can be reused.
		style = typedArray.getInt(0, 0);
		typedArray.recycle();
		initViews(context, style);
	}

	public int getIndex() {
		return index;
	}

	public String getStreamID() {
		return streamID;
	}

	public TextureView getTextureView() {
		return textureView;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        // player is set only by initViews, hence the null check; stopping here ends the text
        // effect once the tile leaves the window.
        if (null != player) {
            player.stop();
        }
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLeftMoney(String amount) {
		leftMoneyText.setText(amount);
	}

	public void setPublishView(boolean isPublishView) {
	}

	public void setStreamID(String streamID) {
		this.streamID = streamID;
	}

	public final void initViews(Context context, int viewStyle) {
		style = viewStyle;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because this view is passed as the root, the layout's children are attached to this view
		// and inflate returns this view, so rootView is this tile itself.
		rootView = inflater.inflate(R.layout.mo_view_live_viewer, this);
		
		LinearLayout pulsationLayout = (LinearLayout) rootView.findViewById(R.id.layout_pulsation);
        waveView = (WaveView) rootView.findViewById(R.id.wave_view);
        // The wave's maximum radius is 65 and its initial radius 50, both passed through
        // ScreenUtils.dpToPx before use.
        waveView.setMaxRadius(ScreenUtils.dpToPx(65.0F));
        waveView.setInitialRadius(ScreenUtils.dpToPx(50.0F));
		
		ImageView avatarImg = (ImageView) rootView.findViewById(R.id.img_avatar);
        TextView nameText = (TextView) rootView.findViewById(R.id.txt_name);
        infoText = (TextView) rootView.findViewById(R.id.text_live_info);
        leftMoneyText = (TextView) rootView.findViewById(R.id.text_live_left_money);
        textureView = (TextureView) rootView.findViewById(R.id.texture_view);
        // The builder is bound to infoText, prepared and then started; the returned TextEffect is
        // kept in player so onDetachedFromWindow can stop it.
        TextEffect.Builder builder = TextEffect.on(infoText);
        builder.prepare();
        player = builder.start();
	}

}
