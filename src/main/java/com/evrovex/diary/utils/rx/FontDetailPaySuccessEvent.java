/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.evrovex.diary.utils.rx;

public class FontDetailPaySuccessEvent {
}
