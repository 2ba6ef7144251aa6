/*
 * Shows the income and expenditure report: two IncomeFragment pages in a ViewPager, with a
 * MagicIndicator tab strip bound to it in both directions. initViews builds the pages and tabs.
 * initData then selects the starting tab from the intent, which only works once initViews has set
 * viewPager. The options menu opens a dialog describing the statistic on the current page. Other
 * screens open it through startActivity, which passes through LoginCheckAspect, so a user who is
 * not logged in is sent to login instead.
 */
package com.velsavan.yalo.ui.act.me.report;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.income.mvp.IncomeFragment;
import app.login.LoginCheckAspect;
import app.meta.MethodTag;
import app.ui.adapter.FragmentListAdapter;
import app.ui.base.BaseToolbarActivity;

import com.velsavan.yalo.R;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.widgets.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的账单
 * <p>
 * 登录 如果未登录   拦截登录
 */
public class YaloReport extends BaseToolbarActivity {

    /**
     * Describes startActivity's execution; it is created once in the static initializer and
     * wrapped into a join point on each call.
     */
    public static JoinPoint.StaticPart startActivityPointcut;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Starting tab index: 0 is income and 1 is expenditure, following the page order set in
     * initViews.
     */
    public int initialTab = 0;

    static {
        initStartActivityPointcut();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // The "title" extra is an int page index, not a text; without it the first page stays
            // selected.
            initialTab = getIntent().getIntExtra("title", 0);
            viewPager.setCurrentItem(initialTab);
        }
    }

    public static String getTodayDate() {
        // The English locale keeps the digits and format the same whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        return df.format(calendar.getTime());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {

            // The dialog's only button just closes it.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            // Page 0 explains income and page 1 explains expenditure. Any other index shows
            // nothing, but the item still counts as handled.
            if (viewPager.getCurrentItem() == 0) {

                DialogFactory.showButtonDialog(this,
                        new DialogInterface.OnClickListener[]{listener},
                        new String[]{getResources().getString(android.R.string.ok)}, getString(R.string.title_income),
                        getString(R.string.text_statistic, getString(R.string.title_income), getTodayDate()), true);
            } else if (viewPager.getCurrentItem() == 1) {

                DialogFactory.showButtonDialog(this,
                        new DialogInterface.OnClickListener[]{listener},
                        new String[]{getResources().getString(android.R.string.ok)}, getString(R.string.title_expenditure),
                        getString(R.string.text_statistic, getString(R.string.title_expenditure), getTodayDate()), true);

            }
            return true;
        }
        // Items other than action_settings are left to the base activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_report;
    }

    @Override
    public void initViews() {
        setTitle(R.string.me_report);
        // The title is set on the activity but hidden in the action bar, which keeps only the up
        // arrow.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        magicIndicator = findViewById(R.id.magic_indicator_2);
        viewPager = findViewById(R.id.viewpager_2);

        // Order matters here: title n must name fragment n, because tapping tab n calls
        // setCurrentItem(n).
        final List<String> titles = new ArrayList<String>() {
            {
                add(getString(R.string.title_income));
                add(getString(R.string.title_expenditure));
            }
        };

        List<Fragment> fragments = new ArrayList<>();
        // The pages are added in the same order as the titles: income first, then expenditure.
        fragments.add(IncomeFragment.newInstance(0));
        fragments.add(IncomeFragment.newInstance(1));
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));


        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new YaloReport$3(this, titles));
        commonNavigator.setAdjustMode(true);
        commonNavigator.setFollowTouch(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes swipes update the tabs, while tab taps move the pager through
        // YaloReport$3$1.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @MethodTag(userDefine = 1)
    public static void startActivity(Context context) {
        // The method is static, so the join point has no this or target; context is its only
        // argument.
        JoinPoint point = Factory.makeJP(startActivityPointcut, null, null, context);
        checkLoginAndStart(context, point, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) point);
    }

    /**
     * Opens the screen when the user is logged in, otherwise starts the login flow
     * with the source given by the method's annotation.
     */
    public static final void checkLoginAndStart(Context context, JoinPoint point, LoginCheckAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        MethodSignature signature = (MethodSignature) proceedingPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            // The MethodTag on startActivity supplies the userDefine value (1) that is used when
            // login is needed.
            MethodTag annotation = signature.getMethod().getAnnotation(MethodTag.class);
            if (annotation == null) {
                return;
            }
            // A logged-in user gets the screen; otherwise LoginManager is handed the userDefine
            // value and the screen is not opened.
            if (LoginManager.getInstance().isLoggedIn()) {
                startActivityBody(context, proceedingPoint);
            } else {
                LoginManager.getInstance().handleUserDefine(annotation.userDefine());
            }
        } else {
            // When no method can be read from the signature, the screen opens without a login
            // check.
            startActivityBody(context, proceedingPoint);
        }
    }

    public static void initStartActivityPointcut() {
        Factory factory = new Factory("YaloReport.java", YaloReport.class);
        startActivityPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startActivity", "com.velsavan.yalo.ui.act.me.report.YaloReport",
                        "android.content.Context", "context", "", "void"), 57);
    }

    /**
     * Static accessor the tab click listener uses to reach this screen's pager.
     */
    public static ViewPager getViewPager(YaloReport report) {
        return report.viewPager;
    }

    public static final void startActivityBody(Context context, JoinPoint point) {
        // The intent carries no "title" extra, so a screen opened this way starts on the income
        // page.
        context.startActivity(new Intent(context, YaloReport.class));
    }
}
