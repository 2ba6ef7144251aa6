package app.lifecycle;

/**
 * 生命周期监听器
 *
 */
public interface LifecycleListener {
    /**
     * 生命周期开始时回调
     */
    public void onStart();

    /**
     * 生命周期停止时回调
     */
    public void onStop();

    /**
     * 生命周期销毁时回调
     */
    public void onDestroy();
}
