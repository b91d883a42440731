/*
 * Where a playable item's sound comes from: the network or a local file.
 */
package com.bravaza.music.atls.player;

public enum EnumPlayerType {
	Net, Local
}
