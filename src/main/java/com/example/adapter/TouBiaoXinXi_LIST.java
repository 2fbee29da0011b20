/*
 * Holds one bid entry as plain strings, all set by the constructor in one fixed parameter order.
 * Only the like count and the liked and favourite flags have setters, so those are the values a
 * screen can update in place after the user acts; the rest stay as loaded.
 */
package com.example.adapter;

/**
 * 一条投标信息，按列表显示所需的字段。
 */
public class TouBiaoXinXi_LIST {
	private String Title, ID, Zan, Hangye, Diqu, Fabutime, ShareUrl, PingLunCount, DianZan_Count, LiuLan_Count, Zaned,
			Summery, Faved, Cate;

	/**
	 * Takes fourteen strings in a row, so arguments are easy to misplace; each one is assigned to
	 * the field of matching position.
	 */
	public TouBiaoXinXi_LIST(String title, String id, String zan, String hangye, String diqu, String fabutime,
			String shareUrl, String pingLunCount, String dianZan_Count, String liuLan_Count, String zaned,
			String summery, String faved, String cate) {
		Title = title;
		ID = id;
		Zan = zan;
		Hangye = hangye;
		Diqu = diqu;
		Fabutime = fabutime;
		ShareUrl = shareUrl;
		PingLunCount = pingLunCount;
		DianZan_Count = dianZan_Count;
		LiuLan_Count = liuLan_Count;
		Zaned = zaned;
		Summery = summery;
		Faved = faved;
		Cate = cate;
	}

	public String getTitle() {
		return Title;
	}

	public String getID() {
		return ID;
	}

	public String getHangye() {
		return Hangye;
	}

	public String getDiqu() {
		return Diqu;
	}

	public String getFabutime() {
		return Fabutime;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public String getPingLunCount() {
		return PingLunCount;
	}

	public String getDianZan_Count() {
		return DianZan_Count;
	}

	/**
	 * Goes together with setZaned, so that a like can change both the count and the flag on the
	 * same object.
	 */
	public void setDianZan_Count(String dianZan_Count) {
		DianZan_Count = dianZan_Count;
	}

	public String getLiuLan_Count() {
		return LiuLan_Count;
	}

	public String getZaned() {
		return Zaned;
	}

	public void setZaned(String zaned) {
		Zaned = zaned;
	}

	public String getSummery() {
		return Summery;
	}

	public String getFaved() {
		return Faved;
	}

	public void setFaved(String faved) {
		Faved = faved;
	}

	public String getCate() {
		return Cate;
	}
}
