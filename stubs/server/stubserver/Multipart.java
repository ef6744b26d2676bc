/* Part of the stand-in for the app's server (see StubServer). */
package stubserver;

import java.nio.charset.StandardCharsets;

/** Reads a multipart/form-data body into the request: text parts as params, file parts as files. */
final class Multipart {
    private Multipart() {
    }

    static void parse(String contentType, byte[] body, StubServer.Request request) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int headStart = at + mark.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, mark, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    request.files.put(name, content);
                    request.params.put(name + ".filename", fileName);
                } else {
                    request.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
