/*
 * Carries one betting-list entry from the number-picking screen to the betting screen as a
 * Parcelable. Fields are fixed at construction and have no setters; writeToParcel writes them in
 * one order, and CREATOR rebuilds an item by reading them back in that same order.
 */
package com.zalmelin.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmelin.news.interfaces.IAdapterItem;

/**
 * 投注列表的一项：彩种名，红区（或唯一区）号码串，蓝区号码串，显示用的号码串，玩法说明与注数
 * （金额由投注页按注数算出）。
 * 选号界面以 Intent 或广播交给投注界面（getParcelableExtra 读出）。
 */
public class LotteryBettingItem implements IAdapterItem, Parcelable {
	private String typeName;
	private String typeRCode;
	private String typeBCode;
	private String typeShowCode;
	private String typeother;
	private int count;

	public LotteryBettingItem(String typeName, String typeRCode, String typeBCode, String typeShowCode,
			String typeother, int count, int money) {
		this.typeName = typeName;
		this.typeRCode = typeRCode;
		this.typeBCode = typeBCode;
		this.typeShowCode = typeShowCode;
		this.typeother = typeother;
		this.count = count;
	}

	public LotteryBettingItem(String typeName, String typeRCode, String typeBCode, String typeother, int count,
			int money) {
		// Used when the display code isn't given separately; typeShowCode stays null, and
		// writeString/readString carry that null through the parcel.
		this(typeName, typeRCode, typeBCode, null, typeother, count, money);
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTypeRCode() {
		return typeRCode;
	}

	public String getTypeBCode() {
		return typeBCode;
	}

	public String getTypeShowCode() {
		return typeShowCode;
	}

	public String getTypeother() {
		return typeother;
	}

	public int getCount() {
		return count;
	}

	@Override
	public long getItemId() {
		// hashCode isn't overridden, so the id is per instance: two items with identical numbers
		// usually get different ids, and a parcel copy gets a new one.
		return hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeName);
		dest.writeString(typeRCode);
		dest.writeString(typeBCode);
		dest.writeString(typeShowCode);
		dest.writeString(typeother);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<LotteryBettingItem> CREATOR = new Parcelable.Creator<LotteryBettingItem>() {
		@Override
		public LotteryBettingItem createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, so the five reads and readInt match the write
			// order; 0 fills money because none is written.
			return new LotteryBettingItem(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readInt(), 0);
		}

		@Override
		public LotteryBettingItem[] newArray(int size) {
			return new LotteryBettingItem[size];
		}
	};
}
