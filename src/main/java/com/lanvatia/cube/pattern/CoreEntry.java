/*
 * Pairs a text with an evaluation request; toString renders them like a two-item JSON array with
 * each part in double quotes, the request shown through its own toString.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.cube.assignment.request.EvalRequest;

public class CoreEntry
{
	private String text;
	private EvalRequest core;

	public String getText() {
		return text;
	}

	public EvalRequest getCore() {
		return core;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[\"").append(text);
    	sb.append("\", \"").append(core);
    	sb.append("\"]");
        return sb.toString();
	}
}
