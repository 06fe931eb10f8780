package com.obdera.startup.runinfo;

/**
 * A value the run report sends as runValues.
 */
public interface RunValues {
    int getValues();
}
