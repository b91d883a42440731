/*
 * Plain holder pairing a song name with a file path.
 */
package com.bravaza.music.atls.model;

public class DownSong {

	public String songname; 
	public String filepath;

}
