/*
 * Empty fragment type with no views or behaviour defined here.
 */
package com.bk.advance.chemik.fragment.compound;

import com.actionbarsherlock.app.SherlockFragment;

public class EquationStechiometryFragment extends SherlockFragment {

}
