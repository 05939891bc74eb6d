// Stand-in for the GPU's EGL (a device, not rebuilt), ahead of the platform's EGLContext on the tests' classpath:
// Robolectric never loads javax classes into its sandbox, so the platform's EGL, whose native class init fails
// there, can't be shadowed. getEGL() gives just what FGLRenderer.RenderColorBuffer calls: a display and a draw
// surface are current only on the thread that the host's part made current, as the GL thread is; a swap there is
// counted.
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {};
	private static final EGLSurface SURFACE = new EGLSurface() {};
	private static volatile Thread current;
	public static final AtomicInteger swaps = new AtomicInteger();

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, new InvocationHandler() {
				public Object invoke(Object egl, Method method, Object[] args) {
					boolean isCurrent = Thread.currentThread() == current;
					switch (method.getName()) {
					case "eglGetCurrentDisplay":
						return isCurrent ? DISPLAY : EGL10.EGL_NO_DISPLAY;
					case "eglGetCurrentSurface":
						return isCurrent ? SURFACE : EGL10.EGL_NO_SURFACE;
					case "eglSwapBuffers":
						boolean swapped = isCurrent && args[0] == DISPLAY && args[1] == SURFACE;
						if (swapped) {
							swaps.incrementAndGet();
						}
						return swapped;
					// Any other EGL10 call throws here, unlike the platform's EGL, which
					// implements every one.
					default:
						throw new UnsupportedOperationException(method.getName() + " needs a GPU");
					}
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	/** The host's part: the calling thread gets a current display and draw surface. */
	public static void makeCurrent() {
		current = Thread.currentThread();
	}

	public static void reset() {
		current = null;
		swaps.set(0);
	}
}
