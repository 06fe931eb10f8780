/*
 * Implemented by objects holding resources to free when no longer needed.
 */
package com.obdera.download.speed;

public interface Releasable {

    void release();
}
