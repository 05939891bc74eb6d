package com.brimevex.fengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Renders styled text into a caller-supplied ARGB pixel array through a mutable bitmap and canvas.
 */
class TextData {
	
	TextRenderData	[] data;	// render data
	
	Bitmap	bitmap;
	Canvas	canvas;
	int [] pixels;
	int mWidth;
	int mHeight;
	
	public void Create(int total)
	{
		data = new TextRenderData[total];
		
		for (int i = 0; i < total; ++i)
		{
			data[i] = new TextRenderData();
		}
	}
	
	public void SetData(int index, int size, float strokeWidth, int rgba, int srgba)
	{
		data[index].size = size;
		data[index].strokeWidth = strokeWidth;
		data[index].rgba = rgba;
		data[index].srgba = srgba;
	}
	
	public void CreateBitmap(int [] pixels, int w, int h)
	{
		bitmap = Bitmap.createBitmap(pixels,  w, h, Bitmap.Config.ARGB_8888);
		// createBitmap from an int array yields an immutable bitmap, and Canvas needs a mutable
		// one, so a mutable copy is drawn on instead.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		mWidth = w;
		mHeight = h;
		
		// Kept so RenderText can write the drawn bitmap back into the same array the caller passed
		// in.
		this.pixels = pixels;
		canvas = new Canvas(bitmap);
	}
	
	/**
	 * index picks the style in data; it must be below the total given to Create.
	 */
	public void RenderText(String str, int index, int posX, int posY)
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(data[index].size);
		

		// The outline is drawn first so the fill drawn after it covers the inner half of the
		// stroke.
		if (data[index].strokeWidth > 0)
		{
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setStrokeWidth(data[index].strokeWidth);
			// Colors are packed with red in the top byte, then green, blue, alpha, e.g. 0xFF000080
			// gives red 255, alpha 128; setARGB takes alpha first.
			p.setARGB(data[index].srgba			& 0xff,
					(data[index].srgba >> 24)	& 0xff, 
					(data[index].srgba >> 16)	& 0xff,
					(data[index].srgba >> 8)		& 0xff);
			canvas.drawText(str, posX, posY, p);
		}

		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(1);
		p.setARGB(data[index].rgba				& 0xff,
				(data[index].rgba >> 24)	& 0xff, 
				(data[index].rgba >> 16)		& 0xff,
				(data[index].rgba >> 8)		& 0xff);
		
		canvas.drawText(str, posX, posY, p);
		
		// Copies the whole bitmap back into pixels after every call, so the array stays in sync
		// with each string drawn.
		bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
	}
	
	public TextData(int total)
	{
		Create(total);
	}

}
