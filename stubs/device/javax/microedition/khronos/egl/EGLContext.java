/*
 * Stand-in for the device's EGL entry point, written for this project (test class path only). The real class hands
 * out an EGL10 that calls native code. This one gives a proxy EGL10 that reports one config, so libGDX can build its
 * GLSurfaceView under Robolectric; nothing is ever drawn through it.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    EGLConfig[] configs = (EGLConfig[]) args[2];
                    if (configs != null && configs.length > 0) {
                        configs[0] = new EGLConfig() {
                        };
                    }
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return !method.getName().equals("eglGetConfigAttrib");
                }
                if (type == int.class) {
                    return 0;
                }
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
