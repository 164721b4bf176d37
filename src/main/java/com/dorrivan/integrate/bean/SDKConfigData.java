/*
 * Loads key/value settings from an asset once per instance and answers lookups by key; SDKDYB
 * keeps a single instance for the process.
 */
package com.dorrivan.integrate.bean;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 集成配置，读自 assets/dyb_config.properties。文件缺失或读取失败时，每个键都取不到值。
 */
public class SDKConfigData {
	private static final String FILE_NAME = "dyb_config.properties";
	private final Properties properties = new Properties();

	public SDKConfigData(Context context) {
		// Try-with-resources closes the stream. The UTF-8 reader keeps non-ASCII values intact,
		// which Properties.load on a raw stream would read as ISO-8859-1.
		try (InputStream in = context.getAssets().open(FILE_NAME)) {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 键对应的值，没有该键时为 null
	 */
	public String getValue(String key) {
		return properties.getProperty(key);
	}
}
