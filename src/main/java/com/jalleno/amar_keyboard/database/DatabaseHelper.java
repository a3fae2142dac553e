package com.jalleno.amar_keyboard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Singleton helper around a database file that is copied from the assets on first use. The path is
 * kept in a static field, so the last helper constructed sets it for all instances.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private static String dbPath;
    public SQLiteDatabase database;

    private Context context;

    /**
     * Synchronized so that concurrent first calls build only one helper. The application context
     * is stored so the singleton does not hold an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context,WordDictionary.dbName, null, 1);
        this.context = context;
        dbPath= this.context.getDatabasePath(WordDictionary.dbName).getAbsolutePath();
    }

    /**
     * Creates a empty database on the the system and rewrites it with an existing database that is in
     * the assets folder.
     * Throws an Error if the copy fails.
     */
    public void ensureDatabase() {

        boolean dbExist = checkDatabase();

        if (!dbExist) {
            //ensure the database was created, then closed so we can overwrite using byte streams
            //with no connection or write-ahead log left on the file
            this.getWritableDatabase();
            this.close();
            try {
                copyDatabase();
            } catch (IOException e) {
                // The IOException becomes an Error, which catch (Exception) blocks do not catch.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * The database counts as present only if it opens read-write. Any exception counts as absent,
     * and the asset is then copied over whatever is at that path.
     */
    private boolean checkDatabase() {
        SQLiteDatabase checkDb = null;

        try {
            String path = dbPath;
            Log.e("path db",path);
            checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            // database does't exist yet.
        }catch (Exception e){

        }

        if (checkDb != null) {
            checkDb.close();
        }
        return checkDb != null;
    }

    /**
     * Replaces the file at dbPath byte for byte with the asset of the same name. This includes the
     * file that getWritableDatabase just created through onCreate.
     */
    private void copyDatabase() throws IOException {
        //Open local dictionary db as the input stream
        InputStream inputStream = this.context.getAssets().open(WordDictionary.dbName);

        // Path to the just created empty dictionary db
        String outputFile = dbPath;

        //Open the empty dictionary db as the output stream
        OutputStream outputStream = new FileOutputStream(outputFile);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; the loop also stops on a zero-length read.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }

        //Close the streams
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Opens a second connection, separate from the one SQLiteOpenHelper manages; close() releases
     * both.
     */
    public void openDatabase() {
        this.database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // database is null if openDatabase was never called.
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the helper creates a new file. ensureDatabase then overwrites that file
        // with the asset copy.
        sqLiteDatabase.execSQL("create table ads(id integer primary key,name TEXT,description TEXT,icon_url TEXT,forward_url TEXT,apk_size TEXT)");
    }

    /**
     * The version stays at 1 and both hooks do nothing, so an existing file is never changed here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion)
    {

    }
}
