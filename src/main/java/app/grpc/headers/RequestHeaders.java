/*
 * Turns a gRPC call's Metadata, path, authority and user agent into the ordered HTTP/2 header list
 * for an OkHttp framed request. createRequestHeaders first removes content-type, te and user-agent
 * from the caller's Metadata, changing it in place. It then emits the fixed scheme, method,
 * authority, path, user-agent, content-type and te headers, followed by the remaining metadata
 * entries that isAllowedHeader lets through.
 */
package app.grpc.headers;

import io.grpc.InternalMetadata;
import io.grpc.Metadata;
import io.grpc.internal.GrpcUtil;
import io.grpc.internal.TransportFrameUtil;

import okio.ByteString;

import io.grpc.okhttp.internal.framed.Header;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Preconditions;

class RequestHeaders {
    /**
     * Shared header instances are reused across requests, so each call adds the same objects
     * instead of building new ones.
     */
    public static final Header httpsScheme =
            new Header(Header.TARGET_SCHEME, "https");
    public static final Header httpScheme =
            new Header(Header.TARGET_SCHEME, "http");
    public static final Header postMethod =
            new Header(Header.TARGET_METHOD, "POST");
    public static final Header getMethod =
            new Header(Header.TARGET_METHOD, "GET");
    public static final Header grpcContentType =
            new Header(GrpcUtil.CONTENT_TYPE_KEY.name(),
            "application/grpc");
    public static final Header teTrailers =new Header("te", "trailers");


    /**
     * Builds the HTTP/2 request headers.
     * @param headers Metadata headers
     * @param defaultPath request path
     * @param authority request authority
     * @param userAgent user agent
     * @param useGet should use HTTP GET
     * @param usePlaintext should use the http scheme instead of https
     * @return List of HTTP/2 headers
     */
    public static List<Header> createRequestHeaders(Metadata headers, String defaultPath, String authority,
                                                    String userAgent, boolean useGet, boolean usePlaintext) {
        Preconditions.checkNotNull(headers, "headers");
        Preconditions.checkNotNull(defaultPath, "defaultPath");
        Preconditions.checkNotNull(authority, "authority");
        // Discard any application supplied duplicate headers
        headers.discardAll(GrpcUtil.CONTENT_TYPE_KEY);
        headers.discardAll(GrpcUtil.TE_HEADER);
        headers.discardAll(GrpcUtil.USER_AGENT_KEY);

        // 7 fixed headers are added before the application's headers
        List<Header> headerList = new ArrayList<>(InternalMetadata.headerCount(headers) + 7);

        // The pseudo-headers (scheme, method, authority, path) come first because HTTP/2 requires
        // them ahead of any regular header.
        headerList.add(usePlaintext ? httpScheme : httpsScheme);
        headerList.add(useGet ? getMethod : postMethod);
        headerList.add(new Header(Header.TARGET_AUTHORITY, authority));
        headerList.add(new Header(Header.TARGET_PATH, defaultPath));
        headerList.add(new Header(GrpcUtil.USER_AGENT_KEY.name(), userAgent));

        headerList.add(grpcContentType);
        headerList.add(teTrailers);

        // toHttp2Headers yields a flat array of alternating key and value byte arrays, so the loop
        // steps by two: index 0 is a key and index 1 is its value.
        byte[][] serialized = TransportFrameUtil.toHttp2Headers(headers);
        for (int i = 0; i < serialized.length; i += 2) {
            ByteString key = ByteString.of(serialized[i]);
            if (!isAllowedHeader(key.utf8())) {
                continue;
            }
            ByteString value = ByteString.of(serialized[i + 1]);
            headerList.add(new Header(key, value));
        }

        return headerList;
    }

    /**
     * Content-type and user-agent are compared case-insensitively, so "User-Agent" is rejected
     * too. Any key starting with ":", such as ":path", is rejected so that metadata cannot add a
     * second pseudo-header.
     */
    private static boolean isAllowedHeader(String key) {
        return !key.startsWith(":") &&
                !GrpcUtil.CONTENT_TYPE_KEY.name().equalsIgnoreCase(key) &&
                !GrpcUtil.USER_AGENT_KEY.name().equalsIgnoreCase(key);
    }
}
