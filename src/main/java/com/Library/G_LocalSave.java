/*
 * Keeps string values by name in two parallel lists and writes them to the file G_Fso.appData +
 * name + ".data" with Java object serialization: an int count followed by name and value pairs.
 * initLoad sets that path and loads the file; saveData and delData change the lists and then
 * rewrite the whole file through saveNowList. Until initLoad is called savePath is null, so any
 * write only ends in saveNowList's catch.
 */
package com.Library;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class G_LocalSave {
	// 本地存储用文件

	public static String commonFileName = "CommonLocalSave";

	// 两个单例

	public static G_LocalSave commonLocalSave = new G_LocalSave();
	/**
	 * Two independent stores, each of which reads and writes its own file once initLoad has been
	 * called on it.
	 */
	public static G_LocalSave noticeLocalSave = new G_LocalSave();

	// ---------- 变量 ----------------------------
	int dataCount = 0;

	/**
	 * dataCount must equal the size of both lists, since every loop in this class is bounded by
	 * it.
	 */
	private String savePath = null;

	ArrayList<String> nameList = new ArrayList<String>();
	ArrayList<String> dataList = new ArrayList<String>();

	// ---------- 方法 : 读取本地已存数据 ----------------------------
	public void initLoad(String fileName_) {

		// 构建数据文件路径
		savePath = G_Fso.appData + fileName_ + ".data";

		// 读取
		if (!G_Fso.isDirectory(savePath, false)) { // 数据文件未找到
			Log.e("", "本地存储数据文件未找到");
		} else { // 读取数据
			// When the store is loaded again the old entries are cleared first, so reloading does
			// not duplicate them.
			if (dataCount > 0) {
				nameList.clear();
				dataList.clear();
			}
			try (FileInputStream fis = new FileInputStream(savePath);
					ObjectInputStream ois = new ObjectInputStream(fis)) {

				dataCount = ois.readInt();
				for (int i = 0; i < dataCount; i++) {
					nameList.add((String) ois.readObject());
					dataList.add((String) ois.readObject());
				}

			} catch (Exception e) {
				e.printStackTrace();
				// 读取中断：只保留完整读出的数据
				dataCount = dataList.size();
				if (nameList.size() > dataCount) {
					nameList.remove(dataCount);
				}
			}

			printDataLog();
		}
	}

	// ---------- 方法 : 保存数据 ----------------------------
	public void saveData(String dataName_, String data_) {

		if (dataName_ == null || data_ == null) {
			return;
		}

		// 是否已存在

		boolean isFind = false;

		for (int i = 0; i < dataCount; i++) {
			if (nameList.get(i).equals(dataName_)) {
				// An existing name keeps its position and only its value is replaced, so saveData
				// never creates duplicate names.
				dataList.remove(i);
				dataList.add(i, data_);
				isFind = true;
				break;
			}
		}
		if (!isFind) {
			nameList.add(dataName_);
			dataList.add(data_);
			dataCount = nameList.size();
		}

		// 输出 Log
		G_Const.log("保存本地数据：" + dataName_ + " = " + data_);

		// 保存文件
		saveNowList();
	}

	// ---------- 方法 : 删除数据 ----------------------------
	public void delData(String dataName_) {
		if (dataName_ == null) {
			return;
		}
		// A missing name changes nothing, but the file is still rewritten.
		for (int i = 0; i < dataCount; i++) {
			if (nameList.get(i).equals(dataName_)) {
				dataList.remove(i);
				nameList.remove(i);
				dataCount--;
				break;
			}
		}

		// 保存文件
		saveNowList();
	}

	// ---------- 方法 : 读取指定数据 ----------------------------
	public String loadData(String dataName_) {

		// Returns null when the name is absent, including when dataName_ is null, since
		// equals(null) is false.
		String tr = null;

		for (int i = 0; i < dataCount; i++) {

			if (nameList.get(i).equals(dataName_)) {
				tr = dataList.get(i);
				break;
			}
		}

		// 输出 Log
		G_Const.log("读取本地数据：" + dataName_ + " = " + tr);

		return tr;
	}

	// ---------- 方法 : 保存当前所有数据 ----------------------------
	public void saveNowList() {

		// 写入

		try (FileOutputStream file = new FileOutputStream(savePath);
				ObjectOutputStream oos = new ObjectOutputStream(file)) {

			G_Const.log("数据量：" + dataCount);

			// Uses the same layout that initLoad reads: the count first, then alternating name and
			// value objects.
			oos.writeInt(dataCount);
			for (int i = 0; i < dataCount; i++) {
				oos.writeObject(nameList.get(i));
				oos.writeObject(dataList.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		G_Const.log("本地数据保存完毕");
	}

	// ---------- 方法 : Log 打印已保存数据 ----------------------------
	public void printDataLog() {

		for (int i = 0; i < dataCount; i++) {
			G_Const.log("key = " + nameList.get(i) + ", value = "
					+ dataList.get(i));
		}

	}
}
