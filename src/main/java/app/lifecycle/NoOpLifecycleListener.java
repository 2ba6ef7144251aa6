/*
 * Gives all three LifecycleListener callbacks empty bodies, for callers needing a listener with no
 * behavior.
 */
package app.lifecycle;

/**
 * 无操作的生命周期监听器
 *
 */
public class NoOpLifecycleListener implements LifecycleListener {



    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
