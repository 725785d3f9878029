/*
 * Names HTTP status codes as int constants for comparing response statuses.
 */
package org.cocos2dx.cpp;

public class HttpResponse{

/**
 * These compile-time constants are inlined into callers, so changing a value means rebuilding
 * those callers. The entries are not in numeric order, so read each value rather than relying on
 * its position.
 */
public static final int		 OK						= 200;
public static final int		 NOT_REQUEST			= 304;
public static final int		 BAD_REQUEST			= 400;
public static final int		 NOT_FOUND				= 404;
public static final int		 GONE					= 410;
public static final int		 UNAUTHORIZED			= 401;
public static final int		 FORBIDDEN				= 403;
public static final int		 NOT_ACCEPTABLE			= 406;
public static final int		 TOO_MANY_REQUESTS		= 429;
public static final int		 ENHANCE_YOUR_CALM		= 420;
public static final int		 UPPROCESSABLE_ENTITY	= 422;
public static final int		 BAD_GATEWAY			= 502;
public static final int		 SERVICE_UNAVAILABLE	= 503;
public static final int		 GATEWAY_TIMEOUT		= 504;
public static final int		 INTERNAL_SERVER_ERROR	= 500;

}
