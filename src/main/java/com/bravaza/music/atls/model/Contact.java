package com.bravaza.music.atls.model;

/**
 * A phone contact with one number; header is its index letter, isHeader marks the first of a
 * section.
 */
public class Contact {

	public long id;
	public String name;
	public String phone;
	public String header;
	public boolean isHeader;
	public boolean isCheck;
}
