package com.quavidex.csound.functionmusic.localmusic.util;

import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmusic.localmusic.sql.SqlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * HTTP server of one speaker. GET /<id>.<ext> streams the local track whose MediaStore id is <id>
 * (the file is looked up by id, not by the url in the request), whole or one byte range. Any
 * other path or an unknown id gives 404.
 */
public class NewNanoHTTPD extends NanoHTTPD {

    public NewNanoHTTPD(int port) throws IOException {
        super(port);
        // Binds here. A port in use throws, and NanoHTTPDService retries on the next port.
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String name = session.getUri().substring(1);
        File file = null;
        try {
            int dot = name.lastIndexOf('.');
            String path = SqlUtil.getPlayUrl(Long.parseLong(dot < 0 ? name : name.substring(0, dot)));
            if (path != null) file = new File(path);
        } catch (NumberFormatException e) {
            // not a track path
        }
        if (file == null || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        long length = file.length();
        long[] range = parseRange(session.getHeaders().get("range"), length);
        Response response;
        try {
            FileInputStream in = new FileInputStream(file);
            if (range == null) {
                response = newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name), in, length);
            } else if (range[0] >= length || range[0] > range[1]) {
                in.close();
                response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                response.addHeader("Content-Range", "bytes */" + length);
            } else {
                in.skip(range[0]);
                response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, getMimeTypeForFile(name), in,
                        range[1] - range[0] + 1);
                response.addHeader("Content-Range", "bytes " + range[0] + "-" + range[1] + "/" + length);
            }
        } catch (IOException e) {
            LogPrint.e("serve " + name + " " + e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /**
     * First range of "bytes=start-end", "bytes=start-" or "bytes=-suffix" as {start, end}, end
     * clipped to the file. No header or a malformed one gives null: the whole file is sent.
     */
    private static long[] parseRange(String header, long length) {
        if (header == null || !header.startsWith("bytes=")) return null;
        String[] bounds = header.substring(6).split(",")[0].trim().split("-", 2);
        try {
            if (bounds[0].isEmpty()) {
                return new long[]{Math.max(0, length - Long.parseLong(bounds[1])), length - 1};
            }
            long end = bounds[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(bounds[1]), length - 1);
            return new long[]{Long.parseLong(bounds[0]), end};
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
}
