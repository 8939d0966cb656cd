/*
 * Carries one terminal id between screens as a Parcelable. writeToParcel writes only terminalid,
 * and CREATOR reads it back in the same order, so a new field must be added to both sides in
 * matching order.
 */
package com.gardenor.location.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户终端列表的一项
 */
public class TerminalListResult implements Parcelable {
	public String terminalid;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(terminalid);
	}

	public static final Creator<TerminalListResult> CREATOR = new Creator<TerminalListResult>() {
		@Override
		public TerminalListResult createFromParcel(Parcel source) {
			TerminalListResult result = new TerminalListResult();
			result.terminalid = source.readString();
			return result;
		}

		@Override
		public TerminalListResult[] newArray(int size) {
			return new TerminalListResult[size];
		}
	};
}
