/*
 * TCP client for a codec service, with two framings over one socket opened in the constructor.
 * exchange writes a body behind a two-byte length and reads back a reply framed the same way.
 * readResponse writes the bytes as given and reads a reply behind a four-byte big-endian length.
 * The closed flag, set by close and by read or write failures in the exchange path, ends the
 * frame-reading loop. After a failed connect the streams are null and both calls return null.
 */
package cn.obdavio.sdk.wiiauth.util.dkble;

import cn.obdavio.sdk.wiiauth.util.dkble.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 编解码Socket客户端
 */
public final class SocketClient {

    private Socket socket;
    private InputStream input;
    private OutputStream output;
    private boolean closed = false;

    public SocketClient() {
        try {
            socket = new Socket("codec.example", 8081);
            socket.setTcpNoDelay(true);
            // Each blocking read gives up after ten seconds with an exception, which the read
            // paths turn into a null result.
            socket.setSoTimeout(10 * 1000);
            output = socket.getOutputStream();
            input = socket.getInputStream();
        } catch (UnknownHostException e) {
            close();
            e.printStackTrace();
        } catch (IOException e) {
            close();
            e.printStackTrace();
        }
    }

    public byte[] exchange(byte[] sendData) {
        writeFrame(sendData);
        return readFrame();
    }

    /**
     * 写入帧
     */
    private void writeFrame(byte[] data) {
        // The length is cast to short, so bodies longer than 32767 bytes wrap to a negative
        // prefix.
        byte[] cmdLen = ByteUtils.shortToBytes((short) data.length);
        data = ByteUtils.append(cmdLen, data, data.length);
        try {
            output.write(data);
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    /**
     * 读取帧，前两个字节表示该帧数据的长度(cmd+参数)，读完整帧后返回，否则一直阻塞
     */
    private byte[] readFrame() {
        // Both buffers grow across iterations, because a read may return fewer bytes than asked
        // for.
        byte[] cmdLen = new byte[0];
        byte[] readData = new byte[0];

        // The loop ends on a complete frame, an exception or end of stream (both close the client),
        // or close from another thread.
        while (!closed) {
            try {
                if (cmdLen.length < 2) {
                    byte[] tmp = new byte[2 - cmdLen.length];
                    int len = input.read(tmp);
                    // End of stream closes the client, and the continue then leaves the loop
                    // because closed is now true.
                    if (len < 0) {
                        close();
                        continue;
                    }
                    cmdLen = ByteUtils.append(cmdLen, tmp, len);
                    if (cmdLen.length < 2) {
                        continue;
                    }
                }
                // The prefix is little-endian: bytes 0x10, 0x01 give 0x0110 = 272 body bytes.
                short len = (short) (cmdLen[0] & 0xFF | (cmdLen[1] & 0xFF) << 8);
                // 防止一次read返回的数据小于len，所以需要将n次read的数据拼接起来
                if (readData.length < len) {
                    byte[] tmp = new byte[len - readData.length];
                    int readCount = input.read(tmp);
                    if (readCount < 0) {
                        close();
                        continue;
                    }
                    readData = ByteUtils.append(readData, tmp, readCount);
                    // A short read loops back to request only the bytes still missing; the length
                    // prefix itself is not part of the returned array.
                    if (readCount < tmp.length) {
                        continue;
                    }
                }
                return readData;
            } catch (Exception e) {
                e.printStackTrace();
                close();
                return null;
            }
        }
        System.out.println("请求已被关闭");
        return null;
    }


    /**
     * 发送消息
     *
     * @return 服务器响应内容
     */
    public byte[] readResponse(byte[] content) {
        try {
            System.out.println(System.currentTimeMillis());
            output.write(content);
            output.flush();
            //接收响应的消息
            byte[] len = new byte[0];
            byte[] byteArray = new byte[0];
            try {
                while (true) {
                    if (len.length < 4) {
                        byte[] tmp = new byte[4 - len.length];
                        int readCount = input.read(tmp);
                        if (readCount < 0) {
                            throw new IOException("连接已关闭");
                        }
                        len = ByteUtils.append(len, tmp, readCount);
                        if (len.length < 4) {
                            continue;
                        }
                    }
                    int intLen = 0;
                    for (int i = 0; i < len.length; i++) {
                        // Big-endian: 00 00 01 00 gives 256, while a first byte of 0x80 or more
                        // makes the sum negative, which is rejected below.
                        intLen += (len[i] & 0xFF) << (8 * (3 - i));
                    }
                    if (intLen < 0) {
                        throw new IOException("响应长度错误: " + intLen);
                    }
                    // 防止一次read返回的数据小于len，所以需要将n次read的数据拼接起来
                    if (byteArray.length < intLen) {
                        // Reads at most 8192 bytes at a time, so a large body takes several passes
                        // of the loop.
                        byte[] tmp = new byte[Math.min(intLen - byteArray.length, 8192)];
                        int readCount = input.read(tmp);
                        if (readCount < 0) {
                            throw new IOException("连接已关闭");
                        }
                        byteArray = ByteUtils.append(byteArray, tmp, readCount);
                        if (byteArray.length < intLen) {
                            continue;
                        }
                    }
                    if (byteArray.length == intLen) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Failures here return null without closing the socket, unlike readFrame.
                e.printStackTrace();
                return null;
            }
            // The body is rendered as upper-case two-digit hex; for example, byte 0x0A becomes
            // "0A".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                int num = byteArray[i] & 0xFF;//转换
                String s = Integer.toHexString(num);//转换为16进制字符串
                if (s.length() == 1) {
                    s = ("0" + s);
                }
                sb.append(s.toUpperCase());
            }
            String finalRs = sb.toString();
            // Drops the first six hex characters, that is, the first three body bytes. A body
            // under three bytes makes substring throw, so the method returns null; exactly three
            // bytes leaves an empty string and also returns null.
            finalRs = finalRs.substring(11 - 5);
            if (!finalRs.isEmpty()) {
                byte[] rs = ByteUtils.hexToBytes(finalRs);
                System.out.println(rs.length);
                System.out.println(System.currentTimeMillis());
                return rs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void close() {
        // Set first so that a read loop in progress stops at its next check, even if closing the
        // socket fails.
        closed = true;
        if (socket != null) {
            try {

                socket.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
