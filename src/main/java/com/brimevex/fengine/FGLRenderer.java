/*
 * Drives the native engine from the GL thread. The first surface creation runs native create and
 * resume, each frame calls native Update until onDestroy clears isStart, and touches are
 * dispatched by action code. RenderColorBuffer swaps the current EGL surface, so it works only on
 * a thread whose EGL context is current.
 */
package com.brimevex.fengine;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class FGLRenderer implements GLSurfaceView.Renderer
{
	public boolean isCreated = false;
	public boolean isStart = true;
	
	public FGLRenderer()
	{
		
	}
	
	public void RenderColorBuffer()
	{
		// Looks up the display and draw surface current on the calling thread; if either is
		// missing, it logs and skips the swap.
		EGL10 curEgl = (EGL10)EGLContext.getEGL();
        EGLDisplay curDisplay = curEgl.eglGetCurrentDisplay();
        
        if (curDisplay == EGL10.EGL_NO_DISPLAY) 
        {
            Log.e("FEngine", "No default display");
            return;
        }

        EGLSurface curSurface = curEgl.eglGetCurrentSurface(EGL10.EGL_DRAW);
        if (curSurface == EGL10.EGL_NO_SURFACE) 
        {
            Log.e("FEngine", "No current surface");
            return;
        }
        curEgl.eglSwapBuffers(curDisplay, curSurface);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if(isStart)
		{
			FNative.Update();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		// isCreated keeps this to one run, so when the surface is created again, native create and
		// resume are not repeated.
		if(!isCreated)
		{
			FNative.OnCreate();
			FNative.WillResume();
			FNative.OnResume();
			isCreated = true;
		}
	}
	
	public void onCreate()
	{
		FNative.OnCreate();
	}
	
	public void onDestroy()
	{	
		// Clearing isStart before native teardown stops onDrawFrame from calling Update
		// afterwards.
		isStart = false;
		FNative.OnDestroy();
	}
	
	public void willPause()
	{
		FNative.WillPause();
	}
	
	public void willResume()
	{
		FNative.WillResume();
	}
	public void onPause()
	{
		FNative.OnPause();
	}
	
	public void onResume()
	{
		FNative.OnResume();
	}
	
	// action: 0 began, 1 ended, 2 moved, 3 canceled
	public void onTouchEvent(int action,float x, float y, int id)
	{
		// Action codes outside 0 to 3 are ignored.
		switch (action)
		{
			case 2:
			{
				FNative.TouchMoved(x, y, id);
				break;
			}

			case 0:
			{
				FNative.TouchBegan(x, y, id);
				break;
			}

			case 1:
			{
				FNative.TouchEnded(x, y, id);
				break;
			}

			case 3:
			{
				FNative.TouchCanceled(x, y, id);
				break;
			}
		}
	}
}
