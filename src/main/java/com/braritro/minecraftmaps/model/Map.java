/*
 * One map listing: display name, page URL, icon URL, archive URL, size text, vote count and an ad
 * flag.
 */
package com.braritro.minecraftmaps.model;

import com.braritro.object.BaseObject;

public class Map extends BaseObject {
	public String NameFilter = "";
	public String Html = "";
	public String Icon = "";
	public String Map = "";
	public String Size;
	public int Vote;
	public boolean IsAds = false;
	
	public Map(){		
	}
	
	public Map(int Id, int Type, String Name, String Icon, String Html, String Zip, String Size, int Vote, boolean IsAds) {
		super(Id, Type, Name);
		this.Html = Html;
		this.Icon = Icon;
		this.Map = Zip;
		this.Size = Size;
		this.Vote = Vote;
		this.IsAds = IsAds;
		
		NameFilter = Name;
		
		// For example, "Castle [Adventure]" becomes "Castle " with its trailing space; a name that
		// starts with "[" stays whole.
		int Position = Name.indexOf("[");
		if(Position > 0)
			NameFilter = Name.substring(0, Position);
	}
	
}
