/*
 * Wraps the connection handed over by HttpClientWp and reads the status, length and body from it
 * only when asked. Each getter queries the connection again on every call. Without a connection
 * the getters return stored values: code 404, length 0 and a null stream, with info holding the
 * error message.
 */
package com.wp.common.net.core.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * http请求返回对象
 * 
 */
public class HttpResponseWp {
	private URLConnection conn;
	/**
	 * Reported when no connection was set or when reading the status code fails.
	 */
	private int responseCode=404;
	private int contentLength;
	private InputStream inputStream;
	private String info;

	/**
	 * Must be called once the body is read; it releases the connection and does nothing if none
	 * was set.
	 */
	public void close(){
		if(conn!=null){
			if(conn instanceof HttpURLConnection){
				((HttpURLConnection)conn).disconnect();
			}else{
				((javax.net.ssl.HttpsURLConnection)conn).disconnect();
			}
		}
	}
	
	public URLConnection getConn() {
		return conn;
	}

	public int getContentLength() {
		if(conn!=null){
			if(conn instanceof HttpURLConnection){
				contentLength=((HttpURLConnection)conn).getContentLength();
			}else{
				contentLength=((javax.net.ssl.HttpsURLConnection)conn).getContentLength();
			}
		}
		return contentLength;
	}
	
	public String getInfo() {
		return info;
	}

	public InputStream getInputStream() {
		if(conn!=null){
			try { 
					if(conn instanceof HttpURLConnection){
						inputStream=((HttpURLConnection)conn).getInputStream(); 
					}else{
						inputStream=((javax.net.ssl.HttpsURLConnection)conn).getInputStream();
					}
					// The buffered wrapper is used only for gzip. Otherwise the raw stream is
					// returned, and each call fetches and wraps it again.
					BufferedInputStream bis = new BufferedInputStream(inputStream); 
					String responseEncoding=conn.getContentEncoding();
					if (responseEncoding != null
							&& responseEncoding.contains("gzip")) {
						inputStream = new GZIPInputStream(bis);
					}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return inputStream;
	}

	public int getResponseCode() {
		if(conn!=null){
		try {
			if(conn instanceof HttpURLConnection){
				// On IOException the previous value is kept, so the caller sees 404 or the last
				// code read.
				responseCode=((HttpURLConnection)conn).getResponseCode();
			}else{
				responseCode=((javax.net.ssl.HttpsURLConnection)conn).getResponseCode();
			}
		} catch (IOException e) { 
			e.printStackTrace();
		}
		}
		return responseCode;
	}

	public void setConn(URLConnection conn) {
		this.conn = conn;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
