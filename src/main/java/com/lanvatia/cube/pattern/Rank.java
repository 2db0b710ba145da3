package com.lanvatia.cube.pattern;

/**
 * 分值类型：rank() 是结果json中的 "rank"
 */
public enum Rank {
	rank100(100);

	private final int rank;

	Rank(int rank) {
		this.rank = rank;
	}

	public int rank() {
		return rank;
	}
}
