package com.obdera.framework.builder;

/**
 * Receives the result of a BaseBuilder step.
 */
public interface BuildListener<S> {
    void onResult(BuildTask<S> result);
}
