/*
 * Picks a random element for the next round, with a pool that widens as the score rises.
 * getRandomElement maps the score to a Level through evaluateLevel, gets that level's id table
 * from prepareCache, and draws ids until one differs from the previous pick. It then looks the id
 * up in elementsById, which the constructor fills from the supplied elements. lastId is the only
 * state kept between calls.
 */
package com.bk.advance.chemik.game;

import android.util.SparseArray;

import com.bk.advance.chemik.app.ComponentElement;

import java.util.Random;

public class ElementGenerator {
	
	enum Level{
		Easy,
		Medium,
		Hard,
		Nightmare
	}

	/**
	 * Elements keyed by their own getId(), so ids drawn from the tables below can be looked up
	 * directly.
	 */
	private SparseArray<ComponentElement> elementsById = new SparseArray<ComponentElement>();
	/**
	 * Starts at 0, and no table holds 0, so the first draw never repeats it.
	 */
	private int lastId;
	private Integer[] cache;
	private int currentCacheLengh;
	/**
	 * Each table lists element ids for one tier; every id must be present in elementsById or
	 * getRandomElement throws.
	 */
	private  Integer[] EASY = new Integer[]{1, 6, 8, 7, 16, 15, 20, 19, 11, 17, 12};
	
	private  Integer[] MEDIUM = new Integer[]{2, 10, 18, 9, 35, 53, 3, 4, 13, 14, 24, 25, 26, 27, 28, 29, 30, 82, 84, 48, 5, 79, 47};
	private  Integer[] HARD = new Integer[]{78, 80, 50, 34, 51, 56, 38, 37, 55, 88, 87, 86, 54, 36, 22, 23, 21, 31, 32, 33, 49, 52, 81, 83, 85, 46, 92};
	private  Integer[] NIGHTMARE = new Integer[]{39, 40, 41, 42, 43, 44, 45, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 89, 90, 91, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118};
	
	
	public ElementGenerator(SparseArray<? extends ComponentElement> elements) {
		// Only keys 0 to 179 of the supplied array are read; entries under other keys are never
		// copied.
		for (int i = 0; i < 180; i++) {
			ComponentElement element = elements.get(i);
			if(element != null){
				elementsById.put(element.getId(), element);
			}
		}
		
	}
	
	public ComponentElement getRandomElement(long score){
		Random random = new Random();
		ComponentElement element = null;
		Level level = evaluateLevel(score);
		int id;
		
		Integer[] table = prepareCache(level);
		
		// Redraws while the id equals the previous one, so the same element never comes twice in a
		// row; this needs at least two distinct ids in the table.
		do{
			id = table[random.nextInt(table.length)];
		}while(id == lastId);
		
		
		element = elementsById.get(id);
		if(element == null){
			throw new IllegalStateException(String.format("Element %d is null!!", id));
		}
		lastId = id;
		
		return element;
	}
	
	/** Prepares cache according to current level. Level is escalating so it generates cache based on all previous Levels. */
	private Integer[] prepareCache(Level level) {
		Integer[] cache = null;
		switch (level) {
		case Easy:
			cache = EASY;
			break;
		case Medium:
			// Harder levels append their table to all easier ones, so easy ids stay in play, e.g.
			// Medium draws from 11 + 23 = 34 ids.
			cache = GameUtils.concatAll(EASY, MEDIUM);
			break;
		case Hard:
			cache = GameUtils.concatAll(EASY, MEDIUM, HARD);
			break;
		case Nightmare:
			cache = GameUtils.concatAll(EASY, MEDIUM, HARD, NIGHTMARE);
			break;

		default:
			throw new IllegalArgumentException(String.format("Level %s not supported yet", level.toString()));
		}
		return cache;
		
	}

	private Level evaluateLevel(long score){
		// Upper bounds are exclusive: score 149 is Easy, 150 Medium, 450 Hard, 1000 Nightmare.
		if(score < 150){
			return Level.Easy;
		}else if (score < 450){
			return Level.Medium;
		}else if(score < 1000){
			return Level.Hard;
		}else{
			return Level.Nightmare;
		}
	}
	
}
