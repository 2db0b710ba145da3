/*
 * Serializes a scoring request in one of three shapes: the sentence if it is set, otherwise the
 * word list if that is set, otherwise an object holding whichever of qid, role, lm, para and
 * question are non-null. The first non-null choice wins, so a request holding both a sentence and
 * a word list emits only the sentence.
 */
package com.lanvatia.cube.pattern;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreRequest {

	private String qid;
	private String role;
	private String para;
	private String question;
	private List<QuestionItem> lm;
	private WordList wordList;
	private SentenceText sentence;

	public String getQid() {
		return qid;
	}

	public String getRole() {
		return role;
	}

	public List<QuestionItem> getLm() {
		return lm;
	}

	public String getPara() {
		return para;
	}

	public String getQuestion() {
		return question;
	}

	public WordList getWordList() {
		return wordList;
	}

	public SentenceText getSentence() {
		return sentence;
	}

	public ScoreRequest() {

	}

	public JSONObject toJson() {
		try {
			if (getSentence() != null) {
				return sentence.toJson();
			} else if (getWordList() != null) {
				return wordList.toJson();
			} else {
				JSONObject json = new JSONObject();
				if (getQid() != null) {
					json.put("qid", getQid());
				}
				if (role != null) {
					json.put("role", getRole());
				}
				if (getLm() != null) {
					JSONArray questions = new JSONArray();
					// An item's own toJson may return null, and that null is put into the lm array
					// as it stands.
					for (QuestionItem item : lm) {
						questions.put(item.toJson());
					}
					json.put("lm", questions);
				}
				if (getPara() != null) {
					json.put("para", getPara());
				}
				if (getQuestion() != null) {
					json.put("question", getQuestion());
				}
				return json;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
