/*
 * Gives the face-course response its own type while reusing BookBean's fields and getters
 * unchanged.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

public class FaceBean extends BookBean {
}
