/*
 * Shows the about screen with the app name and version, plus two rows that open the privacy policy
 * or the terms of service in the in-app web screen. Row clicks go to onClick, which builds an
 * AspectJ join point and hands it to the single-click advice. The advice decides whether
 * onClickBody runs, and the body picks the page from the clicked view's id.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.ui.act.YaloWeb;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.ui.base.BaseToolbarActivity;
import app.util.log.Logger;

public class YaloAbout extends BaseToolbarActivity implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public TextView versionText;

    static {
        initJoinPoint();
    }

    /**
     * Called from the static initializer, so clickJoinPoint is ready before the first onClick.
     */
    public static void initJoinPoint() {
        Factory factory = new Factory("YaloAbout.java", YaloAbout.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.me.mec.settings.YaloAbout", "android.view.View", "v", "", "void"), 52);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_about;
    }

    @Override
    public void initViews() {
        setTitle(R.string.tx_about);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both rows share this activity as their listener, so onClickBody tells them apart by view
        // id.
        findViewById(R.id.form_policy).setOnClickListener(this);
        findViewById(R.id.form_service).setOnClickListener(this);
        // Kept in a field because initData writes the version into it, which would fail on null if
        // initViews had not run first.
        versionText = findViewById(R.id.txver);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The version is fixed text added here, not read from the installed package.
        versionText.setText(getResources().getString(R.string.app_name) + " V1.0.4");
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void onClickBody(YaloAbout about, View v, JoinPoint joinPoint) {
        int vid = v.getId();
        // The privacy policy is the default, so any clicked view other than form_service,
        // including form_policy, opens it.
        String weburl = "https://docs.example/policy/privacy_policy";
        int webtitle = R.string.tx_policy;
        if (vid == R.id.form_service) {
            webtitle = R.string.tx_service;
            weburl = "https://docs.example/policy/terms_of_service";
        }
        Intent intent = new Intent(about, YaloWeb.class);
        // YaloWeb receives the title as already resolved text under "title" and the address under
        // "url".
        intent.putExtra("title", about.getResources().getString(webtitle));
        intent.putExtra("url", weburl);
        about.startActivity(intent);
    }

    // Drops clicks that come within a second of the previous one, unless the method is marked SingleClick
    public static final void onClickAdvice(YaloAbout about, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the aspect is disabled, the body runs for every click without throttling.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(about, v, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean except;
                // Methods carrying the SingleClick annotation are exempt from the one-second
                // window and run at once.
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                } else {
                    except = false;
                }
                Logger.d("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.d("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(about, v, proceedingJoinPoint);
                    return;
                }
            }
            // With the last click stored at 5,000, a click at 5,999 gives 999 and is dropped; one
            // at 6,000 gives 1,000, runs, and stores 6,000 as the new last time.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(about, v, proceedingJoinPoint);
            } else {
                Logger.d("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d("AOP", new Object[]{e.getMessage()});
            // The flag stops a failure inside the body from running it a second time; only
            // failures before it ran fall through to the body.
            if (!proceeded) {
                onClickBody(about, v, proceedingJoinPoint);
            }
        }
    }
}
