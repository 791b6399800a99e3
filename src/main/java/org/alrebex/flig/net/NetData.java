/*
 * Encodes values into, and decodes them out of, a flat record format used for packet parameters.
 * Each record is a one-byte type tag, a four-byte little-endian payload length, and then the
 * payload. pack builds one record, and pushParametr and packing append records back to back.
 * getParametr, popParametr and getParametrsCount walk the length fields to find or count records,
 * and unpack then decodes a single record. The decoded type is chosen by the caller's class, not
 * by the tag.
 */
package org.alrebex.flig.net;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class NetData
{
    /**
     * Type tags written as the first byte of each record by pack; unpack does not read them.
     */
    public static final byte PARAM_INT = 1;
    public static final byte PARAM_STRING = 2;
    public static final byte PARAM_BLOB = 3;
    public static final byte PARAM_TIMESTAMP = 4;
    public static final byte PARAM_BIT = 5;
    public static final byte PARAM_INT64 = 6;

    /**
     * Boxes each byte in order; unpack uses it to return a Vector payload.
     */
    public static Vector<Byte> vectorOfArray(byte[] buff)
    {
        Vector<Byte> ret = new Vector<Byte>(buff.length);
        for (byte b : buff)
            ret.add(b);
        return ret;
    }

    /**
     * Copies bytes in iteration order into an array sized from size(); a null element fails when
     * it is unboxed.
     */
    public static byte[] arrayOfCollection(Collection<Byte> collection)
    {
        byte[] ret = new byte[collection.size()];
        Iterator<Byte> iter = collection.iterator();
        for (int i = 0; iter.hasNext(); i++)
            ret[i] = iter.next();
        return ret;
    }

    /**
     * Builds one record for value, matched by exact runtime class, so subclasses and unlisted
     * types match no branch and yield an empty buffer; a null value fails on getClass. For
     * example, pack(7) gives nine bytes: tag 1, length 4 as 04 00 00 00, then 07 00 00 00.
     */
    public static <T> NetBuffer pack(T value)
    {
        NetBuffer vect = new NetBuffer();                   //# protocol pack
        Class<? extends Object> classObj = value.getClass();
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == Boolean.class)
        {
            // Round-trips through toString; after a length of 1 the payload is a single byte, 1
            // for true and 0 for false.
            Boolean b = Boolean.valueOf(value.toString());

            int l = 1;
            vect.add(PARAM_BIT);
            vect.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(l).array());
            vect.add(b == false ? (byte) 0 : 1);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == Integer.class)
        {
            int b = Integer.valueOf(value.toString());
            int l = 4;
            vect.add(PARAM_INT);
            vect.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(l).array());
            vect.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(b).array());
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == Long.class)
        {
            Long b = Long.valueOf(value.toString());
            int l = 8;
            vect.add(PARAM_INT64);
            vect.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(l).array());
            vect.addAll(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(b).array());
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == String.class)
        {
            String b = String.valueOf(value);
            // getBytes uses the platform default charset, so the length field counts encoded
            // bytes, not characters.
            byte[] bytes = b.getBytes();
            int l = bytes.length;
            vect.add(PARAM_STRING);
            vect.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(l).array());
            vect.addAll(bytes);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == byte[].class)
        {
            byte[] v = byte[].class.cast(value);
            int l = v.length;
            vect.add(PARAM_BLOB);
            vect.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(l).array());
            vect.addAll(v);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == UNDateTime.class)
        {
            UNDateTime dt = (UNDateTime) value;
            // Six ints of four bytes each give the fixed length of 24, written year through
            // second.
            int l = 24;
            vect.add(PARAM_TIMESTAMP);
            vect.addAll(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(l).array());
            vect.addAll(ByteBuffer.allocate(6 * 4).order(ByteOrder.LITTLE_ENDIAN).putInt(dt.Year).putInt(dt.Month).putInt(dt.Day).putInt(dt.Hour).putInt(dt.Minute).putInt(dt.Second).array());
        }
        return vect;
    }

    /**
     * Decodes one record that begins with its five-byte header. The header is skipped without
     * checking the tag or the length, and the payload is read as classObj. An unsupported class
     * leaves value null and raises the final exception.
     */
    public static <T> T unpack(NetBuffer packed, Class<T> classObj) throws Exception
    {
        Object value = null;
        NetBuffer param = new NetBuffer(packed.subBuffer(5, packed.size()));
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == Boolean.class)
        {
            if (param.size() < 1) throw new Exception("[getObject] error cast to bool");
            // Any byte above zero is true; Java bytes are signed, so a first byte of 0x80 or
            // higher reads as false.
            value = classObj.cast(param.get(0) > 0);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == Integer.class)
        {
            if (param.size() < 4) throw new Exception("[getObject] error cast to int");
            // The payload goes into a four-byte little-endian buffer, and put leaves the position
            // at 4, so the next line rewinds it before getInt. Calling position through Buffer
            // binds to Buffer.position(int), not the ByteBuffer override added in Java 9, so the
            // call also links on older runtimes.
            ByteBuffer buff = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(param.geteBytes());
            ((Buffer) buff).position(0);
            int i = buff.getInt();
            value = classObj.cast(i);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == Long.class)
        {
            // Same scheme as the Integer case with eight bytes, matching the INT64 records that
            // pack writes.
            if (param.size() < 8) throw new Exception("[getObject] error cast to int64_t");
            ByteBuffer buff = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(param.geteBytes());
            ((Buffer) buff).position(0);
            long i64 = buff.getLong();
            value = classObj.cast(i64);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == String.class)
        {
            // Decoded with the platform default charset, mirroring pack; an empty payload gives an
            // empty string.
            String s = new String(param.geteBytes());
            value = classObj.cast(s);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == Vector.class)
        {
            // Returns the payload bytes boxed as Vector<Byte>; pack has no matching Vector branch.
            Vector<Byte> v = vectorOfArray(param.geteBytes());
            value = classObj.cast(v);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == byte[].class)
        {
            byte[] ba = param.geteBytes();
            value = classObj.cast(ba);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (classObj == UNDateTime.class)
        {
            if (param.size() < 24) throw new Exception("[getObject] error cast to SFDataTime");
            // Fields come back in the order pack wrote them: year, month, day, hour, minute,
            // second.
            ByteBuffer buff = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).put(param.geteBytes());
            ((Buffer) buff).position(0);
            UNDateTime dt = new UNDateTime(buff.getInt(), buff.getInt(), buff.getInt(), buff.getInt(), buff.getInt(), buff.getInt());
            value = classObj.cast(dt);
        }
        //------------------------------------------------------------------------------------------------------------------
        if (value == null) throw new Exception(String.format("[getObject] type : %s - not supported.", classObj.getName()));
        return (T) value;
    }

    public static <T> void pushParametr(T value, NetBuffer param)
    {
        // Appends one encoded record with no separator, so consecutive calls place records back to
        // back.
        param.addAll(pack(value).geteBytes());
    }

    /**
     * Reads the first record of param. offset starts past the tag, and after adding length plus 4
     * it points just past the record, so the slice offset - length - 5 always starts at 0. For the
     * string "ab" the length is 2, offset becomes 7, and bytes 0 to 7 go to unpack.
     */
    public static <T> T popParametr(NetBuffer param, Class<T> classObj) throws Exception
    {
        NetBuffer ret = new NetBuffer();
        //#Position in parameters_ vector
        if (param.size() < 5) throw new Exception("[popParametr] Insufficient data size parameter for the taking");
        int offset = 1, length;
        //Accept a parameter length
        ByteBuffer buff = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(param.subBuffer(offset, offset + 4));
        ((Buffer) buff).position(0);
        length = buff.getInt();
        offset += length + 4;
        if (param.size() < offset) throw new Exception("[popParametr] Out of range parameter vector");
        ret.setData(param.subBuffer(offset - length - 5, offset));
        return unpack(ret, classObj);
    }

    /**
     * Skips records one by one by their length fields until index is reached. Take an int record
     * (9 bytes) followed by the string "ab" (7 bytes). For index 1, offset goes from 0 to 1, reads
     * length 4 and moves to 9; it then goes to 10, reads length 2 and moves to 16. The slice 9 to
     * 16 is the whole second record, header included, as unpack expects.
     */
    public static <T> T  getParametr(int index, NetBuffer param, Class<T> classObj) throws Exception
    {
        NetBuffer ret = new NetBuffer();
        int offset = 0, length; //#Position in parameters_ vector

        for (int i = 0; i <= index; i++)
        {
            //#Accept a parameter length
            if (param.size() < offset + 5) throw new Exception("[getParametr] Insufficient data size parameter for the taking");
            offset += 1;
            ByteBuffer buff = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(param.subBuffer(offset, offset + 4));
            ((Buffer) buff).position(0);
            length = buff.getInt();
            offset += length + 4;
            if (param.size() < offset) throw new Exception("[getParametr] Out of range parameter vector");
            //#Receive data
            if (i == index)
            {
                ret.setData(param.subBuffer(offset - length - 5, offset));
                break;
            }
        }
        return unpack(ret, classObj);
    }

    /**
     * Walks the same headers to the end of the buffer. A truncated record or a negative length
     * raises, so a clean walk ends with offset equal to size. An empty buffer gives 0.
     */
    public static int getParametrsCount(NetBuffer param) throws Exception
    {
        int count = 0, offset = 0, length; //#Position in parameters_ vector;

        while (offset < param.size())
        {
            //#Accept a parameter length
            if (param.size() < offset + 5) throw new Exception("[getParametrCount] Insufficient data size parameter for the taking");
            offset += 1;
            ByteBuffer buff = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(param.subBuffer(offset, offset + 4));
            ((Buffer) buff).position(0);
            length = buff.getInt();
            offset += length + 4;
            if (length < 0 || param.size() < offset) throw new Exception("[getParametr] Out of range parameter vector");
            count++;
        }
        return count;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static void packing(NetBuffer data, Object ... args)
    {
        // Each argument becomes its own record in argument order, so packing(buf, w, h, name)
        // yields two int records and one string record.
        for (Object arg : args)
            pushParametr(arg, data);
    }
}
