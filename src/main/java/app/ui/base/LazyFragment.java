/*
 * Lazy-loading fragment that decides when it is truly visible. It combines the hidden state, the
 * user-visible hint, the lifecycle and the parent's visibility, and routes every change into
 * setUserVisible. That method fires onFirstVisible once per created view, then loadData and
 * onUserVisible, and passes the new state on to visible child LazyFragments. Hiding notifies the
 * children before onInvisible runs.
 */
package app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class LazyFragment extends BaseFragment {

    /**
     * True from onActivityCreated until onDestroyView. Hint changes before then are only recorded,
     * and onActivityCreated rechecks the hint.
     */
    public boolean isViewCreated = false;
    public boolean isUserVisible = false;
    /**
     * Reset in onDestroyView, so a recreated view gets onFirstVisible again.
     */
    public boolean needLoad = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        needLoad = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchVisible(false);
        } else {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is currently marked visible dispatches invisible on pause.
        if (isUserVisible && getUserVisibleHint()) {
            dispatchVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // First visibility comes from onActivityCreated, so resume re-dispatches only after the
        // first load. Passing true here skips loadData when isLazyLoadEnabled returns false.
        if (!needLoad && !isHidden() && !isUserVisible && getUserVisibleHint()) {
            setUserVisible(true, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            if (isVisibleToUser && !isUserVisible) {
                dispatchVisible(true);
            } else if (!isVisibleToUser && isUserVisible) {
                dispatchVisible(false);
            }
        }
    }

    public abstract void loadData();

    /**
     * 第一次可见时回调，适用于执行初始化的懒加载操作
     */
    public void onFirstVisible() {
    }

    /**
     * 不可见时回调，适用于执行销毁的懒加载操作
     */
    public void onInvisible() {
    }

    /**
     * Called each time the fragment becomes visible, after onFirstVisible and loadData.
     */
    public void onUserVisible() {
    }

    public boolean isLazyLoadEnabled() {
        return true;
    }

    public final void dispatchVisible(boolean invisible) {
        // Its argument becomes the visible state, with invokeInvisibleAllow false, so loadData
        // always runs on becoming visible.
        setUserVisible(invisible, false);
    }

    public void tryLoadData() {
        loadData();
    }


    public final boolean isCurrentlyVisible() {
        return isUserVisible;
    }

    public final boolean isParentInvisible() {
        Fragment parentFragment = getParentFragment();
        // Only a LazyFragment parent can block visibility. No parent, or a plain Fragment parent,
        // counts as visible.
        if (parentFragment instanceof LazyFragment) {
            LazyFragment fragment = (LazyFragment) parentFragment;
            return !fragment.isCurrentlyVisible();
        }
        return false;
    }

    public final void notifyChildren(boolean fromParentCall, boolean forceDispatchSelf) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Only children that are not hidden and have the visible hint get fromParentCall as
            // their new state.
            if (fragment instanceof LazyFragment && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                ((LazyFragment) fragment).setUserVisible(fromParentCall, forceDispatchSelf);
            }
        }
    }

    //状态未变化时不重复分发
    public final void setUserVisible(boolean isVisible, boolean invokeInvisibleAllow) {
        // A child cannot turn visible while its lazy parent is invisible, but it can always turn
        // invisible.
        if (isVisible && isParentInvisible()) {
            return;
        }

        // Repeated calls with the same state do nothing. The first show runs needLoad to false,
        // onFirstVisible, loadData, onUserVisible, then the children.
        if (isUserVisible != isVisible) {
            isUserVisible = isVisible;
            if (isVisible) {
                if (needLoad) {
                    needLoad = false;
                    onFirstVisible();
                }
                //invokeInvisibleAllow 为true并且 isLazyLoadEnabled 为false 时不加载
                if (!invokeInvisibleAllow || isLazyLoadEnabled()) {
                    tryLoadData();
                }
                onUserVisible();
                notifyChildren(true, invokeInvisibleAllow);
            } else {
                notifyChildren(false, invokeInvisibleAllow);
                onInvisible();
            }
        }
    }
}
