/*
 * Holds the shared aspect instance and the click timing state used to throttle rapid repeat
 * clicks. The static initializer builds the instance, and getInstance or aspectOf either returns
 * it or throws with the recorded startup failure.
 */
package app.aspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

/**
 * 用于防止快速点击
 */
@Aspect
public class SingleClickAspect {

    public static SingleClickAspect instance;
    /**
     * Static, so one timestamp is shared by every click site through its getter and setter.
     */
    public static long lastClickTime;
    public static Throwable initFailureCause;
    /**
     * Defaults to true; isThrottleEnabled and isEnabled both read this same flag.
     */
    public boolean enabled = true;

    public SingleClickAspect() {
    }

    public static SingleClickAspect getInstance() {
        if (instance == null) {
            // Carries the stored initializer failure as the cause.
            throw new NoAspectBoundException("com.velsavan.yalo.other.aop.SingleClickAspect", initFailureCause);
        } else {
            return instance;
        }
    }

    /**
     * The woven click code asks for the aspect through this accessor (ajc is not used here).
     */
    public static SingleClickAspect aspectOf() {
        return getInstance();
    }

    public static boolean isThrottleEnabled(SingleClickAspect aspect) {
        return aspect.enabled;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static void setLastClickTime(long tmpLastClickTime) {
        SingleClickAspect.lastClickTime = tmpLastClickTime;
    }

    public static void createInstance() {
        instance = new SingleClickAspect();
    }

    public static boolean isEnabled(SingleClickAspect aspect) {
        return aspect.enabled;
    }

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            // 记录失败原因，getInstance()时抛出
            initFailureCause = e;
        }
    }
}
