/*
 * Declares adding and removing a LifecycleListener, with both methods taking a non-null listener.
 */
package app.lifecycle;

import androidx.annotation.NonNull;

/**
 * 生命周期监听器注册表
 *
 */
public interface LifecycleListenerRegistry {
    public void addListener(@NonNull LifecycleListener lifecycleListener);
    public void removeListener(@NonNull LifecycleListener lifecycleListener);
}
