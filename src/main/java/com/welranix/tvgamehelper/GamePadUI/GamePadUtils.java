/*
 * Static helpers for the gamepad screen: a fit-to-screen scale from the design size, bitmap
 * decoding and resizing, rectangles, and file work such as copying bundled assets, unpacking zip
 * streams and copying single files. The design and screen sizes live in shared static fields that
 * the layout code sets before scale is computed. The file helpers mostly print I/O errors and
 * carry on, while zip extraction rethrows them as a plain Exception.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GamePadUtils {
	/**
	 * Defaults to 360 by 640, and doLayout overwrites it with each layout's design size; the
	 * screen fields start at 0, which makes computeScale return 0 until they are set.
	 */
	public static float designWidth = 360F;
	public static float designHeight = 640F;
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	@SuppressLint("NewApi")
	public static float computeScale(Context context) {
		// Takes the smaller of the two ratios so the whole design fits on both axes, e.g. screen
		// 1920x1080 against 360x640 gives width 5.33 and height 1.6875, so 1.6875 is returned.
		float heightScale = (float) screenHeight / (float) designHeight;
		float widthScale = (float) screenWidth / (float) designWidth;

		return heightScale > widthScale ? widthScale : heightScale;
	}

	public static Bitmap decodeBitmap(Context context, String imagePath) {
		Bitmap bitmap = null;
		// A null path yields null, and BitmapFactory also returns null when the file cannot be
		// decoded.
		if (imagePath != null) {
			bitmap = BitmapFactory.decodeFile(imagePath);
		}
		return bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap sourceBitmap, int width, int height,
			boolean recycle) {
		Bitmap bitmap = null;
		if (sourceBitmap != null) {
			// A zero or negative size leaves the result null, and with recycle set the source is
			// still recycled in that case.
			if (width > 0 && height > 0)
				bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height,
						true);
			// createScaledBitmap can hand back the source itself when the size already matches, so
			// the identity check keeps the returned bitmap from being recycled.
			if (recycle && bitmap != sourceBitmap) {
				LogUtil.info("GamePad.Utils", "Recycled");
				sourceBitmap.recycle();
			}
		}
		return bitmap;
	}

	public static Rect makeRect(Context context, int width, int height, int left, int top) {
		// Turns size plus origin into edges, e.g. left 10, top 20, width 100, height 50 gives
		// Rect(10, 20, 110, 70).
		return new Rect(left, top, left + width, top + height);
	}

	public static String toSafeName(String name) {
		// The dot is escaped because replaceAll takes a regex, so "com.a.b" becomes "com_a_b" and
		// other characters stay as they are.
		String safeName = name.replaceAll("\\.", "_");
		return safeName;
	}

	public static void copyAssetDir(Context context, String assetPath,
			String targetFolder) {
		String[] fileNames = null;
		try {
			Resources res = context.getResources();
			// If the asset listing fails, the method returns before the target folder is created.
			fileNames = res.getAssets().list(assetPath);
		} catch (IOException e) {
			return;
		}

		File folder = new File(targetFolder);
		if (!folder.exists())
			folder.mkdirs();

		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i];
			// Names without a dot are taken as subfolders and copied recursively, and at the asset
			// root (empty path) no "/" prefix is added to the asset name.
			if (!fileName.contains(".")) {
				if (assetPath.length() == 0) {
					copyAssetDir(context, fileName, targetFolder + fileName
							+ "/");
				} else {
					copyAssetDir(context, assetPath + "/" + fileName,
							targetFolder + "/" + fileName + "/");
				}
				continue;
			}

			File targetFile = new File(folder, fileName);
			// An existing target file is deleted, so each copy fully replaces the earlier one.
			if (targetFile.exists())
				targetFile.delete();

			InputStream is = null;
			OutputStream os = null;
			try {
				if (assetPath.length() != 0) {
					is = context.getResources().getAssets()
							.open(assetPath + "/" + fileName);
				} else {
					is = context.getResources().getAssets().open(fileName);
				}
				os = new FileOutputStream(targetFile);
				byte[] buffer = new byte[1024];

				int length = 0;
				while ((length = is.read(buffer)) > 0)
					os.write(buffer, 0, length);
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

		}
	}

	public static void extractZip(ZipInputStream zipFile,
			String outputFolder) throws Exception {
		FileOutputStream vFileOutputStream = null;
		final int BUFFER = 4096;
		try {
			ZipEntry ze = null;
			while ((ze = zipFile.getNextEntry()) != null) {
				// Directory entry names end in "/", which is cut off before a single-level mkdir.
				if (ze.isDirectory()) {
					String folderPath = ze.getName();
					folderPath = folderPath.substring(0,
							folderPath.length() - 1);

					new File(outputFolder + File.separator + folderPath)
							.mkdir();
					continue;
				}

				File vFile = new File(outputFolder + File.separator
						+ ze.getName());
				// 防止条目名通过 "../" 写到目标目录之外
				if (!vFile.getCanonicalPath().startsWith(
						new File(outputFolder).getCanonicalPath() + File.separator)) {
					// This IOException is caught below and surfaces as the generic read-failure
					// Exception, without the entry name.
					throw new IOException("Entry outside of target folder: " + ze.getName());
				}
				CommonHelper.ensureDirectory(vFile.getPath());
				vFile.createNewFile();

				vFileOutputStream = new FileOutputStream(vFile);

				int count;
				byte data[] = new byte[BUFFER];
				while ((count = zipFile.read(data)) > 0) {
					vFileOutputStream.write(data, 0, count);
				}
				// Each entry's stream is closed once the entry is written, before the next entry
				// is read.
				vFileOutputStream.close();
			}
			zipFile.close();
		} catch (IOException e) {
			throw new Exception("解压读取文件失败");
		} catch (Exception e) {
			throw new Exception("解压文件密码不正确");
		} finally {
			zipFile.close();
			if (vFileOutputStream != null) {
				vFileOutputStream.flush();
				vFileOutputStream.close();
			}
		}
	}

	public static void extractZipStream(InputStream inputStream,
			String outputFolder) throws Exception {
		ZipInputStream vZipInputStream = new ZipInputStream(
				inputStream);
		extractZip(vZipInputStream, outputFolder);
	}

	public static void copyFile(String from, String to) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File fromFile = new File(from);
			if (!fromFile.exists())
				return;

			in = new FileInputStream(from);
			CommonHelper.ensureDirectory(to);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[2048];

			// Copies in 2048-byte chunks until read returns -1, and any error is printed instead
			// of thrown.
			while (true) {
				int read = in.read(buffer);
				if (read == -1) {
					break;
				}
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

}
