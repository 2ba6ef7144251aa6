/*
 * Toolbar activity built on the activity_refresh layout. It finds a recycler view and a warning
 * view, and its warning view's action button hides the warning and calls onRetry. Data setup calls
 * setupRecyclerView and then setupListeners.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.viewa.easyrecyclerview.EasyRecyclerView;
import com.velsavan.yalo.widgets.viewc.WarningView;

public abstract class BaseRefreshActivity extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    public EasyRecyclerView recyclerView;
    public WarningView warningView;

    @Override
    public void initData(Bundle savedInstanceState) {
        setupRecyclerView();
        setupListeners();
    }


    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        warningView = findViewById(R.id.warning_view);
        // Layouts without a warning_view get no retry hook, and onRetry is then never triggered
        // from here.
        if (warningView == null) {
            return;
        }

        warningView.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningView.hide();
                onRetry();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh;
    }

    public abstract void onRetry();

    public abstract void setupRecyclerView();

    public abstract void setupListeners();
}
