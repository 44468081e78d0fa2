/*
 * Prepares a database file named app.db in the app's databases folder, either empty or copied from
 * assets in one piece or in numbered chunks, then stamps it with SCHEMA_VER. Callers set the chunk
 * count and copy flag, then call CreateDatabase, which rebuilds only when DBExist returns false.
 * DBExist, SetVersion and openDatabase each reassign the shared mydatabase field, and close shuts
 * it before the helper itself.
 */
package com.taltaria.commonlib;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonDB extends SQLiteOpenHelper{

	private String DATABASE_PATH = "/data/data/%s/databases/";
	private static String DATABASE_NAME = "app.db";
	public static  int    SCHEMA_VER = 1;
	public SQLiteDatabase mydatabase;

	private final Context mycontext;
	/**
	 * When false, createDB only lets the helper create an empty file; when true the asset copy
	 * replaces it.
	 */
	private boolean ISFILE=false;
	/**
	 * Zero copies the single asset app.db; N copies assets 1app.db to Napp.db, appended in that
	 * order into one file.
	 */
	private int CHUNKCOUNT=0;
	public CommonDB(Context context){
		super(context, DATABASE_NAME, null, SCHEMA_VER);
		// The folder where the helper creates its file, e.g. "/data/data/a.b/databases/" for package "a.b".
		DATABASE_PATH =context.getDatabasePath(DATABASE_NAME).getParent()+"/";
		mycontext=context;
	}
	
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void setChunkCount(int _count)
	{
		this.CHUNKCOUNT=_count;
	}
	public void setIsFile(boolean _val)
	{
		this.ISFILE=_val;
	}

	public void CreateDatabase()
	{
		this.createDB();
	}
	private void createDB()
	{

		if(!DBExist())
		{
			// Opening through the helper creates the databases folder and a file there, so the
			// copy below has a path to write to.
			this.getReadableDatabase();
			if (ISFILE)
			{
				copyDBFromResource();
			}
			// Runs after the copy so the stamped version replaces whatever version the copied file
			// carries, and the next DBExist returns true.
			this.SetVersion();
		}


	}
	public void SetVersion()
	{

		mydatabase =  SQLiteDatabase.openDatabase(DATABASE_PATH+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

		if(mydatabase!=null)
		{
			mydatabase.setVersion(SCHEMA_VER);
			mydatabase.close();
		}

	}
    public boolean DBExist(){

    	boolean checkdb = false;
    	
        try{

        	// A missing file makes openDatabase throw an SQLite exception, a subclass of
        	// SQLException, which lands in the catch below.
        	mydatabase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        }catch(SQLException ex){
        	 Log.e("CommonDB","database not found",ex);
        }
        if(mydatabase != null){
        	// A version other than SCHEMA_VER counts as not existing, so raising SCHEMA_VER makes
        	// createDB rebuild on the next start.
        	if (mydatabase.getVersion()!= SCHEMA_VER)
        	{
        		mydatabase.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
        		mydatabase.close();
        	}
        	else
        	{
        		mydatabase.close();
        		checkdb = true;
        	}
        }

        return checkdb;

    }
	private void copyDBFromResource() {

	       InputStream myInput = null;
	       OutputStream myOutput = null;
	       String myOutFileName = DATABASE_PATH+DATABASE_NAME;
	    try
	    {
	    byte[] buffer = new byte[1024];

	    int length;
	    if (CHUNKCOUNT==0)
	    {
	        myInput =   mycontext.getAssets().open(DATABASE_NAME);


	        myOutput = new FileOutputStream(myOutFileName);

	        while ((length = myInput.read(buffer))>0)
	        myOutput.write(buffer, 0, length);
	    
	    }
	    else
	    {
	        myOutput = new FileOutputStream(myOutFileName);

	        // the database is split into numbered asset chunks: 1app.db, 2app.db, ...
	        for(int i=1; i<=CHUNKCOUNT; i++)
	        {

	            myInput = mycontext.getAssets().open(i+DATABASE_NAME);

	            while ((length = myInput.read(buffer))>0)
	            myOutput.write(buffer, 0, length);
	            myInput.close();
	        }
	    
	    }
	    myOutput.flush();
	    myOutput.close();
	    myInput.close();
	    }
	    catch (IOException e)
	    {
    	        // Any read or write failure is rethrown as an Error, which ordinary Exception
    	        // handlers do not catch.
    	        throw new Error(e.getMessage()+e.getStackTrace());
	    }
	}


    public void openDatabase() throws SQLException{

        //Open the database
        mydatabase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

          if(mydatabase != null)
              mydatabase.close();

          super.close();

    }

}
