package com.mivevan.liftmaster;

/**
 * One row of the ranking: its place and its score.
 */
public class ScoreBean {

	/**
	 * Shown as the row's place, 1 for the best score.
	 */
	private int _id;
	private int score;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
