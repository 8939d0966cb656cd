/*
 * Builds a request's JSON text. toJson starts a fresh builder and writes the request name, the
 * subclass's serialize appends its params fields into that builder, and then both braces are
 * closed.
 */
package com.gardenor.location.extra.net;

/**
 * 请求参数：{"request":名字,"params":{serialize写入的字段}}
 */
public abstract class Params {
	private String request;
	protected StringBuilder builder;

	public Params(String request) {
		this.request = request;
	}

	/** 请求类型，回复消息的what */
	public abstract int getType();

	protected abstract void serialize();

	public String toJson() {
		builder = new StringBuilder();
		builder.append("{\"request\":\"").append(request).append("\",\"params\":{");
		serialize();
		builder.append("}}");
		return builder.toString();
	}
}
