package com.raizlabs.android.dbflow.sql;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): quoting of names. */
public class QueryBuilder {
    public static String quote(String name) {
        return "`" + name.replace(".", "`.`") + "`";
    }

    public static boolean isQuoted(String name) {
        String s = name.replace(" ", "");
        return s.startsWith("`") && s.endsWith("`");
    }

    public static String quoteIfNeeded(String name) {
        return name != null && !isQuoted(name) ? quote(name) : name;
    }
}
