package app.common.core.data.net.api.impl;

/**
 * Created by the presenters beside their API repositories; it holds no state and the presenters
 * keep no reference to it.
 */
public class ApiHelper {
    public ApiHelper() {
    }
}
