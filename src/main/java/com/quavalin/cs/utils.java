/*
 * Static helpers that fetch text over HTTP, read and write text on streams, hash strings and files
 * to 32-character lowercase hex MD5, and turn a URL into a directory-like path. requestURL hands
 * the response stream to readString, which closes it after reading. The hashing methods and
 * readString print their exceptions and return null; writeString instead lets an IOException reach
 * the caller.
 */
package com.quavalin.cs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class utils {

    /**
     * Returns the body text, or null on any IO error; the connection is disconnected either way.
     */
    public static String requestURL(String url)
    {
        // Declared before the try so the finally block can still disconnect it when getInputStream
        // throws.
        HttpURLConnection connection = null;
        try
        {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            // An HTTP error status of 400 or above makes getInputStream throw an IOException, so
            // the catch returns null.
            InputStream in = connection.getInputStream();
            return utils.readString(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n" and empty
     * input gives ""; the stream is closed only when reading succeeds.
     */
    public static String readString(InputStream in)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                builder.append(line).append("\n");
            }
            in.close();
            return builder.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * write the string to the stream, then close the stream; a failed write is thrown after the
     * stream is closed
     * @param value
     * @param output
     */
    public static void writeString(String value, OutputStream output) throws IOException
    {
        BufferedWriter writer;
        try
        {
            // No charset is given, so the platform default charset is used, whereas readString
            // always decodes UTF-8.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(output);
            writer = new BufferedWriter(outputStreamWriter);
            writer.write(value);
            writer.flush();
            // Closing the BufferedWriter also closes the wrapped writer and the output stream
            // under it.
            writer.close();
            outputStreamWriter.close();
            output.close();
        }
        finally
        {
            output.close();
        }
    }

    // 返回md5加密后的字符串
    public static String md5(String s)
    {
        // 获取字符串的md5消息摘要
        byte[] md5Bytes = null;
        try
        {
            // MessageDigest algorithm names are not case-sensitive, so "md5" finds the MD5 digest;
            // a null s throws NullPointerException, which is not caught.
            md5Bytes = MessageDigest.getInstance("md5").digest(s.getBytes(StandardCharsets.UTF_8));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // 转换为32位16进制数
        String value = new BigInteger(1, md5Bytes).toString(16);
        // BigInteger drops leading zeros, so the loop pads to 32 digits; a digest starting with
        // byte 0x0a gives 31 hex digits and gains one "0".
        for (int i = 0, length = 32 - value.length(); i < length; i++)
        {
            value = "0" + value;
        }
        return value;
    }

    public static String getFileDirByUrl(String url)
    {
        return url.substring(0, url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
    }

    public static String getFileMD5(File file) {

        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }

        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            char hexcode[] = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

            FileChannel fileChannel = fileInputStream.getChannel();
            //java中map方法不能超过Integer的内存大小（2G）
            long length = fileChannel.size();
            //映射缓冲区个数的计算，向上取整
            int size = (int) Math.ceil((double) length / Integer.MAX_VALUE);

            // One mapping per Integer.MAX_VALUE bytes, rounded up: a 5,000,000,000-byte file needs
            // 3, and an empty file needs 0, which hashes empty input.
            MappedByteBuffer[] mappedByteBufferArr = new MappedByteBuffer[size];

            long sizeAppend = 0;
            long sizeCount = Integer.MAX_VALUE;
            for (int i = 0; i < size; i++) {
                // Each chunk is Integer.MAX_VALUE bytes except the last, which takes the rest; for
                // 5,000,000,000 bytes the chunks are 2147483647, 2147483647 and 705032706.
                sizeCount = length - sizeAppend >= sizeCount ? sizeCount : length - sizeAppend;
                mappedByteBufferArr[i] = fileChannel.map(FileChannel.MapMode.READ_ONLY, sizeAppend, sizeCount);
                sizeAppend += sizeCount;
            }

            MessageDigest m = MessageDigest.getInstance("MD5");
            for (int x = 0; x < size; x++) {
                // Buffers are fed in file order, so the digest equals one hash over the whole
                // file.
                m.update(mappedByteBufferArr[x]);
            }
            byte[] bytes = m.digest();
            /*
             * 字节数组转化为16进制字符串
             * a >> 4 ： 右移4位,高4位剩下0，整体值变成0-15(0x0-0xf)也就是十六进制的一位表示.
             * a & 0xf: 保留低4位，高4位清零，这里保留的值也是0-15(0x0-0xf)也就是十六进制的一位表示
             */

            StringBuffer stringBuffer = new StringBuffer(2 * bytes.length);
            for (byte b : bytes) {
                // Masking before shifting keeps the index in range: byte -1 (0xff) gives (0xf0) >>
                // 4 = 15, not a negative index.
                char c0 = hexcode[(b & 0xf0) >> 4];
                char c1 = hexcode[b & 0xf];
                stringBuffer.append(c0);
                stringBuffer.append(c1);
            }
            // The file stream, and with it its channel, is closed on either path.
            return stringBuffer == null ? null : stringBuffer.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        // Reached only after a NoSuchAlgorithmException or IOException has been printed.
        return null;
    }

}
