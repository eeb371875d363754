/*
 * Static string and file helpers with no shared state. They cover joining, several separator-based
 * splitters and counters, emptiness checks that may also treat the text "null" as empty,
 * truncation, hex message digests, HTML entity escaping and unescaping, line-break flattening,
 * whole-file reading and writing, and recursive deletion. For null or empty input, the split and
 * count methods return -1, null or a one-element array of "", depending on the method. The digest
 * methods, saveFile and readFile catch exceptions and return "" or false instead of throwing.
 */
package com.renvaren.base.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.ArrayList;

public class MyString {

    /**
     * Puts sp before every element and then deletes the first sp.length() characters, so {"a","b"}
     * with "," builds ",a,b" and returns "a,b". An empty array gives "" because delete clamps its
     * end to the buffer length, and a null element is appended as "null".
     */
    public static String getString(String[] strings, String sp) {
        if (strings == null)
            return null;

        if (sp == null)
            sp = "";

        StringBuilder sb = new StringBuilder();
        for (String temp : strings) {
            sb.append(sp);
            sb.append(temp);
        }
        sb.delete(0, sp.length());
        return sb.toString();
    }

    /**
     * 此方法去除两侧分隔符和空字符串（两个分隔符）。
     *
     * @param src
     * @param fenge
     * @return String[]
     */
    public static String[] SplitByStringBuilder(String src, String fenge) {
        // Counts the pieces first so the array is sized exactly, then strips one separator from
        // each end and cuts pieces from the front of a buffer, skipping empty ones. Trace of
        // "a,b," with ",": two runs make number 3, the trailing strip leaves "a,b" and 2, and the
        // cuts give "a" and then "b" as the remainder. Null or empty input returns null.
        if (src == null || fenge == null || src.equals("") || fenge.equals(""))
            return null;
        int i = 0;
        int number = 1;// 切割多少个

        int ff = fenge.length();
        int ii = -1 - ff;

        int ss = src.length();

        while ((i = src.indexOf(fenge, i)) != -1) {
            // A run of adjacent separators counts as one gap: "a,,b" gives 2 pieces. The search
            // resumes after the whole match, as the cutting below does, so matches never overlap.
            if (ii + ff != i) {
                number++;
            }
            ii = i;
            i += ff;
        }

        StringBuilder src2 = new StringBuilder(src);
        // 两侧有分隔符，则去除
        if (src2.indexOf(fenge) == 0) {
            src2.delete(0, ff);
            src2.trimToSize();
            // ss must follow the shortened buffer, or the trailing delete below uses the old
            // length.
            ss = src2.length();
            number--;
        }
        if (src.endsWith(fenge)) {
            // Math.max keeps the range valid when the leading strip has already emptied the
            // buffer, as when src equals fenge, which ends with an empty array.
            src2.delete(Math.max(0, ss - ff), ss);
            src2.trimToSize();
            ss = src2.length();
            number--;
        }

        String[] myString = new String[number];
        i = 0;
        number = 0;
        // Each pass removes a piece and its separator from the front, so every search starts at
        // index 0 of what remains.
        while ((i = src2.indexOf(fenge)) != -1) {
            if (i != 0) {// 去掉两侧为空字符串（有两个分隔符）的情况
                myString[number] = src2.substring(0, i);
                number++;
            }
            src2.delete(0, i + ff);
            src2.trimToSize();
            ss = src2.length();
        }
        // The remainder after the last separator fills the last slot, unless the cuts have already
        // filled the array.
        if (number != myString.length)
            myString[number] = src2.toString();

        return myString;
    }

    /**
     * @param title 原字符串
     * @param size  size>0，保留size个字符；size<0,保留-size个字符，其它情况，保留0个字符。
     * @return
     */
    public static String getSubString(String title, int size) {
        // The sign of size is dropped, so ("abcdef", -3) and ("abcdef", 3) both give "abc...".
        // Text no longer than the limit comes back unchanged without the ellipsis, and null gives
        // "".
        if (title == null)
            return "";
        size = Math.abs(size);
        String title2 = null;
        if (title.length() <= size)
            title2 = title;
        else {
            title2 = title.substring(0, size);
            title2 += "...";
        }
        return title2;
    }

    /**
     * Besides null and "", the literal text "null" in any letter case counts as empty, so "NULL"
     * returns true.
     */
    public static boolean isEmptyNoNull(String str) {
        return str == null || str.length() == 0 || str.equalsIgnoreCase("null");
    }

    /**
     * True as soon as one argument is empty by isEmptyNoNull; no arguments or a null array also
     * give true.
     */
    public static boolean isEmptyOrNoNull(String... str) {
        if (str == null || str.length == 0)
            return true;
        for (String temp : str) {
            if (isEmptyNoNull(temp))
                return true;
        }
        return false;
    }

    /**
     * True only when every argument is empty by isEmptyNoNull, e.g. ("", "null") but not ("",
     * "x"). Once b is false, && skips the remaining checks; no arguments give true.
     */
    public static boolean isEmptyAndNoNull(String... str) {
        if (str == null || str.length == 0)
            return true;
        boolean b = true;
        for (String temp : str) {
            b = b && isEmptyNoNull(temp);
        }
        return b;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Same rule as isEmptyOrNoNull, except that the text "null" counts as non-empty.
     */
    public static boolean isEmptyOr(String... str) {
        if (str == null || str.length == 0)
            return true;
        for (String temp : str) {
            if (isEmpty(temp))
                return true;
        }
        return false;
    }

    /**
     * Same rule as isEmptyAndNoNull, except that only null and "" count as empty.
     */
    public static boolean isEmptyAnd(String... str) {
        if (str == null || str.length == 0)
            return true;
        boolean b = true;
        for (String temp : str) {
            b = b && isEmpty(temp);
        }
        return b;
    }

    /**
     * Feeds the stream into the named digest in 8 KiB chunks until read returns -1, then returns
     * the lowercase hex form. The stream is not closed here, so the caller owns it. An unknown
     * algorithm name or a read error gives "".
     */
    public static String Encode(InputStream fileInputStream, String m) {

        try {
            MessageDigest md5 = MessageDigest.getInstance(m);
            byte[] buffer = new byte[1024 * 8];
            int length;
            while ((length = fileInputStream.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            byte[] md5Bytes = md5.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking with 0xff maps a negative byte into 0 to 255, and values under 16 get a
                // leading zero so every byte becomes two digits: 10 gives "0a", not "a".
                int val = md5Bytes[i] & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String MD5Encode(File file) {

        // try-with-resources closes the stream that Encode leaves open; a missing or unreadable
        // file gives "".
        try (FileInputStream in = new FileInputStream(file)) {
            return Encode(in, "MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String MD5Encode(String src) {
        return Encode(src, "MD5");
    }

    /**
     * getBytes() uses the platform default charset, so the digest covers those bytes; a null src
     * or an unknown algorithm gives "".
     */
    private static String Encode(String src, String m) {
        try {

            MessageDigest md5 = MessageDigest.getInstance(m);
            byte[] md5Bytes = md5.digest(src.getBytes());
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reinterprets each char as one ISO-8859-1 byte and decodes the bytes as UTF-8, which restores
     * UTF-8 text that was read as Latin-1: "Ã©" becomes "é". If the conversion throws, including
     * on null, the input is returned as is.
     */
    public static String decodeHttp(String s) {
        try {
            return new String(s.getBytes("iso-8859-1"), "utf-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Escapes &, <, > and double quotes for HTML; replaceAll takes regexes, but none of these
     * characters is special in a pattern. Null or empty input gives "".
     */
    public static String replaceAll_sqlToHtml(String src) {
        if (!isEmpty(src)) {
            // & must go first, or the & inside the later &lt; and &gt; would be escaped again.
            src = src.replaceAll("&", "&amp;");
            src = src.replaceAll("<", "&lt;");
            src = src.replaceAll(">", "&gt;");
            src = src.replaceAll("\"", "&quot;");
            return src;
        }
        return "";
    }

    /**
     * Reverses replaceAll_sqlToHtml for the same four entities and leaves any other entity as it
     * is; null or empty input gives "".
     */
    public static String replaceAll_HtmlToSql(String src) {
        if (!isEmpty(src)) {
            src = src.replaceAll("&quot;", "\"");
            src = src.replaceAll("&lt;", "<");
            src = src.replaceAll("&gt;", ">");
            // &amp; must go last, so "&amp;lt;" becomes "&lt;" rather than "<".
            src = src.replaceAll("&amp;", "&");
            return src;
        }
        return "";
    }

    /**
     * 把回车等，在publicString更改为单个空格
     *
     * @param src
     * @return
     */
    public static String replaceAllWrapToSpace(String src) {
        // "a\r\nb" gives "a b" with a single space, and a lone \n also becomes a space, but a lone
        // carriage return is removed, so "a\rb" gives "ab".
        if (!isEmpty(src)) {
            src = src.replaceAll("\r\n", " ");
            src = src.replaceAll("\r", "");
            src = src.replaceAll("\n", " ");
            return src;
        }
        return "";
    }

    /**
     * 把所有的"old"都换为" "
     *
     * @param src
     * @param old
     * @return
     */
    public static String replaceAllToSpace(String src, String old) {
        // old is used as a regular expression, so a value such as "." matches every character. If
        // either argument is null or empty, the result is "" and src is discarded.
        if (! isEmpty(src) && ! isEmpty(old)) {
            return src.replaceAll(old, " ");
        }
        return "";
    }

    /**
     * Creates missing parent directories and overwrites the file with value in the default
     * charset. A path with no parent directory, a null value or any write error gives false.
     */
    public static boolean saveFile(String value, String path) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            OutputStream outputStream = new FileOutputStream(file);
            OutputStreamWriter outputBuffer = new OutputStreamWriter(outputStream);
            BufferedWriter writer = new BufferedWriter(outputBuffer);
            writer.write(value);
            writer.flush();
            writer.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lines are rejoined with "\n" and the last one is deleted, so \r\n endings become \n and a
     * final line break is dropped. An empty file makes deleteCharAt(-1) throw and so returns "",
     * the same result as a missing file.
     */
    public static String readFile(String path) {
        try {
            File file = new File(path);
            FileInputStream f = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(f);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder b = new StringBuilder();
            String temp = null;
            while ((temp = reader.readLine()) != null)
                b.append(temp + "\n");
            reader.close();
            b.deleteCharAt(b.length() - 1);
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // 删除指定文件夹下所有文件
    public static final boolean DeleteFile(File file) {
        // A directory is deleted only when it is already empty. For a non-empty one, each child is
        // handled recursively and the directory itself remains, so a subdirectory that gets
        // emptied also remains. The walk stops at the first child that fails and returns false.
        if (!file.exists()) {
            // 文件或文件夹不存在
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return file.delete();
            } else {
                for (File filei : files) {
                    boolean result = DeleteFile(filei);
                    if (!result)
                        return false;
                }
                return true;
            }
        }
        // Reached only for a path that exists but is neither a file nor a directory.
        System.err.println("MSDY.Java.io.File.DeleteFile() in else is err and \'return false\'!");
        return false;
    }

    /***********************************************************************************************************************
     * 分割字符串 分隔符StringBuilder StringBuffer Object[] IntAndString（取出分割个数）
     * IntAndString2（取出分割个数） IntAndString3（取出分割个数）
     **********************************************************************************************************************/
    public static int IntAndString(String src, String fenge) {
        // Counts occurrences of fenge, resuming one character after each match start, so
        // overlapping matches count: "aaa" with "aa" gives 2. Returns -1 for null or empty input.
        if (src == null || fenge == null || src.equals("") || fenge.equals(""))
            return -1;
        int xh = 0;
        int i = 0;
        while ((i = src.indexOf(fenge, i)) != -1) {
            i++;
            xh++;
        }
        return xh;
    }

    /**
     * Counts runs of separators rather than single matches: a match that starts right where the
     * previous one ended joins its run, so "a,,b,c" with "," gives 2. ii starts at -1 - ff so that
     * the first match never joins a run.
     */
    public static int IntAndString2(String src, String fenge) {
        if (src == null || fenge == null || src.equals("") || fenge.equals(""))
            return -1;
        int i = 0;
        int number = 0;// 切割多少个

        int ff = fenge.length();
        int ii = -1 - ff;

        while ((i = src.indexOf(fenge, i)) != -1) {
            if (ii + ff != i) {
                number++;
            }
            ii = i;
            i++;
        }
        return number;
    }

    /**
     * Counts the pieces left when empty ones are dropped: runs plus one, minus one for a separator
     * at the start and one for a separator at the end. ",a,,b," has runs at 0, 2 and 5, so 4 - 2 =
     * 2, the pieces "a" and "b".
     */
    public static int IntAndString3(String src, String fenge) {
        if (src == null || fenge == null || src.equals("") || fenge.equals(""))
            return -1;
        int i = 0;
        int number = 1;// 切割多少个

        int ff = fenge.length();
        int ii = -1 - ff;

        int ss = src.length();

        while ((i = src.indexOf(fenge, i)) != -1) {
            if (ii + ff != i) {
                number++;
            }
            ii = i;
            i++;
        }

        if (src.indexOf(fenge) == 0)
            number--;
        if (src.lastIndexOf(fenge) + ff == ss)
            number--;

        return number;
    }

    /**
     * Splits at every separator and keeps empty pieces, except that a trailing separator adds no
     * final empty piece: "a,,b," gives "a", "", "b", and ",a" gives "", "a". The first loop sizes
     * the array from the separator count, plus one if text follows the last separator; null or
     * empty input returns null.
     */
    public static String[] SplitByString(String src, String fenge) {
        if (src == null || fenge == null || src.equals("") || fenge.equals(""))
            return null;
        int length2 = fenge.length();

        int number = 0;
        int index_last = 0;

        int ii = 0;
        int index_now = 0;
        while ((index_now = src.indexOf(fenge, index_now)) != -1) {
            index_last = index_now += length2;
            number++;
        }
        if (index_last < src.length())
            number++;

        String[] myString = new String[number];
        number = 0;
        index_last = 0;

        index_now = 0;
        while ((index_now = src.indexOf(fenge, index_now)) != -1) {
            // ii is where the current piece starts, just after the previous separator.
            myString[number] = src.substring(ii, index_now);
            number++;
            ii = index_now + length2;
            index_last = index_now += length2;
        }
        // 最后一段从最后一个分隔符之后开始
        if (number != myString.length)
            myString[number] = src.substring(ii);

        return myString;
    }

    /**
     * 此方法去除两侧分隔符和空字符串（两个分隔符）。
     *
     * @param src
     * @param fenge
     * @return
     */
    public static String[] SplitByStringBuffer(String src, String fenge) {
        // Works like SplitByStringBuilder but on a StringBuffer, and null or empty input returns
        // an array holding one empty string instead of null.
        if (src == null || fenge == null || src.equals("") || fenge.equals(""))
            return new String[]{""};
        int i = 0;
        int number = 1;// 切割多少个

        int ff = fenge.length();
        int ii = -1 - ff;

        int ss = src.length();

        while ((i = src.indexOf(fenge, i)) != -1) {
            if (ii + ff != i) {
                number++;
            }
            ii = i;
            i += ff;
        }

        StringBuffer src2 = new StringBuffer(src);
        // 两侧有分隔符，则去除
        if (src2.indexOf(fenge) == 0) {
            src2.delete(0, ff);
            src2.trimToSize();
            ss = src2.length();
            number--;
        }
        if (src.endsWith(fenge)) {
            src2.delete(Math.max(0, ss - ff), ss);
            src2.trimToSize();
            ss = src2.length();
            number--;
        }

        String[] myString = new String[number];
        i = 0;
        number = 0;
        while ((i = src2.indexOf(fenge)) != -1) {
            if (i != 0) {// 去掉两侧为空字符串（有两个分隔符）的情况
                myString[number] = src2.substring(0, i);
                number++;
            }
            src2.delete(0, i + ff);
            src2.trimToSize();
            ss = src2.length();
        }
        if (number != myString.length)
            myString[number] = src2.toString();

        return myString;
    }

    /**
     * 把比较长的字符串，每若干个字符切成一个字符串
     *
     * @param src
     * @param count_max
     * @return
     */
    public static String[] SplitByCount(String src, int count_max) {
        // The array length is the text length divided by count_max, rounded up, so "abcdefg" with
        // 3 gives "abc", "def", "g". The loop fills every slot except the last, which takes the
        // shorter remainder. count_max below 1 is raised to 1, and null or empty input returns
        // null.
        if (isEmpty(src))
            return null;
        if (count_max < 1)
            count_max = 1;
        int l = src.length() / count_max + (src.length() % count_max == 0 ? 0 : 1);
        String[] logs = new String[l];
        for (int i = 0; i < logs.length - 1; i++) {
            logs[i] = src.substring(count_max * i, (i + 1) * count_max);
        }
        logs[l - 1] = src.substring((l - 1) * count_max);
        return logs;
    }

    /**
     * 把所有的字符串,通过一些字符拼接起来
     *
     * @param array
     * @param separator
     * @return
     */
    public static String concatArray(String[] array, String separator) {
        // The separator goes only between elements, and a null or empty separator joins them
        // directly: {"a","b"} with "-" gives "a-b". A null element is appended as "null", and a
        // null or empty array returns null.
        if (array == null || array.length == 0)
            return null;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            stringBuilder.append(array[i]);
            if (isEmpty(separator) || i == array.length - 1)
                continue;
            stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }

    /**
     * @param oldstr
     * @param strf
     * @return 此方法去除两侧分隔符和空字符串（两个分隔符）
     */
    public static String[] SplitByList(String oldstr, String strf) {
        // oldi is the index of the last character of the previous separator, -1 at the start. Each
        // piece runs from oldi + 1 to the next match, and empty pieces are skipped, so "a,,b"
        // gives "a", "b". Input made only of separators gives an empty array, while null or empty
        // input gives one empty string.
        if (oldstr == null || strf == null || oldstr.equals("") || strf.equals(""))
            return new String[]{""};
        ArrayList<String> list = new ArrayList<>();

        int fleng = strf.length();
        int oldi = -1;
        int nowi = -1;
        while ((nowi = oldstr.indexOf(strf, oldi + 1)) > -1) {
            if (nowi > oldi + 1)
                list.add(oldstr.substring(oldi + 1, nowi));
            oldi = nowi + fleng - 1;
        }

        // The text after the last separator, or the whole input without any separator, is the last
        // element.
        if (oldi + 1 < oldstr.length())
            list.add(oldstr.substring(oldi + 1));

        return list.toArray(new String[list.size()]);
    }

    /**
     * @param oldstr
     * @param strf
     * @return 此方法去除两侧分隔符和空字符串（两个分隔符），也去除只含空格的字符串
     */
    public static String[] splitQQ(String oldstr, String strf) {
        // Cuts like SplitByList, but a piece is kept only if removing the space character leaves
        // something, so "a, ,b" with "," gives "a", "b"; tabs and other whitespace still count as
        // content.
        if (oldstr == null || strf == null || oldstr.equals("") || strf.equals(""))
            return new String[]{""};
        ArrayList<String> list = new ArrayList<>();

        int fleng = strf.length();
        int oldi = -1;
        int nowi = -1;
        while ((nowi = oldstr.indexOf(strf, oldi + 1)) > -1) {
            String strbuff = null;
            if (nowi > oldi + 1) {
                strbuff = oldstr.substring(oldi + 1, nowi);
                // Pieces made only of spaces are dropped, but kept pieces are not trimmed.
                if (!strbuff.replaceAll(" ", "").equals(""))
                    list.add(strbuff);
            }
            oldi = nowi + fleng - 1;
        }
        // The text after the last separator, or the whole input without any separator, is the last
        // piece.
        if (!oldstr.substring(oldi + 1).replaceAll(" ", "").equals(""))
            list.add(oldstr.substring(oldi + 1));

        return list.toArray(new String[list.size()]);
    }
}
