package com.tellano.yhbang.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @Dec 初始化根路径,及路径拼接方法
 */
public class UrlUtil {

	private static Properties prop = new Properties();
	private static String serverPath;
	static{//静态代码块 用来做一些初始化（例如 数据加载，某个类中一些变量的赋值）
		
		//装载配置文件
		InputStream is = UrlUtil.class.getResourceAsStream("/url.properties");
		
		// Without url.properties the stream is null and load throws uncaught, failing class
		// initialization.
		try {
			prop.load(is);
			
			//初始化服务器路径
			serverPath=prop.getProperty("url");
			System.out.println("serverpath:"+serverPath);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * 返回url 和其拼接字段
	 * @param serverPathName 配置文件中的路径键
	 * @return 服务器路径与该键对应路径的拼接
	 */
	public static String getUrl(String serverPathName){
		// A missing key or url entry is joined as the text "null", not rejected.
		return serverPath+prop.getProperty(serverPathName);
	}
	/**
	 * 返回配置文件中的路径，不拼接服务器路径
	 * @param pathName 配置文件中的路径键
	 * @return 该键对应的路径
	 */
	public static String getOnlyUrl(String pathName){
		return prop.getProperty(pathName);
	}
}
