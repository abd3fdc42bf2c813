/*
 * Marker view type for the game-over screen, adding nothing to IsView.
 */
package com.bk.advance.chemik.game.fragment;

import com.bk.advance.chemik.app.IsView;

public interface GameOverFragment extends IsView{

}
