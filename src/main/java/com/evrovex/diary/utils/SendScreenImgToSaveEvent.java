/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.evrovex.diary.utils;

public class SendScreenImgToSaveEvent {
}
