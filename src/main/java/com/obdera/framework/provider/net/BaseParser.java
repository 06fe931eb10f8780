/*
 * Base for parsers that turn response text into a list of S. BaseProvider keeps their BuildParams
 * in step through setBaseType.
 */
package com.obdera.framework.provider.net;

import com.obdera.framework.builder.BuildTask;
import com.obdera.framework.config.BuildParams;

import java.util.List;

public abstract class BaseParser<S> {

    protected BuildParams baseType;

    public BuildParams getBaseType() {
        return baseType;
    }

    public void setBaseType(BuildParams baseType) {
        this.baseType = baseType;
    }

    /**
     * Receives the task being filled along with the raw text, and the returned list becomes the
     * task's results.
     */
    public abstract List<S> parseData(BuildTask<S> mResult, String json);


}
