/*
 * Holds file download managers keyed by file path. canAddManager allows a new one only while fewer
 * than three are held and the path is absent, but addDownLoadManager does not check and replaces
 * any manager already under that path. removeDownLoaderManager cancels before removing; removeAll
 * clears without cancelling.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 文件下载池，便于得到文件下载管理器
 * 
 */
public class FileDownLoadManagerPool {

	@SuppressWarnings("unused")
	private Context context;
	private HashMap<String, FileDownLoadManager> map = new HashMap<String, FileDownLoadManager>();

	public FileDownLoadManagerPool(Context context) {
		this.context = context;
	}

	/**
	 * 获取下载池索引
	 */
	public ArrayList<FileDownLoadManager> getFileDownLoadManagers() {
		return new ArrayList<FileDownLoadManager>(map.values());
	}

	/**
	 * 添加一个新下载器管理器到下载池
	 * 
	 * @param path
	 *            文件存放路径
	 */
	public void addDownLoadManager(String path,
			FileDownLoadManager fileDownLoadManager) {
		map.put(path, fileDownLoadManager);
	}

	/**
	 * 是否允许添加新下载器到下载池
	 */
	public boolean canAddManager(String path) {
		// Example: with three paths held any new path is refused; with two, a new path is allowed
		// and a held one refused.
		if (map.size() < 3 && !map.containsKey(path)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 下载池是否包含该下载器
	 */
	public boolean containsManager(String path) {
		if (map.containsKey(path)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取文件下载管理器
	 */
	public FileDownLoadManager getManagerByKey(String path) {
		return map.get(path);
	}

	/**
	 * 去除指定管理器
	 */
	public void removeDownLoaderManager(String path) {
		// 取消管理器中下载
		map.get(path).cancelRequest();
		// 管理器从池中删除
		map.remove(path);
	}

	/**
	 * 去除所有管理器
	 */
	public void removeAll() {
		map.clear();
	}

}
