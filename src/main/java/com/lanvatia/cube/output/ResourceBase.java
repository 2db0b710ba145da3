package com.lanvatia.cube.output;

/**
 * 资源描述：资源目录、资源名和有效期
 */
public class ResourceBase {
	protected String resDir;
	protected String name;
	protected long expiration;

	public ResourceBase() {
	}

	public ResourceBase(String resDir, String name) {
		this.resDir = resDir;
		this.name = name;
	}

	public String getResDir() {
		return resDir;
	}

	public void setResDir(String resDir) {
		this.resDir = resDir;
	}

	public String getResName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
