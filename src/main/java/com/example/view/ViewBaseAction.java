package com.example.view;

/**
 * A picker view that its host shows and hides.
 */
public interface ViewBaseAction {
	public void show();

	public void hide();
}
