/*
 * Shows one live video feed through one of two engines, chosen by viewState: 1 means an Agora
 * renderer SurfaceView keyed by the integer streamId, and 0 (also the default) means the Zego
 * path, which draws into the inflated TextureView and is keyed by zegoStreamId. The publishing
 * flag says whether the feed is the local camera or a remote stream. swapStreams, restoreStream
 * and removeIfPlaying read both fields to repeat the right engine calls. Each constructor runs
 * initView, which sets the context and textureView fields used later.
 */
package com.velsavan.yalo.widgets.viewa;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.velsavan.yalo.R;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import app.network.gift.VideoChatEngine;
import app.main.core.ui.videochat.ZegoRoomManager;

public class VideoLiveView extends FrameLayout {

    public Context context;
    public String zegoStreamId;
    public boolean publishing = false;
    public int streamId;
    public TextureView textureView;
    public View rootView;
    public int viewState;
    public boolean mediaOverlay;

    public boolean isPublishing() {
        return publishing;
    }

    public VideoLiveView(Context context, boolean mOverlay) {
        super(context, null ,0);
        mediaOverlay = mOverlay;
        initView(context);
    }

    public VideoLiveView(Context context) {
        super(context);
        initView(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLiveView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoLiveView, defStyleAttr, 0) ;
        // Reads the first attribute of the VideoLiveView styleable as the overlay flag, false when
        // unset.
        mediaOverlay = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initView(context);
    }

    private TextureView getTextureView(){
        // initView normally fills textureView from the inflated layout, so a new full-size
        // TextureView is created and added only when that lookup found nothing.
        if(textureView == null){
            textureView = new TextureView(context);
            FrameLayout.LayoutParams  layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(textureView, layoutParams);
        }
        return textureView;
    }

    private String getZegoStreamId() {
        return zegoStreamId;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setPlayingStream(int uid){
        if(this.getChildCount() > 0)
            this.removeAllViews();
        this.publishing = false;
        this.streamId = uid;
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        // mediaOverlay is inverted here: when it is false, the surface goes on top of the window
        // and is marked a media overlay; when it is true, both flags are off.
        surfaceView.setZOrderOnTop(!mediaOverlay) ;
        surfaceView.setZOrderMediaOverlay(!mediaOverlay);
        VideoChatEngine.getInstance().setupRemoteVideo2(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, streamId));
        this.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewState = 1;
    }

    public void setPublishStream(int uid){
        if(this.getChildCount() > 0)
            this.removeAllViews();
        viewState = 1;
        this.publishing = true;
        this.streamId = uid;
        SurfaceView surfaceView = RtcEngine.CreateRendererView(this.getContext());
        surfaceView.setZOrderOnTop(!mediaOverlay);
        surfaceView.setZOrderMediaOverlay(!mediaOverlay);
        VideoChatEngine.getInstance().setupLocalVideo2(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, streamId));
        this.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void swapStreams(VideoLiveView view){
        // Agora path: the two views trade uids and roles, and both surfaces are rebuilt. Example:
        // this plays uid 7 and view publishes uid 3; afterwards view plays 7 and this publishes 3.
        if(viewState == 1){
            if(view.publishing){
                int cId = view.getStreamId();
                view.setPlayingStream(this.streamId);
                this.setPublishStream(cId);
            } else {
                int pId = this.streamId;
                this.setPlayingStream(view.getStreamId());
                view.setPublishStream(pId);
            }
        } else {
            // Zego path: both play bindings and the preview are detached first, then the two views
            // trade ids and the camera preview moves to the view that was playing. Example: this
            // plays "a" and view publishes "b"; afterwards view plays "a", while this holds "b"
            // and shows the preview.
            this.stopStream();
            view.stopStream();
            if(view.publishing){
                String cz = view.getZegoStreamId();
                view.playStream(this.zegoStreamId);
                this.zegoStreamId = cz;
                publishing = true;
                ZegoRoomManager.getInstance().startPreview3(getTextureView());
                ZegoRoomManager.getInstance().setPreviewViewMode2(1);
            } else {
                // Mirror case: this view was publishing, so it plays view's id and the preview
                // moves to view.
                publishing = false;
                String cz = this.zegoStreamId;
                this.playStream(view.getZegoStreamId());
                view.zegoStreamId = cz;
                view.publishing = true;
                ZegoRoomManager.getInstance().startPreview3(view.getTextureView());
                ZegoRoomManager.getInstance().setPreviewViewMode2(1);
            }
        }
    }

    /**
     * Starts the local camera preview in this view (Zego path) before anything is published.
     */
    public void startPreview() {
        ZegoRoomManager.getInstance().startPreview3(getTextureView());
    }

    public final void playStream(String zegoPlayId){
        zegoStreamId = zegoPlayId;
        publishing = false;
        // Binds this id's playback to textureView and applies view mode 1 to it; publishing is
        // cleared because the view now shows a remote stream.
        ZegoRoomManager.getInstance().updatePlayView2(zegoPlayId, textureView);
        ZegoRoomManager.getInstance().setViewMode2(1,zegoPlayId);
    }

    public final void stopStream(){
        // Passing null unbinds the current zegoStreamId from its view, and the preview view is
        // cleared too, whichever role this view had.
        ZegoRoomManager.getInstance().updatePlayView2(zegoStreamId, null);
        ZegoRoomManager.getInstance().setPreviewView2((View)null);
    }

    public void clearViews(){
        this.removeAllViews();
    }

    public void removeIfPlaying(){
        // Only Agora renderers are dropped; Zego views keep their layout. restoreStream rebuilds
        // the renderers later from the saved streamId and publishing flag.
        if(viewState == 1){
            this.removeAllViews();
        }
    }

    public void restoreStream(){
        if(viewState == 1){
            if(publishing)
                this.setPublishStream(this.streamId);
            else
                this.setPlayingStream(this.streamId);
        }
    }

    public final void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_live_view, this);
        textureView = rootView.findViewById(R.id.zegoSurfaceView);
    }

    public void detachCanvas(){
        ZegoRoomManager.getInstance().detachView(textureView);
    }

    public void publishStream(String streamId, String mTitle) {
        // viewState 0 marks the Zego path, so swapStreams takes its Zego branch and restoreStream
        // does nothing; the id is kept for swapping and stopStream.
        viewState = 0;
        this.zegoStreamId = streamId;
        publishing = true;
        ZegoRoomManager.getInstance().startPublish(streamId, mTitle);
    }

    public void playZegoStream(ZegoStreamInfo currentStream) {
        // A null stream returns before any field changes, leaving the previous state intact.
        if(currentStream == null) return;
        viewState = 0;
        this.zegoStreamId = currentStream.streamID;
        publishing = false;
        ZegoRoomManager.getInstance().startPlay(zegoStreamId, textureView);
    }

    public void attachZegoStream(ZegoStreamInfo currentStream){
        if(currentStream == null) return;
        viewState = 0;
        this.zegoStreamId = currentStream.streamID;
        publishing = false;
        // Unlike playZegoStream, only the play view is rebound here; startPlay is not called.
        ZegoRoomManager.getInstance().updatePlayView2(zegoStreamId, textureView);
    }
}
