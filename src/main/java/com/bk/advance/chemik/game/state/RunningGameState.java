/*
 * Game state reporting the game as running and the grid as clickable.
 */
package com.bk.advance.chemik.game.state;

public class RunningGameState extends GameState{

    @Override
    public boolean isGridClickable(){
        return true;
    }

    @Override
    public boolean isGameRunning() {
        return true;
    }

}
