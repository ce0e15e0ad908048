/*
 * Checks how AppData scales a size given for a 1280-pixel-wide screen to its Width.
 */
package com.ixterix.guitar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppDataTest {
	@Test
	public void getSizeScalesFrom1280AndResetsZeroWidth() {
		AppData data = new AppData();
		data.Width = 1920;
		assertEquals(960f, data.getSize(640), 0f);
		// A zero Width makes getSize reset Width to 1280 and return the size unchanged.
		data.Width = 0;
		assertEquals(640f, data.getSize(640), 0f);
		assertEquals(1280, data.Width);
	}

	@Test
	public void getWidthScalesFrom1280AndTruncates() {
		AppData data = new AppData();
		data.Width = 1920;
		assertEquals(960, data.getWidth(640));
		data.Width = 1000;
		assertEquals(3, data.getWidth(5));
	}
}
