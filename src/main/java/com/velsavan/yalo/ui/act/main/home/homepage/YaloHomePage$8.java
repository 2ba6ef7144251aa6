/*
 * Plays a video from the profile grid when it is tapped. onItemClick builds a join point for the
 * tap and passes it to throttleVideoClickAspect. That method enforces the same one-second window,
 * kept in SingleClickAspect, that the page's other click handlers share. handleVideoClick then
 * reports the scene to ChatConnection with the target aid and opens the player on the page's video
 * list at the tapped position.
 */
package com.velsavan.yalo.ui.act.main.home.homepage;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.UserVideoResponse;
import com.velsavan.yalo.ui.act.VelsaVanPlayViewPagerActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.net.connection2.ChatConnection;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloHomePage$8 implements BaseQuickAdapter.OnItemClickListener {
    public static JoinPoint.StaticPart onVideoClickPoint;
    public final YaloHomePage page;

    static {
        YaloHomePage$8.initPoints();
    }

    public YaloHomePage$8(YaloHomePage page) {
        this.page = page;
    }

    /**
     * Fills onVideoClickPoint once when the class loads; onItemClick relies on it being set.
     */
    public static void initPoints() {
        Factory factory = new Factory("YaloHomePage.java", YaloHomePage$8.class);

        onVideoClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage$8", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 257);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JoinPoint jp = Factory.makeJP(YaloHomePage$8.onVideoClickPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        YaloHomePage$8.throttleVideoClickAspect(this, adapter, view, position, jp, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) jp);

    }

    // Drops clicks that come within a second of the previous one
    public static final void throttleVideoClickAspect(YaloHomePage$8 listener, BaseQuickAdapter adapter, View view, int pos, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint pjp) {
        // A disabled aspect plays the video straight away without reading or writing the click
        // time.
        if (!SingleClickAspect.isEnabled(aspect)) {
            YaloHomePage$8.handleVideoClick(listener, adapter, view, pos, pjp);
            return;
        }
        // Guards against a double start: once handleVideoClick has been called, a throw from it is
        // only logged.
        boolean proceeded = false;
        try {
            Signature signature = pjp.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                boolean isExcept = false;
                if (method != null) {
                    isExcept = method.isAnnotationPresent(SingleClick.class);
                }

                Logger.logTag("AOP", new Object[]{"the click method is except=" + isExcept});
                // An annotated method skips the time check and does not refresh the stored time.
                if (isExcept) {
                    Logger.logTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    YaloHomePage$8.handleVideoClick(listener, adapter, view, pos, pjp);
                    return;
                }
            }

            long throttleTime = (long) 1000;

            // Example: last click at 5,200 ms and a tap at 5,900 ms leaves a gap of 700, so the
            // tap returns here; a tap at 6,300 ms leaves 1,100, so it proceeds and stores 6,300.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < throttleTime) {
                Logger.logTag("AOP", new Object[]{"throttle the click event, view id = "});
                return;
            }
            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            YaloHomePage$8.handleVideoClick(listener, adapter, view, pos, pjp);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logTag("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                YaloHomePage$8.handleVideoClick(listener, adapter, view, pos, pjp);
            }
        }
    }

    public static final void handleVideoClick(YaloHomePage$8 listener, BaseQuickAdapter adapter, View view, int pos, JoinPoint jp) {
        // Skips positions past the list end and tiles still uploading. showGiftCount adds such
        // placeholders with isUploading set, and showLikeCount clears the flag when the upload
        // finishes.
        if (YaloHomePage.getVideoList(listener.page) != null && pos < YaloHomePage.getVideoList(listener.page).size() && !((UserVideoResponse) YaloHomePage.getVideoList(listener.page).get(pos)).isUploading) {
            ChatConnection.getInstance().sendScene(2, YaloHomePage.getTargetAid(listener.page));
            // Passes the whole list and the index, so the player receives every video, not only
            // the tapped one.
            VelsaVanPlayViewPagerActivity.start(listener.page, YaloHomePage.getVideoList(listener.page), pos);
        }
    }
}
