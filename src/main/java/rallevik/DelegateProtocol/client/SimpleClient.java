/*
 * Sends one request frame to a fixed server and returns the body of the single reply frame,
 * opening a new TCP socket for every call. Both send methods take the same path: wrap the body in
 * a BaseProtocol of their request type, write its bytes and a newline, poll up to waitSec seconds
 * for the first reply bytes, read until the length given in the header is reached, close, and
 * parse. The only shared state is the server address and port, fixed at construction.
 */
package rallevik.DelegateProtocol.client;

import rallevik.DelegateProtocol.BaseProtocol;
import rallevik.DelegateProtocol.CodeType;
import rallevik.DelegateProtocol.ProtocolHelper;
import rallevik.DelegateProtocol.ProtocolType;
import rallevik.DelegateProtocol.body.REQ001Body;
import rallevik.DelegateProtocol.body.REQ002Body;
import rallevik.DelegateProtocol.body.RES001Body;
import rallevik.DelegateProtocol.body.RES002Body;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 *简单的客户端demo
 *
 */
public class SimpleClient {

    /**
     * Target of every connection; each send opens and closes its own socket.
     */
    private String serverIp;
    private int port;

    public SimpleClient(String serverIp, int port) {
        this.serverIp = serverIp;
        this.port = port;
    }

    /**
     * REQ001报文发送
     *
     * @param codeType          编码类型
     * @param req001Body        requestBody
     * @param waitSec           等待响应的时间
     * @return 响应报文体，解析失败时为null
     * @throws Exception 网络或解析异常
     */
    public RES001Body sendReq001(CodeType codeType, REQ001Body req001Body, int waitSec) throws Exception {
        BaseProtocol base = new BaseProtocol(ProtocolType.REQ001, codeType);
        base.setBody(req001Body);
        Socket socket = new Socket(serverIp, port);
        OutputStream out = socket.getOutputStream();
        out.write(base.getBytes());
        //报文以换行符结尾
        out.write(10);
        out.flush();
        InputStream in = socket.getInputStream();

        DataInputStream dis = new DataInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Polls every 10 ms, so waitSec 2 allows 200 checks (2000 ms); waitSec 0 stops at once,
        // and if nothing arrives the buffer stays empty and the read loop below never runs.
        int waitedMillis = 0;
        while (dis.available() == 0) {
            if (waitedMillis >= waitSec * 1000) {
                break;
            }
            waitedMillis += 10;
            Thread.sleep(10);
        }
        // Reads on until the whole frame has come: the 30-byte header, then the body of the size it
        // gives and the end mark, though the reply arrives in parts.
        int frameSize = 0;
        // Once bytes have arrived, this loop keeps reading, blocking if needed, while the header
        // is incomplete or the buffer is below frameSize.
        while (dis.available() != 0 || baos.size() > 0 && (frameSize == 0 || baos.size() < frameSize)) {

            byte[] bytes = new byte[4096];
            // A negative length means the server closed the stream, which ends reading with
            // whatever was gathered.
            int len = dis.read(bytes);
            if (len < 0) {
                break;
            }
            baos.write(bytes, 0, len);
            // frameSize is set only once: bytes 26 to 29 are read as a big-endian int body length,
            // so a length of 100 gives 130 plus the end mark's length.
            if (frameSize == 0 && baos.size() >= 30) {
                frameSize = 30 + ByteBuffer.wrap(baos.toByteArray(), 26, 4).getInt() + ProtocolHelper.EndMark.length;
            }

        }

        out.close();
        in.close();
        socket.close();

        // A null from Parse is passed back to the caller as null.
        BaseProtocol res = BaseProtocol.Parse(baos.toByteArray());
        if (res == null) {
            return null;
        }
        // The cast holds only if the reply body is a RES001Body; another body type throws
        // ClassCastException.
        return (RES001Body) res.getBody();
    }

    /**
     * REQ002报文发送
     *
     * @param codeType          编码类型
     * @param req002Body        requestBody
     * @param waitSec           等待响应的时间
     * @return 响应报文体，解析失败时为null
     * @throws Exception 网络或解析异常
     */
    public RES002Body sendReq002(CodeType codeType, REQ002Body req002Body, int waitSec) throws Exception {
        // Same flow as sendReq001, but with the REQ002 type and a RES002Body reply.
        BaseProtocol base = new BaseProtocol(ProtocolType.REQ002, codeType);
        base.setBody(req002Body);
        Socket socket = new Socket(serverIp, port);
        OutputStream out = socket.getOutputStream();
        out.write(base.getBytes());
        //报文以换行符结尾
        out.write(10);
        out.flush();
        InputStream in = socket.getInputStream();

        DataInputStream dis = new DataInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int waitedMillis = 0;
        while (dis.available() == 0) {
            if (waitedMillis >= waitSec * 1000) {
                break;
            }
            waitedMillis += 10;
            Thread.sleep(10);
        }
        // Reads on until the whole frame has come, as in sendReq001.
        int frameSize = 0;
        while (dis.available() != 0 || baos.size() > 0 && (frameSize == 0 || baos.size() < frameSize)) {
            byte[] bytes = new byte[4096];
            int len = dis.read(bytes);
            if (len < 0) {
                break;
            }
            baos.write(bytes, 0, len);
            if (frameSize == 0 && baos.size() >= 30) {
                frameSize = 30 + ByteBuffer.wrap(baos.toByteArray(), 26, 4).getInt() + ProtocolHelper.EndMark.length;
            }

        }

        out.close();
        in.close();
        socket.close();

        BaseProtocol res = BaseProtocol.Parse(baos.toByteArray());
        if (res == null) {
            return null;
        }
        // The cast holds only if the reply body is a RES002Body.
        return (RES002Body) res.getBody();
    }
}
