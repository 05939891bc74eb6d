// Stand-in for the GPU's EGL context (a device, not rebuilt), ahead of the platform's on the tests' classpath, beside
// the EGLContext stand-in: the platform's builds a GL binding whose native class init fails here, which would make
// EGL10 itself unloadable. This one holds no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Platform's returns a GL; this throws.
 */
public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		throw new UnsupportedOperationException("getGL needs a GPU");
	}
}
