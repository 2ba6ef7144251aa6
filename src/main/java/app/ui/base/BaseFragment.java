/*
 * Abstract fragment that stays registered on the default EventBus from onCreate to onDestroy. It
 * inflates the layout given by getLayoutId and then calls setupContent, initViews and onViewReady,
 * in that order. When getLayoutId is not positive, onCreateView returns null and none of those
 * hooks run.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velsavan.yalo.R;

import app.message.event.base.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    public TextView titleView;
    public Toolbar toolbar;
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            // rootView is assigned before the hooks run, so findView already works inside
            // setupContent.
            rootView = inflater.inflate(layoutId, container, false);
            setupContent();
            initViews();
            onViewReady();
            return rootView;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A toolbar with id action_bar becomes the host activity's support action bar, with its
     * built-in title and up arrow hidden. This casts the host to AppCompatActivity.
     */
    public final void initViews() {
        titleView = findView(R.id.title_view);
        toolbar = findView(R.id.action_bar);
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Looks up views only under rootView. Calling it before onCreateView, or when no layout was
     * inflated, throws NullPointerException.
     */
    public <T extends View> T findView(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
    }

    public abstract int getLayoutId();

    public abstract void setupContent();

    public void onViewReady() {
    }
}
