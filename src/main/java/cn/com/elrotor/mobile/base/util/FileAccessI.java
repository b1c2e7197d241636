/*
 * Wraps a RandomAccessFile opened read-write so that bytes can be written at a running position
 * and read back in chunks of up to 100 KB. write and getContent are synchronized on the same
 * instance because both move the one shared file pointer.
 */
package cn.com.elrotor.mobile.base.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class FileAccessI implements Serializable {

    private static final long serialVersionUID = 5008547036026915997L;
    RandomAccessFile oSavedFile;
    long nPos;

    public FileAccessI() throws IOException {
        this("", 0);
    }

    /**
     * Seeks to nPos, so the first write lands there and later writes continue after it.
     */
    public FileAccessI(String sName, long nPos) throws IOException {
        oSavedFile = new RandomAccessFile(sName, "rw");
        this.nPos = nPos;
        oSavedFile.seek(nPos);
    }

    /**
     * Returns nLen on success and -1 if the write throws.
     */
    public synchronized int write(byte[] b, int nStart, int nLen) {
        int n = -1;
        try {
            oSavedFile.write(b, nStart, nLen);
            n = nLen;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return n;
    }

    public static final int CUT_SIZE = 102400;

    public class Detail {
        public byte[] b;
        public int length;
    }

    /**
     * Reads at most CUT_SIZE bytes from pos; length is -1 at end of file and 0 if the read throws,
     * so callers must use length rather than b.length. The seek also moves the pointer that write
     * uses.
     */
    public synchronized Detail getContent(long pos) {
        Detail detail = new Detail();
        detail.b = new byte[CUT_SIZE];
        try {

            oSavedFile.seek(pos);
            detail.length = oSavedFile.read(detail.b);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return detail;

    }

    public long getFileLength() {
        Long length = Long.valueOf(0);
        try {
            length = oSavedFile.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

}
