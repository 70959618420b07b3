/*
 * Splits URL text into public fields by peeling parts off the right end: the fragment after '#',
 * the query after '?', the path after the first '/', then the credentials before '@'. Whatever
 * remains is the host and an optional port. Fields for parts that are absent are not reset, so
 * they keep the values from any earlier parse on the same instance.
 */
package com.cyviria.ppcore;

public class Url {
	public String Proto;
	public String User;
	public String Pass;
	public String Host;
	public short Port;
	public String[] PathList = new String[0];
	public Query[] QueryList = new Query[0];
	public String Comment;
	public class Query {
		public String Name;
		public String Value;
	}
	/**
	 * "a:b:c" gives User a and Pass b; text after a second colon is dropped, and with no colon
	 * only User is set.
	 */
	public void parseAuth(String Auth) {
		String[] Item = Auth.split(":");
		User = Item[0];
		if (Item.length > 1)
			Pass = Item[1];
	}
	public void parseHost(String Host) {
		String[] Item = Host.split(":");
		this.Host = Item[0];
		// Throws NumberFormatException for non-numeric ports. Ports above 32767 keep their 16 bits in
		// the short (Port & 0xFFFF reads them back).
		if (Item.length > 1)
			Port = (short) Integer.parseInt(Item[1]);
	}
	/**
	 * String.split drops trailing empty strings, so "a/b/" gives [a, b], while "/y" gives ["", y].
	 */
	public void parsePath(String Path) {
		PathList = Path.split("/");
	}
	/**
	 * Each '&' segment becomes one Query named by the text before its first '='. Value stays null
	 * when the segment has no '=', "a=b=c" keeps only b, and "a&&b" yields three entries whose
	 * middle Name is empty.
	 */
	public void parseQuery(String Query) {
		String[] Item;
		String[] List = Query.split("&");
		QueryList = new Query[List.length];
		for (int i = 0; i < List.length; i++) {
			Item = List[i].split("=");
			Query QueryItem = new Query();
			QueryList[i] = QueryItem;
			QueryItem.Name = Item[0];
			if (Item.length > 1)
				QueryItem.Value = Item[1];
		}
	}
	public boolean parseUrl(String Url) {
		int pos;
		int i = Url.indexOf("://");
		if(i == -1)
			return false;
		Proto = Url.substring(0, i);
		String Item = Url.substring(i + 3);
		pos = Item.indexOf("#");
		if(pos != -1){
			Comment = Item.substring(pos + 1);
			Item = Item.substring(0, pos);
		}
		pos = Item.indexOf("?");
		if(pos != -1){
			parseQuery(Item.substring(pos + 1));
			Item = Item.substring(0, pos);
		}
		// The path is cut only after the fragment and query are removed, so a '/' inside them does
		// not split the host.
		pos = Item.indexOf("/");
		if(pos != -1){
			parsePath(Item.substring(pos + 1));
			Item = Item.substring(0, pos);
		}
		pos = Item.indexOf("@");
		if(pos != -1){
			parseAuth(Item.substring(0, pos));
			Item = Item.substring(pos + 1);
		}
		parseHost(Item);
		return true;
	}
	/**
	 * Handles text with no scheme: it extracts the fragment, query and path the same way, but sets
	 * no Proto, auth or host, and discards the text before the first '/'.
	 */
	public void parseUrl2(String Url) {
		String Item;
		int pos;
		Item = Url;
		pos = Item.indexOf("#");
		if(pos != -1){
			Comment = Item.substring(pos + 1);
			Item = Item.substring(0, pos);
		}
		pos = Item.indexOf("?");
		if(pos != -1){
			parseQuery(Item.substring(pos + 1));
			Item = Item.substring(0, pos);
		}
		pos = Item.indexOf("/");
		if(pos != -1){
			parsePath(Item.substring(pos + 1));
			Item = Item.substring(0, pos);
		}
	}
}
