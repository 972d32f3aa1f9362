/*
 * Contract for one import format: recognise a source, convert it, and name the format.
 */
package com.ixvadex.MapsRuler3Library.format;

import com.ixvadex.persistence.mapdata.MapDataSet;

public interface ImportFormatHandler {
    boolean canHandle(ImportSource importSource);

    MapDataSet importData(ImportSource importSource) throws Exception;

    String getFormatId();
}
