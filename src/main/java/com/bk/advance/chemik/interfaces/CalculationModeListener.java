/*
 * Callback that receives an int code whenever the calculation mode changes.
 */
package com.bk.advance.chemik.interfaces;

public interface CalculationModeListener {

	public void onCalculationModeChanged(int type);
	
}
