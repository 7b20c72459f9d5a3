/*
 * Converts between Java integer types and big-endian byte arrays, and between byte arrays and hex
 * text. Encoders put the most significant byte first. Decoders read the last 2, 4 or 8 bytes of
 * their input as a big-endian number and zero-fill from the front when the input is shorter.
 * HashUtil uses byteArrayToHexString to render digests.
 */
package com.samsung.android.mdecservice.entitlement.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtil {
  public static byte[] intToByteArray(int value) {
    // int == 4 * byte
    byte[] tmp = new byte[4];
    for (int i = 0; i < 4; i++) {
      // Byte i takes the bits at offset 24 down to 0, so 0x01020304 gives {1, 2, 3, 4}.
      int offset = (tmp.length - 1 - i) * 8;
      tmp[i] = (byte) ((value >>> offset) & 0xFF);
    }
    return tmp;
  }

  public static byte[] longToByteArray(long value) {
    // ByteBuffer starts big-endian, so putLong writes the most significant byte first; 1L gives
    // seven zeros and then 1.
    ByteBuffer byteBuffer = ByteBuffer.allocate(Long.BYTES);
    byteBuffer.putLong(value);
    byteBuffer.order(ByteOrder.BIG_ENDIAN);
    return byteBuffer.array();
  }

  public static byte[] shortToByteArray(short i) {
    ByteBuffer buf = ByteBuffer.allocate(Short.BYTES);
    buf.putShort(i);
    buf.order(ByteOrder.BIG_ENDIAN);
    return buf.array();
  }

  public static int byteArrayToInt(byte[] bytes) {
    // int == 4 * byte
    byte[] working = new byte[4];
    for (int i = 0; i < 4; i++) {
      // Right-aligns the input: {0x01, 0x02} becomes {0, 0, 1, 2} and reads as 258, a 5-byte input
      // keeps only its last four bytes, and an empty one reads as 0.
      if (bytes.length + i < 4) {
        working[i] = 0;
      } else {
        working[i] = bytes[bytes.length + i - 4];
      }
    }

    ByteBuffer wrapped = ByteBuffer.wrap(working);
    wrapped.order(ByteOrder.BIG_ENDIAN);
    return wrapped.getInt();
  }

  public static short byteArrayToShort(byte[] bytes) {
    byte[] working = new byte[2];
    for (int i = 0; i < 2; i++) {
      if (bytes.length + i < 2) {
        working[i] = 0;
      } else {
        working[i] = bytes[bytes.length + i - 2];
      }
    }

    ByteBuffer wrapped = ByteBuffer.wrap(working);
    wrapped.order(ByteOrder.BIG_ENDIAN);
    return wrapped.getShort();
  }

  // up to 8 bytes
  public static long byteArrayToLong(byte[] bytes) {
    byte[] working = new byte[8];
    for (int i = 0; i < 8; i++) {
      if (bytes.length + i < 8) {
        working[i] = 0;
      } else {
        working[i] = bytes[bytes.length + i - 8];
      }
    }

    ByteBuffer wrapped = ByteBuffer.wrap(working);
    wrapped.order(ByteOrder.BIG_ENDIAN);
    return wrapped.getLong();
  }

  public static byte clipIntToByte(int value) {
    byte ret = 0x00;

    for (int i = 0; i < Byte.SIZE; i++) {
      // Copies bits 0 to 7 of value, so the result equals the low byte: 0x1FF gives 0xFF, that is
      // -1.
      ret |= (1 << i) & value;
    }

    return ret;
  }

  public static String byteArrayToHexString(byte[] bytes) {
    if (bytes == null) {
      return "";
    }

    StringBuilder sb = new StringBuilder();

    for (byte aByte : bytes) {
      // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; single-digit
      // values like 5 get a leading zero below, giving "05".
      String hexString = Integer.toHexString(aByte & 0xFF).toLowerCase();

      if (hexString.length() == 1) {
        sb.append('0');
      }

      sb.append(hexString);
    }

    return sb.toString();
  }

  public static byte[] hexStringToByteArray(String hexString) {
    if (hexString == null || hexString.length() <= 0 || hexString.length() % 2 == 1) {
      return null;
    }

    int len = hexString.length();
    byte[] data = new byte[len / 2];
    // Each pair of hex digits, in either case, forms one byte: "0aFF" gives {0x0A, (byte) 0xFF}.
    for (int i = 0; i < len; i += 2) {
      data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
          + Character.digit(hexString.charAt(i + 1), 16));
    }

    return data;
  }

  public static String byteArrayToFormattedHexString(byte[] bytes) {
    if (bytes == null) {
      return "null";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("[ ");
    for (byte aByte : bytes) {
      // %02X prints a byte as unsigned uppercase, so {10, -1} becomes "[ 0x0A 0xFF ]".
      sb.append(String.format("0x%02X ", aByte));
    }
    sb.append("]");
    return sb.toString();
  }
}
