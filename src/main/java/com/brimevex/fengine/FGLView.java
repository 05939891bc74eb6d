package com.brimevex.fengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.concurrent.CountDownLatch;

/**
 * The engine's GL view: its renderer gets the lifecycle calls on the GL thread and the touches.
 */
public class FGLView extends GLSurfaceView
{
	FGLRenderer mRenderer = new FGLRenderer();
	
	public FGLView(Context context)
	{
		super(context);
		setRenderer(mRenderer);
	}
	
	/**
	 * Called by the engine from the GL thread, where its EGL surface is current.
	 */
	public void RenderingColorBuffer()
	{
		mRenderer.RenderColorBuffer();
	}
	
	public void willPause()
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				mRenderer.willPause();
			}
		});
	}
	
	public void pause()
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				mRenderer.onPause();
			}
		});
		// The renderer's onPause is queued before onPause() pauses the GL thread, so the engine
		// hears it while the thread still runs.
		onPause();
	}
	
	public void resume()
	{
		// The GL thread must run again before anything queued for it can reach the renderer.
		onResume();
		queueEvent(new Runnable()
		{
			public void run()
			{
				mRenderer.onResume();
			}
		});
	}
	
	public void willResume()
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				mRenderer.willResume();
			}
		});
	}
	
	/**
	 * Waits for the renderer's onDestroy, since the GL thread ends when the view leaves the window.
	 */
	public void destroy()
	{
		final CountDownLatch done = new CountDownLatch(1);
		queueEvent(new Runnable()
		{
			public void run()
			{
				mRenderer.onDestroy();
				done.countDown();
			}
		});
		try
		{
			done.await();
		}
		catch(InterruptedException e)
		{
			// Keeps the interrupt for the caller; destroy then returns without waiting for
			// onDestroy.
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		super.surfaceChanged(holder, format, w, h);
		// Runs after the base view has taken the new size; the engine gets the requested rotation
		// with it, e.g. ChangeSurface(0, 720, 1280).
		FNative.ChangeSurface(LandscapeMode.GetLandscape(), w, h);
	}
	
	// Renderer codes: 0 began, 1 ended, 2 moved, 3 canceled
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only meaningful for DOWN and UP; a move or cancel carries every pointer, so those report
		// each one.
		int index = event.getActionIndex();
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				mRenderer.onTouchEvent(0, event.getX(index), event.getY(index), event.getPointerId(index));
			}break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				mRenderer.onTouchEvent(1, event.getX(index), event.getY(index), event.getPointerId(index));
			}break;
			
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
			{
				int action = event.getActionMasked() == MotionEvent.ACTION_MOVE ? 2 : 3;
				for(int i = 0; i < event.getPointerCount(); ++i)
				{
					mRenderer.onTouchEvent(action, event.getX(i), event.getY(i), event.getPointerId(i));
				}
			}break;
		}
		// Consuming the first touch keeps the rest of the gesture coming to this view.
		return true;
	}
}
