/*
 * Downloads a JSON document from a URL and, when a cache directory is given, keeps a per-language
 * copy on disk to fall back on. pullAvazuJson picks the route: with no root path it only
 * downloads; otherwise getJsonFromNetOrLocal tries the network first, writes any response that
 * parses to the cache file, and falls back to reading that file. Cached copies older than 48 hours
 * are deleted before they are read. All I/O and parse errors are swallowed, so callers just get
 * null.
 */
package com.zenlanor.security.monetization;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.security.SecurityApplication;
import com.zenlanor.security.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONObject;

public class AvazuJsonTool {
	private static final String TAG = AvazuJsonTool.class.getSimpleName();
	
	private static final int NET_RETY_TIMES = 3;
	/**
	 * Not final, so a caller can change the timeout used by both download routes; it is passed to
	 * NetworkUtil along with three retries.
	 */
	public static int DEFAULT_TIME_OUT = 6 * 1000;
	private static final boolean DEG = false;
	private static final int DEFAULT_BUFFER_SIZE = 8192;
	
	public static JSONObject pullAvazuJson(Context context,String url,String rootPath){
		JSONObject json = null;
		if(TextUtils.isEmpty(rootPath)){
			json = getJsonFormURLNotSave(url);	
		}else{
			File file = null;
			// The cache name includes the device language, so each language gets its own file; for
			// language "en" the file is phone_clean_push_en.json under rootPath.
			final String jsonName = "phone_clean_push_" + Locale.getDefault().getLanguage().toLowerCase() + ".json";
			if(jsonName != null){
				file = new File(rootPath, jsonName);
				json = getJsonFromNetOrLocal(context, url, rootPath, file);
			}
		}
			
		return json;
	}

	private static JSONObject getJsonFromNetOrLocal(Context context,String url,String rootPath,File file) {
		JSONObject json = null;
		if(NetworkUtil.isNetworkAvailable(context)){
			json = getJsonFormURL(url,rootPath,file);
		}
		// Reached both when there is no network and when the download or parse failed, so an
		// unexpired cached copy still answers the request.
		if(json == null){
			json = getJsonFormLocal(file);
		}
		return json;
	}

	private static JSONObject getJsonFormLocal(File file) {
		// The age check runs before the read, so a file older than 172,800,000 ms (48 hours) is
		// removed and this call returns null.
		if(file != null && file.exists()){
			if(System.currentTimeMillis() - file.lastModified() > 48 * 60 * 60 * 1000){//两天没更新了就删掉本地的文件
				file.delete();
			}
		}
		JSONObject json = null;
		BufferedReader bReader = null;
		if(file != null && file.exists()){
			try {
				bReader = new BufferedReader(new InputStreamReader(new FileInputStream(file),Charset.forName("utf8")),DEFAULT_BUFFER_SIZE);
				StringBuilder sBuilder = new StringBuilder();
				String line = null;
				while((line = bReader.readLine()) != null ){
					sBuilder.append(line);
				}
				String str = sBuilder.toString();
				json = new JSONObject(str);
			} catch (Exception e) {
				if(DEG) e.printStackTrace();
			}finally{
				if(bReader != null){
					try {
						bReader.close();
					} catch (Exception e2) {
						if(DEG) e2.printStackTrace();
					}
					bReader = null;
				}
			}
		}
		return json;
	}

	private static JSONObject getJsonFormURL(String url,String rootPath,File file) {
		String str =  NetworkUtil.HttpClientGetString(url, DEFAULT_TIME_OUT, NET_RETY_TIMES);
		JSONObject json = null;
		if(!TextUtils.isEmpty(str)){
			try {
				json = new JSONObject(str);
			} catch (Exception e) {
				if(DEG) e.printStackTrace();
			}
		}
		// Only a response that parsed as JSON is cached, so a bad download never overwrites a good
		// local copy; if the write fails, the parsed result is still returned.
		if(json != null){
			BufferedWriter bWriter = null;
			try {
				File destFile = new File(rootPath);
				if(!destFile.exists()){
					destFile.mkdirs();
				}
				file.createNewFile();
				bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),Charset.forName("utf8")),DEFAULT_BUFFER_SIZE);
				bWriter.write(str);
			} catch (Exception e1) {
				if(DEG) e1.printStackTrace();
			}finally{
				if(bWriter != null){
					try {
						bWriter.close();
					} catch (Exception e2) {
						if(DEG) e2.printStackTrace();
					}
					bWriter = null;
				}
			}
		}
		return json;
	}
	
	private static JSONObject getJsonFormURLNotSave(String url){
		JSONObject json = null;
		// Checks connectivity with the application instance rather than a passed Context; returns
		// null when offline or when the body is empty or not valid JSON.
		boolean networkOn = NetworkUtil.isNetworkAvailable(SecurityApplication.getInstance());
		if(networkOn){
			String str =  NetworkUtil.HttpClientGetString(url, DEFAULT_TIME_OUT, NET_RETY_TIMES);
			if(!TextUtils.isEmpty(str)){
				try {
					json = new JSONObject(str);
				} catch (Exception e) {
					if(DEG) e.printStackTrace();
				}
			}
		}
		return json;
	}
	
}
