/*
 * Stores, per TV id, where each app or folder sits in the layout, in one SQLite table reached
 * through a lazily created singleton helper. firstOrder is the top-level slot and secondOrder the
 * slot inside a folder, with -1 marking a top-level row. A folder is a row with the folder flag
 * set, and its package-name column holds the folder name. insertNewAPP and updateByTVID write
 * through updateOrInsert, while deleteNotExist removes rows and shifts later ones to close the
 * gap. Every query goes through queryWhere, which sorts by firstOrder and then secondOrder.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;

import java.util.List;
import java.util.Set;

public class TvAppDatabase extends SQLiteOpenHelper {
    /**
     * Volatile, so a thread that sees a non-null value in getInstance's first check also sees the
     * fully built helper. clear sets it back to null.
     */
    public static volatile TvAppDatabase instance;
    private final String tag = "TVAPPDataHelper ";
    /**
     * Kept so that clear can delete the database file.
     */
    private Context context;
    private TvAppDatabase(Context context) {
        // Uses version 1 and the same file name that clear deletes.
        super(context, "PelroViaTVAPP.db", null, 1);
        this.context = context;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads from each building one. The application object serves as the
     * context.
     */
    public static TvAppDatabase getInstance() {
        if (instance == null) {
            synchronized (TvAppDatabase.class) {
                if (instance == null)
                    instance = new TvAppDatabase(MyApplication.instance);
            }
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first opened and has no tables
     * yet. It creates the single table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create Table
        db.execSQL(DbSchema.createTableSql);
    }

    /**
     * Called only when the constructor's version is higher than a stored file's version. It
     * changes nothing, so the table keeps its first layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入数据
     *
     * @param TVID          :TVDeviceInfo ID
     * @param packagename 应用包名
     * @param firstorder 根节点
     * @param secondorder 根节点内容
     * @param isFolder:  是否是文件夹
     */
    private long insertRecord(String TVID, String packagename, int firstorder, int secondorder, boolean isFolder) {
        // Returns -1 without writing when either key is empty; db.insert gives the same value on
        // failure.
        long newRowId = -1;
        if (TextUtils.isEmpty(TVID) || TextUtils.isEmpty(packagename))
            return newRowId;
        LogConfig.i("insert tvid %s name %s isFolder %s firstOrder %s secondOrder %s", TVID, packagename, isFolder, firstorder,secondorder);
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DbSchema.TVAPPDataColumns._TVID, TVID);
        values.put(DbSchema.TVAPPDataColumns._PACKAGENAME, packagename);
        values.put(DbSchema.TVAPPDataColumns._FIRSTORDER, firstorder);
        values.put(DbSchema.TVAPPDataColumns._SECONDORDER, secondorder);
        // The folder flag is written as 1 or 0 into a text column whose default is 0.
        values.put(DbSchema.TVAPPDataColumns._ISFOLDER, isFolder ? 1: 0);

        // Insert the new row, returning the primary key value of the new row
         newRowId = db.insert(DbSchema.TABLE_NAME_TVAPPDATA, null, values);
        return newRowId;
    }

    /**
     * Places the given packages after the current top-level entries. currentOrder is the count of
     * top-level rows, and each non-system app takes currentOrder + index, with index starting at
     * 1. With 3 top-level rows, the first new entry gets firstOrder 4 and the next gets 5. System
     * apps go into one folder named from a string resource. Packages that AppManager doesn't know
     * are skipped, and the set's iteration order decides positions.
     */
    public synchronized void insertNewAPP(Set<String> pkgnames, String tvid){
        if (pkgnames == null || pkgnames.isEmpty())
            return;
        Cursor firstLevel = queryFirstLevel(tvid);
        int currentOrder = firstLevel.getCount();
        firstLevel.close();
        boolean isSystemFolderExist = false;
        int orderIndex = -1;
        int secondIndex = 0;
        int index = 1;
        for (String pkg : pkgnames){
            AppInfo info = AppManager.getInstance().getInstallAPP(pkg);
            if (info == null)
                continue;
            // Only apps whose systemapp value is 1 go into the folder. The folder's slot is
            // resolved once per call; later system apps reuse orderIndex while secondIndex keeps
            // counting.
            if (1 ==  info.getSystemapp()){
                String nameOfFolder = MyApplication.instance.getResources().getString(R.string.app_system_folder);
                if (!isSystemFolderExist){
                    isSystemFolderExist = true;
                    Cursor cursor = queryByTvidAndName(tvid,nameOfFolder);
                    if (cursor.moveToFirst()){
                        orderIndex = cursor.getInt(cursor.getColumnIndex(DbSchema.TVAPPDataColumns._FIRSTORDER));
                        // For an existing folder, new children follow the largest secondOrder that
                        // getMaxSecondOrder finds: a maximum of 4 gives 5, then 6.
                        secondIndex = getMaxSecondOrder(tvid, orderIndex);
                    }else{
                        // A new folder takes the next top-level slot like an app, with secondOrder
                        // -1. Its children start at 1, because secondIndex is raised before each
                        // use.
                        updateOrInsert(tvid, nameOfFolder, currentOrder + index, -1, true);
                        orderIndex = currentOrder + index;
                        index++;
                    }
                    cursor.close();
                }
                secondIndex++;
                // updateOrInsert updates a row that already exists, so a package already stored is
                // moved here rather than duplicated.
                updateOrInsert(tvid, pkg, orderIndex, secondIndex, false);
            }else{
                updateOrInsert(tvid, pkg, currentOrder + index, -1, false);
                index++;
            }
        }

    }

    /**
     * The return value has mixed meanings. It is the update's changed-row count when (tvid, name)
     * exists, otherwise the new row id, and -1 for empty keys. On update the folder flag is left
     * as stored; only the two orders change.
     */
    public long updateOrInsert(String tvid, String pkgname, int firstorder, int secondorder, boolean isFolder) {
        return isExist(tvid, pkgname) ? updateByName(tvid, pkgname, firstorder, secondorder) : insertRecord(tvid, pkgname, firstorder, secondorder, isFolder);
    }

    /**
     * 更新app排序信息
     * @param tvId tvid
     * @param apps app  info
     */
    public synchronized void updateByTVID(String tvId, List<AppItem> apps){
        if (tvId == null || apps == null || apps.isEmpty())
            return;
        // List position i becomes firstOrder. A folder's row gets (i, -1) and its j-th child gets
        // (i, j), counting from 0; other items get (i, -1). Rows whose names are not in the list
        // keep their old positions.
        for (int i = 0; i < apps.size(); i++){
            AppItem item = apps.get(i);
            String name = item.getName();
            if (item instanceof AppFolder){
                updateOrInsert(tvId, name, i, -1,  true);
                for (int j = 0; j < ((AppFolder) item).getChildCount(); j++){
                    updateOrInsert(tvId, ((AppFolder) item).getChild(j).getName(), i, j, false);
                }

            }else{
                updateOrInsert(tvId, name, i, -1,  false);
            }
        }
    }

    /**
     * Changes only the two orders of rows that match both TV id and name. Returns how many rows
     * changed, or -1 without writing when a key is empty.
     */
    public long updateByName(String TVID, String packagename, int firstorder, int secondorder) {
        long newRowId = -1;
        if (TextUtils.isEmpty(TVID) || TextUtils.isEmpty(packagename))
            return newRowId;
        SQLiteDatabase db = getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put(DbSchema.TVAPPDataColumns._FIRSTORDER, firstorder);
        values.put(DbSchema.TVAPPDataColumns._SECONDORDER, secondorder);


        // Which row to update, based on the TVID and package name
        String selection = DbSchema.TVAPPDataColumns._TVID + " = ? and " +  DbSchema.TVAPPDataColumns._PACKAGENAME + " = ?";
        String[] selectionArgs = {String.valueOf(TVID), String.valueOf(packagename)};

        int count = db.update(
                DbSchema.TABLE_NAME_TVAPPDATA,
                values,
                selection,
                selectionArgs);
        return count;
    }

    /**
     * Sets both orders on the row with this ID and returns the changed-row count, which is 0 when
     * no row has that ID.
     */
    public long updateByID(int ID, int firstOrder, int secondOrder) {
        SQLiteDatabase db = getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put(DbSchema.TVAPPDataColumns._FIRSTORDER, firstOrder);
        values.put(DbSchema.TVAPPDataColumns._SECONDORDER, secondOrder);

        // Which row to update, based on the ID
        String selection = DbSchema.Columns._ID + " = ? ";
        String[] selectionArgs = {String.valueOf(ID)};

        int count = db.update(
                DbSchema.TABLE_NAME_TVAPPDATA,
                values,
                selection,
                selectionArgs);
        return count;
    }

    /**
     * Adds the offsets to the row's stored orders: a row at (5, -1) moved by (-1, 0) ends at (4,
     * -1). The read and the write are separate statements.
     */
    public void updateOrder(int id, int firstOffset, int secondOffset){
        Cursor cursor = queryById(id);
        if (cursor.moveToFirst()){
            long count = updateByID(id,
                    cursor.getInt(cursor.getColumnIndex(DbSchema.TVAPPDataColumns._FIRSTORDER)) + firstOffset,
                    cursor.getInt(cursor.getColumnIndex(DbSchema.TVAPPDataColumns._SECONDORDER)) + secondOffset);
            LogConfig.i("update order success %s", count);
        }
        else
            LogConfig.i("update order failed,cause by there is not the record");
        cursor.close();
    }

    /**
     * Overwrites the package-name column, which for a folder row holds the folder's name.
     */
    public long updateName(int ID, String newName) {
        SQLiteDatabase db = getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put(DbSchema.TVAPPDataColumns._PACKAGENAME, newName);

        // Which row to update, based on the ID
        String selection = DbSchema.Columns._ID + " = ? ";
        String[] selectionArgs = {String.valueOf(ID)};

        int count = db.update(
                DbSchema.TABLE_NAME_TVAPPDATA,
                values,
                selection,
                selectionArgs);
        return count;
    }

    /**
     * Only the first row found for the old name, in firstOrder then secondOrder order, is renamed.
     * A missing name changes nothing.
     */
    public void updateFolderName(String TVID, String oldName, String newName){
        Cursor cursor = queryByTvidAndName(TVID, oldName);
        if (cursor.moveToFirst())
            updateName(cursor.getInt(cursor.getColumnIndex(DbSchema.Columns._ID)), newName);
        cursor.close();
    }

    /**
     * Returns the number of rows deleted, which is 0 or 1 because ID is the primary key.
     */
    public long deleteById(int ID) {
        SQLiteDatabase db = getWritableDatabase();

        // Define 'where' part of query.
        String selection = DbSchema.Columns._ID + " = ? ";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(ID)};
        // Issue SQL statement.
        long count = db.delete(DbSchema.TABLE_NAME_TVAPPDATA, selection, selectionArgs);
        return count;
    }

    /**
     * Each name is looked up for this TV, and only its first row is handled; names with no row are
     * skipped. A null list throws from the for-each loop.
     */
    public void deleteNotExist(String tvId, List<String> pkgNames){
        for(String s : pkgNames){
            Cursor c = queryByTvidAndName(tvId, s);
            if (c.moveToFirst()){
                int id = c.getInt(c.getColumnIndex(DbSchema.Columns._ID));
                int firstOrder = c.getInt(c.getColumnIndex(DbSchema.TVAPPDataColumns._FIRSTORDER));
                int secondOrder = c.getInt(c.getColumnIndex(DbSchema.TVAPPDataColumns._SECONDORDER));
                // Removing a top-level entry first moves every row with a larger firstOrder down
                // by one, including children of later folders. The removed row is not shifted,
                // because its own firstOrder is not larger than itself. Removing a child moves only
                // the later children of its folder up by one; the folder's row stays.
                if (secondOrder == -1){
                    Cursor temp = queryByTvidFromFirstOrder(tvId, firstOrder);
                    while (temp.moveToNext()){
                        int tempID = temp.getInt(temp.getColumnIndex(DbSchema.Columns._ID));
                        updateOrder(tempID, -1, 0);
                    }
                    temp.close();
                }else if (secondOrder > -1){
                    // Removing the child at (2, 1) moves siblings (2, 2) and (2, 3) to (2, 1) and
                    // (2, 2). A secondOrder below -1 shifts nothing, and that row is only deleted.
                    Cursor temp = queryByFirstOrderAndSecond(tvId, firstOrder, secondOrder);
                    while (temp.moveToNext()){
                        int tempID = temp.getInt(temp.getColumnIndex(DbSchema.Columns._ID));
                        updateOrder(tempID, 0, -1);
                    }
                    temp.close();
                }
                long result = deleteById(id);
                LogConfig.i("deleteNotExist %s result %s",s, result);
            }
            c.close();
        }
    }

    /**
     * The where text is appended as written, and selectionArgs fill its ? marks in order, so
     * callers pass one argument per mark. Sorting by firstOrder then secondOrder puts a folder's
     * -1 row before its children. The caller must close the returned cursor.
     */
    private Cursor queryWhere(String where, String... selectionArgs){
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(DbSchema.TABLE_NAME_TVAPPDATA);
        builder.appendWhere(where);
        String orderBy = DbSchema.TVAPPDataColumns._FIRSTORDER + " , " + DbSchema.TVAPPDataColumns._SECONDORDER;
        return builder.query(getReadableDatabase(),null,null,selectionArgs,
                null ,null, orderBy);
    }

    /**
     * The ID is written into the SQL as an int literal, so no argument is bound.
     */
    private Cursor queryById(int ID){
       return queryWhere(DbSchema.Columns._ID + " = " + ID);
    }

    private Cursor queryByTvidAndName(String tvID, String name){
        String where = DbSchema.TVAPPDataColumns._TVID + "=? and " + DbSchema.TVAPPDataColumns._PACKAGENAME + "=?";
        LogConfig.d("queryById where %s", where);
        return queryWhere(where, tvID, name);
    }

    /**
     * Matches rows at both levels whose firstOrder is strictly greater, so children of later
     * folders are included.
     */
    private Cursor queryByTvidFromFirstOrder(String tvID ,int firstOrder){
        String where = DbSchema.TVAPPDataColumns._TVID + "=? and " + DbSchema.TVAPPDataColumns._FIRSTORDER + " > " + firstOrder;
        return queryWhere(where, tvID);
    }

    /**
     * Matches the children of one folder that come after the given slot.
     */
    private Cursor queryByFirstOrderAndSecond(String tvID, int firstOrder, int secondOrder){
        String where = DbSchema.TVAPPDataColumns._TVID + "=? and " + DbSchema.TVAPPDataColumns._FIRSTORDER + " = " + firstOrder
                + " and " + DbSchema.TVAPPDataColumns._SECONDORDER + " > " + secondOrder;
        return queryWhere(where, tvID);
    }

    /**
     * Scans the matched rows for the largest secondOrder. Because the maximum starts at 0, an
     * empty result, or only the folder's own -1 row, yields 0.
     */
    private int getMaxSecondOrder(String tvid, int firstOrder){
        int max = 0;
        String where = DbSchema.TVAPPDataColumns._TVID + "=? and " + DbSchema.TVAPPDataColumns._FIRSTORDER + "=\" " + firstOrder +"\"";
        Cursor cursor = queryWhere(where, tvid);
        while (cursor.moveToNext()){
            int temp = cursor.getInt(cursor.getColumnIndex(DbSchema.TVAPPDataColumns._SECONDORDER));
            if (temp > max)
                max = temp;
        }
        cursor.close();
        return max;
    }

    /**
     * Returns top-level rows, apps and folders alike. insertNewAPP counts them to decide where new
     * entries go.
     */
    public Cursor queryFirstLevel(String tvID){
        String where = DbSchema.TVAPPDataColumns._TVID + "=? and " + DbSchema.TVAPPDataColumns._SECONDORDER
                + " = -1";
         return queryWhere(where, tvID);
    }

    /**
     * Returns rows inside folders, with any secondOrder from 0 up.
     */
    public Cursor querySecondLevel(String tvID){
        String where = DbSchema.TVAPPDataColumns._TVID + "=? and " + DbSchema.TVAPPDataColumns._SECONDORDER
                + " > -1";
        return queryWhere(where, tvID);
    }

    /**
     * True when at least one row has this TV id and name. updateOrInsert uses it to choose between
     * update and insert.
     */
    public boolean isExist(String tvId, String name){
        boolean isExist = false;
        String where = DbSchema.TVAPPDataColumns._TVID + "=? and " + DbSchema.TVAPPDataColumns._PACKAGENAME + "= ?";
        Cursor cursor = queryWhere(where, tvId, name);
        if (cursor.moveToFirst()){
            isExist = true;
        }
        cursor.close();
        LogConfig.i("%s tvID %s name %s isExist %s",tag,tvId,name,isExist);
        return isExist;
    }

    /**
     * Closes the database, deletes its file and drops the singleton, so the next getInstance
     * creates a fresh, empty table.
     */
    public void clear(){
        close();
        LogConfig.i("clear database result %s", context.deleteDatabase("PelroViaTVAPP.db"));
        instance = null;
    }
}
