/*
 * Base activity with a toolbar. onCreate runs the BaseActivity setup, sets the layout when
 * getLayoutId is positive, and then runs initToolbar, the immersion bar, initViews and initData,
 * in that order. The order matters because the toolbar and title are looked up in the layout that
 * was just set. Titles are written to a custom title_view instead of the action bar title, and the
 * home button finishes the activity.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;

public abstract class BaseToolbarActivity extends BaseActivity {

    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        initToolbar();
        initImmersionBar();
        initViews();
        initData(savedInstanceState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes and still hands the item to super, so the result reported is whatever the
            // framework returns.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initToolbar() {
        toolbar = findViewById(R.id.action_bar);
        titleView = findViewById(R.id.title_view);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // The built-in title is hidden because setTitle writes to titleView instead.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(@StringRes int title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleColor(@ColorRes int colorRes) {
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(colorRes));
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData(Bundle savedInstanceState);


}
