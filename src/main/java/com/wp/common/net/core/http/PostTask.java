/*
 * Sends one multipart POST with optional text fields and at most one file, then reads the whole
 * response as UTF-8 lines into an HttpRespons with the URL and connection details. Exceptions
 * other than IOException are wrapped in one. The stream and connection are closed in finally, so
 * the result holds copied data, not a live connection.
 */
package com.wp.common.net.core.http;

import com.wp.common.net.core.HttpRespons;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class PostTask {

	/**
	 * 单文件post
	 * 
	 * @param strUrlPath
	 * @param params
	 * @param hads
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public HttpRespons post(String strUrlPath, HashMap<String, String> params,
			HashMap<String, String> hads, File file) throws IOException {
		// A fresh random boundary per call keeps it from clashing with field or file content.
		String boundary = UUID.randomUUID().toString();
		URL url = new URL(strUrlPath);
		HttpRespons respons = null;
		DataOutputStream ds = null;

		HttpURLConnection conn=null;

		try {
			conn = (HttpURLConnection) url.openConnection();
			// Only the read timeout is set; connecting uses the platform default.
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + boundary);
			if (hads != null) {
				for (Map.Entry<String, String> entry : hads.entrySet()) {
					// addRequestProperty appends values, so a caller header with an existing name
					// is added alongside the earlier value.
					conn.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append("--");
					sb.append(boundary);
					sb.append("\r\n");
					sb.append("Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"" + "\r\n");
					sb.append("Content-Type: text/plain; charset="
							+ "UTF-8" + "\r\n");
					sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
					sb.append("\r\n");
					sb.append(entry.getValue());
					sb.append("\r\n");
				}
			}
			ds = new DataOutputStream(conn.getOutputStream());
			// String parts are encoded with the platform default charset, while the part headers
			// declare UTF-8.
			ds.write(sb.toString().getBytes());
			if (file != null) {
				/**
				 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀名的
				 * 比如:abc.png
				 */
				sb = new StringBuilder();
				// The part name is always "file"; the server has to read the upload under that
				// key.
				sb.append("Content-Disposition: form-data; name=\"" + "file"
						+ "\"; filename=\"" + file.getName() + "\"" + "\r\n");
				sb.append("Content-Type: application/octet-stream; charset="
						+ "UTF-8" + "\r\n");
				sb.append("\r\n");
				ds.write(("--" + boundary + "\r\n").getBytes());
				ds.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while (true) {
					len = is.read(buffer);
					if (len == -1) {
						break;
					}
					ds.write(buffer, 0, len);
				}
				is.close();
				ds.write("\r\n".getBytes());
			}
			// 请求结束标志
			ds.write(("--" + boundary + "--" + "\r\n").getBytes());
			ds.flush();
			// Forces the request to complete; for an error status, getInputStream then throws
			// IOException and no HttpRespons is built.
			conn.getResponseCode();
			InputStream is = null;
			// * 获取响应流 *

			is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is, "UTF-8"));
			respons = new HttpRespons();
			respons.contentCollection = new Vector<String>();
			StringBuffer temp = new StringBuffer();
			String line = reader.readLine();
			while (line != null) {
				respons.contentCollection.add(line);
				// Each line is rejoined with CRLF, so a body of "ok" becomes "ok\r\n".
				temp.append(line).append("\r\n");
				line = reader.readLine();
			}
			reader.close();

			String encoding = conn.getContentEncoding();
			if (encoding == null) {
				// Only the recorded label falls back to UTF-8; the body was already decoded as
				// UTF-8 whatever the server declared.
				encoding = "UTF-8";
			}
			respons.urlString = strUrlPath;
			respons.defaultPort = conn.getURL().getDefaultPort();
			respons.file = conn.getURL().getFile();
			respons.host = conn.getURL().getHost();
			respons.path = conn.getURL().getPath();
			respons.port = conn.getURL().getPort();
			respons.protocol = conn.getURL().getProtocol();
			respons.query = conn.getURL().getQuery();
			respons.ref = conn.getURL().getRef();
			respons.userInfo = conn.getURL().getUserInfo();
			respons.content = temp.toString();
			respons.contentEncoding = encoding;
			respons.code = conn.getResponseCode();
			respons.message = conn.getResponseMessage();
			respons.contentType = conn.getContentType();
			respons.method = conn.getRequestMethod();
			respons.connectTimeout = conn.getConnectTimeout();
			respons.readTimeout = conn.getReadTimeout();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return respons;
	}
	 
}
