package com.braritro.menu;

/**
 * One row of the slide menu: its title and icon.
 */
public class SlideMenuItem {
	public String Title;
	public int Icon;

	public SlideMenuItem(String Title, int Icon) {
		this.Title = Title;
		this.Icon = Icon;
	}
}
