package app.lifecycle;

/**
 * 标记接口
 *
 */
public interface Marker {


}
