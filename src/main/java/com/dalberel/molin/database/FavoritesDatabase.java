/*
 * Stores favourite songs in one SQLite table through the SqliteHelper base class. getInstance
 * builds and opens one shared instance, and the overridden hooks supply the file name, version and
 * create statement. save, findAll, findByFileName and deleteByFavoriteId read and write rows
 * through the inherited insert, query and delete. Query results arrive as column-to-value maps,
 * and fromMap turns each one into a SongDetail by matching column names without regard to case.
 */
package com.dalberel.molin.database;

import android.content.Context;

import com.dalberel.molin.entity.Song;
import com.dalberel.molin.entity.SongDetail;
import com.dalberel.molin.sqlite.SqliteHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoritesDatabase extends SqliteHelper {
    /**
     * Volatile, so a thread that reads a non-null reference outside the lock also sees every write
     * made before it was assigned, including the call to open.
     */
    private static volatile FavoritesDatabase instance;

    private FavoritesDatabase(Context context) {
        super(context);
    }

    /**
     * Double-checked lock: the unlocked test skips synchronization once the instance exists, and
     * the second test inside the lock stops two racing callers from each building one. open is
     * called before the reference is published. Only the first caller's context is used, and later
     * contexts are ignored.
     */
    public static FavoritesDatabase getInstance(Context context){
        if(instance==null){
            synchronized (SqliteHelper.class){
                if(instance==null){
                    FavoritesDatabase database = new FavoritesDatabase(context);
                    if(database.getDatabase()==null || !database.getDatabase().isOpen())
                        database.open();
                    instance = database;
                }
            }
        }
        return instance;
    }

    @Override
    protected int getVersion(Context context) {
        return 1;
    }

    @Override
    protected String getDatabaseName(Context context) {
        return "mlmusic_sql.db";
    }

    @Override
    protected String[] getCreateTableSql(Context context) {
        String[] arr = new String[1];
        // favoriteId is the key that SQLite generates for each row, while id holds the song's own
        // id with no unique constraint, so saving the same song twice gives two rows. updateTime
        // holds text in the yyyy-MM-dd HH:mm:ss form written by save.
        arr[0]="CREATE TABLE Favoritelist (" +
                "favoriteId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "title TEXT," +
                "titleCN TEXT," +
                "titleEN TEXT," +
                "fileName TEXT," +
                "musicName TEXT," +
                "updateTime TEXT," +
                "lrc TEXT," +
                "sequence INTEGER," +
                "isServer INTEGER," +
                "player TEXT," +
                "fileSize INTEGER," +
                "duration INTEGER)";
        return arr;
    }

    @Override
    protected String[] getUpgradeSql(Context context) {

        return new String[0];
    }
    /**
     * Copies each SongDetail getter into its column, with note going into musicName and isServer
     * stored as 1 or 0. favoriteId is left out, so SQLite assigns the next key. updateTime is the
     * current local time formatted to the second.
     */
    public void save(SongDetail model){
        Map<String,Object> map = new HashMap<>();
        map.put("id", model.getId());
        map.put("duration", model.getDuration());
        map.put("fileName", model.getFileName());
        map.put("fileSize", model.getFileSize());
        map.put("isServer", model.isServer()?1:0);
        map.put("lrc", model.getLRC());
        map.put("musicName", model.getNote());
        map.put("player", model.getPlayer());
        map.put("sequence", model.getSequence());
        map.put("title", model.getTitle());
        map.put("titleCN", model.getTitleCN());
        map.put("titleEN", model.getTitleEN());
        Date dt=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        map.put("updateTime", sdf.format(dt));
        insert("Favoritelist",map);
    }
    /**
     * Converts every row through fromMap, in whatever order the query returns them, and an empty
     * table gives an empty list.
     */
    public List<Song> findAll(){
        List<Song> result = new ArrayList<>();
        List<HashMap<String, Object>> list = query("select * from Favoritelist",null);
        for (Map map: list) {
            result.add(fromMap(map));
        }
        return result;
    }
    /**
     * Every matching row is converted, but only the first is returned, and null when none match.
     * Duplicate file names therefore resolve to whichever row the query yields first.
     */
    public Song findByFileName(String fileName){
        String sql="select * from Favoritelist where fileName=?";
        String[] args = new String[1];
        args[0]=fileName;
        List<Song> result = new ArrayList<>();
        List<HashMap<String, Object>> list = query(sql,args);
        for (Map map: list) {
            result.add(fromMap(map));
        }
        if (result.size() <= 0)
            return null;
        return result.get(0);
    }
    /**
     * Deletes by the generated row key, not by the song id. The key is passed as text, with
     * favoriteId as the only condition column.
     */
    public void deleteByFavoriteId(Integer id){
        String[] columns = new String[1];
        columns[0]="favoriteId";
        String[] params = new String[1];
        params[0]=""+id;
        delete("Favoritelist",columns,params);
    }
    /**
     * Walks every key and sets the matching SongDetail field, ignoring unknown keys. Null values
     * are skipped, so those fields keep the model's defaults. favoriteId becomes the model's index
     * and updateTime its label. The casts expect Integer for integer columns and String for text
     * columns, and any other boxed type throws ClassCastException.
     */
    public SongDetail fromMap(Map map){
        Iterator iterator = map.keySet().iterator();
        SongDetail model = new SongDetail();
        while(iterator.hasNext()){
            String key = iterator.next().toString();
            Object value = map.get(key);
            if (value == null)
                continue;
            if(key.equalsIgnoreCase("favoriteId")){
                model.setIndex((Integer) value);
            }else if(key.equalsIgnoreCase("id")){
                model.setId((int) value);
            }
            else if(key.equalsIgnoreCase("musicName")){
                model.setNote((String) value);
            }
            else if(key.equalsIgnoreCase("duration")){
                model.setDuration((int) value);
            }
            else if(key.equalsIgnoreCase("fileLocation")){
                model.setFileLocation((String) value);
            }
            else if(key.equalsIgnoreCase("fileName")){
                model.setFileName((String) value);
            }
            else if(key.equalsIgnoreCase("fileSize")){
                model.setFileSize((int) value);
            }
            else if(key.equalsIgnoreCase("isServer")){
                // Any nonzero value means true, which matches the 1 or 0 written by save.
                model.setServer((int)value!=0);
            }
            else if(key.equalsIgnoreCase("lrc")){
                model.setLRC((String)value);
            }
            else if(key.equalsIgnoreCase("sequence")){
                model.setSequence((int)value);
            }
            else if(key.equalsIgnoreCase("player")){
                model.setPlayer((String)value);
            }
            else if(key.equalsIgnoreCase("title")){
                model.setTitle((String)value);
            }
            else if(key.equalsIgnoreCase("titleCN")){
                model.setTitleCN((String)value);
            }
            else if(key.equalsIgnoreCase("titleEN")){
                model.setTitleEN((String)value);
            }
            else if(key.equalsIgnoreCase("updateTime")){
                model.setLabel((String)value);
            }

        }
        return model;
    }
}
