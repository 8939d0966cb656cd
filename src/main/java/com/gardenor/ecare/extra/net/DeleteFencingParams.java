/*
 * Builds the body of a delete-fence request by passing the request name to Params and writing four
 * string fields as quoted JSON pairs into the inherited builder.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 删除电子围栏
 */
public class DeleteFencingParams extends Params{
	private String userkey;
	private String fencingid;
	private String terminalid;
	private String userid;

	/**
	 * The argument order (terminalid before fencingid, userid last) differs from the order
	 * serialize writes them, so callers must follow this signature.
	 */
	public DeleteFencingParams(String userkey, String terminalid, String fencingid,String userid) {
		super("deletefencing");
		this.userkey =userkey;
		this.terminalid = terminalid;
		this.fencingid =fencingid;
		this.userid = userid;
	}

	@Override
	public int getType() {
		return 1012;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		builder.append("\"").append("fencingid").append("\":\"").append(fencingid).append("\"");
	}

}
