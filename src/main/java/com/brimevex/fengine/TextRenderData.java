/*
 * One text style: size, stroke width, and red-first packed fill and stroke colors.
 */
package com.brimevex.fengine;

class TextRenderData {

	public int 		size;
	public float	strokeWidth;
	public int		rgba;
	public int		srgba;

}
