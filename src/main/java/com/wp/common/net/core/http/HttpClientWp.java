/*
 * Sends a request described by an Apache HttpUriRequest over HttpURLConnection and wraps the
 * connection in an HttpResponseWp. execute opens the connection, using an SSL socket factory built
 * from the given trust store for https URIs. getData then picks get or post by method name, and
 * post also serves PUT. post either writes the entity bytes as the body or, when a header named
 * "uploadFilePath" is present, passes to uploadFile for a multipart body. Errors are not thrown;
 * their message goes into the response's info field. The response is returned still holding the
 * open connection, and the caller reads the code and body from it.
 */
package com.wp.common.net.core.http;

import android.text.TextUtils;

import com.wp.common.common.LogActs;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpClientWp {
	/**
	 * Pieces of the multipart format: each part starts with TWOHYPHENS + BOUNDARY + LINEEND, and
	 * the body ends with the boundary followed by TWOHYPHENS.
	 */
	private String MULTIPART_FORM_DATA = "multipart/form-data";
	private String TWOHYPHENS = "--";
	private String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$";//分隔符
	private String LINEEND = "\r\n";
	/**
	 * Sent as the User-Agent header on every request; nothing in this class changes it from the
	 * empty string.
	 */
	private String userAgent = "";
	private String charset = "UTF-8";
	private String contentType = "application/json";
	/**
	 * Used only as the connect timeout; no read timeout is set here.
	 */
	private int timeoutMillis = 5000;

	public HttpClientWp(){
	}
	/**
	 * Builds one text part per entry (boundary line, Content-Disposition with the key as name,
	 * blank line, value) and writes them all at once; writeBytes keeps only the low byte of each
	 * char.
	 */
	private void addFormField(Set<Map.Entry<Object,Object>> params, DataOutputStream out) {
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<Object, Object>> its=params.iterator();
		while (its.hasNext()) {
			Map.Entry<Object, Object> entry =its.next();
			//分隔符和换行
			sb.append(TWOHYPHENS + BOUNDARY + LINEEND);// 分隔符
			sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEEND);
			sb.append(LINEEND);
			sb.append(entry.getValue() + LINEEND);  
		}
		try {
			out.writeBytes(sb.toString());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * files[key=filepath]
	 * @param files
	 * @param out
	 */
	private void addImageContent(String[] files, DataOutputStream out) {
		// Each entry must look like "key=path": "img=/a/b.png" becomes part name img with filename
		// b.png, while "x=/a=b" splits into three pieces and is skipped.
		for (String file : files) {
			String[] tempKV=file.split("=");
			if(tempKV.length!=2){
				continue;
			}
			File fileTemp = new File(tempKV[1]);
			StringBuilder sb=new StringBuilder();
			sb.append(TWOHYPHENS + BOUNDARY + LINEEND);  
			sb.append("Content-Disposition: form-data; name=\"" + tempKV[0] + "\"; filename=\""  
					+ fileTemp.getName() + "\"" + LINEEND);//Disposition头三个参数   
			sb.append("Content-Type: application/octet-stream; charset=utf-8"+LINEEND);
			sb.append(LINEEND);  
			try { 
				out.writeBytes(sb.toString());
			} catch (IOException e) { 
				throw new RuntimeException(e);
			}
			FileInputStream is = null;  
			try {
				is = new FileInputStream(fileTemp);  
				byte[] buffer = new byte[1024*5];  
				int len;
				// Copies the file in 5 KB chunks straight into the request body, then ends the
				// part with CRLF so the next boundary starts on its own line.
				while ((len = is.read(buffer)) != -1) {  
					out.write(buffer, 0, len);  
				}  
				out.writeBytes(LINEEND); 
			}catch (Exception e) {  
				throw new RuntimeException(e);  
			}finally{
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}  
				}
			}
		} 
	}

	/**
	 * Sets only the method and headers; nothing is sent until the caller asks the response for its
	 * code or stream.
	 */
	private HttpResponseWp get(HttpURLConnection conn,Header[] heads) {
		HttpResponseWp response = new HttpResponseWp();
		try { 
			conn.setRequestMethod("GET");
			initConn(conn,heads);
			response.setConn(conn);
		} catch (Exception e) {
			response.setInfo(e.getMessage());
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * The casts rely on the method string matching the request's class. An empty or unrecognised
	 * method, such as DELETE, returns the passed-in response untouched, without a connection.
	 */
	private HttpResponseWp getData(HttpUriRequest httpRequest,
			HttpResponseWp response, String method, HttpURLConnection conn) {
		HttpEntity httpEntity;
		if (!TextUtils.isEmpty(method) && method.equalsIgnoreCase("post")) {
			HttpPost httpPost = (HttpPost) httpRequest;
			Header[] heads=httpPost.getAllHeaders();
			httpEntity = httpPost.getEntity();
			response = post(conn, httpEntity,heads,"POST");
		} else if (!TextUtils.isEmpty(method) && method.equalsIgnoreCase("put")) { 
			HttpPut put = (HttpPut) httpRequest;
			Header[] heads=put.getAllHeaders();
			httpEntity = put.getEntity();
			response = post(conn, httpEntity,heads,"PUT");
		}else if(!TextUtils.isEmpty(method) && method.equalsIgnoreCase("get")){
			httpRequest=(HttpGet) httpRequest;
			Header[] heads=httpRequest.getAllHeaders();
			response = get(conn,heads);
		}
		return response;
	}

	/**
	 * Default headers are set first, so a request header with the same name replaces the default.
	 * The header "uploadFilePath" is not sent; its value is returned instead, the last one if
	 * repeated, or null if absent.
	 */
	private String initConn(HttpURLConnection conn,Header[] heads) {
		conn.setConnectTimeout(timeoutMillis);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Language",
		"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
		conn.setRequestProperty("Accept-Encoding", "gzip");
		conn.setRequestProperty("User-Agent", userAgent);
		conn.setRequestProperty("encoding",charset);
		String path=null;
		if(heads!=null){
			for(Header head:heads){
				String key=head.getName();
				if("uploadFilePath".equals(key)){
					path=head.getValue();
					continue;
				}
				conn.setRequestProperty(key, head.getValue());
			}
		}
		return path;
	}

	private HttpResponseWp post(HttpURLConnection conn, HttpEntity httpEntity,Header[] heads, String method) {
		HttpResponseWp response =new HttpResponseWp(); 
		int len=0;
		InputStream is=null;
		try{
			// With no entity, len stays 0 and an empty body with Content-Length 0 is written.
			if (httpEntity != null)
				len = (int) httpEntity.getContentLength();
			conn.setRequestMethod(method);
			String path=initConn(conn,heads); 
			// No upload path means a plain body: the entity bytes are sent with the configured
			// content type.
			if(TextUtils.isEmpty(path)){
				conn.setRequestProperty("Content-Type", contentType); 
				conn.setRequestProperty("Content-Language", charset);
				conn.setRequestProperty("Content-Length", String.valueOf(len));
				conn.setDoOutput(true); 
				byte[] dataByte = new byte[len];
				if (httpEntity != null) { 
					is = httpEntity.getContent();
					// Reads repeat until dataByte is full or the stream ends.
					int off = 0, n;
					while (off < len && (n = is.read(dataByte, off, len - off)) != -1) {
						off += n;
					}
				}
				OutputStream os = conn.getOutputStream();
				os.write(dataByte);
				response.setConn(conn);
			}else{//多文件上传-file
				// The whole upload path goes to uploadFile, which writes its own headers and body
				// on this connection.
				uploadFile(conn,path,response);
			}
		}catch(Exception e){
			response.setInfo(e.getMessage());
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) { 
					e.printStackTrace();
				}
			}  
		}
		return response;
	}

	private HttpResponseWp uploadFile(HttpURLConnection conn,String strFileName,HttpResponseWp response){
		DataOutputStream ds=null;
		try{
			// Expects the list text form "[a=/x.png, b=/y.jpg]": the brackets are dropped and
			// splitting on ", " gives {"a=/x.png", "b=/y.jpg"}.
			String[] files=strFileName.substring(1, strFileName.length()-1).split(", ");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("content-type", MULTIPART_FORM_DATA+"; boundary=" + BOUNDARY+"; charset=utf-8");
			// The multipart content type must be set before connect, because headers cannot be
			// changed once the connection is open.
			conn.connect();
			ds = new DataOutputStream(conn.getOutputStream());
			addImageContent(files, ds);
			// The closing boundary, with trailing hyphens, tells the server no more parts follow.
			ds.writeBytes(TWOHYPHENS + BOUNDARY +TWOHYPHENS+LINEEND);
			ds.flush();
			response.setConn(conn);
		}catch(Exception e){
			response.setInfo(e.getMessage());
			e.printStackTrace();
		}finally{
			try {
				ds.close();
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Entry point for callers. When any checked exception listed below is thrown, the returned
	 * response has no connection and carries the exception message in info.
	 */
	public HttpResponseWp execute(HttpUriRequest httpRequest,KeyStore trustStore) {
		HttpResponseWp response=new HttpResponseWp();
		HttpURLConnection conn;
		URI uri = httpRequest.getURI();
		String method = httpRequest.getMethod();
		String uri_ = uri.toString();
		LogActs.i("execute uri-->" + uri_);
		LogActs.i("execute method-->" + method);
		// An empty URI string skips all work; the response then reports its default code of 404.
		if (!TextUtils.isEmpty(uri_)) {
			URL url;
			try {
				url = uri.toURL();
				// Any URI text starting with "https" takes the TLS branch; all others get a plain
				// connection.
				if (uri_.startsWith("https")) {
					String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm() ;
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
					// A null trustStore makes the factory fall back to the platform's default
					// trust anchors.
					tmf.init(trustStore);
					SSLContext sslContext=SSLContext.getInstance("TLS");
					// No key managers are given, so no client certificate is offered.
					sslContext.init(null, tmf.getTrustManagers(), null);
					 
					conn = (HttpsURLConnection) url.openConnection();
					HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
					SSLSocketFactory ssf = sslContext.getSocketFactory();
					((HttpsURLConnection) httpsConnection).setSSLSocketFactory(ssf);
					((HttpsURLConnection) httpsConnection).setHostnameVerifier(new TrustAnyHostnameVerifier());
					response=getData(httpRequest,response,method,conn); 
				}else{
					conn = (HttpURLConnection) url.openConnection();
					response=getData(httpRequest,response,method,conn);
				}
			} catch (MalformedURLException e) { 
				response.setInfo(e.getMessage());
				e.printStackTrace();
			} catch (KeyStoreException e) { 
				response.setInfo(e.getMessage());
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) { 
				response.setInfo(e.getMessage());
				e.printStackTrace();
			} catch (IOException e) { 
				response.setInfo(e.getMessage());
				e.printStackTrace();
			} catch (KeyManagementException e) {
				response.setInfo(e.getMessage());
				e.printStackTrace();
			}
		} 
		return response;
	}

	public String getCharset() {
		return charset;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * The charset is sent as the "encoding" header and, for plain bodies, as Content-Language.
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * Applies only to plain bodies; multipart uploads always use multipart/form-data.
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	private static class MyX509TrustManager implements X509TrustManager {

		private MyX509TrustManager() {
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certificates, String authType) { 
			
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certificates, String authType) { 
			
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() { 
			return null;
		}

	}

	private static class TrustAnyHostnameVerifier implements HostnameVerifier {
		
		@Override
		public boolean verify(String hostname, SSLSession session) {
			if(!TextUtils.isEmpty(hostname)&&hostname.contains("example")){
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
			return false;
		}
	}

}
