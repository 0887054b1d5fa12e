/*
 * Contract for objects that can return a copy of themselves.
 */
package com.ls.model;

public interface ICopyable {

	public Object copy();

}
