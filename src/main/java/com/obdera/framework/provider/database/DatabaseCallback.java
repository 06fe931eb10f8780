/*
 * Reports a database query's rows, or a failure description, to the caller.
 */
package com.obdera.framework.provider.database;

import java.util.List;

public interface DatabaseCallback<S> {

    public void onSuccess(List<S> list);

    public void onFailure(String desc);

}
