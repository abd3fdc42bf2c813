/*
 * Hands out one lazily created paused state and one running state, reusing each on later calls;
 * because GameState keeps its data static, both share the score.
 */
package com.bk.advance.chemik.game.state;

public class GameStateFactory {

    private static PausedGameState pausedInstance = null;
    private static RunningGameState runningInstance = null;

    public static GameState getPausedGameState() {
        if(pausedInstance == null)
            pausedInstance = new PausedGameState();
        return pausedInstance;
    }

    public static GameState getRunningGameState(){
        if(runningInstance == null)
            runningInstance = new RunningGameState();
        return runningInstance;
    }
}
