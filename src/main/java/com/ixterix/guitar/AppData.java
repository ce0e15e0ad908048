/*
 * Scales pixel sizes laid out for a 1280-pixel-wide reference to the current Width, held in one
 * lazily created shared instance.
 */
package com.ixterix.guitar;

public class AppData {
	public static AppData instance;
	public int Width = 1280, Height = 720;

	public static AppData getInstance() {
		if (instance == null)
			instance = new AppData();
		return instance;
	}

	public float getSize(float length) {

		if (Width == 0)
			Width = 1280;

		length = length * Width / 1280;

		return length;
	}

	public int getWidth(int length) {

		length = length * Width / 1280;

		return length;
	}
}
