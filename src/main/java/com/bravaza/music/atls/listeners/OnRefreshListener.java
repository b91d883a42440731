/*
 * Callback that takes three values of whatever types the implementer chooses.
 */
package com.bravaza.music.atls.listeners;

public interface OnRefreshListener<A, B, C> {
	void onRefresh(A a, B b, C c);
}
