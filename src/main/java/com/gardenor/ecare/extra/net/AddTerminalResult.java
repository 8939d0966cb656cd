/*
 * Holds the decoded reply to adding a terminal: a status code, description text and result fields.
 */
package com.gardenor.ecare.extra.net;

/**
 * 添加终端的结果
 */
public class AddTerminalResult {
	public int code;	
	public String desc;
	public Result result;

	public static class Result{
		public int isOwner;	
		public int confirmstate;	
		public String userterminalid;	
		public String userid;	
		public String ownerphone;	
	}

}
