/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.evrovex.diary.network.entity;

public class MaterialTemplateEntity {

}
