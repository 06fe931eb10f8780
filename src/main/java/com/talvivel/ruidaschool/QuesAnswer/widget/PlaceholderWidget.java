/*
 * Declares an empty class with no fields or methods.
 */
package com.talvivel.ruidaschool.QuesAnswer.widget;

public class PlaceholderWidget {

}
