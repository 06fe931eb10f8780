/*
 * An empty interface with no methods or constants, so implementing it requires nothing.
 */
package com.talvivel.ruidaschool.download.model.constants;

public interface DownloadStateMarker {
}
