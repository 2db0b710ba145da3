/*
 * Describes the audio format sent with a request (container type, channel count, bytes per sample,
 * sample rate and compression) and serializes it to JSON. The constructor sets defaults of wav,
 * one channel, 2-byte samples, 16000 Hz and speex, which callers can override through the setters
 * before calling toJson.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioConfig
{

	private AudioType audioType;
	private int channel;
	private int sampleBytes;
	private int sampleRate;
	private AudioCompress compress;

	public AudioType getAudioType() {
		return audioType;
	}

	public void setAudioType(AudioType audioType) {
		this.audioType = audioType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getSampleBytes() {
		return sampleBytes;
	}

	public void setSampleBytes(int sampleBytes) {
		this.sampleBytes = sampleBytes;
	}

	public AudioCompress getCompress() {
		return compress;
	}

	public void setCompress(AudioCompress compress) {
		this.compress = compress;
	}
	
	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public AudioConfig() {
		setAudioType(AudioType.wav);
		setChannel(1);
		// With these defaults one second of raw audio is 1 channel × 2 bytes × 16000 samples =
		// 32000 bytes.
		setSampleBytes(2);
		setSampleRate(16000);
		setCompress(AudioCompress.speex);
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// audioType is put as the enum object itself while compress is put as its string, so
		// compress must be non-null when this runs.
		json.put("audioType", getAudioType());
		json.put("channel", getChannel());
		json.put("sampleBytes", getSampleBytes());
		json.put("sampleRate", getSampleRate());		
		json.put("compress", getCompress().toString());
		return json;
	}
	
	@Override
	public String toString()
        {
		try
                {
			return toJson().toString();
		}
                catch (Exception e)
                {
			return super.toString();
		}
	}
}
