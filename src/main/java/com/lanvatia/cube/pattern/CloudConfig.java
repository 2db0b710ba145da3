/*
 * Holds the cloud server connection settings and serializes them to JSON. Every constructor chains
 * down to the five-argument one, which sets enable to true; defaults filled along the way are
 * WEBSOCKET for the protocol, 20 and 60 for the connect and server timeouts, and an empty string
 * for the server list.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfig
{

	private boolean enable;
	private String server;
	private Protocol protocol;
	private String serverList;
	private int connectTimeout;
	private int serverTimeout;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public Protocol getProtocol() {
		return protocol;
	}

	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	public String getServerList() {
		return serverList;
	}

	public void setServerList(String serverList) {
		this.serverList = serverList;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getServerTimeout() {
		return serverTimeout;
	}

	public void setServerTimeout(int serverTimeout) {
		this.serverTimeout = serverTimeout;
	}

	/**
	 * Example: new CloudConfig(s) becomes server s, WEBSOCKET, serverList "", connectTimeout 20
	 * and serverTimeout 60.
	 */
	public CloudConfig(String server) {
		this(server, Protocol.WEBSOCKET);
	}

	public CloudConfig(String server, Protocol protocol) {
		this(server, protocol, 20, 60);
	}

	public CloudConfig(String server, int connectTimeout, int serverTimeout) {
		this(server, "", connectTimeout, serverTimeout);
	}

	public CloudConfig(String server, Protocol protocol, int connectTimeout,
			int serverTimeout) {
		this(server, protocol, "", connectTimeout, serverTimeout);
	}

	public CloudConfig(String server, String serverList, int connectTimeout,
			int serverTimeout) {
		this(server, Protocol.WEBSOCKET, serverList, connectTimeout,
				serverTimeout);
	}

	public CloudConfig(String server, Protocol protocol, String serverList,
			int connectTimeout, int serverTimeout) {
		setEnable(true);
		setServer(server);
		setProtocol(protocol);
		setServerList(serverList);
		setConnectTimeout(connectTimeout);
		setServerTimeout(serverTimeout);
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Booleans are written as 1 or 0. A null server is the only case that aborts
		// serialization; a null protocol or server list is simply left out.
		json.put("enable", isEnable() ? 1 : 0);
		if (getServer() == null) {
			throw new JSONException("cloud server is null.");
		}
		json.put("server", getServer());
		if (getProtocol() != null) {
			json.put("protocol", getProtocol().getValue());
		}
		// The constructors store an empty string rather than null, so serverList is written unless
		// a setter later clears it.
		if (getServerList() != null) {
			json.put("serverList", getServerList());
		}
		json.put("connectTimeout", getConnectTimeout());
		json.put("serverTimeout", getServerTimeout());
		return json;
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (Exception e) {
			return super.toString();
		}
	}
}
