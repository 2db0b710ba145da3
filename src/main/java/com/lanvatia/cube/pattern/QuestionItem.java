/*
 * Holds one question's text, answer, active and role strings and serializes only the non-null
 * ones, so an item with every field null becomes an empty object.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONObject;

public class QuestionItem {

	private String text;
	private String answer;
	private String active;
	private String role;

	public String getText() {
		return text;
	}

	public String getAnswer() {
		return answer;
	}

	public String getActive() {
		return active;
	}

	public String getRole() {
		return role;
	}

	public QuestionItem() {
	}

	/**
	 * On an exception the trace is printed and null is returned, and ScoreRequest then puts that
	 * null into its lm array.
	 */
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			if (getText() != null) {
				json.put("text", getText());
			}
			if (getAnswer() != null) {
				json.put("answer", getAnswer());
			}
			if (getActive() != null) {
				json.put("active", getActive());
			}
			if (getRole() != null) {
				json.put("role", getRole());
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
