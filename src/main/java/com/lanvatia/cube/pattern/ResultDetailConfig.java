/*
 * Four result-detail switches, all off after construction, serialized as ext_subitem_rank4,
 * ext_word_details, ext_phn_details and ext_cur_snt with 1 or 0 each.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONObject;

public class ResultDetailConfig {
	private boolean subitemRank4;
	public boolean isSubitemRank4() {
		return subitemRank4;
	}

	public void setSubitemRank4(boolean subitemRank4) {
		this.subitemRank4 = subitemRank4;
	}

	private boolean wordDetails;
	public boolean isWordDetails() {
		return wordDetails;
	}

	public void setWordDetails(boolean wordDetails) {
		this.wordDetails = wordDetails;
	}

	private boolean phnDetails;             
	public boolean isPhnDetails() {
		return phnDetails;
	}

	public void setPhnDetails(boolean phnDetails) {
		this.phnDetails = phnDetails;
	}

	private boolean curSnt;             
	public boolean isCurSnt() {
		return curSnt;
	}

	public void setCurSnt(boolean curSnt) {
		this.curSnt = curSnt;
	}

	public ResultDetailConfig() {
		setSubitemRank4(false);
		setWordDetails(false);
		setPhnDetails(false);
		setCurSnt(false);
	}
	/**
	 * Every key is always written. If put throws, the trace is printed and the partly filled
	 * object is returned rather than null.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("ext_subitem_rank4", isSubitemRank4() ? 1 : 0);
			json.put("ext_word_details", isWordDetails() ? 1 : 0);
			json.put("ext_phn_details", isPhnDetails() ? 1 : 0);
			json.put("ext_cur_snt", isCurSnt() ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
