// Stand-in for the LitePal library (org.litepal): a query built by DataSupport.where(...).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The first matching row (lowest id), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, DataSupport.selection(conditions),
                DataSupport.selectionArgs(conditions), "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
