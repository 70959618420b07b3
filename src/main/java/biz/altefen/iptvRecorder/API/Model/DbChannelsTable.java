/*
 * Column name constants for a channels database table: id, time, duration, name, type and data.
 */
package biz.altefen.iptvRecorder.API.Model;

public class DbChannelsTable 
{
	public static final String ID = "_id";
	public static final String TIME = "_time";
	public static final String DURATION = "_duration";
	public static final String NAME = "_name";
	public static final String TYPE = "_type";
	public static final String DATA = "_data";
}
