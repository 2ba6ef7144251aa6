package app.permission.api;

/**
 * Receives the outcome of a permission request.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
