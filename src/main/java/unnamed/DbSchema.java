/*
 * Holds the table name, the column names, and the create and drop statements for the one table
 * that stores app positions per TV.
 */
package unnamed;

public final class DbSchema {

    // Table name
    public static String TABLE_NAME_TVAPPDATA = "TVAPPData";

    // Field name constant
    public static class TVAPPDataColumns {
        /**
         * These strings are the stored column names. The table is created from them only once, so
         * renaming one leaves existing database files with the old column name.
         */
        public static String _TVID = "TVID";
        public static String _PACKAGENAME= "packageName";
        public static String _ISFOLDER = "isDolder";
        public static String _FIRSTORDER= "firstOrder";
        public static String _SECONDORDER = "secondOrder";

    }

    // SQL to create table
    public static String createTableSql =
            "CREATE TABLE " + TABLE_NAME_TVAPPDATA + " (" +
                    Columns._ID + " INTEGER PRIMARY KEY," +
                    TVAPPDataColumns._TVID + " text," +
                    TVAPPDataColumns._ISFOLDER + " text default 0," +
                    TVAPPDataColumns._FIRSTORDER + " INTEGER default -1," +
                    TVAPPDataColumns._SECONDORDER + " INTEGER default -1," +
                    TVAPPDataColumns._PACKAGENAME + " text)";

    public static String dropTableSql = "DROP TABLE IF EXISTS " + TABLE_NAME_TVAPPDATA;

    /**
     * ID is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id that an insert returns.
     */
    public static class Columns {
        public static String _ID = "ID";
    }
}
