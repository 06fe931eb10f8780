/*
 * Declares an empty model class with no fields or methods.
 */
package com.obdera.framework.model;

public class EmptyModel {
}
