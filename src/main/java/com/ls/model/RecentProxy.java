/*
 * Proxy whose name is always the fixed key "proxy.recent".
 */
package com.ls.model;

public class RecentProxy extends Proxy implements IProxy {
	public static final String NAME = "proxy.recent";
	public RecentProxy() {
		super(NAME);
	}
}
