/*
 * Holds decoded lists of per-user notices for one terminal, each entry carrying a time string and
 * the related imei, plus a pass, phone or auth field where the kind has one.
 */
package com.gardenor.ecare.extra.net;

import java.io.Serializable;
import java.util.List;

/**
 * 用户已读的信息
 */
public class UserReadResult {
	
	public String terminalid;	
	public List<AuthPass> authpass;	
	public List<AuthPhone> authphone;	
	public List<KickUser> kickuser;	
	public List<OwnerChange> ownerchange;	
	
	public static class AuthPass{
		public String time;	
		public String imei;	
		public boolean ispass;		
	}
	public static class AuthPhone{
		public String logid;	
		public String time;	
		public String imei;	
		public String phone;	
		public boolean isauth;		

	}
	/**
	 * Only this entry type implements Serializable.
	 */
	public static class KickUser implements Serializable{
		public String imei;	
		public String terminalid;	
		public String time;	
		

	}
	public static class OwnerChange{
		
		public String time;	
		public String imei;	
		

	}
}
