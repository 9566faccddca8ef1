/*
 * Serializable holder for an optional points-table entry, which pairs a series id with a URL.
 */
package com.belnebex.cricworld.model;

import java.io.Serializable;

public class AdditionalValue implements Serializable {

    private PointsTable pointsTable;

    public PointsTable getPointsTable() {
        return pointsTable;
    }

    public void setPointsTable(PointsTable pointsTable) {
        this.pointsTable = pointsTable;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing AdditionalValue,
     * and serializing it also writes that outer object. It is package-private, so code outside the
     * model package cannot name the type.
     */
    class PointsTable implements Serializable {
        String seriesId;
        String url;

        public String getSeriesId() {
            return seriesId;
        }

        public String getUrl() {
            return url;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
