/*
 * Maps a tree of hierarchical codes to Chinese display labels and lists the labels of one level of
 * that tree. Each level adds two digits to its parent's code, so "10", "1010" and "101010" are
 * three nested levels. The tree list is static and shared by the lazily created single instance.
 * getInstance(list) replaces it even after the instance exists, so later queries read the newest
 * list.
 */
package com.jaldebex.gashelper.utils;

import com.jaldebex.gashelper.entity.BaBaEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BABAUtils {

	private static BABAUtils instance;
	public static String SBGL = "10";
	public static String CJGL = "11";
	public static String SSDA = "12";
	public static String JKGL = "13";
	private static List<BaBaEntity> treeList = new ArrayList<>();
	private HashMap<String, String> dictMap = new HashMap<>();

	public BABAUtils(List<BaBaEntity> list) {

		dictMap.put(SBGL, "设备管理");
		dictMap.put(SBGL + "10", "集中器管理");
		dictMap.put(SBGL + "1010", "集中器创建台账");
		dictMap.put(SBGL + "1011", "集中器修改台账");
		dictMap.put(SBGL + "1012", "集中器组网");

		dictMap.put(SBGL + "11", "DTU管理");
		dictMap.put(SBGL + "1110", "dtu创建台账");
		dictMap.put(SBGL + "1111", "dtu修改台账");
		dictMap.put(SBGL + "1112", "dtu组网");

		dictMap.put(SBGL + "12", "表具管理");
		dictMap.put(SBGL + "1210", "表具创建台账");
		dictMap.put(SBGL + "1211", "表具修改台账");
		dictMap.put(SBGL + "1212", "表具组网");

		dictMap.put(SBGL + "13", "燃气管网压力监测仪");
		dictMap.put(SBGL + "14", "远传报警器");

		dictMap.put(CJGL, "采集管理");

		dictMap.put(CJGL + "10", "LORA无线远传表");
		dictMap.put(CJGL + "1010", "气量分析");
		dictMap.put(CJGL + "1011", "实时抄表记录");

		dictMap.put(CJGL + "11", "流量计");
		dictMap.put(CJGL + "1110", "气量分析");
		dictMap.put(CJGL + "1111", "实时抄表记录");

		dictMap.put(CJGL + "12", "GPRS物联表网表");
		dictMap.put(CJGL + "1210", "气量分析");
		dictMap.put(CJGL + "1211", "实时抄表记录");

		dictMap.put(CJGL + "13", "抄表计划");
		dictMap.put(CJGL + "14", "NB物联网表");
		dictMap.put(CJGL + "15", "BK表");
		dictMap.put(CJGL + "16", "燃气管网压力监测仪");
		dictMap.put(CJGL + "17", "远传报警器");

		dictMap.put(SSDA, "实施档案");

		dictMap.put(JKGL, "监控管理");

		treeList = list;

	}
	
	public static BABAUtils getInstance(List<BaBaEntity> list) {
		treeList = list;
		return getInstance();
	}

	public static BABAUtils getInstance() {
		if (instance == null) {

			instance = new BABAUtils(treeList);
		}
		return instance;
	}

	/**
	 * Returns the labels of all two-character codes in tree order; a code missing from the
	 * dictionary adds null.
	 */
	public List<String> getFirstLevelBaBa() {

		List<String> list = new ArrayList<>();
		for (int i = 0; i < treeList.size(); i++) {
			if (treeList.get(i).getCode().length() == 2) {
				list.add(dictMap.get(treeList.get(i).getCode()));
			}
		}
		return list;

	}

	public List<String> getNextLevelBaBa(String code) {

		List<String> list = new ArrayList<>();
		for (int i = 0; i < treeList.size(); i++) {

			// Matches direct children only: for code "10", "1011" qualifies (length 4, prefix
			// "10") but "101110" does not. Labels repeat across parents, e.g. "111010" and
			// "111110" map to the same text.
			if (treeList.get(i).getCode().length() == code.length() + 2
					&& treeList.get(i).getCode().substring(0, code.length())
							.equals(code)) {
				list.add(dictMap.get(treeList.get(i).getCode()));
			}
		}
		return list;
	}
}
