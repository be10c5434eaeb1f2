/*
 * Single-method interface for passing a no-argument action to run later.
 */
package com.dalberel.molin.core;

public interface Callback {
	void execute();
}
