package com.bravaza.music.atls.event;

/**
 * Posted on the EventBus when the user's data changed.
 */
public class UserInfoChangeEvent {
}
