/*
 * Wraps a single byte array used as packet payload. add and addAll each replace it with a larger
 * copy, so appending n bytes one by one copies the array n times. Constructors taking an array,
 * setData and geteBytes share the array by reference, so a change made through one side is seen by
 * the other.
 */
package org.alrebex.flig.net;

import java.util.ArrayList;
import java.util.List;

public class NetBuffer {

	public byte[] data = null;

	public NetBuffer() {
		data = new byte[0];
	}
	
	public NetBuffer(String data) {
		this.data = data.getBytes();
	}

	public NetBuffer(byte[] data) {
		this.data = data;
	}

	public int size() {
		return data.length;
	}
		
	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] geteBytes() {
		return data;
	}

	public void add(byte b) {
		byte[] buff = new byte[data.length + 1];
		System.arraycopy(data, 0, buff, 0, data.length);
		buff[buff.length - 1] = b;
		data = buff;
	}
	
	public void addAll(byte[] b) {
		byte[] buff =  new byte[data.length + b.length];
		System.arraycopy(data, 0, buff, 0, data.length);
		System.arraycopy(b, 0, buff, data.length, b.length);
		data = buff;
	}
	
	public byte get(int pos) {
		return data[pos];
	}
	
	public void set(int pos, byte val) {
		data[pos] = val;
	}
	
	public void clear() {
		data = new byte[0];
	}
	
	
	/**
	 * Returns the bytes from beg inclusive to end exclusive; beg 2 and end 5 give 3 bytes. An end
	 * below beg throws NegativeArraySizeException.
	 */
	public byte[] subBuffer(int beg, int end) {
		byte[] ret = new byte[end - beg];
		System.arraycopy(data, beg, ret, 0, end - beg);
		return ret;
	}
	
	public void asString(String data) {
		this.data = data.getBytes();
	}

	public NetBuffer asListByte(List<Byte> list) {
		data = new byte[list.size()];
		for(int i = 0; i < list.size(); i++) {
			data[i] = list.get(i);
		}
		return this;
	}

	@Override
	public String toString() {
		return new String(data);
	}
	
	public List<Byte> toListByte() {
		List<Byte> ret = new ArrayList<Byte>(data.length);
		for(byte b : data) {
			ret.add(b);
		}
		return ret;
	}
	
	public<T> List<T> toList(Class<T> Tclass) {
		List<T> ret = new ArrayList<T>(data.length);
		for(byte b : data) {
			ret.add(Tclass.cast(b));
		}
		return ret;
	}
	
	
}
