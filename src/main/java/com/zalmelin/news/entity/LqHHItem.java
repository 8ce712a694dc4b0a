/*
 * Mixed-bet selection for one basketball match, with four selection maps, two odds maps and
 * per-play single-match flags. The maps are final and set by the constructor, so selections change
 * by mutating the maps in place; selectNum is stored on its own and is not recomputed from them.
 * rangFen and the four openDanguan_* flags start at 0 and false and are set later through the
 * setters.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;

/**
 * 竞彩篮球混合投注：四种玩法各自的所选项（胜负、让分胜负、大小分：选项码 → 名称；胜分差同 LqSFCItem），
 * odd_sp 为胜负、大小分与胜分差所选项的赔率，odd_sp_r 为让分胜负的，selectNum 为所选项总数，
 * rangFen 为让分，openDanguan_* 为各玩法能否投单关。
 */
public class LqHHItem extends LqItem {
	private final HashMap<String, String> odd_select;
	private final HashMap<String, String> odd_select_r;
	private final HashMap<String, String> odd_select_dxf;
	private final HashMap<String, String> odd_select_sfc;
	private final HashMap<String, Double> odd_sp_r;
	private int selectNum;
	private double rangFen;
	/**
	 * Per-play flags, kept apart from the base openDanguan that LqItem also carries; no method
	 * here reads the base flag.
	 */
	private boolean openDanguan_frf;
	private boolean openDanguan_rf;
	private boolean openDanguan_dxf;
	private boolean openDanguan_sfc;

	public LqHHItem(String[] codes, HashMap<String, String> odd_select, HashMap<String, String> odd_select_r,
			HashMap<String, String> odd_select_dxf, HashMap<String, String> odd_select_sfc,
			HashMap<String, Double> odd_sp, HashMap<String, Double> odd_sp_r, int selectNum) {
		// The base class keeps odd_sp and serves getOdd_sp; handicap odds sit in their own map
		// because win/lose and handicap both use codes "3" and "0", and one shared map would
		// overwrite them.
		super(codes, odd_sp);
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_select_dxf = odd_select_dxf;
		this.odd_select_sfc = odd_select_sfc;
		this.odd_sp_r = odd_sp_r;
		this.selectNum = selectNum;
	}

	public String[] getCodes() {
		return codes;
	}

	public HashMap<String, String> getOdd_select() {
		return odd_select;
	}

	public HashMap<String, String> getOdd_select_r() {
		return odd_select_r;
	}

	public HashMap<String, String> getOdd_select_dxf() {
		return odd_select_dxf;
	}

	public HashMap<String, String> getOdd_select_sfc() {
		return odd_select_sfc;
	}

	public HashMap<String, Double> getOdd_sp_r() {
		return odd_sp_r;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public double getRangFen() {
		return rangFen;
	}

	public void setRangFen(double rangFen) {
		this.rangFen = rangFen;
	}

	public boolean isOpenDanguan_frf() {
		return openDanguan_frf;
	}

	public void setOpenDanguan_frf(boolean openDanguan_frf) {
		this.openDanguan_frf = openDanguan_frf;
	}

	public boolean isOpenDanguan_rf() {
		return openDanguan_rf;
	}

	public void setOpenDanguan_rf(boolean openDanguan_rf) {
		this.openDanguan_rf = openDanguan_rf;
	}

	public boolean isOpenDanguan_dxf() {
		return openDanguan_dxf;
	}

	public void setOpenDanguan_dxf(boolean openDanguan_dxf) {
		this.openDanguan_dxf = openDanguan_dxf;
	}

	public boolean isOpenDanguan_sfc() {
		return openDanguan_sfc;
	}

	public void setOpenDanguan_sfc(boolean openDanguan_sfc) {
		this.openDanguan_sfc = openDanguan_sfc;
	}
}
