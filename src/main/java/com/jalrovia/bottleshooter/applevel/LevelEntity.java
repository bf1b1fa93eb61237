package com.jalrovia.bottleshooter.applevel;

/**
 * One level of the game: the score to reach before the clock runs out.
 */
public class LevelEntity {

	/**
	 * Points needed to win the level; Singleton sets 10 + 5 * index.
	 */
	private final int level_target_score_number;

	public LevelEntity(int level_target_score_number) {
		this.level_target_score_number = level_target_score_number;
	}

	public int getLevel_target_score_number() {
		return level_target_score_number;
	}
}
