/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

public class EmptyAdapter {
}
