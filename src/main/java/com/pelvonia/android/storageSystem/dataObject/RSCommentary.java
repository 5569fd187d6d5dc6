/*
 * Stores commentary entries as parallel arrays, one per field, where index i in every array
 * describes the same entry. The constructor sizes them all alike and leaves each slot null until
 * filled.
 */
package com.pelvonia.android.storageSystem.dataObject;

/**
 * Convenience class
 */
public class RSCommentary {
	public Long[] id;
	public Long[] matchId;
	public Integer[] typeId;
	public String[] minutes;
	public String[] seconds;
	public Long[] stageId;
	public Long[] substitutionId;
	public Long[] teamId;
	public Long[] playerId;
	public Long[] eventId;
	public String[] value;
	public Integer[] iconResource;

	public RSCommentary(int length) {
		id = new Long[length];
		matchId = new Long[length];
		typeId = new Integer[length];
		minutes = new String[length];
		seconds = new String[length];
		stageId = new Long[length];
		substitutionId = new Long[length];
		teamId = new Long[length];
		playerId = new Long[length];
		eventId = new Long[length];
		value = new String[length];
		iconResource = new Integer[length];
	}

	public int size() {
		// Counts entries by id alone, so all the public arrays must keep one length.
		return id.length;
	}
}
