/*
 * Picks the concrete evaluation request for a core type by switching on its numeric value and
 * constructing the matching request class with the question id. The adapter keeps the core type
 * and the built request, exposes the request, and hands JSON output to it. Values outside the
 * listed cases leave the request null.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.assignment.request.CnSentRawNewRequest;
import com.lanvatia.cube.assignment.request.CnSentRawRequest;
import com.lanvatia.cube.assignment.request.CnSentRecRequest;
import com.lanvatia.cube.assignment.request.CnSentScoreRequest;
import com.lanvatia.cube.assignment.request.CnSentSynRequest;
import com.lanvatia.cube.assignment.request.CnWordRawNewRequest;
import com.lanvatia.cube.assignment.request.CnWordRawRequest;
import com.lanvatia.cube.assignment.request.CnWordScoreRequest;
import com.lanvatia.cube.assignment.request.EnCommContRequest;
import com.lanvatia.cube.assignment.request.EnPredScoreRequest;
import com.lanvatia.cube.assignment.request.EnPrtlexExamRequest;
import com.lanvatia.cube.assignment.request.EnScneexExamRequest;
import com.lanvatia.cube.assignment.request.EnSentChildRequest;
import com.lanvatia.cube.assignment.request.EnSentRecRequest;
import com.lanvatia.cube.assignment.request.EnSentRecscoreRequest;
import com.lanvatia.cube.assignment.request.EnSentScoreRequest;
import com.lanvatia.cube.assignment.request.EnSentSynRequest;
import com.lanvatia.cube.assignment.request.EnWordChildRequest;
import com.lanvatia.cube.assignment.request.EnWordPronRequest;
import com.lanvatia.cube.assignment.request.EnWordScoreRequest;
import com.lanvatia.cube.assignment.request.EvalRequest;

import org.json.JSONObject;

public class CoreAdapter {

	private CoreType coreType;
	private EvalRequest core;

	/**
	 * qid is passed unchanged to whichever request class is built; coreType must be non-null
	 * because getValue is called on it at once.
	 */
	public CoreAdapter(CoreType coreType, String qid) {
		this.coreType = coreType;
		// The cases are not contiguous: for example 180, 183 to 191, 201 to 212 and 217 to 231
		// have no branch of their own and fall into default.
		switch (coreType.getValue()) {
		case 176:
			core = new EnWordChildRequest(qid);
			break;
		case 177:
			core = new EnSentChildRequest(qid);
			break;
		case 178:
			core = new CnSentRawNewRequest(qid);
			break;
		case 179:
			core = new CnWordRawNewRequest(qid);
			break;
		case 181:
			core = new EnWordPronRequest(qid);
			break;
		case 182:
			core = new EnScneexExamRequest(qid);
			break;
		case 192:
			core = new EnWordScoreRequest(qid);
			break;
		case 193:
			core = new EnSentScoreRequest(qid);
			break;
		case 194:
			core = new EnPredScoreRequest(qid);
			break;
		case 195:
			core = new CnWordScoreRequest(qid);
			break;
		case 196:
			core = new CnSentScoreRequest(qid);
			break;
		case 197:
			core = new EnSentRecRequest(qid);
			break;
		case 198:
			core = new EnSentRecscoreRequest(qid);
			break;
		case 199:
			core = new EnCommContRequest(qid);
			break;
		case 200:
			core = new CnSentRecRequest(qid);
			break;
		case 213:
			core = new EnSentSynRequest(qid);
			break;
		case 214:
			core = new CnSentSynRequest(qid);
			break;
		case 215:
			core = new CnWordRawRequest(qid);
			break;
		case 216:
			core = new CnSentRawRequest(qid);
			break;
		case 232:
			core = new EnPrtlexExamRequest(qid);
			break;
		// Unmatched values build nothing, so getCore returns null for them.
		default:
			break;
		}
	}

	public EvalRequest getCore() {
		return core;
	}

	/**
	 * The output is whatever the chosen request class produces; the stored coreType is not
	 * consulted here.
	 */
	public JSONObject toJson() {
		return core.toJson();
	}
}
