/*
 * Base IProxy that stores the name given at construction and returns it.
 */
package com.ls.model;

public class Proxy implements IProxy {

	private String proxyName;

	public Proxy(String theProxyName) {
		this.proxyName = theProxyName;
	}

	@Override
	public String getProxyName() {
		return proxyName;
	}

}
