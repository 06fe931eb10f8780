/*
 * Receives the result of a server-side username check: the name the parser returned, or a
 * not-found signal when the request fails.
 */
package com.obdera.basemodule.login.callback;

public interface UserNameCallback {
    void onUserNameNotFound();

    void onUserNameChecked(String username);
}
