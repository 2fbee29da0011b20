/*
 * Reuses the parent grid adapter's binding and only swaps the cell layout, by overwriting the
 * protected cell field in its constructor.
 */
package com.example.adapter;

import android.content.Context;

import com.ixrora.user.DingYueXiangMu_sheZhi_list;
import com.example.yunjiebid.R;

import java.util.List;

/**
 * 用户已选的行业格子，样式与可选格子不同。
 */
public class Gv_dingyue_renmaituisong_adpter extends userdingyue_gridview_adapter {
	public Gv_dingyue_renmaituisong_adpter(List<DingYueXiangMu_sheZhi_list> list, Context context) {
		super(list, context);
		cell = R.layout.gv_dingyue_renmaituisong_item;
	}
}
