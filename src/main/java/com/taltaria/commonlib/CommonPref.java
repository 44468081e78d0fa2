/*
 * Keeps named lists of strings in the app's private shared preferences file, named after the
 * package, each list stored as one comma-joined string. getPreference splits a stored value into a
 * list, and the add and remove methods read that list, change it and write it back joined again,
 * so a value containing a comma comes back as several entries.
 */
package com.taltaria.commonlib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

public class CommonPref {
 
	
	
	public static boolean cleanPreference(Activity act,String prefname)
	{
		boolean retval=false;
		
		try
		{
		String ConfigNamespace=act.getApplicationContext().getPackageName();
		SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		// Storing an empty string rather than removing the key still makes getPreference return an
		// empty list.
		editor.putString(prefname,"");
		editor.commit();
	    retval=true;
		}
		catch (Exception e) {
		}
		
		return retval;
	}
	public static ArrayList<String> getPreference(Context act,String prefname)
	{

		String ConfigNamespace=act.getApplicationContext().getPackageName();
		ArrayList<String> values = new ArrayList<String>();
		String favorites="";
		SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
		favorites = prefs.getString(prefname, "");


		// E.g. "a,b" gives [a, b]; an unset key gives the empty default and so an empty list.
		if (favorites!=null && !favorites.equals("")) {
			String[] ids=favorites.split(",");
			for (int i=0;i<ids.length;i++)
			{
				values.add(ids[i]);
			}
			return values;


		}
		return values;

	}
	public static String getPreferenceCommaSperated(Activity act,String prefname)
	{

		ArrayList<String> temp=getPreference(act,prefname);
		String retval="";
		if (temp!=null)
		{
			for (int i=0;i<temp.size();i++)
			{
				retval+=temp.get(i)+",";
			}

		}
		// E.g. [a, b] builds "a,b," and the trailing comma is cut to give "a,b".
		if (retval.endsWith(",")) {
			retval=retval.substring(0, retval.lastIndexOf(","));
		}

		return retval;
	}
	/**
	 * Takes any Context, an Activity's or a receiver's; a failure is logged and returns false.
	 */
	public static Boolean addPreference(Context act, String prefname,String value)
	{
		Boolean retval;
		try
		{
			String ConfigNamespace=act.getApplicationContext().getPackageName();
			SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
			String favorites=prefs.getString(prefname, "");
			SharedPreferences.Editor editor = prefs.edit();
			ArrayList<String> values = getPreference(act, prefname);
			// A value already present is not added again, yet the method still returns true.
			if (!values.contains(value)) {
				values.add(value);
				favorites="";
				for (int i=0;i<values.size();i++)
				{
					favorites+=values.get(i)+",";
				}

				if (favorites.endsWith(",")) {
					favorites=favorites.substring(0, favorites.length()-1);
				}

				editor.putString(prefname,favorites);
				editor.commit();
			}
			retval=true;
		}
		catch (Exception e)
		{
			Log.e("CommonPref", "addPreference",e);
			retval=false;

		}
		return retval;

	}
	public static Boolean removePreference(Context act, String prefname,String value)
	{
		Boolean retval;
		try
		{
			String ConfigNamespace=act.getApplicationContext().getPackageName();
			SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
			String favorites=prefs.getString(prefname, "");
			SharedPreferences.Editor editor = prefs.edit();
			ArrayList<String> values = getPreference(act, prefname);
			// Only the first equal entry is removed; a value not in the list leaves storage
			// untouched and still returns true.
			if (values.contains(value)) {
				values.remove(value);
				favorites="";
				for (int i=0;i<values.size();i++)
				{
					favorites+=values.get(i)+",";
				}

				if (favorites.endsWith(",")) {
					favorites=favorites.substring(0, favorites.length()-1);
				}

				editor.putString(prefname,favorites);
				editor.commit();
			}
			retval=true;
		}
		catch (Exception e)
		{
			Log.e("CommonPref", "removePreference",e);
			retval=false;

		}
		return retval;

	}
}
