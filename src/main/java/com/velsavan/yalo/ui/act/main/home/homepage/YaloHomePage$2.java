/*
 * Opens a profile banner tile when it is tapped. onItemClick packs the adapter, view and position
 * into a join point and hands it to throttleBannerClickAspect. That method applies the one-second
 * click window shared through SingleClickAspect before calling handleBannerClick.
 * handleBannerClick either starts the album screen for the target aid or opens a photo viewer on
 * the tapped banner's image with a scale-up animation. The banner count and list it reads are the
 * ones showBanners passed in when it created this listener.
 */
package com.velsavan.yalo.ui.act.main.home.homepage;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsavan.yalo.model.BannerListBean;
import com.velsavan.yalo.ui.act.album.YaloAlbumActivity;
import com.velsavan.yalo.ui.act.other.YaloPhoto;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.util.log.Logger;

public class YaloHomePage$2 implements BaseQuickAdapter.OnItemClickListener {
    public static JoinPoint.StaticPart onBannerClickPoint;
    public final YaloHomePage page;
    /**
     * Banner count after showBanners filtered the list but before it trimmed it to three, so it
     * can exceed the number of tiles shown.
     */
    public final int bannerCount;
    /**
     * At most three banners, in tile order, so a tile position indexes this list directly.
     */
    public final List banners;

    static {
        YaloHomePage$2.initPoints();
    }

    public YaloHomePage$2(YaloHomePage page, int i, List list) {
        this.page = page;
        this.bannerCount = i;
        this.banners = list;
    }

    /**
     * Called once from the static initializer, before any onItemClick needs onBannerClickPoint.
     */
    public static void initPoints() {
        Factory factory = new Factory("YaloHomePage.java", YaloHomePage$2.class);

        onBannerClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage$2", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 710);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The int position is boxed so it can sit in the join point's argument array.
        JoinPoint jp = Factory.makeJP(YaloHomePage$2.onBannerClickPoint, this, this, new Object[]{adapter, view, Conversions.intObject(i)});
        YaloHomePage$2.throttleBannerClickAspect(this, adapter, view, i, jp, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) jp);

    }

    // Drops clicks that come within a second of the previous one
    public static final void throttleBannerClickAspect(YaloHomePage$2 listener, BaseQuickAdapter adapter, View view, int pos, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint pjp) {
        if (!SingleClickAspect.isEnabled(aspect)) {
            YaloHomePage$2.handleBannerClick(listener, adapter, view, pos, pjp);
            return;
        }
        // Becomes true right before handleBannerClick runs, keeping the catch block from opening
        // the banner a second time when the handler itself fails.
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
                // Methods annotated with SingleClick bypass the window and do not touch the stored
                // time.
                if (isExcept) {
                    Logger.logTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    YaloHomePage$2.handleBannerClick(listener, adapter, view, pos, pjp);
                    return;
                }
            }

            long throttleTime = (long) 1000;

            // Example: last click at 20,000 ms and a tap at 20,400 ms gives a gap of 400, so the
            // tap is ignored; a tap at 21,200 ms gives 1,200, so it opens the banner and 21,200
            // becomes the stored time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < throttleTime) {
                Logger.logTag("AOP", new Object[]{"throttle the click event, view id = "});
                return;
            }
            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            YaloHomePage$2.handleBannerClick(listener, adapter, view, pos, pjp);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logTag("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                YaloHomePage$2.handleBannerClick(listener, adapter, view, pos, pjp);
            }
        }
    }

    public static final void handleBannerClick(YaloHomePage$2 listener, BaseQuickAdapter adapter, View view, int pos, JoinPoint jp) {
        // The third tile opens the album only when more than three banners exist. With five usable
        // banners, position 2 starts YaloAlbumActivity. With exactly three, position 2 shows the
        // third banner's image like the others.
        if (pos == 2 && listener.bannerCount > 3) {
            YaloAlbumActivity.start(listener.page, YaloHomePage.getTargetAid(listener.page));
        } else {
            Intent intent = new Intent(listener.page, YaloPhoto.class);
            intent.putExtra("URL", ((BannerListBean) listener.banners.get(pos)).image);
            // The animation grows from the tile's centre, starting at zero width and height; a 300
            // by 200 px tile starts at (150, 100).
            listener.page.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle());
        }
    }
}
