/*
 * Runs off the main thread to fetch the ad image into a fixed file under the download directory
 * and record its URL and link in preferences. It rewrites the service's URL with resize and format
 * query parameters. When that exact URL is already recorded and the file exists, it skips the
 * download; otherwise it streams the response to disk. Every path ends by stopping the service.
 */
package com.quanoto.spring.ui.welcome;

import android.os.AsyncTask;
import android.util.Log;

import app.util.DensityUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.quanoto.ui.update.PackageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
	final DownloadAdvertiseService service;

	ImageDownloadTask(DownloadAdvertiseService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... args) {
		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			String advertiseIconUrl = SpUtils.getString(service, "home_advertise_icon", null);
			if (StringUtils.isBlank(service.imageUrl)) {
				Log.e("DownloadAdvertiseService", "advertise url is null");
				service.stopSelf();
				return null;
			}
			// For example, on a 1080x1920 screen the query gets thumbnail=1080x1920 with quality
			// 30 and type webp. This rewritten URL is the one stored later, so the cache check
			// below compares like with like.
			String picUrl = UrlUtils.appendQuery(service.imageUrl,"imageView&quality=30&thumbnail="+DensityUtils.getScreenWidth()+"x"+DensityUtils.getScreenHeight()+"&type=webp");;
			service.imageUrl = picUrl;
			File downloadDir = PackageDownloader.getDownloadDir();
			File adFile = null;
			if(downloadDir != null)
				adFile = new File(downloadDir.getPath() + "/image/advertise");
			// A cache hit needs both the stored URL and an existing file; a null download
			// directory never counts as cached.
			if(!StringUtils.isBlank(advertiseIconUrl) &&
					service.imageUrl.equals(advertiseIconUrl) && adFile != null && adFile.exists()){
				service.stopSelf();
				return null;
			}
			URL url = new URL(service.imageUrl);
			conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(2000);
			conn.setRequestMethod("GET");
			int resCode = conn.getResponseCode();
			if (resCode == 200) {
				// Keys are cleared before writing so a half-written file is never paired with an
				// old URL; they are set again only after the full copy.
				SpUtils.setString(service, "home_advertise_icon", "");
				SpUtils.setString(service, "home_advertise_link", "");
				is = conn.getInputStream();
				File downloadPath = downloadDir;
				if(downloadPath != null){
					String imageDirStr = downloadPath.getPath() + "/image";
					File imageDir = new File(imageDirStr);
					if(!imageDir.exists()){
						imageDir.mkdirs();
					}
					File imageFile = new File(imageDirStr + "/advertise");
					if(imageFile.exists() && imageFile.isFile()){
						imageFile.delete();
					}
					os = new FileOutputStream(imageFile);
					byte[] buffer = new byte[2048];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					os.flush();
					SpUtils.setString(service, "home_advertise_icon", service.imageUrl);
					SpUtils.setString(service, "home_advertise_link", service.imageLink);
				}
			}
		} catch (Exception e) {
			Log.e("DownloadAdvertiseService", "download advertise error");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
		service.stopSelf();
		return null;
	}
}
