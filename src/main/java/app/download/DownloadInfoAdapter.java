/*
 * Maps DownloadInfo to the SQLite table AriaDownloadInfo for DbFlow. It supplies the SQL for
 * create, insert, update and delete, and binds model fields to the matching statement positions.
 * Insert leaves out id so SQLite assigns it, and AutoIncrementModelSaver then copies the new id
 * back through updateAutoIncrement. The column order must stay the same in the query strings, the
 * bind methods, ALL_COLUMN_PROPERTIES and loadFromCursor, because every position is hard-coded.
 */
package app.download;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** AriaDownloadInfo 表的数据库适配器 */
public final class DownloadInfoAdapter extends ModelAdapter<DownloadInfo> {

    /**
     * Typed column handles used to build queries. getProperty and getPrimaryConditionClause hand
     * them out.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> STATUS = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "status");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> TOTAL_SIZE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "totalSize");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> DOWN_SIZE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "downSize");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> DOWN_URL = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "downUrl");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> SAVE_PATH = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "savePath");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> SAVE_NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "saveName");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> SOURCE = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "source");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> COVER = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "cover");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> BRIEF = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "brief");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> INFO = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "info");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> JSON = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "json");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> UPDATE_TIME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "updateTime");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> ADD_TIME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DownloadInfo.class, "addTime");

    /**
     * Follows the column order of the creation query: id first, addTime last, fifteen in total.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = {ID, STATUS, TOTAL_SIZE, DOWN_SIZE, NAME, DOWN_URL, SAVE_PATH, SAVE_NAME, SOURCE, COVER, BRIEF, INFO, JSON, UPDATE_TIME, ADD_TIME};

    public DownloadInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both "id" and "`id`" reach the "`id`"
        // case. Any name not in this table throws below.
        String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`id`":
                return ID;
            case "`status`":
                return STATUS;
            case "`totalSize`":
                return TOTAL_SIZE;
            case "`downSize`":
                return DOWN_SIZE;
            case "`name`":
                return NAME;
            case "`downUrl`":
                return DOWN_URL;
            case "`savePath`":
                return SAVE_PATH;
            case "`saveName`":
                return SAVE_NAME;
            case "`source`":
                return SOURCE;
            case "`cover`":
                return COVER;
            case "`brief`":
                return BRIEF;
            case "`info`":
                return INFO;
            case "`json`":
                return JSON;
            case "`updateTime`":
                return UPDATE_TIME;
            case "`addTime`":
                return ADD_TIME;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final Class<DownloadInfo> getModelClass() {
        return DownloadInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`AriaDownloadInfo`";
    }

    @Override
    public final Number getAutoIncrementingId(DownloadInfo model) {
        // Returns 0 for a model that was never inserted, because id is a primitive int.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final DownloadInfo newInstance() {
        return new DownloadInfo();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This is the only insert that lists id, as the first of 15 placeholders. bindToStatement
        // fills id at position 1 and shifts the other columns by one.
        return "INSERT INTO `AriaDownloadInfo`(`id`,`status`,`totalSize`,`downSize`,`name`,`downUrl`,`savePath`,`saveName`,`source`,`cover`,`brief`,`info`,`json`,`updateTime`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite hand out ids that grow, starting at 1. No other column has a
        // constraint or default, so every other column accepts NULL.
        return "CREATE TABLE IF NOT EXISTS `AriaDownloadInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` INTEGER, `totalSize` INTEGER, `downSize` INTEGER, `name` TEXT, `downUrl` TEXT, `savePath` TEXT, `saveName` TEXT, `source` TEXT, `cover` TEXT, `brief` TEXT, `info` TEXT, `json` TEXT, `updateTime` INTEGER, `addTime` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite picks the next row id. It has 14 placeholders, filled by
        // bindToInsertStatement with start 0.
        return "INSERT INTO `AriaDownloadInfo`(`status`,`totalSize`,`downSize`,`name`,`downUrl`,`savePath`,`saveName`,`source`,`cover`,`brief`,`info`,`json`,`updateTime`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, DownloadInfo model, int start) {
        // start is the offset added to every position. With start 0 the columns fill positions 1
        // to 14. bindToStatement passes 1, so they fill 2 to 15 after id.
        sqLiteStatement.bindLong(1 + start, model.getStatus());
        sqLiteStatement.bindLong(2 + start, model.getTotalSize());
        sqLiteStatement.bindLong(3 + start, model.getDownSize());
        // bindStringOrNull stores SQL NULL when a text field is null instead of failing.
        sqLiteStatement.bindStringOrNull(4 + start, model.getName());
        sqLiteStatement.bindStringOrNull(5 + start, model.getDownUrl());
        sqLiteStatement.bindStringOrNull(6 + start, model.getSavePath());
        sqLiteStatement.bindStringOrNull(7 + start, model.getSaveName());
        sqLiteStatement.bindStringOrNull(8 + start, model.getSource());
        sqLiteStatement.bindStringOrNull(9 + start, model.getCover());
        sqLiteStatement.bindStringOrNull(10 + start, model.getBrief());
        sqLiteStatement.bindStringOrNull(11 + start, model.getInfo());
        sqLiteStatement.bindStringOrNull(12 + start, model.getJson());
        sqLiteStatement.bindLong(13 + start, model.getUpdateTime());
        sqLiteStatement.bindLong(14 + start, model.getAddTime());
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 16 placeholders: id appears both in SET and in WHERE. Both are bound from the same
        // model id, so the key is written back unchanged.
        return "UPDATE `AriaDownloadInfo` SET `id`=?,`status`=?,`totalSize`=?,`downSize`=?,`name`=?,`downUrl`=?,`savePath`=?,`saveName`=?,`source`=?,`cover`=?,`brief`=?,`info`=?,`json`=?,`updateTime`=?,`addTime`=? WHERE `id`=?";
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, DownloadInfo model) {
        sqLiteStatement.bindLong(1, model.getId());
        sqLiteStatement.bindLong(2, model.getStatus());
        sqLiteStatement.bindLong(3, model.getTotalSize());
        sqLiteStatement.bindLong(4, model.getDownSize());
        sqLiteStatement.bindStringOrNull(5, model.getName());
        sqLiteStatement.bindStringOrNull(6, model.getDownUrl());
        sqLiteStatement.bindStringOrNull(7, model.getSavePath());
        sqLiteStatement.bindStringOrNull(8, model.getSaveName());
        sqLiteStatement.bindStringOrNull(9, model.getSource());
        sqLiteStatement.bindStringOrNull(10, model.getCover());
        sqLiteStatement.bindStringOrNull(11, model.getBrief());
        sqLiteStatement.bindStringOrNull(12, model.getInfo());
        sqLiteStatement.bindStringOrNull(13, model.getJson());
        sqLiteStatement.bindLong(14, model.getUpdateTime());
        sqLiteStatement.bindLong(15, model.getAddTime());
        // The WHERE id. An id of 0 matches no row, so the update changes nothing for an unsaved
        // model.
        sqLiteStatement.bindLong(16, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AriaDownloadInfo` WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, DownloadInfo model) {
        // Deletes only the row whose id matches. An unsaved model with id 0 matches nothing.
        sqLiteStatement.bindLong(1, model.getId());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DownloadInfo model) {
        // Differs from bindToInsertValues only by adding id first. The insert path then leaves the
        // key to SQLite.
        contentValues.put("`id`", model.getId());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DownloadInfo model) {
        contentValues.put("`status`", model.getStatus());
        contentValues.put("`totalSize`", model.getTotalSize());
        contentValues.put("`downSize`", model.getDownSize());
        contentValues.put("`name`", model.getName());
        contentValues.put("`downUrl`", model.getDownUrl());
        contentValues.put("`savePath`", model.getSavePath());
        contentValues.put("`saveName`", model.getSaveName());
        contentValues.put("`source`", model.getSource());
        contentValues.put("`cover`", model.getCover());
        contentValues.put("`brief`", model.getBrief());
        contentValues.put("`info`", model.getInfo());
        contentValues.put("`json`", model.getJson());
        contentValues.put("`updateTime`", model.getUpdateTime());
        contentValues.put("`addTime`", model.getAddTime());
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, DownloadInfo model) {
        // Binds id at position 1, then reuses the insert binding with start 1. Example: status
        // goes to 1 + 1 = 2, and addTime goes to 14 + 1 = 15.
        sqLiteStatement.bindLong(1, model.getId());
        bindToInsertStatement(sqLiteStatement, model, 1);
    }

    @Override
    public final void updateAutoIncrement(DownloadInfo model, Number id) {
        // Called with the row id after an insert. intValue narrows it to int to fit the id field.
        model.setId(id.intValue());
    }

    @Override
    public final boolean exists(DownloadInfo model, DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without touching the database. Otherwise it runs SELECT
        // COUNT with the id clause, and any matching row makes the result true.
        return model.getId() > 0 && SQLite.selectCountOf()
            .from(DownloadInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DownloadInfo model) {
        // The primary key is the single id column, so the clause is one equality. Update, delete
        // and exists all depend on it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DownloadInfo model) {
        // The OrDefault readers give 0 or null when a column is absent or NULL. This way a partial
        // projection still yields a usable model.
        model.setId(cursor.getIntOrDefault("id"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setTotalSize(cursor.getLongOrDefault("totalSize"));
        model.setDownSize(cursor.getLongOrDefault("downSize"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setDownUrl(cursor.getStringOrDefault("downUrl"));
        model.setSavePath(cursor.getStringOrDefault("savePath"));
        model.setSaveName(cursor.getStringOrDefault("saveName"));
        model.setSource(cursor.getStringOrDefault("source"));
        model.setCover(cursor.getStringOrDefault("cover"));
        model.setBrief(cursor.getStringOrDefault("brief"));
        model.setInfo(cursor.getStringOrDefault("info"));
        model.setJson(cursor.getStringOrDefault("json"));
        model.setUpdateTime(cursor.getLongOrDefault("updateTime"));
        model.setAddTime(cursor.getLongOrDefault("addTime"));
    }

    @Override
    public final ModelSaver<DownloadInfo> createSingleModelSaver() {
        // The auto-increment saver runs the id-less insert and then writes the generated key back
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }
}
