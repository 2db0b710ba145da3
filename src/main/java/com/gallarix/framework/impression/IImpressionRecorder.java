/*
 * Starts or stops impression timing for one holder, for every holder an adapter exposes, or for an
 * item described by its raw fields and position.
 */
package com.gallarix.framework.impression;

public interface IImpressionRecorder {

	public void pauseImpression(ImpressionItemHolder holder);

	public void pauseAllImpression(IImpressionAdapter adapter);

	public void resumeImpression(ImpressionItemHolder holder);

	public void resumeImpression(int list_type, String key_name, String extra,
			String p, long pid, String s,int pos);

	public void resumeAllImpression(IImpressionAdapter adapter);
}
