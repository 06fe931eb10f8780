/*
 * An empty class with no fields or methods.
 */
package com.talvivel.ruidaschool.download.model.params;

public class ParamsHolder {
}
