/*
 * Exercises HttpHelper's HTTP, FTP and raw socket calls against local servers. A JDK HttpServer on
 * a free loopback port records each request's headers and body, unzipping gzip bodies, and answers
 * by path. The answer is a 404, a gzip reply, a chunked reply, a CSV table or two text lines. The
 * HTTP calls return a boolean and leave the reply text in sringRegust, the raw bytes in bufData
 * and any error text in erMsgRegust, which the tests read after each call. A fake FTP server and
 * plain ServerSockets cover uploads and direct socket writes.
 */
package cc.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One helper serves every call in a test, so each check reads fields that the call before it
     * overwrote.
     */
    private final HttpHelper helper = new HttpHelper(context);
    private HttpServer server;
    private String base;
    private Headers lastHeaders;
    private byte[] lastBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Kept in fields so a test can inspect the last request after the helper returns.
            lastHeaders = exchange.getRequestHeaders();
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(lastHeaders.getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            lastBody = in.readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] reply = "line1\r\nline2\n".getBytes(StandardCharsets.UTF_8);
            // The table reply is CSV with quoted header names, and its first row holds separator
            // markers; the table test shows what each marker becomes.
            if (path.equals("/VIP_API.ashx")) reply = "\"ID\",\"Name\",\"Note\"\r\n1,a|~|{b@@@c,NULL\r\n2,,x".getBytes(StandardCharsets.UTF_8);
            if (path.equals("/missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else if (path.equals("/gzip")) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                    out.write("zipped reply".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                // A length of 0 makes the reply chunked, with no Content-Length header.
                exchange.sendResponseHeaders(200, path.equals("/chunked") ? 0 : reply.length);
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        server.start();
        // Port 0 let the system pick a free port, so the base URL is built from the port actually
        // bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Returns a port that was free a moment ago and has no listener now, so connections to it are
     * refused.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void getFormsKeepOrDropLineBreaks() {
        // WebHttpGet strips line breaks from the reply whatever the charset, while EzHttpGet keeps
        // the text as sent and EzHttpGetData keeps the raw bytes.
        assertTrue(helper.WebHttpGet(base + "/text"));
        assertEquals("line1line2", helper.sringRegust);
        assertTrue(helper.WebHttpGet(base + "/text", "big5"));
        assertEquals("line1line2", helper.sringRegust);
        assertTrue(helper.EzHttpGet(base + "/text", "UTF-8"));
        assertEquals("line1\r\nline2\n", helper.sringRegust);
        assertTrue(helper.EzHttpGetData(base + "/text", "UTF-8"));
        assertArrayEquals("line1\r\nline2\n".getBytes(StandardCharsets.UTF_8), helper.bufData);
        // A successful call leaves erMsgRegust empty.
        assertEquals("", helper.erMsgRegust);
    }

    @Test
    public void getNon200ReportsError() {
        // Stale text is planted to show that a failed GET clears sringRegust and reports "Error
        // Response: " with the status code.
        helper.sringRegust = "stale";
        assertFalse(helper.WebHttpGet(base + "/missing"));
        assertTrue(helper.erMsgRegust, helper.erMsgRegust.startsWith("Error Response: ") && helper.erMsgRegust.contains("404"));
        assertEquals("", helper.sringRegust);
        assertFalse(helper.EzHttpGet(base + "/missing", "UTF-8"));
        assertTrue(helper.erMsgRegust.startsWith("Error Response: "));
    }

    @Test
    public void webHttpPostSendsFormFieldsAndTakesChunkedReply() throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("MobileNo", "0912"));
        params.add(new BasicNameValuePair("Name", "壽司"));
        assertTrue(helper.erMsgRegust, helper.WebHttpPost(base + "/chunked", params));
        // The params go out in list order as a UTF-8 form-encoded body; the two CJK characters
        // become six percent-escaped bytes.
        assertEquals("MobileNo=0912&Name=%E5%A3%BD%E5%8F%B8", new String(lastBody, StandardCharsets.UTF_8));
        // The chunked reply has no Content-Length header, and its breaks are still removed.
        assertEquals("line1line2", helper.sringRegust);
    }

    @Test
    public void httpWebResponsePostSendsGzipAndBearerToken() {
        // The gzip argument compresses the request body, which the server unzips back to
        // payload=1. The token goes out as a Bearer Authorization header, and the gzip reply is
        // decoded.
        assertTrue(helper.HttpWebResponsePost(base + "/gzip", "payload=1", "UTF-8", "gzip", "text/plain", "tok-9"));
        assertEquals("payload=1", new String(lastBody, StandardCharsets.UTF_8));
        assertEquals("Bearer tok-9", lastHeaders.getFirst("Authorization"));
        assertEquals("zipped reply", helper.sringRegust);

        // The four-argument form sends no Authorization header and keeps the reply's line breaks.
        assertTrue(helper.HttpWebResponsePost(base + "/text", "plain", "UTF-8", ""));
        assertNull(lastHeaders.getFirst("Authorization"));
        assertEquals("line1\r\nline2\n", helper.sringRegust);
    }

    @Test
    public void tableDownloadPostsNameAndParsesCsv() throws Exception {
        // HttpGetDataTable posts the table name as the body to a URL built from Variable.DLUrl, a
        // static value that stays set for later tests.
        Variable.DLUrl = base + "/VIP_API.ashx?action=";
        ArrayList<HashMap<String, Object>> rows = helper.HttpGetDataTable("Members");
        assertEquals("Members", new String(lastBody, StandardCharsets.UTF_8));
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(0).get("ID"));
        // Traced through row 1: "|~|" became a comma, "{" was dropped and "@@@" became CRLF, while
        // the NULL cell leaves no Note key; in row 2 the empty Name is left out as well.
        assertEquals("a,b\r\nc", rows.get(0).get("Name"));
        assertFalse(rows.get(0).containsKey("Note"));
        assertFalse(rows.get(1).containsKey("Name"));
        assertEquals("x", rows.get(1).get("Note"));

        Variable.DLUrl = "http://127.0.0.1:" + closedPort() + "/VIP_API.ashx?action=";
        // With nothing listening, the download throws a RuntimeException rather than returning an
        // empty list.
        assertThrows(RuntimeException.class, () -> helper.HttpGetDataTable("Members"));
    }

    @Test
    public void uploadsReachTheServers() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 42};
        Files.write(photo.toPath(), bytes);

        // UploadFiles posts a multipart body with the fixed ***** boundary. ISO-8859-1 maps each
        // byte to one char, so the binary file content, CR and LF bytes included, can be found
        // right before the closing boundary.
        assertTrue(helper.UploadFiles(photo.getPath(), base + "/upload"));
        // sringRegust reads OK although this server's reply is two text lines.
        assertEquals("OK", helper.sringRegust);
        assertEquals("multipart/form-data;boundary=*****", lastHeaders.getFirst("Content-Type"));
        String body = new String(lastBody, StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains(new String(bytes, StandardCharsets.ISO_8859_1) + "\r\n--*****--\r\n"));

        FakeFtpServer ftp = new FakeFtpServer();
        // Port 0 picks a free control port; the account's home is the root, and /phototest exists
        // so the upload has somewhere to land.
        ftp.setServerControlPort(0);
        ftp.addUserAccount(new UserAccount("shop", "secret", "/"));
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/phototest"));
        ftp.setFileSystem(files);
        ftp.start();
        try {
            // The host argument carries the port after a colon.
            assertTrue(helper.erMsgRegust, helper.FTPUploadFiles("127.0.0.1:" + ftp.getServerControlPort(), "shop", "secret", "a.jpg", photo));
            // The fake server may finish storing after the client returns, so the file's presence
            // and then its full size are polled for up to a second each.
            for (int i = 0; i < 50 && !files.exists("/phototest/a.jpg"); i++) Thread.sleep(20);
            FileEntry stored = (FileEntry) files.getEntry("/phototest/a.jpg");
            for (int i = 0; i < 50 && stored.getSize() < bytes.length; i++) Thread.sleep(20);
            assertArrayEquals(bytes, stored.createInputStream().readAllBytes());
        } finally {
            ftp.stop();
        }
        // A null host fails at once with its own error text.
        assertFalse(helper.FTPUploadFiles(null, "shop", "secret", "a.jpg", photo));
        assertEquals("Error Input not available.", helper.erMsgRegust);
    }

    @Test
    public void socketsDeliverOrReportRefusal() throws Exception {
        try (ServerSocket listener = new ServerSocket(0)) {
            int port = listener.getLocalPort();
            // socketStr encodes the text in the given charset before sending; each call opens and
            // closes its own connection, so read sees the end of the stream.
            assertTrue(HttpHelper.socketStr(context, "列印", "127.0.0.1", port, "big5"));
            assertArrayEquals("列印".getBytes("big5"), read(listener));
            assertTrue(HttpHelper.socketByte(context, new byte[] {27, 64}, "127.0.0.1", port));
            assertArrayEquals(new byte[] {27, 64}, read(listener));
            // The caller owns the returned stream; closing it ends the connection that read is
            // waiting on.
            OutputStream out = HttpHelper.GetSocketOutputStream(context, "127.0.0.1", port);
            out.write(7);
            out.close();
            assertArrayEquals(new byte[] {7}, read(listener));
        }
        int closed = closedPort();
        // Against a refused port, both senders return false and GetSocketOutputStream returns
        // null.
        assertFalse(HttpHelper.socketStr(context, "x", "127.0.0.1", closed, "UTF-8"));
        assertFalse(HttpHelper.socketByte(context, new byte[] {1}, "127.0.0.1", closed));
        assertNull(HttpHelper.GetSocketOutputStream(context, "127.0.0.1", closed));
    }

    /**
     * Accepts one connection and reads until the client closes it; it runs after the send, relying
     * on the listen backlog to hold the connection until then.
     */
    private static byte[] read(ServerSocket listener) throws Exception {
        try (Socket accepted = listener.accept()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            accepted.getInputStream().transferTo(got);
            return got.toByteArray();
        }
    }
}
