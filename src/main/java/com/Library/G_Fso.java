/*
 * Sets up and manages the app's file locations. init, called from G_Const.systemInit, derives
 * data, cache and temp cache directories under the internal files directory, empties the temp
 * cache on every run, and points the image paths at external storage. The path fields stay null
 * until init runs. Other helpers map URLs to cache file names, read assets and serialized objects,
 * copy, delete and size files, and hand a URL to a G_Http for download.
 */
package com.Library;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class G_Fso {

	public static String appPath;// 程序根路径
	public static String appData;// 資料目錄
	public static String appCache;//缓存
	public static String appTempCache;//临时缓存
	public static String appShootImage;// 相机拍照后的路径
	public static String appTempImage;// 临时图片，截图等
	public static String uploadImage;//上传图片

	public static void init(Activity context_) {
		appPath = context_.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		// Directory paths end in "/" so file names can be appended directly, as urlToFileTemp and
		// uploadImage do.
		appData = appPath + "/SaveData/";
		isDirectory(appData, true);
		
		appCache = appPath + "/Cache/";
		isDirectory(appCache, true);
		
		appTempCache = appPath + "/TempCache/";
		// Deleting then recreating leaves TempCache empty at each init.
		deleteDir(appTempCache);
		isDirectory(appTempCache, true);
		
		appShootImage = Environment.getExternalStorageDirectory()
				+ "/shootImage.jpg";
		appTempImage = Environment.getExternalStorageDirectory()
				+ "/tempImage.jpg";
		// Lives inside the temp cache, so it is removed by the next init or clearAllCache.
		uploadImage = appTempCache
				+ "upload.jpg";
		Log.e("SysInfo", "系统路径："+ appPath);
		Log.e("SysInfo", "缓存路径："+ appCache);
		Log.e("SysInfo", "临时缓存："+ appTempCache);

		Log.e("SysInfo", "临时图片："+ appTempImage);

	}

	/*
	 * 临时缓存
	 */
	public static String urlToFileTemp(String url_) {
		return (appTempCache + url_.replace("/", "_")).replace("?", "_")
				.replace("http:", "");
	}
	
	/*
	 * 缓存
	 */
	public static String urlToFileCache(String url_) {
		// Same mapping as urlToFileTemp but under appCache, which init keeps and only
		// clearAllCache empties.
		return (appCache + url_.replace("/", "_")).replace("?", "_")
				.replace("http:", "");
	}

	/*
	 * 清理所有缓存文件
	 */
	public static void clearAllCache() {
		// 清除缓存缓存的图片等
		deleteDir(appCache);
		isDirectory(appCache, true);
		// 清临时缓存中用户相关的信息：缓存的用户IMAGE，用户日记资料，临时日记资料
		deleteDir(appTempCache);
		isDirectory(appTempCache, true);
	}

	/*
	 * 读取assets中的文本文件
	 */
	public static String readTextFile(Activity context_, String path_) {
		String json = null;
		// The stream is closed by try-with-resources; any failure leaves json null.
		try (InputStream is = context_.getAssets().open(path_)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			// Decodes only after all bytes are collected, so multibyte characters split across
			// 1024-byte reads stay intact.
			json = new String(bytes.toByteArray(), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	public static Object readObjectFile(String path_) {
		Object obj = null;

		// A missing file returns an empty String rather than null; a read failure returns null
		// instead.
		if (!isDirectory(path_, false)) {
			Log.e("", "文件未找到");
			return "";
		}
		try (FileInputStream fis = new FileInputStream(path_);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			obj = ois.readObject();
		} catch (Exception e) {

			e.printStackTrace();
		}

		Log.e("---", "对象文件读取完毕");
		return obj;
	}

	public static void writeObjectFile(String path, Object obj_) {
		// Overwrites any existing file; errors are printed and the completion log still runs.
		try (FileOutputStream file = new FileOutputStream(path);
				ObjectOutputStream oos = new ObjectOutputStream(file)) {
			oos.writeObject(obj_);
		} catch (Exception e) {

			e.printStackTrace();
		}
		Log.e("---", "对象文件保存完毕");
	}

	/*
	 * 判断目录是否存在,需要时创建
	 */
	public static boolean isDirectory(String path_, boolean isCreate_) {
		// Returns true only when the path already existed; a path created here returns false, and
		// null returns false. Plain files count as existing too, which readObjectFile and
		// isTempCache rely on.
		boolean isCreated = false;
		if (path_ != null) {
			File dir = new File(path_);
			if (!dir.exists()) {
				if (isCreate_) {
					dir.mkdir();
				}
			} else {
				isCreated = true;
			}
		}

		return isCreated;

	}

	/*
	 * 复制文件
	 */
	public static void copyFile(String sourcePath_, String targetPath_) {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			// 新建文件输入流并对它进行缓冲
			File sourceFile = new File(sourcePath_);
			File targetFile = new File(targetPath_);
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

			// 缓冲数组
			byte[] b = new byte[1024];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭流
			try {
				if (inBuff != null)
					inBuff.close();
				if (outBuff != null)
					outBuff.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * 删除文件
	 */
	public static boolean delFile(String path_) {

		File file = new File(path_);
		if (file.exists()) {
			return file.getAbsoluteFile().delete();
		}

		return false;
	}

	/*
	 * 删除本地文件夹\空文件夹
	 */
	public static boolean deleteDir(String path) {
		// Deletes contents recursively, then the directory itself only if every plain file at this
		// level was deleted; nested results are not counted. A missing path returns false, and a
		// plain file path is deleted directly since listFiles returns null.
		boolean ischilds = true;
		File dir = new File(path);
		if (dir.exists()) {
			File[] tmp = dir.listFiles();
			if (tmp != null) {
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].isDirectory()) {
						deleteDir(tmp[i].getPath());
					} else {
						if (!tmp[i].delete())
							ischilds = false;
					}
				}
			}
		} else {
			ischilds = false;
		}
		if (ischilds)
			dir.delete();

		return ischilds;
	}

	/*
	 * 检测临时缓存下文件夹或文件是否存在
	 */
	public static boolean isTempCache(String userID_, String fileName_) {

		// Checks appTempCache + userID_ + "_" + fileName_, e.g. user "7" and "a.jpg" gives
		// "7_a.jpg".
		String filePath = appTempCache + userID_ + "_" + fileName_;
		return isDirectory(filePath, false);

	}

	/**
	 * 取文件夹大小
	 */
	public static long getFileSizes(File f) {
		long size = 0;
		// If f is not a directory, listFiles returns null and the caught exception yields 0; any
		// exception mid-walk returns the total so far.
		try {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + getFileSize(flist[i]);
				}
			}
		} catch (Exception e) {
			G_Const.log("获取文件大小异常");
		}
		return size;
	}

	/**
	 * 取文件大小
	 */
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				// available() on a fresh file stream stands in for the file length.
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			G_Const.log("获取文件大小,文件不存在!");
		}
		return size;
	}

	/**
	 * 下载文件
	 */
	public static void downloadFile(String url_) {
		// The constructor gets null; request type and url are set before start().
		G_Http gHttp = new G_Http(null);
		gHttp.requestType = G_Http.REQUEST_TYPE_DOWNLOAD;// 下载请求
		gHttp.url = url_;
		gHttp.start();
	}
}
