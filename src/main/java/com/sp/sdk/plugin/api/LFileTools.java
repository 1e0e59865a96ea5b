/*
 * Writes data to files from an input stream or a byte array, and copies one file to another
 * through NIO file channels. Each method opens the target with a plain FileOutputStream, which
 * truncates any existing file, and closes what it opened in a finally block; the input stream
 * given to the first method is read to its end but left open for the caller.
 */
package com.sp.sdk.plugin.api;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class LFileTools {
	public static void writeToFile(InputStream in, File file) throws IOException{
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// Reads up to 1024 bytes per pass and writes only the count read, so a short last
			// chunk adds no stale bytes; read() returns -1 at end of stream.
			byte[] tempByte = new byte[1024];
			int size = 0;
			while ((size = in.read(tempByte, 0, 1024)) != -1) {
				bos.write(tempByte, 0, size);
			}
		} finally {
			bos.close();
		}
	}
	/**
	 * 字节数组转成文件.
	 * @throws IOException 
	 */
	public static void writeToFile(byte[] bytes, File file) throws IOException{		
		ReadableByteChannel inputChannel = null;
		FileChannel outputChannel = null;
		FileOutputStream fos = null;
		try {
			inputChannel = Channels.newChannel(new ByteArrayInputStream(bytes));
			fos = new FileOutputStream(file);
			outputChannel = fos.getChannel();
			// Copies from offset 0 for bytes.length bytes; an empty array yields an empty file.
			outputChannel.transferFrom(inputChannel, 0, bytes.length);
		} finally{
			if(fos != null) fos.close();
			if(inputChannel != null) inputChannel.close();
			if(outputChannel != null) outputChannel.close();
		}
	}
	
	/**
	 * 文件拷贝  nio
	 * @param inFile
	 * @param toFile
	 */
    public static void copyFile(File inFile, File toFile) throws IOException {
        // Failures are printed and thrown on to the caller, those while closing included.
        try {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileChannel in = null;
            FileChannel out = null;
            try {
                fis = new FileInputStream(inFile);
                fos = new FileOutputStream(toFile);
                in = fis.getChannel();//得到对应的文件通道
                out = fos.getChannel();//得到对应的文件通道
                // Transfers the whole source file (in.size() bytes) from offset 0, a call at a time.
                for (long position = 0; position < in.size(); ) {
                    // transferTo may move fewer bytes than asked, so position advances by the
                    // returned count; e.g. a 10-byte file might go as 6 then 4 bytes. An empty
                    // source skips the loop and leaves an empty target.
                    position += in.transferTo(position, in.size() - position, out);//连接两个通道，并且从in通道读取，然后写入out通道
                }
            }finally {
                if (fis != null) fis.close();
                if (in != null) in.close();
                if (fos != null) fos.close();
                if (out != null) out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    
	
}
