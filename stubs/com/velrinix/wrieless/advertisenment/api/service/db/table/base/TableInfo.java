// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service:
// the table that an ad class is stored in (named after the class).
package com.velrinix.wrieless.advertisenment.api.service.db.table.base;

public class TableInfo {
    private final String tableName;

    private TableInfo(String tableName) {
        this.tableName = tableName;
    }

    public static TableInfo get(Class<?> klass) {
        return new TableInfo(klass.getName().replace('.', '_'));
    }

    public String getTableName() {
        return tableName;
    }
}
