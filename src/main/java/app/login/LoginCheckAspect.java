/*
 * Holds one aspect instance created when the class initializes. Each accessor returns that
 * instance, or throws NoAspectBoundException carrying whatever failure stopped it from being
 * created.
 */
package app.login;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class LoginCheckAspect {

    public static Throwable ajc$initFailureCause;

    public static LoginCheckAspect instance;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    public static LoginCheckAspect ajc$perSingletonInstance() {
        LoginCheckAspect aspect = instance;
        if (aspect != null) {
            return aspect;
        }
        throw new NoAspectBoundException("com.velsavan.yalo.login.LoginCheckAspect", ajc$initFailureCause);
    }

    /**
     * The woven code asks for the aspect through these accessors (ajc is not used here).
     */
    public static LoginCheckAspect aspectOf() {
        return ajc$perSingletonInstance();
    }

    public static LoginCheckAspect getInstance() {
        return ajc$perSingletonInstance();
    }

    public static void ajc$postClinit() {
        instance = new LoginCheckAspect();
    }
}
