/*
 * Holds decoded lists of terminal events, one list per event kind. Each entry carries its time
 * string, and fence and SOS entries also carry an integer position pair and description text.
 */
package com.gardenor.ecare.extra.net;

import java.util.List;

/**
 * 已读终端信息
 */
public class TerminalReadResult {
	public String terminalid;	
	public String userterminalname;	
	public List<IsChager> ischager;	
	public List<IsDetached> isdetached;	
	public List<IsLowbat> islowbat;	
	public List<PushFencing> pushfencing;	
	public List<Sosmsg> sosmsg;	

	public static class IsChager{
		public boolean ischager;	
		public String time;	
	}
	public static class IsDetached{
		public boolean isdetached;	
		public String time;	
		
	}
	public static class IsLowbat{
		public boolean islowbat;	
		public String time;	
		
	}
	/**
	 * Besides the shared fields, a fence entry names the fence by id and name and carries an
	 * integer notice field.
	 */
	public static class PushFencing{
		public int notice;	
		public int origilat;	
		public String pushdesc;	
		public int origilng;	
		public String time;	
		public String fencingname;	
		public String fencingid;	
		
	}
	public static class Sosmsg{
		public int origilat;	
		public String pushdesc;	
		public int origilng;	
		public String time;	
		
	}
}
