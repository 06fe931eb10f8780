/*
 * Declares an interface with no members in the e-sign api package.
 */
package com.talvivel.ruidaschool.eqianbao.model.api;

public interface ApiContract {
}
