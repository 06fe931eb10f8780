/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

public class TestDelete {
}
