/*
 * Contract for objects registered in Model under the name they report.
 */
package com.ls.model;

public interface IProxy {
	
	public String getProxyName();

}
