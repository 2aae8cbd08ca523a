// Stand-in for com.shockwave.pdfium.PdfiumCore (pdfium-android), whose renderer is a native library
// built for Android only, so it cannot open documents here. This one opens a document from its bytes
// and counts its pages by reading the PDF's objects; it renders nothing.
package com.shockwave.pdfium;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import unnamed.PdfDocumentHandle;

public class PdfiumCore {

    /** "N G obj": the start of an indirect object. */
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    /** "stream" followed by its end of line, as it opens a stream's data. */
    private static final Pattern STREAM = Pattern.compile("stream(\\r\\n|\\n|\\r)");
    /** A page object's type entry; "/Pages" (the page tree nodes) does not match. */
    private static final Pattern PAGE_TYPE = Pattern.compile("/Type\\s*/Page(?![^\\s()<>\\[\\]{}/%])");
    private static final Pattern OBJECT_STREAM_TYPE = Pattern.compile("/Type\\s*/ObjStm(?![^\\s()<>\\[\\]{}/%])");

    /** Opens the PDF held in {@code data}; fails when the data has no "%PDF-" header. */
    public PdfDocumentHandle newDocument(byte[] data, String password) throws IOException {
        int pages = countPages(data);
        if (pages < 0) {
            throw new IOException("the data holds no PDF document");
        }
        return new PdfDocumentHandle(pages);
    }

    public int getPageCount(PdfDocumentHandle document) {
        return document.pageCount;
    }

    /**
     * Number of page objects ("/Type /Page") in the document, counted once per object number so that
     * objects rewritten by incremental updates are not counted twice. Page objects kept in
     * compressed object streams are counted too. -1 when the data has no "%PDF-" header.
     */
    private static int countPages(byte[] data) {
        String pdf = new String(data, StandardCharsets.ISO_8859_1);
        int header = pdf.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            return -1;
        }
        Set<Integer> pages = new HashSet<>();
        Matcher object = OBJECT.matcher(pdf);
        int from = header;
        while (from < pdf.length() && object.find(from)) {
            int number = Integer.parseInt(object.group(1));
            int bodyStart = object.end();
            int end = pdf.indexOf("endobj", bodyStart);
            if (end < 0) {
                end = pdf.length();
            }
            Matcher stream = STREAM.matcher(pdf);
            if (stream.find(bodyStart) && stream.start() < end) {
                String dictionary = pdf.substring(bodyStart, stream.start());
                int dataStart = stream.end();
                int dataEnd = pdf.indexOf("endstream", dataStart);
                if (dataEnd < 0) {
                    dataEnd = pdf.length();
                }
                if (OBJECT_STREAM_TYPE.matcher(dictionary).find()) {
                    collectFromObjectStream(dictionary, data, dataStart, dataEnd, pages);
                }
                end = pdf.indexOf("endobj", dataEnd);
                if (end < 0) {
                    end = pdf.length();
                }
            } else if (PAGE_TYPE.matcher(pdf.substring(bodyStart, end)).find()) {
                pages.add(number);
            }
            from = end;
        }
        return pages.size();
    }

    /** Adds the page objects stored in one object stream ("/Type /ObjStm"). */
    private static void collectFromObjectStream(String dictionary, byte[] data, int start, int end,
                                                Set<Integer> pages) {
        // The data ends before the end of line that precedes "endstream".
        if (end > start && data[end - 1] == '\n') {
            end--;
        }
        if (end > start && data[end - 1] == '\r') {
            end--;
        }
        byte[] raw = new byte[end - start];
        System.arraycopy(data, start, raw, 0, raw.length);
        byte[] decoded;
        if (dictionary.contains("/FlateDecode")) {
            decoded = inflate(raw);
            if (decoded == null) {
                return;
            }
        } else if (!dictionary.contains("/Filter")) {
            decoded = raw;
        } else {
            return;
        }
        int count = intEntry(dictionary, "N");
        int first = intEntry(dictionary, "First");
        String content = new String(decoded, StandardCharsets.ISO_8859_1);
        if (count <= 0 || first < 0 || first > content.length()) {
            return;
        }
        // The header holds count pairs "object-number offset"; offsets count from /First.
        String[] header = content.substring(0, first).trim().split("\\s+");
        int pairs = Math.min(count, header.length / 2);
        for (int i = 0; i < pairs; i++) {
            try {
                int number = Integer.parseInt(header[2 * i]);
                int objectStart = first + Integer.parseInt(header[2 * i + 1]);
                int objectEnd = i + 1 < pairs
                        ? first + Integer.parseInt(header[2 * i + 3]) : content.length();
                if (objectStart >= 0 && objectStart <= objectEnd && objectEnd <= content.length()
                        && PAGE_TYPE.matcher(content.substring(objectStart, objectEnd)).find()) {
                    pages.add(number);
                }
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    private static int intEntry(String dictionary, String key) {
        Matcher m = Pattern.compile("/" + key + "\\s+(\\d+)").matcher(dictionary);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private static byte[] inflate(byte[] compressed) {
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
