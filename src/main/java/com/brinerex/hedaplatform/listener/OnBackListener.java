/*
 * Callback contract with one no-argument method, onBack, that returns nothing.
 */
package com.brinerex.hedaplatform.listener;

public interface OnBackListener
{
	void onBack();
}
