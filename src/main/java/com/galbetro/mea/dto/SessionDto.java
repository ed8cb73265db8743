/*
 * Plain holder for one session row, filled column by column by MTrackerDao.selectSession and read
 * by MTrackerDao when it writes rows.
 */
package com.galbetro.mea.dto;

/**
 * One row of the "session" table: the last start ("S") or end ("E") call and the GCM registration.
 *
 */
public class SessionDto {

	private String excuteDay = null;
	private String callDate = null;
	private String callType = null;
	/**
	 * Read from and written to the playtime column as a long.
	 */
	private long playTimeMs = 0;
	private String registrationID = null;
	/**
	 * MTrackerDao.updateGCMSession writes the helper's current version into this column, so it
	 * tells which version the stored registration id belongs to.
	 */
	private int registeredVersion = 0;

	public String getExcuteDay() {
		return this.excuteDay;
	}

	public void setExcuteDay(String excuteDay) {
		this.excuteDay = excuteDay;
	}

	public String getCallDate() {
		return this.callDate;
	}

	public void setCallDate(String callDate) {
		this.callDate = callDate;
	}

	public String getCallType() {
		return this.callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public long getPlayTimeMs() {
		return this.playTimeMs;
	}

	public void setPlayTimeMs(long playTimeMs) {
		this.playTimeMs = playTimeMs;
	}

	public String getRegistrationID() {
		return this.registrationID;
	}

	public void setRegistrationID(String registrationID) {
		this.registrationID = registrationID;
	}

	public int getRegisteredVersion() {
		return this.registeredVersion;
	}

	public void setRegisteredVersion(int registeredVersion) {
		this.registeredVersion = registeredVersion;
	}
}
