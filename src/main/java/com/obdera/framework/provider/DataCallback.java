/*
 * Receives the BuildTask a provider produces from any data source.
 */
package com.obdera.framework.provider;

import com.obdera.framework.builder.BuildTask;

public interface DataCallback<S> {

    public void onResult(BuildTask<S> result);

}
