/*
 * Declares an empty class with no fields or methods.
 */
package com.talvivel.ruidaschool.QuesAnswer.mode.entity;

public class QuesAnswerTest {

}
