/*
 * Declares no fields or methods, so only its type carries meaning.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

public class StarMarkEvent {
}
