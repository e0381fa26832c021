/*
 * Marker event with no fields; its type alone is the message.
 */
package com.evrovex.diary.utils.rx;

public class DelMemberEvent {
}
