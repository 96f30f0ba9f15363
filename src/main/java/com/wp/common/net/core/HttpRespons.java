package com.wp.common.net.core;

import java.util.Vector;

/**
 * What PostTask read from the last upload: the address it went to, the status, the headers that
 * matter and the body, whole and line by line. The fields are static, so a later upload replaces
 * them.
 */
public class HttpRespons {
    public static String urlString;
    public static int defaultPort;
    public static String file;
    public static String host;
    public static String path;
    public static int port;
    public static String protocol;
    public static String query;
    public static String ref;
    public static String userInfo;
    public static String contentEncoding;
    public static String content;
    public static String contentType;
    /**
     * code is the HTTP status, e.g. 200.
     */
    public static int code;
    public static String message;
    public static String method;
    public static int connectTimeout;
    public static int readTimeout;
    public static Vector<String> contentCollection;
}
