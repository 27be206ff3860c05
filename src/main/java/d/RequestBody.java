/*
 * An abstract request body reports its media type and length and writes its bytes to an Okio sink.
 * The static create overloads build bodies from a String, a ByteString, a byte array or a File.
 * The String overload settles the charset, encodes once and hands the bytes to the array
 * overloads, which check bounds and keep the array. Each body returns the content type it was
 * built with.
 */
package d;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public abstract class RequestBody {
    /**
     * Null when the body has no content type.
     */
    @Nullable public abstract MediaType contentType();

    public long contentLength() {
        // -1 means the length is not known in advance.
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    /**
     * Returns a new request body that transmits {@code content}. If {@code contentType} is non-null
     * and lacks a charset, this will use UTF-8.
     */
    public static RequestBody create(@Nullable MediaType contentType, String content) {
        // When contentType is null, the body is encoded with this default and sent without a
        // content type.
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            // A charset named in the media type wins: "text/plain; charset=iso-8859-1" encodes the
            // string in ISO-8859-1 and keeps the header as given.
            charset = contentType.charset();
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
                // The media type is rewritten so the declared charset matches the bytes. For
                // example, "text/plain" becomes "text/plain; charset=utf-8".
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        // The string is encoded once here, and later writes send the same bytes.
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody create(final @Nullable MediaType contentType, final ByteString content) {
        // content is held and written whole; a ByteString cannot change, so every write sends the
        // same bytes.
        return new RequestBody() {
            @Override public @Nullable MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // The ByteString's size, so this body always reports a known length, unlike the
                // default -1.
                return content.size();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody create(final @Nullable MediaType contentType, final byte[] content) {
        // Sends the whole array, with offset 0 and byteCount content.length.
        return create(contentType, content, 0, content.length);
    }

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody create(final @Nullable MediaType contentType, final byte[] content,
                                     final int offset, final int byteCount) {
        // Checked before content.length is read for the bounds check.
        if (content == null) throw new NullPointerException("content == null");
        // Throws when offset or byteCount is negative or their sum passes the array length; offset
        // 8 with byteCount 5 on 10 bytes is rejected.
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        // The array is kept, not copied, and is read at each writeTo, so changing it before
        // sending changes the body. For example, offset 2 and byteCount 5 on a 10-byte array send
        // bytes 2 to 6 with length 5.
        return new RequestBody() {
            @Override public @Nullable MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // byteCount, not content.length, so a slice reports only its own size.
                return byteCount;
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }

    /** Returns a new request body that transmits the content of {@code file}. */
    public static RequestBody create(final @Nullable MediaType contentType, final File file) {
        // A null file fails here when the body is made, not later when it is written.
        if (file == null) throw new NullPointerException("content == null");

        return new RequestBody() {
            @Override public @Nullable MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // Read on every call, not fixed when the body is created.
                return file.length();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                // Starts null so the finally block can run even if opening the file throws;
                // closing a null source does nothing.
                Source source = null;
                try {
                    // The file is opened afresh on every writeTo, so the body can be written more
                    // than once.
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    // Runs even when writing throws, so the file is released on failure too.
                    Util.closeQuietly(source);
                }
            }
        };
    }
}
