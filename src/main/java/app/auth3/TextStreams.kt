/*
 * Private stream helpers: one reads a whole stream as newline-joined text, the other writes a
 * string as UTF-8, optionally gzip-compressed. Both close the stream they act on.
 */
package app.auth3

import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream

/**
 * Text is rebuilt line by line, so any line ending becomes \n and each line gets one: "a\r\nb"
 * gives "a\nb\n", while an empty stream gives "".
 */
private fun InputStream.readText(): String {
    return this.bufferedReader().use { reader ->
        val sb = StringBuilder()
        var line = reader.readLine()
        while (line != null) {
            sb.append(line).append("\n")
            line = reader.readLine()
        }
        sb.toString()
    }
}

private fun OutputStream.writeText(content: String, gzip: Boolean) {
    if (gzip) {
        // Closing the writer flushes the text and closes the gzip stream, which finishes the
        // compressed data and also closes this stream.
        GZIPOutputStream(this).use { stream ->
            OutputStreamWriter(stream, Charsets.UTF_8).use { it.write(content) }
        }
    } else {
        OutputStreamWriter(this, Charsets.UTF_8).use { it.write(content) }
    }
}
