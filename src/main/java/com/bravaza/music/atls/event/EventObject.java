package com.bravaza.music.atls.event;

/**
 * An EventBus event: its name and what it carries.
 */
public class EventObject<T> {

	private final String name;
	private final T data;

	public EventObject(String name, T data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public T getData() {
		return data;
	}
}
