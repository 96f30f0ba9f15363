package com.wp.common.net.core;

import java.util.Vector;

/**
 * What PostTask read from one upload: the address it went to, the status, the headers that
 * matter and the body, whole and line by line.
 */
public class HttpRespons {
    public String urlString;
    public int defaultPort;
    public String file;
    public String host;
    public String path;
    public int port;
    public String protocol;
    public String query;
    public String ref;
    public String userInfo;
    public String contentEncoding;
    public String content;
    public String contentType;
    public int code;
    public String message;
    public String method;
    public int connectTimeout;
    public int readTimeout;
    public Vector<String> contentCollection;
}
