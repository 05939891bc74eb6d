/*
 * Text measurement result filled by JavaManager.GetTextSize; line holds the ascent above the
 * baseline.
 */
package com.brimevex.fengine;

class FSize
{
	public int width = 0;
	public int height = 0;
	public int line = 0;
}
