package com.pelvonia.android.storageSystem.dataObject;

/**
 * Class to store arrays of statistics for easy access and storage
 */
public class RSStatistic {
	/**
	 * Parallel arrays: index i across every field is one statistic.
	 */
	public Long[] id;
	public Long[] teamId;
	public Long[] matchId;
	public Integer[] typeId;
	public Long[] value;
	public String[] minutes;

	public RSStatistic(int length) {
		id = new Long[length];
		teamId = new Long[length];
		matchId = new Long[length];
		typeId = new Integer[length];
		value = new Long[length];
		minutes = new String[length];
	}

	/**
	 * All arrays share the constructor length, so id's length stands for them all.
	 */
	public int size() {
		return id.length;
	}
}
