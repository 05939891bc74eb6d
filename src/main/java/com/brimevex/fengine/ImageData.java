/*
 * Decoded bitmap filled by JavaManager.GetImageData; pixels holds width*height ARGB ints row by
 * row.
 */
package com.brimevex.fengine;

class ImageData
{
	public int width = 0;
	public int height = 0;
	public int[] pixels = null;
}
