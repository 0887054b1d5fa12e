/*
 * Process-wide registry that maps proxy names to IProxy instances, so screens can fetch shared
 * data holders by name.
 */
package com.ls.model;

import java.util.HashMap;
import java.util.Map;

public class Model {

	private Map<String, IProxy> proxyMap = new HashMap<String, IProxy>();

	private static Model instance;

	private Model() {
	}

	public static Model instance() {
		if (instance == null) {
			instance = new Model();
		}
		return instance;
    }

	public void registerProxy(IProxy theProxy) {
		// Registering a second proxy under the same name replaces the first.
		proxyMap.put(theProxy.getProxyName(), theProxy);
	}

	@SuppressWarnings("unchecked")
	public <T extends IProxy> T getProxy(String theName) {
		// Unknown names give null, and the unchecked cast fails only at the caller's assignment.
		return (T) proxyMap.get(theName);
	}
}
